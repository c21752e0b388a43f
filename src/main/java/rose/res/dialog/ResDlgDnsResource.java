/*
 * The constructor lays out two tabs, one for DNS with the name, a record table and the record
 * entry fields and one for the script, and binds all four buttons to a single listener. Callers
 * first run initAsync to set host and group, then initializeResource only when editing an existing
 * resource; that call reads the host and group and switches isModify on. OK validates the input,
 * builds mModifyResource from the table and the script panel, and sends it through
 * doResourceAsync. The dialog closes only when the host reports success or, when editing, when
 * nothing changed.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.extend.table.ResTableClass;
import rose.res.mode.ResModelDnsRecordTable;
import rose.res.panel.ResPanelResourceScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Modal dialog that creates or edits a DNS resource: its name and the domain records it keeps
 * (domain name, record value, time to live), and its script parameters.
 */
public class ResDlgDnsResource extends RDialog implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	JTabbedPane tpnlMain = (JTabbedPane) ResComponentFactory.getComponent(JTabbedPane.class);
	JPanel pnlDns = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JPanel pnlBtn = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);
	JLabel lbResName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfResName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbDomain = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfDomain = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbValue = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfValue = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbTTL = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfTTL = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	/**
	 * Shows the rows of tbModel; single selection lets Remove delete exactly one record.
	 */
	ResTableClass tbRecord = new ResTableClass();
	/**
	 * The English title is replaced by the TB_RESOURCE text when the constructor installs the
	 * language keys.
	 */
	private TitledBorder tbResource = BorderFactory.createTitledBorder("Resource");

	private ResModelDnsRecordTable tbModel = new ResModelDnsRecordTable();
	private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();

	private InterfaceExtOperate mExtOperate;
	private ResHost mResHost = null;
	private StructRsbGUID mGroupID = null;
	/**
	 * False for a new resource; initializeResource sets it true, which skips the name checks on OK
	 * and sends the modify command.
	 */
	private boolean isModify = false;
	/**
	 * The resource as given for editing; its id, group and dependency list are copied into
	 * mModifyResource, and the two are compared.
	 */
	private StructResBase mResource = null;
	/**
	 * Built by OK and read by doResourceAsync, which gets it through this field rather than as an
	 * argument.
	 */
	private StructResBase mModifyResource = null;

	public ResDlgDnsResource(Window parent, InterfaceExtOperate extOperate) {
		super(parent);
		mExtOperate = extOperate;
		jbInit();
		// Language keys replace the English captions that jbInit put on the tabs and the border.
		ResLanguageTools.installMultiLanguage(new Object[][] { { this, "DLG_DNS_RESOURCE_TITLE" },
				{ btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" }, { btnAdd, "BTN_ADD" }, { btnRemove, "BTN_REMOVE" },
				{ tbResource, "TB_RESOURCE" }, { lbResName, "PANEL_RESOURCE_LB_RES_NAME" },
				{ lbDomain, "WIZARD_APPLICATION_LB_DNS_DOMAIN" }, { lbValue, "WIZARD_APPLICATION_LB_DNS_VALUE" },
				{ lbTTL, "WIZARD_APPLICATION_LB_DNS_TTL" } });
		// Tab titles in tab order: DNS first, script second.
		ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, new Object[] {
				"TABBED_PANE_RESOURCE_DNS_RES", "TABBED_PANE_RESOURCE_SCRIPT" });
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnOk) {
					btnOk_actionPerformed();
				} else if (e.getSource() == btnCancel) {
					dispose();
				} else if (e.getSource() == btnAdd) {
					addRecord();
				} else if (tbRecord.getSelectedRow() >= 0) {
					tbModel.removeRow(tbRecord.getSelectedRow());
				}
			}
		};
		for (JButton btn : new JButton[] { btnOk, btnCancel, btnAdd, btnRemove }) {
			btn.addActionListener(action);
		}
		getRootPane().setDefaultButton(btnOk);
	}

	private void jbInit() {
		setResizable(false);
		setModal(true);
		// Fixed at 513 by 539 pixels and not resizable.
		setSize(new Dimension(513, 539));
		tfResName.setMaxInputLength(ResConst.MAX_RES_NAME_LENGTH);
		tfResName.setLimitedCharacters(ResConst.nameLimitArr);
		tfResName.setIncludeLimit(true);
		// The TTL field starts at the default; addRecord never clears it, so the value carries
		// over from record to record.
		tfTTL.setText(String.valueOf(ResConst.DNS_TTL_DEFAULT_VALUE));
		tbRecord.setModel(tbModel);
		tbRecord.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pnlDns.setLayout(new GridBagLayout());
		pnlDns.setBorder(tbResource);
		JLabel[] labels = { lbResName, lbDomain, lbValue, lbTTL };
		RTextField2[] fields = { tfResName, tfDomain, tfValue, tfTTL };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setLabelFor(fields[i]);
			// The name goes in row 0 and the other three fields in rows 2 to 4; row 1 is left for
			// the record table across both columns, and the Add/Remove panel takes row 5.
			int row = i == 0 ? 0 : i + 1;
			pnlDns.add(labels[i], new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
			pnlDns.add(fields[i], new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		}
		JScrollPane spRecord = new JScrollPane(tbRecord);
		spRecord.setPreferredSize(new Dimension(400, 180));
		// A vertical weight of 1 gives the table all spare height.
		pnlDns.add(spRecord, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		JPanel pnlEdit = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlEdit.add(btnAdd);
		pnlEdit.add(btnRemove);
		pnlDns.add(pnlEdit, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel pnlParam = new JPanel(new BorderLayout());
		pnlParam.add(pnlResourceScript, BorderLayout.NORTH);
		tpnlMain.add(pnlDns, "DNS Resource");
		tpnlMain.add(pnlParam, "Script");
		pnlBtn.setLayout(new FlowLayout(FlowLayout.RIGHT));
		for (JButton btn : new JButton[] { btnOk, btnCancel }) {
			btn.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
			pnlBtn.add(btn);
		}
		setLayout(new BorderLayout());
		add(tpnlMain, BorderLayout.CENTER);
		add(pnlBtn, BorderLayout.SOUTH);
	}

	/**
	 * server.host is the host that keeps the group; proposes a free name.
	 */
	public void initAsync(ResObject server, StructRsbGUID groupId, StructResBaseInfoList resInfoList) {
		// Every later command and name check uses this host.
		mResHost = server.host;
		mGroupID = groupId;
		// Proposes a name that getDefaultResourceName works out for this host and group.
		tfResName.setText(ResOperate.getDefaultResourceName(mResHost, groupId, StructResBaseInfo.RES_DNS));
		// The script panel needs the host and operator before it can show or check parameters.
		pnlResourceScript.initialize(mResHost, mExtOperate);
	}

	/**
	 * Shows the resource to edit; its fields are locked when enModify is false or a monitor is
	 * logged on to the group.
	 */
	public void initializeResource(StructResBase resource, boolean enModify) {
		// Must follow initAsync, since the monitor check below reads mResHost and mGroupID.
		isModify = true;
		mResource = resource;
		tfResName.setText(resource.getResourceName());
		// The name of an existing resource cannot change; OK also skips both name checks when
		// editing.
		tfResName.setEnabled(false);
		tbModel.setRecords(resource);
		pnlResourceScript.initResFromStruct(resource);
		// In read-only mode the record editors, the script panel and OK are disabled and Enter
		// maps to Cancel; the name field is already disabled.
		if (!enModify || mExtOperate.isHasServerLogonByMonitor(mResHost, mGroupID)) {
			for (JComponent c : new JComponent[] { tbRecord, tfDomain, tfValue, tfTTL, btnAdd, btnRemove, btnOk }) {
				c.setEnabled(false);
			}
			pnlResourceScript.setAllEnable(false);
			getRootPane().setDefaultButton(btnCancel);
		}
	}

	/**
	 * Adds the record of the fields and empties the domain and value for the next.
	 */
	private void addRecord() {
		// The domain and value are cleared only when tbModel.addRecord returns true; otherwise the
		// text stays for correction.
		if (tbModel.addRecord(tfDomain, tfValue, tfTTL)) {
			tfDomain.setText("");
			tfValue.setText("");
		}
	}

	/**
	 * A new resource needs a free name; every DNS resource needs a record.
	 */
	private void btnOk_actionPerformed() {
		String name = tfResName.getText().trim();
		String msg = null;
		// Name checks apply to new resources only; the first failing check wins, e.g. an empty
		// name is reported before a missing record.
		if (!isModify && ResString.isNull(name)) {
			msg = ResLanguage.msgbox_resource_name_null.toString();
		} else if (!isModify && ResOperate.isExistResource(mResHost, mGroupID, name)) {
			msg = ResLanguage.msgbox_resource_name_exist.toString();
		} else if (tbModel.getRowCount() == 0) {
			msg = ResLanguage.msgbox_dns_record_not_null.toString();
		}
		if (msg != null) {
			// Errors in the DNS tab switch to that tab so the user sees the field at fault.
			tpnlMain.setSelectedIndex(0);
			ResComponentFactory.showErrorDialog(msg);
			return;
		}
		// Script errors switch to the Script tab; no message is shown here for them.
		if (!pnlResourceScript.validateScriptParam()) {
			tpnlMain.setSelectedIndex(1);
			return;
		}
		// Built anew on every OK; when editing, the name comes from the disabled field and so
		// matches the original.
		mModifyResource = new StructResBase();
		mModifyResource.setResourceName(name);
		mModifyResource.setPrivateData(tbModel.getDnsData(), (byte) StructResBaseInfo.RES_DNS);
		pnlResourceScript.saveResToStruct(mModifyResource);
		if (isModify) {
			// Copying id, group and dependency list from the original lets compare match it; if
			// nothing differs, the dialog closes without a host call.
			mModifyResource.setResourceId(mResource.getResourceId());
			mModifyResource.setResGroupGUID(mResource.getResGroupGUID());
			mModifyResource.setDependResIdList(mResource.getDependResIdList());
			if (mModifyResource.compare(mResource)) {
				dispose();
				return;
			}
		} else {
			// Id -1 together with the group set in initAsync marks a new resource.
			mModifyResource.setResourceId(-1);
			mModifyResource.setResGroupGUID(mGroupID);
		}
		// Starts at -1 so the dialog stays open unless doResourceAsync sets 0.
		ResObject result = new ResObject(null, -1);
		// The return value of execAsyncMethod is ignored; only result.tag_i decides whether the
		// dialog closes.
		mExtOperate.execAsyncMethod(this, this, "doResourceAsync", new Object[] { result });
		if (result.tag_i == 0) {
			dispose();
		}
	}

	/**
	 * Command 19 modifies and command 18 creates; result.tag_i is 0 when the host did it.
	 */
	public void doResourceAsync(ResObject result) {
		// Sends mModifyResource as built by OK to the host from initAsync.
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(isModify ? 19 : 18, mModifyResource));
		if (out.tag_i != 0) {
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage((isModify
					? ResLanguage.msgbox_modify_resource_failed : ResLanguage.msgbox_create_resource_failed).toString(),
					null, out.tag_i, mResHost));
			// On failure result keeps -1 and the dialog stays open for another try.
			return;
		}
		result.tag_i = 0;
	}

	public String getHelpPageName(Object context) {
		return ResOperate.getResHelpPage(mExtOperate, "11");
	}
}
