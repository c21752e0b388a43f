/*
 * Builds the file share page: a table of share name and path, add, modify and remove buttons wired
 * to setShare, and two fields below. Selecting a row copies its share into the fields so it can be
 * edited there. Both cells of a row hold the same StructResBase in tag_o, and getFileShareList
 * reads it back from column 0. Paths are checked with the owner server's directory splitter, which
 * is why initStep clears the rows when the owner server changes.
 */
package rose.res.wizard.application;

import com.rose.swing.RTextField2;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.extend.table.ResTableClass;
import rose.res.extend.table.ResTableModelClass;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResFsData;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * Wizard page of the application's file shares: each row a share name and the shared folder of
 * the owner server, entered in the fields below the list.
 */
public class ResPanelApplicationFileShare extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spShare = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbShare = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnModify = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);
	JLabel lbShareName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfShareName = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbPath = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfPath = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	private ResTableModelClass tbModel = new ResTableModelClass();
	/**
	 * Owner server, compared by reference in initStep and used in setShare for the directory
	 * splitter; setShare needs it set first.
	 */
	private ResHost mResHost;

	public ResPanelApplicationFileShare(InterfaceExtOperate extOperate, int step)
	{
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spShare, tbShare, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnModify, btnRemove });
		tbShare.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The two header objects get their language text and then become the column identifiers,
		// in the same order as the cells built by addShare.
		ResObject[] header = { new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] {
		    "PANEL_FILE_SHARE_RESOURCE_LB_SHARE_NAME", "PANEL_FILE_SHARE_RESOURCE_LB_PATH" });
		tbModel.setColumnIdentifiers(header);
		tfShareName.setMaxInputLength(ResConst.MAX_RES_NAME_LENGTH);
		tfPath.setMaxInputLength(ResConst.MAX_FILE_SHARE_PATH_LENGTH);

		ResWizardPages.addFields(this, 2, new JLabel[] { lbShareName, lbPath },
		    new JComponent[] { tfShareName, tfPath });

		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_FILE_SHARE_TA_TITLE" }, { btnAdd, "BTN_ADD" },
		    { btnModify, "BTN_MODIFY" }, { btnRemove, "BTN_REMOVE" },
		    { lbShareName, "PANEL_FILE_SHARE_RESOURCE_LB_SHARE_NAME" },
		    { lbPath, "PANEL_FILE_SHARE_RESOURCE_LB_PATH" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_FILE_SHARE");
		// setShare receives -1 for a new share or the row to replace, as its own contract states.
		ResWizardPages.wireEditButtons(tbShare, tbModel, btnAdd, btnModify, btnRemove, this::setShare);
		tbShare.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int index = tbShare.getSelectedRow();
				// Deselecting gives -1; the fields then keep their last text.
				if (index >= 0)
				{
					// The share is read from the resource stored in column 0's tag_o.
					StructResFsData data = (StructResFsData) ((StructResBase) tbModel.getDataVector()
					    .get(index).get(0).tag_o).getPrivateData();
					tfShareName.setText(data.getFileShareName());
					tfPath.setText(data.getFileSharePath());
				}
			}
		});
	}

	/** The shares are kept while the owner server stays the same. */
	public void initStep(ResHost resHost, Vector<ResHost> hostList)
	{
		// Reference comparison: the first call with a host clears the table since mResHost starts
		// null, while calling again with the same host keeps the entered shares.
		if (mResHost != resHost)
			tbModel.setRowCount(0);
		mResHost = resHost;
	}

	/** Shows the file share resources of a saved configuration. */
	public void initializeForRecovery(ResHost resHost, Vector<ResHost> hostList,
	    Vector<StructResBase> resList)
	{
		mResHost = resHost;
		// Recovery replaces the rows rather than appending, adding each saved resource at the end.
		tbModel.setRowCount(0);
		for (StructResBase res : resList)
			addShare(res, -1);
	}

	private void addShare(StructResBase res, int index)
	{
		StructResFsData data = (StructResFsData) res.getPrivateData();
		Vector<ResObject> row = new Vector<ResObject>();
		row.add(new ResObject(res, data.getFileShareName()));
		row.add(new ResObject(res, data.getFileSharePath()));
		if (index < 0)
			tbModel.addRow(row);
		else
		{
			// Replacing by remove then insert keeps the row's position. Example: index 2 removes
			// the third row and puts the new one back at index 2.
			tbModel.removeRow(index);
			tbModel.insertRow(index, row);
		}
	}

	/**
	 * Adds the share of the fields (index -1) or puts it in the row; a share needs a name and the
	 * full path of a folder on the owner server.
	 */
	private void setShare(int index)
	{
		String name = tfShareName.getText().trim();
		String path = tfPath.getText().trim();
		// Name and path are trimmed before the checks, so surrounding spaces are not stored.
		if (ResString.isNull(name))
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_file_share_name_null.toString());
			return;
		}
		if (!ResTools.isValidScriptPath(path, ResSys.getDirSplitter(mResHost)))
		{
			ResComponentFactory.showErrorDialog(ResLanguageTools
			    .getResource("MSGBOX_FILE_SHARE_PATH_INVALID"));
			return;
		}
		// A fresh default resource is made on each call, so modifying a row replaces its resource
		// object rather than changing the old one.
		StructResBase res = ResPanelManager
		    .get_resourceDefaultParam(StructResBaseInfo.RES_FILE_SHARED);
		StructResFsData data = new StructResFsData();
		data.setFileShareName(name);
		data.setFileSharePath(path);
		res.setPrivateData(data, (byte) StructResBaseInfo.RES_FILE_SHARED);
		addShare(res, index);
	}

	public Vector<StructResBase> getFileShareList()
	{
		Vector<StructResBase> list = new Vector<StructResBase>();
		// Only column 0 is read; column 1 holds the same resource.
		for (Vector<ResObject> row : tbModel.getDataVector())
			list.add((StructResBase) row.get(0).tag_o);
		return list;
	}

	/** The application needs no file share, so the page is always valid. */
	public boolean checkDataValidity(boolean showTipBox)
	{
		return true;
	}
}
