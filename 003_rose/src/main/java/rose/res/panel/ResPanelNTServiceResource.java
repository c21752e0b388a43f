package rose.res.panel;

import com.rose.swing.RDocument;
import com.rose.swing.RTextField2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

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
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * An NT service resource: its name, the service, chosen from those the agent lists, and the
 * resources it depends on.
 */
public class ResPanelNTServiceResource extends JPanel {
	private static final long serialVersionUID = 1L;

	private TitledBorder tbResource = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Resource");
	private JPanel pnlResource = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	private JLabel lbResName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfResName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private ResObject[] columns = { new ResObject(), new ResObject(), new ResObject(), new ResObject() };
	private ResModelReadonlyTableModel model = new ResModelReadonlyTableModel();
	private JTable table = new ResBasicTable(model);
	private ResScrollPaneClass spnlTable = new ResScrollPaneClass();
	private ResPanelResourceDepend pnlResDepend = new ResPanelResourceDepend();

	/** The services listed, row by row. */
	private Vector<StructNtServiceInfo> mServices = new Vector<StructNtServiceInfo>();
	private ResHost mResHost = null;
	private StructRsbGUID mGroupID = null;
	private int mResourceId = -1;

	public ResPanelNTServiceResource() {
		setLayout(new GridBagLayout());
		pnlResource.setLayout(new GridBagLayout());
		pnlResource.setBorder(tbResource);
		tfResName.setMaxInputLength(ResConst.MAX_RES_NAME_LENGTH);
		((RDocument) tfResName.getDocument()).setLimitedCharacters(ResConst.nameLimitArr);
		tfResName.setIncludeLimit(true);
		lbResName.setLabelFor(tfResName);
		ResLanguageTools.installTableHeaderMultiLanguage(columns, new Object[] { "PANEL_NT_SERVICE_RESOURCE_TH_DISPLAY_NAME",
				"PANEL_NT_SERVICE_RESOURCE_TH_SERVICE_NAME", "PANEL_NT_SERVICE_RESOURCE_TH_STATUS",
				"PANEL_NT_SERVICE_RESOURCE_TH_START_TYPE" });
		model.setColumnIdentifiers(columns);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		spnlTable.getViewport().add(table);
		spnlTable.setPreferredSize(new Dimension(420, 150));
		pnlResource.add(lbResName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		pnlResource.add(tfResName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
		pnlResource.add(spnlTable, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		add(pnlResource, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 0, 0), 0, 0));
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
		model.setRowCount(0);
		mServices.clear();
		ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
		if (out.tag_i != 0) {
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					ResLanguage.msgbox_nt_get_services_failed.toString(), null, out.tag_i, resHost));
			return;
		}
		for (StructNtServiceInfo service : ((StructNtServiceList) out.tag_o).getServiceList()) {
			addService(service);
		}
	}

	private void addService(StructNtServiceInfo service) {
		mServices.add(service);
		model.addRow(new Object[] { service.getDisplayName(), service.getServiceName(), service.toStatus(),
				service.toStartType() });
	}

	/**
	 * Selects the resource's service; one the agent did not list is added to the list.
	 */
	public void initResFromStruct(StructResBase resource) {
		mResourceId = resource.getResourceId();
		tfResName.setText(resource.getResourceName());
		tfResName.setEnabled(false);
		String name = ((StructResNtServiceData) resource.getPrivateData()).getServiceName();
		int row = 0;
		while (row < mServices.size() && !ResString.isEqual(name, mServices.get(row).getServiceName())) {
			row++;
		}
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
		data.setServiceName(mServices.get(table.getSelectedRow()).getServiceName());
		resource.setPrivateData(data, (byte) StructResBaseInfo.RES_NT_SERVICE);
		pnlResDepend.saveResToStruct(resource);
	}

	public void setAllEnable(boolean enable) {
		lbResName.setEnabled(enable);
		tfResName.setEnabled(enable && mResourceId == -1);
		table.setEnabled(enable);
		tbResource.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
		pnlResDepend.setAllEnable(enable);
	}

	/**
	 * A new resource needs a free name; a service must be chosen; the dependencies must hold.
	 */
	public boolean validateResource(boolean isModify, StructResBase oldResource) {
		if (!isModify) {
			String name = tfResName.getText().trim();
			String msg = ResString.isNull(name) ? ResLanguage.msgbox_resource_name_null.toString()
					: ResOperate.isExistResource(mResHost, mGroupID, name) ? ResLanguage.msgbox_resource_name_exist.toString() : null;
			if (msg != null) {
				ResComponentFactory.showErrorDialog(msg);
				tfResName.selectAll();
				tfResName.requestFocus();
				return false;
			}
		}
		if (table.getSelectedRow() < 0) {
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_nt_service_select_null.toString());
			return false;
		}
		return pnlResDepend.validateDependRes(true);
	}
}
