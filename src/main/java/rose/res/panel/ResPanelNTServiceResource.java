/*
 * Edits an NT service resource. initialize asks the host's agent for its service list and fills a
 * read-only, single-selection table; initResFromStruct then selects the resource's service, and
 * saveResToStruct stores the selected row's service name. mServices and the table model hold the
 * same services in the same order, so a table row index is also an index into mServices.
 * Dependencies are handed to a ResPanelResourceDepend panel at each step, and validateResource
 * checks the name, the selection and then the dependencies.
 */
package rose.res.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.command.ResCmdId;
import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.extend.table.ResBasicTable;
import rose.res.mode.ResModelReadonlyTableModel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNtServiceInfo;
import rose.res.struct.StructNtServiceList;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * An NT service resource: its name, the service, chosen from those the agent lists, and the
 * resources it depends on.
 */
public class ResPanelNTServiceResource extends ResPanelResourceBase {
	private static final long serialVersionUID = 1L;

	private JPanel pnlResource = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	/**
	 * Four header cells whose text installTableHeaderMultiLanguage sets from the language keys
	 * given in the constructor.
	 */
	private ResObject[] columns = { new ResObject(), new ResObject(), new ResObject(), new ResObject() };
	private ResModelReadonlyTableModel model = new ResModelReadonlyTableModel();
	private JTable table = new ResBasicTable(model);
	private ResScrollPaneClass spnlTable = new ResScrollPaneClass();
	private ResPanelResourceDepend pnlResDepend = new ResPanelResourceDepend();

	/** The services listed, row by row. */
	private Vector<StructNtServiceInfo> mServices = new Vector<StructNtServiceInfo>();

	public ResPanelNTServiceResource() {
		setLayout(new GridBagLayout());
		pnlResource.setLayout(new GridBagLayout());
		pnlResource.setBorder(tbResource);
		ResLanguageTools.installTableHeaderMultiLanguage(columns, new Object[] { "PANEL_NT_SERVICE_RESOURCE_TH_DISPLAY_NAME",
				"PANEL_NT_SERVICE_RESOURCE_TH_SERVICE_NAME", "PANEL_NT_SERVICE_RESOURCE_TH_STATUS",
				"PANEL_NT_SERVICE_RESOURCE_TH_START_TYPE" });
		model.setColumnIdentifiers(columns);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		spnlTable.getViewport().add(table);
		spnlTable.setPreferredSize(new Dimension(420, 150));
		layoutFields(pnlResource, new JLabel[] { lbResName }, new Component[] { tfResName }, 0);
		pnlResource.add(spnlTable, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		add(pnlResource, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 0, 0), 0, 0));
		// A weighty of 0.5 against the resource frame's 1.0 gives the dependency list one third of
		// any extra height and the frame two thirds.
		add(pnlResDepend, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbResource, "TB_RESOURCE" },
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME" } });
	}

	/**
	 * Lists the agent's services and proposes a free name.
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructRsbGUID groupID,
			StructResBaseInfoList resInfoList) {
		mResHost = resHost;
		mGroupID = groupID;
		pnlResDepend.initialize(StructResBaseInfo.RES_NT_SERVICE, resInfoList);
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, StructResBaseInfo.RES_NT_SERVICE));
		// Both lists are cleared together so that rows and mServices stay aligned when initialize
		// runs again.
		model.setRowCount(0);
		mServices.clear();
		ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
		// A non-zero tag_i is the command's error code. In that case the table stays empty, while
		// the proposed name and the dependency list are already set.
		if (out.tag_i != 0) {
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					ResLanguage.msgbox_nt_get_services_failed.toString(), null, out.tag_i, resHost));
			return;
		}
		for (StructNtServiceInfo service : ((StructNtServiceList) out.tag_o).getServiceList()) {
			addService(service);
		}
	}

	/**
	 * Every row goes through here, so the table and mServices never differ in length or order.
	 */
	private void addService(StructNtServiceInfo service) {
		mServices.add(service);
		model.addRow(new Object[] { service.getDisplayName(), service.getServiceName(), service.toStatus(),
				service.toStartType() });
	}

	/**
	 * Selects the resource's service; one the agent did not list is added to the list.
	 */
	public void initResFromStruct(StructResBase resource) {
		initResName(resource);
		String name = ((StructResNtServiceData) resource.getPrivateData()).getServiceName();
		int row = 0;
		// Searches linearly by service name; row ends at mServices.size() when nothing matches.
		while (row < mServices.size() && !ResString.isEqual(name, mServices.get(row).getServiceName())) {
			row++;
		}
		// A service the agent did not list is appended and marked as not existing, so row now
		// points at it. For example, with 3 listed services it becomes row 3, the fourth row.
		if (row == mServices.size()) {
			StructNtServiceInfo service = new StructNtServiceInfo();
			service.setServiceName(name);
			service.setDisplayName(name);
			service.setExist(false);
			addService(service);
		}
		table.getSelectionModel().setSelectionInterval(row, row);
		pnlResDepend.initResFromStruct(resource);
	}

	public void saveResToStruct(StructResBase resource) {
		resource.setResourceName(tfResName.getText().trim());
		StructResNtServiceData data = new StructResNtServiceData();
		// Expects a selected row, as validateResource ensures. With none, getSelectedRow gives -1
		// and Vector.get throws.
		data.setServiceName(mServices.get(table.getSelectedRow()).getServiceName());
		resource.setPrivateData(data, (byte) StructResBaseInfo.RES_NT_SERVICE);
		pnlResDepend.saveResToStruct(resource);
	}

	public void setAllEnable(boolean enable) {
		// The base method also keeps the name editable only for a new resource and colours the
		// frame title.
		setResourceEnable(enable, table);
		pnlResDepend.setAllEnable(enable);
	}

	/**
	 * A new resource needs a free name; a service must be chosen; the dependencies must hold.
	 */
	public boolean validateResource(boolean isModify, StructResBase oldResource) {
		if (!validateResName(isModify)) {
			return false;
		}
		if (table.getSelectedRow() < 0) {
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_nt_service_select_null.toString());
			return false;
		}
		// Passing true makes the dependency panel show its own error dialog when it refuses.
		return pnlResDepend.validateDependRes(true);
	}
}
