/*
 * Lists the owner server's NT services in a checkbox table and tracks which of them should be
 * ticked. mServices runs parallel to the table rows, row i holding service i. loadServices fills
 * both from the server's service list, and selectDefault resets the ticks to mDefService,
 * appending placeholder rows for defaults the server lacks. initStep serves the normal wizard and
 * initializeForRecover the recovery one, where mRecoverRes maps service names to saved resources.
 * getNTServiceList returns the ticked entries with timeouts chosen by the application type, and
 * checkDataValidity enforces the defaults and installed services.
 */
package rose.res.wizard.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.command.ResCmdId;
import rose.res.extend.table.ResTableClass;
import rose.res.mode.ResModelCheckTableModel;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNtServiceInfo;
import rose.res.struct.StructNtServiceList;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Wizard page of the application's NT services: the owner server's services, the ticked ones
 * becoming NT service resources. The application's default services are ticked for it, and
 * listed even when the server lacks them.
 */
public class ResPanelApplicationNTService extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column of the tick box; the other columns are display name, service name, status and start
	 * type.
	 */
	private static final int COL_SELECT = 0;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spService = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbService = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnDefault = (JButton) ResComponentFactory.getComponent(JButton.class);

	private DefaultTableModel tbModel = new ResModelCheckTableModel();

	/**
	 * Parallel to the table rows: rows are added only together with entries in addService, and
	 * both are cleared together in loadServices.
	 */
	private Vector<StructNtServiceInfo> mServices = new Vector<StructNtServiceInfo>();
	/**
	 * Names of the services to tick, matched against the server's names ignoring case.
	 */
	private Vector<String> mDefService = new Vector<String>();
	/** The saved resource of each service, in the recovery wizard. */
	private Map<String, StructResBase> mRecoverRes = new HashMap<String, StructResBase>();
	private ResHost mResHost;
	/**
	 * Starts invalid; the init methods set it, and only the Exchange type changes the timeouts.
	 */
	private int mAppType = ResConst.APP_TYPE_INVALID;

	public ResPanelApplicationNTService(ResPanelManager manager, InterfaceExtOperate extOperate,
	    int step)
	{
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spService, tbService, tbModel, pnlButton,
		    new JButton[] { btnDefault });
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject(), new ResObject(),
		    new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] {
		    "NIC_SET_TH_SELECT", "PANEL_NT_SERVICE_RESOURCE_TH_DISPLAY_NAME",
		    "PANEL_NT_SERVICE_RESOURCE_TH_SERVICE_NAME", "PANEL_NT_SERVICE_RESOURCE_TH_STATUS",
		    "PANEL_NT_SERVICE_RESOURCE_TH_START_TYPE" });
		tbModel.setColumnIdentifiers(header);
		tbService.getColumnModel().getColumn(COL_SELECT).setMaxWidth(60);
		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_NT_TA_TITLE" },
		    { btnDefault, "WIZARD_APPLICATION_BTN_NT_DEFAULT" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_NT");
		btnDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button reverts the ticks to the default services, dropping the user's
				// changes.
				selectDefault();
			}
		});
	}

	/**
	 * Lists the owner server's services once per server and ticks the application's defaults.
	 */
	public void initStep(ResHost resHost, Vector<ResHost> hostList, int appType,
	    Vector<String> defService)
	{
		// Reference comparison: the same server is not asked again for its services, but the ticks
		// are still reset by selectDefault.
		if (mResHost != resHost)
			loadServices(resHost);
		mAppType = appType;
		mDefService = new Vector<String>(defService);
		selectDefault();
	}

	/**
	 * Lists the owner server's services and ticks those the saved resources run.
	 */
	public void initializeForRecover(ResHost resHost, Vector<ResHost> hostList, int appType,
	    Vector<StructResBase> resList)
	{
		// Unlike initStep, recovery reloads the list even for the same server.
		loadServices(resHost);
		mAppType = appType;
		// Both collections are cleared first so names from an earlier recovery do not linger.
		mRecoverRes.clear();
		mDefService.clear();
		for (StructResBase res : resList)
		{
			String name = ((StructResNtServiceData) res.getPrivateData()).getServiceName();
			mRecoverRes.put(name, res);
			mDefService.add(name);
		}
		selectDefault();
	}

	private void loadServices(ResHost resHost)
	{
		mResHost = resHost;
		mServices.clear();
		tbModel.setRowCount(0);
		ResObject out = ResSys.executeCommand(resHost,
		    new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
		// A nonzero result shows the error and leaves the table empty; selectDefault then adds
		// each default as a not-installed row.
		if (out.tag_i != 0)
		{
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
			    ResLanguage.msgbox_nt_get_services_failed.toString(), null, out.tag_i, resHost));
			return;
		}
		for (StructNtServiceInfo service : ((StructNtServiceList) out.tag_o).getServiceList())
			addService(service);
	}

	private void addService(StructNtServiceInfo service)
	{
		mServices.add(service);
		tbModel.addRow(new Object[] { Boolean.FALSE, service.getDisplayName(),
		    service.getServiceName(), service.toStatus(), service.toStartType() });
	}

	/**
	 * Ticks exactly the default services; one the server lacks is listed as not installed.
	 */
	private void selectDefault()
	{
		// Every tick and default flag is cleared before the defaults are applied, so earlier ticks
		// do not remain.
		for (int row = 0; row < mServices.size(); row++)
		{
			mServices.get(row).setAutoSelect(false);
			tbModel.setValueAt(Boolean.FALSE, row, COL_SELECT);
		}
		for (String name : mDefService)
		{
			int row = 0;
			// Linear search ignoring case; when nothing matches, row ends equal to the list size.
			while (row < mServices.size()
			    && !name.equalsIgnoreCase(mServices.get(row).getServiceName()))
				row++;
			// A missing default is appended, growing the list by one so that row now points at the
			// new entry. Example: three services and a missing default X give row 3, the list
			// grows to four, and row 3 is ticked.
			if (row == mServices.size())
			{
				StructNtServiceInfo service = new StructNtServiceInfo();
				service.setServiceName(name);
				service.setDisplayName(name);
				service.setExist(false);
				addService(service);
			}
			// The default flag is what checkDataValidity uses to find defaults left unticked.
			mServices.get(row).setAutoSelect(true);
			tbModel.setValueAt(Boolean.TRUE, row, COL_SELECT);
		}
	}

	private boolean isSelected(int row)
	{
		// Any cell value other than Boolean.TRUE, null included, counts as unticked.
		return Boolean.TRUE.equals(tbModel.getValueAt(row, COL_SELECT));
	}

	/**
	 * The ticked services with their timeouts; in the recovery wizard the saved resource of a
	 * service stands for it.
	 */
	public Vector<Object> getNTServiceList()
	{
		Vector<Object> list = new Vector<Object>();
		boolean exchange = mAppType == ResConst.APP_TYPE_EXCHANGE;
		for (int row = 0; row < mServices.size(); row++)
		{
			if (!isSelected(row))
				continue;
			StructNtServiceInfo service = mServices.get(row);
			// A ticked service whose name is a key of the saved resources yields that resource
			// itself, without setting timeouts.
			if (mRecoverRes.containsKey(service.getServiceName()))
			{
				list.add(mRecoverRes.get(service.getServiceName()));
				continue;
			}
			// The service object itself gets the timeouts, cast to short, Exchange using its own
			// values.
			service.setStartTimeout((short) (exchange ? ResConst.APP_EXCHANGE_NT_START_TIMEOUT
			    : ResConst.DEF_NT_START_TIMEOUT));
			service.setStopTimeout((short) (exchange ? ResConst.APP_EXCHANGE_NT_STOP_TIMEOUT
			    : ResConst.DEF_NT_STOP_TIMEOUT));
			list.add(service);
		}
		return list;
	}

	/**
	 * An application with default services needs one at least, all of its defaults, and only
	 * services the server has.
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		String msg = null;
		boolean any = false;
		for (int row = 0; row < mServices.size(); row++)
		{
			StructNtServiceInfo service = mServices.get(row);
			any |= isSelected(row);
			// The not-installed message overwrites an earlier one, while the missing-default
			// message is set only when none is set yet, so not-installed wins either way round.
			// Example: row 0 an unticked default and row 1 ticked but missing ends with
			// not-installed.
			if (isSelected(row) && !service.isExist())
				msg = ResLanguage.msgbox_nt_resource_no_installed.toString();
			else if (!isSelected(row) && service.isAutoSelect() && msg == null)
				msg = ResLanguage.msgbox_not_all_default_service_selected.toString();
		}
		// Nothing ticked while defaults exist replaces any other message; with no defaults an
		// empty selection passes.
		if (!any && !mDefService.isEmpty())
			msg = ResLanguage.msgbox_must_at_least_one_nt_resource.toString();
		if (msg != null && showTipBox)
			ResComponentFactory.showErrorDialog(msg);
		return msg == null;
	}
}
