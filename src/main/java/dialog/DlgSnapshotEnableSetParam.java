/*
 * Edits one snapshot row. The constructor lays out rows by command. setCurrentHost and init must
 * run before the dialog is shown, since OK needs the panel, the host and the row. OK builds an
 * enable request or size changes and hands them to the panel, keeping its answer as the result.
 * The dialog closes only when every request it sent succeeded, and stays open for another try
 * otherwise.
 */
package dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import language.GuiLanguageTools;

import panel.PanelSnapshotConfig;

import server.ClusterHostServer;

import struct.snapshot.struct_snapshot_rose_size;
import struct.struct_dev_info;
import struct.struct_dev_info_list;
import struct.struct_snapshot_rose_enbale;

import util.RoseObject;

/**
 * Parameters of one row of the snapshot configuration: for "enable" the snapshot device, the
 * status device (when status devices are shown) and the two sizes; for "modify" the two sizes.
 * "disEnable" is never shown: the panel only asks it for the row's device.
 */
public class DlgSnapshotEnableSetParam extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * "enable" takes the enable path; any other value takes the size-modify path on OK.
	 */
	private final String command;
	/**
	 * Shows the status device row and makes the status device come from its own combo rather than
	 * the snapshot device combo.
	 */
	private final boolean isSupportAdvance;
	private PanelSnapshotConfig panel;
	private ClusterHostServer currentHost;
	private struct_dev_info_list devList;
	private Vector<Object> rowData;
	private RoseObject result = null;

	private final JLabel lbDev = new JLabel();
	private final JComboBox<String> cbSnapDev = new JComboBox<String>();
	private final JComboBox<String> cbStatusDev = new JComboBox<String>();
	/**
	 * Default sizes are 1024 and 256 MB, with a minimum of 1 and a step of 64. init replaces them
	 * with the row's sizes when those are positive.
	 */
	private final JSpinner spUsedRoom = new JSpinner(new SpinnerNumberModel(1024, 1, Integer.MAX_VALUE, 64));
	private final JSpinner spCachePool = new JSpinner(new SpinnerNumberModel(256, 1, Integer.MAX_VALUE, 64));
	/**
	 * These hold the sizes last known to the server and are updated after each successful change,
	 * so a retried OK sends only what still differs.
	 */
	private int oldUsedRoom;
	private int oldCachePool;

	public DlgSnapshotEnableSetParam(DlgSnapshotConfig owner, String command, boolean isSupportAdvance) {
		super(owner, true);
		this.command = command;
		this.isSupportAdvance = isSupportAdvance;
		boolean enable = "enable".equals(command);
		setTitle(GuiLanguageTools.getResource(enable ? "MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_USE" : "SNAPSHOT_CONFIG_MODIFY"));
		getContentPane().setLayout(new GridBagLayout());
		// The device and size rows are always shown. The snapshot device row is shown only for
		// enable, and the status row only for enable with advance support.
		addRow(0, "MI_POP_JOB_SNAPSHOT_CONFIG_DEVICE", lbDev, true);
		addRow(1, "MI_POP_JOB_SNAPSHOT_CONFIG_SNAPDEV", cbSnapDev, enable);
		addRow(2, "LB_SNAPSHOT_STATUS_DEV", cbStatusDev, enable && isSupportAdvance);
		addRow(3, "MI_POP_JOB_SNAPSHOT_CONFIG_USEDROOM", spUsedRoom, true);
		addRow(4, "MI_POP_JOB_SNAPSHOT_CONFIG_RECCACHEPOOL", spCachePool, true);

		JButton btnOk = new JButton(GuiLanguageTools.getResource("BTN_OK"));
		JButton btnCancel = new JButton(GuiLanguageTools.getResource("BTN_CANCEL"));
		btnOk.addActionListener(e -> btnOkActionListener());
		btnCancel.addActionListener(e -> dispose());
		getContentPane().add(btnOk, new GridBagConstraints(1, 5, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
		getContentPane().add(btnCancel, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));
		setSize(420, 260);
		setResizable(false);
	}

	/**
	 * GridBagLayout gives invisible components no space, so a hidden row collapses while its grid
	 * index stays reserved.
	 */
	private void addRow(int row, String key, Component comp, boolean visible) {
		String text = GuiLanguageTools.getResource(key);
		if (comp instanceof JSpinner) {
			text += " (MB)";
		}
		JLabel label = new JLabel(text);
		label.setVisible(visible);
		comp.setVisible(visible);
		getContentPane().add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		getContentPane().add(comp, new GridBagConstraints(1, row, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
	}

	public void setCurrentHost(ClusterHostServer host) {
		this.currentHost = host;
	}

	/**
	 * Takes the row being set and its host's devices: every device outside the dataset other than
	 * the row's own may hold the snapshots or the status.
	 */
	public void init(PanelSnapshotConfig panel, struct_dev_info_list devList, Vector<Object> rowData) {
		this.panel = panel;
		this.devList = devList;
		this.rowData = rowData;
		lbDev.setText(getDevName());
		cbSnapDev.removeAllItems();
		cbStatusDev.removeAllItems();
		if (devList != null) {
			for (struct_dev_info info : devList.getList()) {
				// Both combos get the same candidates, so one device may be picked for both roles.
				// Devices with the FLAG_IN_DATASET bit set are left out.
				if (!info.getDev().equals(getDevName()) && (info.getFlag() & struct_dev_info.FLAG_IN_DATASET) == 0) {
					cbSnapDev.addItem(info.getDev());
					cbStatusDev.addItem(info.getDev());
				}
			}
		}
		oldUsedRoom = sizeOf(rowData.get(PanelSnapshotConfig.COLUMN_USEDROOM));
		oldCachePool = sizeOf(rowData.get(PanelSnapshotConfig.COLUMN_RECCACHEPOOL));
		// A cell without leading digits gives 0, and the spinner then keeps its default.
		if (oldUsedRoom > 0) {
			spUsedRoom.setValue(oldUsedRoom);
		}
		if (oldCachePool > 0) {
			spCachePool.setValue(oldCachePool);
		}
	}

	/**
	 * The MB of a size cell ("512  (MB)"), 0 when it shows none.
	 */
	private static int sizeOf(Object cell) {
		// For example, "512  (MB)" stops at the space with end 3 and gives 512, while "(MB)" or a
		// null cell gives 0. A digit run too long for an int makes parseInt throw.
		String text = cell == null ? "" : cell.toString().trim();
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}

	/**
	 * The row's source device.
	 */
	public String getDevName() {
		return rowData.get(PanelSnapshotConfig.COLUMN_DEVICE).toString();
	}

	/**
	 * True when the row's snapshot device is mounted.
	 */
	public boolean isSnapDevExistMountPath() {
		// An empty mount path counts as unmounted, and a null device list gives false.
		String snapDev = rowData.get(PanelSnapshotConfig.COLUMN_SNAPDEV).toString();
		if (devList != null) {
			for (struct_dev_info info : devList.getList()) {
				if (info.getDev().equals(snapDev) && !info.getMountPath().equals("")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * What the panel gave back for the change made, or null when nothing was changed.
	 */
	public RoseObject getResult() {
		return result;
	}

	private void btnOkActionListener() {
		int usedRoom = (Integer) spUsedRoom.getValue();
		int cachePool = (Integer) spCachePool.getValue();
		if ("enable".equals(command)) {
			// The selection is null when no device passed the filter in init.
			if (cbSnapDev.getSelectedItem() == null) {
				Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_SNAPSHOT_NO_SNAPDEV"), 0);
				return;
			}
			struct_snapshot_rose_enbale enable = new struct_snapshot_rose_enbale();
			enable.setSrcDev(getDevName());
			enable.setSanpDev(cbSnapDev.getSelectedItem().toString());
			// Without status devices shown, the snapshot device keeps the status as well.
			enable.setStatusDev((isSupportAdvance ? cbStatusDev : cbSnapDev).getSelectedItem().toString());
			enable.setSanpDataSize(usedRoom);
			enable.setMapDataSize(cachePool);
			// A null answer means the enable failed, so the dialog stays open.
			result = panel.doEnable(currentHost, enable);
			if (result == null) {
				return;
			}
		} else {
			// Each size is sent only when it differs. If neither changed, result stays null and
			// the dialog just closes.
			if (usedRoom != oldUsedRoom) {
				RoseObject ret = panel.modifyUsedSpace(currentHost, new struct_snapshot_rose_size(getDevName(), usedRoom));
				// For example, with old sizes 1024/256 and new sizes 2048/512: if the used-space
				// change succeeds but the cache pool change fails, the dialog stays open with
				// oldUsedRoom at 2048. The next OK then retries only the cache pool.
				if (!ret.tag_b) {
					return;
				}
				result = ret;
				oldUsedRoom = usedRoom;
			}
			if (cachePool != oldCachePool) {
				RoseObject ret = panel.modifyRecCachePoolSpace(currentHost, new struct_snapshot_rose_size(getDevName(), cachePool));
				if (!ret.tag_b) {
					return;
				}
				result = ret;
				oldCachePool = cachePool;
			}
		}
		dispose();
	}
}
