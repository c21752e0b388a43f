package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceExtOperate;
import rose.res.extend.table.ResBasicTable;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructBasicDiskInfo;
import rose.res.struct.StructBasicDiskList;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskInfo;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * The disk of a basic or arbitration disk group: for each server whether the group is on it and
 * which of the server's basic disks it holds there, and how the group's disk is checked.
 */
public class ResPanelBasicDiskGroup extends ResPanelDiskGroup {
	private static final long serialVersionUID = 1L;

	private static final int COL_USE = 0;
	private static final int COL_SERVER = 1;
	private static final int COL_DISK = 2;
	private static final int COL_PARTITION = 3;

	private TitledBorder tbDisk = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Disks");
	/** Rows of servers; a disk cell holds tag_s its name, tag_i its number, tag_l its partitions and tag_o its StructBasicDiskInfo. */
	DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "", "" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column) {
			return column == COL_USE ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the use tick and the disk can change, and never on a row of a locked server.
			return (column == COL_USE || column == COL_DISK) && !isLocked(row);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			super.setValueAt(value, row, column);
			// Choosing a disk also fills in its partition count, and clearing the disk clears the
			// count. Setting a disk through the model therefore always keeps the two columns in
			// step.
			if (column == COL_DISK) {
				super.setValueAt(value == null ? null : (int) ((ResObject) value).tag_l, row, COL_PARTITION);
			}
		}
	};
	JTable table = new ResBasicTable(model);

	private int osType;
	private boolean isModify;
	private boolean forArbitral = false;
	/** The servers row by row, each with tag_o the basic disks it has (null when unknown). */
	private Vector<ResObject> mServerList = new Vector<ResObject>();
	/** Servers where a resource of the group is online: their rows stay as they are. */
	private Vector<ResObject> mLockedList = new Vector<ResObject>();

	public ResPanelBasicDiskGroup(InterfaceExtOperate extOperate, int osType, boolean isModify) {
		super(osType);
		this.osType = osType;
		this.isModify = isModify;
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] { "PANEL_DISK_GROUP_TH_USE",
				"PANEL_DYNAMIC_DISK_SELECT_BORDER_SERVER", "PANEL_DYNAMIC_DISK_SELECT_TABLE_DISK",
				"PANEL_VOLUME_RESOURCE_TH_PARTITION" });
		model.setColumnIdentifiers(header);
		table.getColumnModel().getColumn(COL_USE).setMaxWidth(60);
		table.getColumnModel().getColumn(COL_DISK).setCellEditor(new DiskEditor());
		// Ends an edit when the table loses focus, so a disk picked just before a button is
		// pressed is stored in the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JPanel pnlDisk = new JPanel(new BorderLayout());
		pnlDisk.setBorder(tbDisk);
		pnlDisk.add(scroll(table, 300, 90), BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(pnlDisk, BorderLayout.CENTER);
		add(settings, BorderLayout.SOUTH);
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbDisk, "PANEL_DISK_GROUP_TB_DISK" } });
	}

	/**
	 * Lists the servers with their basic disks; the group of vecDiskGroup, if any, is shown as
	 * each server holds it. False when a server's disks cannot be read (told when showMsg) or the
	 * group's disk is no longer on a server (isDiskLost).
	 */
	public boolean initialize(boolean showMsg, Vector<ResObject> serverList, Vector<ResObject> canntModifyList,
			Vector<StructDiskGroup> vecDiskGroup) {
		model.setRowCount(0);
		mServerList.clear();
		// The caller's vector is kept itself, so later changes to it change which rows are locked.
		mLockedList = canntModifyList;
		diskLost = false;
		boolean readAll = true;
		StructDiskGroup group = vecDiskGroup.isEmpty() ? null : vecDiskGroup.get(0);
		for (ResObject server : serverList) {
			// Only the first unreadable server raises a message; after one failure, readAll is
			// false and the remaining servers are read silently.
			StructDiskInfo info = ResSys.getAllDiskList(server.host, true, false, showMsg && readAll);
			ResObject row = new ResObject(server.tag_s, server.host, false);
			// A null tag_o leaves the disk editor empty for that row.
			row.tag_o = info == null ? null : info.getBasicDisk();
			mServerList.add(row);
			readAll &= info != null;
			StructDiskGroup own = group == null ? null : ResOperate.getDiskGroup(server.host, group.getGroupId());
			ResObject disk = null;
			if (own != null && info != null) {
				disk = findDisk(info.getBasicDisk(), own.getDiskId());
				// A disk counts as lost only when the server's disks were read and the group's
				// disk id is not among them. An unreadable server is not counted as lost.
				diskLost |= disk == null;
			}
			// The use tick is set where the server holds the group. For a new group (no group and
			// not modifying), every server is ticked.
			model.addRow(new Object[] { own != null || (group == null && !isModify), server.tag_s, null, null });
			// Set through the model so that the partition column is filled in as well.
			model.setValueAt(disk, model.getRowCount() - 1, COL_DISK);
		}
		return readAll && !diskLost;
	}

	private ResObject diskItem(StructBasicDiskInfo info) {
		ResObject item = new ResObject();
		String letters = info.getDriverLetter();
		// Keeps the low 8 bits, so the number is always 0..255; a value of -1 becomes 255.
		item.tag_i = info.getDiskNumber() & 0xFF;
		item.tag_o = info;
		if (osType == 0) {
			// For example, disk 2 with letters "EF" is named "Disk2(EF)" and counts 2 partitions,
			// one per drive letter.
			item.tag_s = "Disk" + item.tag_i + (ResString.isNull(letters) ? "" : "(" + letters + ")");
			item.tag_l = ResString.isNull(letters) ? 0 : letters.length();
		} else {
			item.tag_s = letters;
			// A negative partition count is stored as 0.
			item.tag_l = Math.max(0, info.getPartitionCount());
		}
		return item;
	}

	private ResObject findDisk(StructBasicDiskList list, String diskId) {
		for (StructBasicDiskInfo info : list.getDiskInfoList()) {
			if (ResString.isEqual(info.getDiskIdString(), diskId)) {
				// A new item is built on every call. The editor matches the cell to its items by
				// the identity of tag_o, so the info here must come from the list the row keeps in
				// tag_o.
				return diskItem(info);
			}
		}
		return null;
	}

	private boolean isLocked(int row) {
		for (ResObject item : mLockedList) {
			// Hosts are compared as references, so the locked list must hold the same host objects
			// as the server list.
			if (item.host == mServerList.get(row).host) {
				return true;
			}
		}
		return false;
	}

	/** The rows of the servers the group is to be on. */
	private Vector<Integer> getSelectedRows() {
		return tickedRows(model, COL_USE, table);
	}

	private ResObject getDisk(int row) {
		return (ResObject) model.getValueAt(row, COL_DISK);
	}

	/**
	 * Refuses a group on no server, a server without a disk, and a partitioned arbitration disk.
	 */
	public boolean checkDataValidity() {
		Vector<Integer> rows = getSelectedRows();
		String msg = null;
		if (rows.isEmpty()) {
			msg = ResLanguage.msgbox_disk_group_server_select_null.toString();
		}
		for (int row : rows) {
			// Only the first problem is reported. The else keeps a row without a disk from
			// reaching tag_l.
			if (msg == null && getDisk(row) == null) {
				msg = ResLanguage.msgbox_disk_group_disk_select_null.toString();
			} else if (msg == null && forArbitral && getDisk(row).tag_l > 0) {
				msg = ResLanguage.msgbox_arbitral_cannot_select_partition_disk.toString();
			}
		}
		if (msg != null) {
			ResComponentFactory.showErrorDialog(msg);
		}
		return msg == null;
	}

	public Vector<ResObject> getSelectedServerList() {
		Vector<ResObject> list = new Vector<ResObject>();
		for (int row : getSelectedRows()) {
			list.add(new ResObject(mServerList.get(row).tag_s, mServerList.get(row).host, false));
		}
		return list;
	}

	/**
	 * The disk of each selected server: tag_i its number, tag_s its device name (its name on os
	 * type 0).
	 */
	public Vector<ResObject> getSelectedDiskList() {
		Vector<ResObject> list = new Vector<ResObject>();
		for (int row : getSelectedRows()) {
			// The getters below assume checkDataValidity passed; a selected row without a disk
			// would throw here.
			list.add(new ResObject(getDisk(row).tag_s, getDisk(row).tag_i));
		}
		return list;
	}

	public Vector<String> getSelectedDiskIdList() {
		Vector<String> list = new Vector<String>();
		for (int row : getSelectedRows()) {
			list.add(((StructBasicDiskInfo) getDisk(row).tag_o).getDiskIdString());
		}
		return list;
	}

	public Vector<Integer> getSelectedServerPartionCountList() {
		Vector<Integer> list = new Vector<Integer>();
		for (int row : getSelectedRows()) {
			list.add((int) getDisk(row).tag_l);
		}
		return list;
	}

	/**
	 * Whether each selected server's disk is under the soft lock.
	 */
	public Vector<Byte> getSelectedDiskFixed() {
		Vector<Byte> list = new Vector<Byte>();
		for (int row : getSelectedRows()) {
			list.add(((StructBasicDiskInfo) getDisk(row).tag_o).getFixed().byteValue());
		}
		return list;
	}

	/**
	 * The group as the index-th selected server is to hold it: its disk and how it is checked.
	 * The name, id and servers are the caller's to set.
	 */
	public StructDiskGroup getDiskGroup(int index) {
		StructDiskGroup group = new StructDiskGroup();
		ResObject disk = getDisk(getSelectedRows().get(index));
		StructBasicDiskInfo info = (StructBasicDiskInfo) disk.tag_o;
		byte fixed = info.getFixed().byteValue();
		if (forArbitral) {
			group.setArbitralDiskType();
			// The byte cast turns disk numbers 128..255 back into negative values.
			group.setArbitralDisk((byte) disk.tag_i, fixed, info.getDiskIdString());
		} else {
			group.setBasicDisk((byte) disk.tag_i, fixed, info.getDiskIdString(), (int) disk.tag_l);
		}
		// The device name is set only off os type 0.
		if (osType != 0) {
			group.setDevName(info.getDriverLetter());
		}
		settings.saveTo(group);
		return group;
	}

	/**
	 * An arbitration disk group: it takes an unpartitioned disk and has no hardware lock.
	 */
	public void setForArbitral(boolean arbitral) {
		forArbitral = arbitral;
		// Hiding the box also makes getSupportHardLock return 0, even if it stays ticked.
		settings.cbHardLock.setVisible(!arbitral);
		settings.setCheckTimeout(arbitral ? ResConst.DEF_ARBITRAL_DISK_GROUP_CHECK_TIME_OUT
				: ResConst.DEF_DISK_GROUP_CHECK_TIME_OUT);
	}

	public void setAllEnabled(boolean enable) {
		table.setEnabled(enable);
		tbDisk.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
		settings.setAllEnabled(enable);
		repaint();
	}

	public void setTestDiskLockEnable(boolean enable) {
		settings.cbHardLock.setEnabled(enable);
	}

	/**
	 * Offers the basic disks of the row's server.
	 */
	private class DiskEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		DiskEditor() {
			super(new JComboBox<ResObject>());
		}

		@Override
		@SuppressWarnings("unchecked")
		public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
			JComboBox<ResObject> combo = (JComboBox<ResObject>) getComponent();
			// The items are rebuilt for each edit from the row's own server.
			combo.removeAllItems();
			StructBasicDiskList list = (StructBasicDiskList) mServerList.get(row).tag_o;
			// When the server's disks could not be read, the list is null and the combo stays
			// empty.
			for (int i = 0; list != null && i < list.getDiskInfoList().size(); i++) {
				ResObject item = diskItem(list.getDiskInfoList().get(i));
				combo.addItem(item);
				if (value != null && ((ResObject) value).tag_o == item.tag_o) {
					// The first item added is selected automatically, so an empty cell opens on
					// the first disk, and ending the edit stores that disk.
					combo.setSelectedItem(item);
				}
			}
			return combo;
		}
	}
}
