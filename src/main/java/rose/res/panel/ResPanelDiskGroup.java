package rose.res.panel;

import com.rose.swing.RSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import rose.res.command.ResCmdId;
import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * What the panels of a basic and of a dynamic disk group share: the servers the group is to be
 * on, each with its group, and below the disks how they are checked.
 */
abstract class ResPanelDiskGroup extends JPanel {
	private static final long serialVersionUID = 1L;

	Settings settings;
	protected boolean diskLost = false;

	ResPanelDiskGroup(int osType) {
		// Created before the subclasses run their constructors, which place it below their tables.
		settings = new Settings(osType);
	}

	/**
	 * The servers the group is to be on, each with its name and host.
	 */
	public abstract Vector<ResObject> getSelectedServerList();

	/**
	 * The group as the index-th selected server is to hold it. The name, id and servers are the
	 * caller's to set.
	 */
	public abstract StructDiskGroup getDiskGroup(int index);

	/**
	 * The table in a scroll pane of that size, its rows as high as the disk group wizard's.
	 */
	static ResScrollPaneClass scroll(JTable table, int width, int height) {
		ResScrollPaneClass sp = new ResScrollPaneClass();
		// Sets the row height on the table itself, not on the scroll pane.
		table.setRowHeight(ResConst.WIZARD_DISK_GROUP_TABLE_ROW_HEIGHT);
		table.getTableHeader().setReorderingAllowed(false);
		sp.getViewport().add(table);
		sp.setPreferredSize(new Dimension(width, height));
		return sp;
	}

	/**
	 * The rows whose column is ticked, once the edits of the tables are ended.
	 */
	static Vector<Integer> tickedRows(DefaultTableModel model, int column, JTable... tables) {
		// Ends any edit still in progress, so a tick or disk not yet committed is in the model
		// before the rows are read.
		for (JTable table : tables) {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
		}
		Vector<Integer> rows = new Vector<Integer>();
		for (int i = 0; i < model.getRowCount(); i++) {
			// A null cell counts as unticked.
			if (Boolean.TRUE.equals(model.getValueAt(i, column))) {
				rows.add(i);
			}
		}
		return rows;
	}

	/**
	 * With the disk lock to be tested, each selected server tests it on its group
	 * (KERNEL_CMD_DISKLOCKTEST); on a failure the user is told, the test is turned off and false
	 * is returned, so the user sees the change before saving.
	 */
	public boolean adjustTestDiskState() {
		Vector<ResObject> servers = getSelectedServerList();
		// The condition is checked on every pass. With the test off, nothing is sent and true is
		// returned; the first failure stops the loop, so later servers are not tested.
		for (int i = 0; settings.cbHardLock.isSelected() && i < servers.size(); i++) {
			// The index is the server's position among the selected rows, the same order
			// getDiskGroup uses.
			ResObject out = ResSys.executeCommand(servers.get(i).host,
					new StructResSysCmd(ResCmdId.KERNEL_CMD_DISKLOCKTEST, getDiskGroup(i)));
			// A nonzero tag_i is the failure code shown in the message.
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguageTools.getResource("MSGBOX_DISK_LOCK_TEST_FAILED"), null, out.tag_i,
						servers.get(i).host));
				settings.cbHardLock.setSelected(false);
				return false;
			}
		}
		return true;
	}

	/**
	 * True when a disk of the group was not found on one of its servers.
	 */
	public boolean isDiskLost() {
		return diskLost;
	}

	/**
	 * With a disk lost only the check settings may change.
	 */
	public void setEnabledForDiskLost() {
		// Only the settings are enabled; the disk tables keep their state.
		settings.setAllEnabled(true);
	}

	public void setTimeAndAutoEnable(boolean enable) {
		settings.setTimeAndAutoEnable(enable);
	}

	public int getCheckTimeout() {
		return settings.getCheckTimeout();
	}

	public void setCheckTimeout(int timeout) {
		settings.setCheckTimeout(timeout);
	}

	public boolean isAutoDiskNumber() {
		return settings.cbAutoDiskNo.isSelected();
	}

	public void setAutoDiskNumber(boolean auto) {
		settings.cbAutoDiskNo.setSelected(auto);
	}

	public boolean isStandbyMonitor() {
		return settings.cbStandby.isSelected();
	}

	public void setStandbyMonitor(boolean monitor) {
		settings.cbStandby.setSelected(monitor);
	}

	/**
	 * 1 when the group's disks are guarded by the hardware lock.
	 */
	public byte getSupportHardLock() {
		return settings.getSupportHardLock();
	}

	/**
	 * How a disk group's disks are checked: the check interval, the automatic disk number, the
	 * check on standby servers and the hardware lock.
	 */
	static class Settings extends JPanel {
		private static final long serialVersionUID = 1L;

		private TitledBorder tbSetting = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Disk check");
		JLabel lbTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RSpinner spTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
		JLabel lbUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		JCheckBox cbAutoDiskNo = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
		JCheckBox cbStandby = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
		JCheckBox cbHardLock = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);

		/**
		 * On systems other than os type 0 the automatic disk number and the hardware lock are
		 * offered where the product supports them.
		 */
		Settings(int osType) {
			super(new GridBagLayout());
			setBorder(tbSetting);
			spTimeout.setMinimumNum(ResConst.MIN_DISK_GROUP_CHECK_TIME_OUT);
			spTimeout.setMaximumNum(ResConst.MAX_DISK_GROUP_CHECK_TIME_OUT);
			spTimeout.setValue(ResConst.DEF_DISK_GROUP_CHECK_TIME_OUT);
			spTimeout.setPreferredSize(ResConst.DIM_SPINNER_PRE_SIZE);
			cbAutoDiskNo.setSelected(ResConst.DEF_DISK_GROUP_USE_AUTO_DISK_NUM);
			// Always shown on os type 0; elsewhere shown only where the product supports the
			// feature.
			cbAutoDiskNo.setVisible(osType == 0 || ResProduct.isSupportLinuxAutoDisk());
			cbHardLock.setVisible(osType == 0 || ResProduct.isSupportLinuxDiskLock());
			add(lbTimeout, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			add(spTimeout, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			add(lbUnit, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			JCheckBox[] boxes = { cbAutoDiskNo, cbStandby, cbHardLock };
			// The boxes take rows 1 to 3, each spanning all three columns.
			for (int i = 0; i < boxes.length; i++) {
				add(boxes[i], new GridBagConstraints(0, i + 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			ResLanguageTools.installMultiLanguage(new Object[][] { { tbSetting, "PANEL_DISK_GROUP_TB_CHECK" },
					{ lbTimeout, "PANEL_DISK_GROUP_LB_CHECK_TIMEOUT" }, { lbUnit, "STRING_SECOND" },
					{ cbAutoDiskNo, "PANEL_DISK_GROUP_CB_AUTO_DISK_NUMBER" },
					{ cbStandby, "PANEL_DISK_GROUP_CB_STANDBY_MONITOR" },
					{ cbHardLock, "PANEL_DISK_GROUP_CB_HARDWARE_LOCK" } });
		}

		int getCheckTimeout() {
			return ((Number) spTimeout.getValue()).intValue();
		}

		void setCheckTimeout(int timeout) {
			spTimeout.setValue(timeout);
		}

		byte getSupportHardLock() {
			// Returns 1 only when the box is both visible and ticked.
			return (byte) (cbHardLock.isVisible() && cbHardLock.isSelected() ? 1 : 0);
		}

		void setTimeAndAutoEnable(boolean enable) {
			lbTimeout.setEnabled(enable);
			spTimeout.setEnabled(enable);
			cbAutoDiskNo.setEnabled(enable);
		}

		void setAllEnabled(boolean enable) {
			setTimeAndAutoEnable(enable);
			cbStandby.setEnabled(enable);
			cbHardLock.setEnabled(enable);
			tbSetting.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
			repaint();
		}

		/**
		 * Gives the group these settings.
		 */
		void saveTo(StructDiskGroup group) {
			// Cast to short; the spinner keeps the value between its minimum and maximum.
			group.setChkTimeOut((short) getCheckTimeout());
			group.setAutoDiskNumber(cbAutoDiskNo.isSelected());
			group.setStandByMonitor(cbStandby.isSelected());
			group.setHardWareLock(getSupportHardLock());
		}
	}
}
