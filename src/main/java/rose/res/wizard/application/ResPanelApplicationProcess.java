/*
 * Keeps the application wizard's list of process resources in a one-column table. Each row's only
 * cell holds a resource, with its process names as the display text. The Add and Modify buttons
 * open the process dialog through editProcess, and a confirmed edit replaces the row in place or
 * adds a new one at the end. initStep and initializeForRecovery set mResHost, the owner server the
 * dialog is opened with. initStep clears the rows only when that server object changes.
 */
package rose.res.wizard.application;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgAppWizardProcess;
import rose.res.extend.table.ResTableClass;
import rose.res.extend.table.ResTableModelClass;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructProcessInfo;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResProcessData;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

/**
 * Wizard page of the application's process resources: each row is one process resource, added
 * and changed in ResDlgAppWizardProcess.
 */
public class ResPanelApplicationProcess extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spProcess = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbProcess = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnModify = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);

	private ResTableModelClass tbModel = new ResTableModelClass();
	private InterfaceExtOperate extOperate;
	private ResHost mResHost;

	public ResPanelApplicationProcess(InterfaceExtOperate extOperate, int step)
	{
		this.extOperate = extOperate;
		this.step = step;
		// The shared layout also sets tbModel on the table, so the header set below goes to that
		// same model.
		ResWizardPages.layoutList(this, taDescribe, spProcess, tbProcess, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnModify, btnRemove });
		tbProcess.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ResObject[] header = { new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header,
		    new Object[] { "DLG_PROCESS_TBH_PROCESS_NAME" });
		tbModel.setColumnIdentifiers(header);

		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_PROCESS_TA_TITLE" }, { btnAdd, "BTN_ADD" },
		    { btnModify, "BTN_MODIFY" }, { btnRemove, "BTN_REMOVE" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_PROCESS");
		// Add calls editProcess with -1 and Modify with the selected row. Modify and Remove stay
		// disabled until a row is selected.
		ResWizardPages.wireEditButtons(tbProcess, tbModel, btnAdd, btnModify, btnRemove,
		    this::editProcess);
	}

	/** The application needs no process resource, so the page is always valid. */
	public boolean checkDataValidity(boolean showTipBox)
	{
		return true;
	}

	/** The rows are kept while the owner server stays the same. */
	public void initStep(ResHost resHost)
	{
		// Compared by reference, so a distinct ResHost object clears the rows even when it
		// describes the same server. The first non-null host always clears them because mResHost
		// starts as null.
		if (mResHost != resHost)
			tbModel.setRowCount(0);
		mResHost = resHost;
	}

	/** Shows the process resources of a saved configuration. */
	public void initializeForRecovery(ResHost resHost, Vector<StructResBase> resList)
	{
		mResHost = resHost;
		tbModel.setRowCount(0);
		for (StructResBase res : resList)
			addRow(res, -1);
	}

	/** The rows; cell 0 of each holds the process resource in tag_o. */
	public Vector<Vector<ResObject>> getProcessList()
	{
		return tbModel.getDataVector();
	}

	private void addRow(StructResBase res, int index)
	{
		StringBuffer buf = new StringBuffer();
		// The separator goes in only once buf is not empty. Example: processes "a" and "b" give
		// "a; b", and no processes give "". The cast requires process private data.
		for (StructProcessInfo info : ((StructResProcessData) res.getPrivateData()).getProcessInfoList())
			buf.append(buf.length() == 0 ? "" : "; ").append(info.getProcessName());
		Vector<ResObject> row = new Vector<ResObject>();
		row.add(new ResObject(res, buf.toString()));
		// A negative index appends the row, and any other index inserts it there, so a modified
		// row keeps its position.
		if (index < 0)
			tbModel.addRow(row);
		else
			tbModel.insertRow(index, row);
	}

	/** Opens the process dialog on a new resource (index -1) or on the row. */
	private void editProcess(int index)
	{
		ResDlgAppWizardProcess dlg = new ResDlgAppWizardProcess(
		    SwingUtilities.getWindowAncestor(this), extOperate);
		StructResBase res = null;
		if (index >= 0)
		{
			// addRow stored the resource in the tag_o of cell 0.
			res = (StructResBase) getProcessList().get(index).get(0).tag_o;
			dlg.initialize(mResHost, res);
		}
		else
			dlg.initialize(mResHost);
		extOperate.toCenter(SwingUtilities.getWindowAncestor(this), dlg);
		dlg.setVisible(true);
		// On cancel the table stays unchanged.
		if (dlg.isCancel())
			return;

		// The dialog gets null for a new resource, or the row's current resource when modifying.
		res = dlg.getProcess(res);
		// The old row is removed before addRow inserts the result at the same index, so the edit
		// replaces the row rather than duplicating it.
		if (index >= 0)
			tbModel.removeRow(index);
		addRow(res, index);
		dlg.dispose();
	}
}
