package panel;

import dialog.DlgModifyGlobal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_new_global_cnn;
import struct.struct_one_string;

import sys.RoseConst;
import sys.RoseSys;

/**
 * The data page of a global job: whether its data is replicated between the two clusters, the
 * data rules, the target lock, verify on switch and on bring-in, difference verify and smart sync.
 * The global's dataset, connection and connection group are named by its GUID in lower case; when
 * the local server has the dataset, the page modifies what exists, else it creates all of it.
 */
public class PanelGlobalData extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final DlgModifyGlobal dlg;
	private final ActionListener bindListener;

	private final JCheckBox cbBindData = new JCheckBox();
	private final DefaultTableModel ruleModel = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column) {
			// Column 0 holds the path; the Boolean class makes the include and subdirectory
			// columns render as check boxes.
			return column == 0 ? String.class : Boolean.class;
		}
	};
	private final JTable tbRule = new JTable(ruleModel);
	private final JButton btnAddRule = new JButton();
	private final JButton btnDelRule = new JButton();
	private final JCheckBox cbTargetLock = new JCheckBox();
	private final JCheckBox cbSwitchVerify = new JCheckBox();
	private final JCheckBox cbBringVerify = new JCheckBox();
	private final JCheckBox cbDiffVerify = new JCheckBox();
	private final JCheckBox cbSmartSync = new JCheckBox();

	private boolean isEnable = true;
	private String cnnName = "";
	private boolean isModify = false;
	private Vector<struct_dataset_rule> oldRules = new Vector<struct_dataset_rule>();
	private StructNewConnection oldCnn = null;
	private boolean oldTargetLock = false;
	private boolean oldDiffVerify = false;
	private boolean oldSmartSync = false;
	private struct_new_global_cnn oldGlobalCnn = null;

	/**
	 * @param bindListener
	 *            told when data replication is switched on or off
	 */
	public PanelGlobalData(DlgModifyGlobal dlg, ActionListener bindListener) {
		this.dlg = dlg;
		this.bindListener = bindListener;
		setLayout(new GridBagLayout());
		ruleModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("COL_RULE_PATH"),
				GuiLanguageTools.getResource("COL_RULE_INCLUDE"), GuiLanguageTools.getResource("COL_RULE_SUBDIRS") });
		add(cbBindData, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 10), 0, 0));
		JScrollPane scroll = new JScrollPane(tbRule);
		scroll.setPreferredSize(new Dimension(400, 120));
		add(scroll, new GridBagConstraints(0, -1, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 30, 0, 0), 0, 0));
		add(btnAddRule, new GridBagConstraints(1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0));
		add(btnDelRule, new GridBagConstraints(1, -1, 0, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0));
		btnAddRule.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnDelRule.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		// Without smart sync support its box is never laid out, though it is still translated,
		// enabled and read like the others.
		JCheckBox[] options = RoseConst.isSupportIntelligentTech
				? new JCheckBox[] { cbTargetLock, cbSwitchVerify, cbBringVerify, cbDiffVerify, cbSmartSync }
				: new JCheckBox[] { cbTargetLock, cbSwitchVerify, cbBringVerify, cbDiffVerify };
		for (JCheckBox cb : options) {
			add(cb, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 30, 0, 10), 0, 0));
		}
		GuiLanguageTools.installMultiLanguage(new Object[][] { { cbBindData, "CB_GLOBAL_BIND_DATA" },
				{ btnAddRule, "BTN_ADD" }, { btnDelRule, "BTN_DELETE" }, { cbTargetLock, "CB_TARGETLOCK" },
				{ cbSwitchVerify, "CB_GLOBAL_SWITCH_VERIFY" }, { cbBringVerify, "CB_GLOBAL_BRING_IN_VERIFY" },
				{ cbDiffVerify, "USE_VERIFY_DIFFERENCE" }, { cbSmartSync, "CB_GLOBAL_SMART_SYNC" } });
		cbBindData.addActionListener(this);
		btnAddRule.addActionListener(this);
		btnDelRule.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cbBindData) {
			// The bind listener is told first, then the dialog; only after that does the page
			// update its own controls.
			bindListener.actionPerformed(e);
			dlg.responedBindDataActionEvent(cbBindData.isSelected());
			updateEnableState();
		} else if (e.getSource() == btnAddRule) {
			// A new rule includes by default and covers subdirectories. Editing opens on its path,
			// and a row left without a path is dropped by getRules.
			ruleModel.addRow(new Object[] { "", Boolean.TRUE, Boolean.TRUE });
			tbRule.editCellAt(ruleModel.getRowCount() - 1, 0);
		} else if (tbRule.getSelectedRow() != -1) {
			ruleModel.removeRow(tbRule.getSelectedRow());
		}
	}

	/**
	 * Shows the job's global and what the local server (ioId) has of its data: dataset, connection,
	 * difference verify, smart sync and connection group.
	 */
	public void initData(int cluSrvId, int otherCluSrvId, struct_app_service_object job, int ioId) {
		IOServer srv = RoseSys.getIoServerById(ioId);
		StructResGlobal global = job.getGlobal();
		// The lower-case GUID names the dataset, the connection and the connection group on the
		// server.
		cnnName = global.getGuid().getGuidString().toLowerCase();
		cbBindData.setSelected(global.hasRepConn());
		cbSwitchVerify.setSelected(global.isSwitchVerify());
		cbBringVerify.setSelected(global.isBringInVerify());
		struct_client_dataset ds = RoseSys.getGlobalDataset(cnnName, srv);
		isModify = null != ds;
		oldRules = isModify ? ds.getDRVector() : new Vector<struct_dataset_rule>();
		ruleModel.setRowCount(0);
		for (struct_dataset_rule rule : oldRules) {
			ruleModel.addRow(new Object[] { rule.getPath(), rule.isInclude(), rule.isRecsub() });
		}
		// The connection is read only when the dataset exists; without one, target lock starts
		// off.
		oldCnn = isModify ? srv.queryConnectionParam(cnnName) : null;
		oldTargetLock = null != oldCnn && oldCnn.isUseTargetLock();
		cbTargetLock.setSelected(oldTargetLock);
		int cnnId = srv.get_model().get_connection_id(cnnName);
		// An id of -1 means the server has no such connection. Then, as on a failed command,
		// difference verify and smart sync count as off.
		PrServerCmdResult r = -1 == cnnId ? null : srv.executeCommand(75, new struct_connection_id(cnnId));
		oldDiffVerify = null != r && r.isSuccessful() && ((struct_dif_verify) r.getObject()).isUsed();
		r = -1 == cnnId ? null : srv.executeCommand(73, new struct_connection_id(cnnId));
		oldSmartSync = null != r && r.isSuccessful() && ((struct_intelligent_sync_tech) r.getObject()).isEnable();
		cbDiffVerify.setSelected(oldDiffVerify);
		cbSmartSync.setSelected(oldSmartSync);
		struct_one_string name = new struct_one_string();
		name.setStr(cnnName);
		// This query runs even without a connection. On failure oldGlobalCnn stays null, which
		// makes isGlobalCnnParamChanged true.
		r = srv.executeCommand(178, name);
		oldGlobalCnn = r.isSuccessful() ? (struct_new_global_cnn) r.getObject() : null;
		// The dialog learns the loaded bind state just as it does when the box is clicked.
		dlg.responedBindDataActionEvent(cbBindData.isSelected());
		updateEnableState();
	}

	private void updateEnableState() {
		cbBindData.setEnabled(isEnable);
		for (Component c : new Component[] { tbRule, btnAddRule, btnDelRule, cbTargetLock,
				cbSwitchVerify, cbBringVerify, cbDiffVerify, cbSmartSync }) {
			// Every control but the bind box needs both an enabled page and bound data.
			c.setEnabled(isEnable && cbBindData.isSelected());
		}
	}

	public void setEnableState(boolean isEnable) {
		this.isEnable = isEnable;
		updateEnableState();
	}

	public boolean isBindData() {
		return cbBindData.isSelected();
	}

	public boolean isSwitchVerify() {
		return cbSwitchVerify.isSelected();
	}

	public boolean isBringVerify() {
		return cbBringVerify.isSelected();
	}

	/**
	 * True when the local server has the global's dataset, which is then modified, not created.
	 */
	public boolean isDataModify() {
		return isModify;
	}

	/**
	 * The rules of the table; rows without a path are left out.
	 */
	private Vector<struct_dataset_rule> getRules() {
		// Ending the edit first puts the text being typed into the model, so it is not lost.
		if (tbRule.isEditing()) {
			tbRule.getCellEditor().stopCellEditing();
		}
		Vector<struct_dataset_rule> rules = new Vector<struct_dataset_rule>();
		for (int i = 0; i < ruleModel.getRowCount(); i++) {
			String path = String.valueOf(ruleModel.getValueAt(i, 0)).trim();
			if (!path.isEmpty()) {
				struct_dataset_rule rule = new struct_dataset_rule();
				rule.setPath(path);
				// A null cell counts as false.
				rule.setInclude(Boolean.TRUE.equals(ruleModel.getValueAt(i, 1)));
				rule.setRecsub(Boolean.TRUE.equals(ruleModel.getValueAt(i, 2)));
				rules.add(rule);
			}
		}
		return rules;
	}

	public boolean isDatasetChanged() {
		Vector<struct_dataset_rule> rules = getRules();
		// The rules are compared by position, so reordering the same rules counts as a change.
		if (rules.size() != oldRules.size()) {
			return true;
		}
		for (int i = 0; i < rules.size(); i++) {
			if (!rules.get(i).isEqual(oldRules.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the dataset the global's name and the page's rules; a null dataset is left alone.
	 */
	public void buildDataset(struct_client_dataset ds) {
		if (null == ds) {
			return;
		}
		ds.setDatasetName(cnnName);
		ds.setLocal(false);
		ds.setDRVector(getRules());
	}

	/**
	 * The connection's parameters: those the local server has, or new ones, with the page's target
	 * lock.
	 */
	public StructNewConnection getConnParam() {
		// The server's connection object is reused and changed here. isCnnInfoChanged therefore
		// compares against oldTargetLock, kept apart, and not against this object.
		StructNewConnection conn = null == oldCnn ? new StructNewConnection() : oldCnn;
		conn.setTargetLock(getTagetLockStatus());
		return conn;
	}

	public boolean isCnnInfoChanged() {
		// A connection that does not exist yet never counts as changed.
		return null != oldCnn && oldTargetLock != cbTargetLock.isSelected();
	}

	/**
	 * 1 to lock the target's data, else 0.
	 */
	public int getTagetLockStatus() {
		return cbTargetLock.isSelected() ? 1 : 0;
	}

	/**
	 * The connection group, named by the global, with the control file it has.
	 */
	public struct_new_global_cnn getGlobalCnn() {
		struct_new_global_cnn cnn = new struct_new_global_cnn();
		cnn.setName(cnnName);
		// An existing group keeps its control file name; a new one gets an empty name.
		cnn.setControlFileName(null == oldGlobalCnn ? "" : oldGlobalCnn.getControlFileName());
		return cnn;
	}

	/**
	 * True when the connection group the page builds differs from the local server's; the page
	 * sets none of its parameters, so that is when the server has none of the global's name.
	 */
	public boolean isGlobalCnnParamChanged() {
		return null == oldGlobalCnn;
	}

	public struct_intelligent_sync_tech getSmartSyncStruct() {
		struct_intelligent_sync_tech smartSync = new struct_intelligent_sync_tech();
		smartSync.setEnable(cbSmartSync.isSelected());
		return smartSync;
	}

	public boolean isSmartSyncChanged() {
		return cbSmartSync.isSelected() != oldSmartSync;
	}

	public struct_dif_verify getDiffVerifyStruct(short cnnId) {
		return new struct_dif_verify(cnnId, cbDiffVerify.isSelected());
	}

	public boolean isDiffVerifyChanged() {
		return cbDiffVerify.isSelected() != oldDiffVerify;
	}
}
