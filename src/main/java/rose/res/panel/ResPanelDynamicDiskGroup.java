package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceExtOperate;
import rose.res.dialog.ResDlgChangeDiskRelations;
import rose.res.extend.table.ResBasicTable;
import rose.res.mode.ResModelCheckTableModel;
import rose.res.mode.ResModelReadonlyTableModel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicDiskInfo;
import rose.res.struct.StructDynamicVolBase;
import rose.res.struct.StructDynamicVolInfo;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * The disks of a dynamic disk group: the dynamic disks of the first server that the group holds,
 * the volumes on them, and for each server whether the group is on it and which of its disks
 * ("Disk" and the number, in the order of the group's disks) are the group's there; the disks are
 * matched between servers by id, and "Set Disks" changes the match. Below, how the disks are
 * checked.
 */
public class ResPanelDynamicDiskGroup extends ResPanelDiskGroup {
	private static final long serialVersionUID = 1L;

	private static final String DISK = "Disk";
	/**
	 * The text that marks, in a server's disk list, a disk the server lacks. For example,
	 * "Disk1;null;Disk3" lacks the second disk.
	 */
	private static final String NONE = "null";

	private TitledBorder tbServer = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Servers");
	/** Rows of servers: the server (tag_o its StructDynamicDiskInfo), its disks (tag_b changeable) and whether the group is on it. */
	DefaultTableModel tbSelModel = new DefaultTableModel(new Object[] { "", "", "" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 2 ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the use tick can be changed here, and only on a changeable row. The disk text
			// changes through mapDisks or the Set Disks dialog.
			return column == 2 && ((ResObject) getValueAt(row, 1)).tag_b;
		}
	};
	JTable tableServer = new ResBasicTable(tbSelModel);
	/** The first server's disks: whether the group holds it, its name and id. */
	DefaultTableModel diskModel = new ResModelCheckTableModel("", "", "");
	JTable tbDisk = new ResBasicTable(diskModel);
	private ResModelReadonlyTableModel volModel = new ResModelReadonlyTableModel();
	JButton btnSetDisk = (JButton) ResComponentFactory.getComponent(JButton.class);

	private InterfaceExtOperate mExtOperate;

	public ResPanelDynamicDiskGroup(InterfaceExtOperate extOperate) {
		// Os type 0, so the settings always show the automatic disk number and the hardware lock.
		super(0);
		mExtOperate = extOperate;
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] { "PANEL_DYNAMIC_DISK_SELECT_BORDER_SERVER",
				"PANEL_DYNAMIC_DISK_SELECT_TABLE_DISK", "PANEL_DISK_GROUP_TH_USE" });
		tbSelModel.setColumnIdentifiers(header);
		// Moves only the view column, so the tick column stays at model index 2 in all model code.
		tableServer.moveColumn(2, 0);
		ResObject[] diskHeader = { new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(diskHeader, new Object[] { "PANEL_DISK_GROUP_TH_USE",
				"PANEL_DYNAMIC_DISK_SELECT_TABLE_DISK", "PANEL_DISK_GROUP_TH_DISK_ID" });
		diskModel.setColumnIdentifiers(diskHeader);
		volModel.setColumnIdentifiers(new Object[] { ResLanguageTools.getResource("PANEL_DISK_GROUP_TH_VOLUME") });
		diskModel.addTableModelListener(e -> {
			// Only a change to the disk tick remaps the servers. Row inserts and removals report
			// all columns, so filling the table in initialize does not trigger it.
			if (e.getColumn() == 0) {
				mapDisks();
			}
		});
		btnSetDisk.addActionListener(e -> {
			// The dialog changes tbSelModel's cells directly, and the repaint shows the changes.
			new ResDlgChangeDiskRelations(SwingUtilities.getWindowAncestor(this), tbSelModel, mExtOperate);
			tableServer.repaint();
		});

		JPanel pnlTables = new JPanel(new GridLayout(1, 2, 4, 0));
		pnlTables.add(scroll(tbDisk, 240, 80));
		pnlTables.add(scroll(new ResBasicTable(volModel), 240, 80));
		JPanel pnlButton = new JPanel(new BorderLayout());
		pnlButton.add(btnSetDisk, BorderLayout.EAST);
		JPanel pnlServer = new JPanel(new BorderLayout());
		pnlServer.setBorder(tbServer);
		pnlServer.add(pnlTables, BorderLayout.NORTH);
		pnlServer.add(scroll(tableServer, 240, 80), BorderLayout.CENTER);
		pnlServer.add(pnlButton, BorderLayout.SOUTH);
		setLayout(new BorderLayout());
		add(pnlServer, BorderLayout.CENTER);
		add(settings, BorderLayout.SOUTH);
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbServer, "PANEL_DYNAMIC_DISK_SELECT_BORDER_SERVER" },
				{ btnSetDisk, "DLG_DISK_GROUP_SET_DISK_TITLE" } });
	}

	private StructDynamicDiskInfo getDiskInfo(int row) {
		return (StructDynamicDiskInfo) ((ResObject) tbSelModel.getValueAt(row, 0)).tag_o;
	}

	/**
	 * Lists the servers with their dynamic disks; the group of vecDiskGroup, if any, is shown as
	 * each server holds it. False when a server's dynamic disks cannot be read or one of the
	 * group's disks is no longer on a server (isDiskLost).
	 */
	public boolean initialize(Vector<ResObject> serverList, Vector<ResObject> canntModifyList,
			Vector<StructDiskGroup> vecDiskGroup) {
		tbSelModel.setRowCount(0);
		diskModel.setRowCount(0);
		diskLost = false;
		boolean readAll = true;
		StructDiskGroup group = vecDiskGroup.isEmpty() ? null : vecDiskGroup.get(0);
		for (ResObject server : serverList) {
			// Only the first unreadable server raises a message, as readAll turns false after it.
			StructDiskInfo info = ResSys.getAllDiskList(server.host, true, true, readAll);
			readAll &= info != null;
			ResObject row = new ResObject(server.tag_s, server.host, false);
			row.tag_o = info == null ? null : info.getDynamicDisk();
			boolean locked = false;
			for (ResObject item : canntModifyList) {
				// Hosts are compared as references, so canntModifyList must hold the same host
				// objects as serverList.
				locked |= item.host == server.host;
			}
			StructDiskGroup own = group == null ? null : ResOperate.getDiskGroup(server.host, group.getGroupId());
			String disks = "";
			// The disk number and id lists of the group must be of equal length; ids are read by
			// the index of the number list.
			for (int i = 0; own != null && i < own.getDiskNoList().length; i++) {
				// On a server whose disks could not be read, every one of the group's disks counts
				// as lost.
				int no = info == null ? -1 : info.getDynamicDisk().getDiskNoById(own.getDiskIdList().get(i));
				diskLost |= no < 0;
				disks += (i > 0 ? ";" : "") + (no < 0 ? NONE : DISK + no);
			}
			// The use tick is set where the server holds the group, or on every server for a new
			// group.
			tbSelModel.addRow(new Object[] { row, new ResObject(disks, !locked), own != null || group == null });
		}
		// The disk list comes only from the first server; if its disks could not be read, the list
		// stays empty.
		if (tbSelModel.getRowCount() > 0 && getDiskInfo(0) != null) {
			StructDynamicDiskInfo first = getDiskInfo(0);
			for (int i = 0; i < first.getDiskCount(); i++) {
				byte[] id = first.getDiskIdByNo(first.getDiskNo(i));
				boolean held = false;
				for (int j = 0; group != null && j < group.getDiskIdList().size(); j++) {
					// Ids are compared by content.
					held |= Arrays.equals(group.getDiskIdList().get(j), id);
				}
				diskModel.addRow(new Object[] { held, DISK + first.getDiskNo(i), StructDiskInfo.DiskIdToString(id) });
			}
		}
		// An existing group keeps each server's own disk text. A new group is mapped from the
		// ticked disks, as the listener did not fire while rows were added.
		if (group == null) {
			mapDisks();
		}
		showVolumes();
		return readAll && !diskLost;
	}

	/** The ids of the disks the group holds, from the first server's disks. */
	private Vector<byte[]> getCheckedIds() {
		Vector<byte[]> ids = new Vector<byte[]>();
		for (int i : tickedRows(diskModel, 0)) {
			// Each id is 16 bytes, parsed back from the text in column 2.
			byte[] id = new byte[16];
			StructDiskInfo.StringToDiskId((String) diskModel.getValueAt(i, 2), id);
			ids.add(id);
		}
		return ids;
	}

	/**
	 * Gives each changeable server the disks of the same ids as those the group holds.
	 */
	private void mapDisks() {
		Vector<byte[]> ids = getCheckedIds();
		for (int r = 0; r < tbSelModel.getRowCount(); r++) {
			ResObject item = (ResObject) tbSelModel.getValueAt(r, 1);
			// Locked servers keep the disks they already have.
			if (!item.tag_b) {
				continue;
			}
			String disks = "";
			// The disks follow the order of the ticked rows, which is the order the group stores
			// them in.
			for (int i = 0; i < ids.size(); i++) {
				// A server whose disks could not be read gets "null" for every disk.
				int no = getDiskInfo(r) == null ? -1 : getDiskInfo(r).getDiskNoById(ids.get(i));
				disks += (i > 0 ? ";" : "") + (no < 0 ? NONE : DISK + no);
			}
			item.tag_s = disks;
		}
		tableServer.repaint();
		showVolumes();
	}

	/** The first server's volumes that lie on a disk the group holds. */
	private Vector<StructDynamicVolInfo> getVolumes() {
		Vector<StructDynamicVolInfo> list = new Vector<StructDynamicVolInfo>();
		StructDynamicDiskInfo first = tbSelModel.getRowCount() > 0 ? getDiskInfo(0) : null;
		Set<Integer> held = getCheckedNos();
		for (int i = 0; first != null && i < first.getVolumeList().size(); i++) {
			for (byte no : first.getVolumeList().get(i).getDiskNoList()) {
				// A volume is listed once, even when several of its disks are held; the byte is
				// masked to 0..255 before it is looked up.
				if (held.contains(no & 0xFF) && !list.contains(first.getVolumeList().get(i))) {
					list.add(first.getVolumeList().get(i));
				}
			}
		}
		return list;
	}

	private Set<Integer> getCheckedNos() {
		Set<Integer> nos = new HashSet<Integer>();
		for (int i : tickedRows(diskModel, 0)) {
			// The disk names in column 1 must start with DISK; for example, "Disk7" gives 7.
			nos.add(Integer.parseInt(((String) diskModel.getValueAt(i, 1)).substring(DISK.length())));
		}
		return nos;
	}

	private void showVolumes() {
		volModel.setRowCount(0);
		for (StructDynamicVolInfo vol : getVolumes()) {
			volModel.addRow(new Object[] { vol.getVolumeLabel() });
		}
	}

	private Vector<Integer> getSelectedRows() {
		// Ends edits in both tables, since a disk tick also changes the servers' disks.
		return tickedRows(tbSelModel, 2, tableServer, tbDisk);
	}

	/** The numbers of the row's disks, in the group's order; -1 for a disk it lacks. */
	private Vector<Integer> getDiskNos(int row) {
		Vector<Integer> nos = new Vector<Integer>();
		for (String disk : ((ResObject) tbSelModel.getValueAt(row, 1)).tag_s.split(";")) {
			// An empty text splits into one empty entry and so gives a single -1.
			nos.add(ResString.isNull(disk) || disk.equals(NONE) ? -1 : Integer.parseInt(disk.substring(DISK.length())));
		}
		return nos;
	}

	/**
	 * Refuses a group on no server or without disks, a volume on a disk the group does not hold,
	 * and a server that lacks one of the disks or gives one disk twice.
	 */
	public boolean checkDataValidity() {
		Vector<Integer> rows = getSelectedRows();
		Set<Integer> held = getCheckedNos();
		String msg = null;
		if (rows.isEmpty()) {
			msg = ResLanguage.msgbox_disk_group_server_select_null.toString();
		} else if (held.isEmpty()) {
			msg = ResLanguage.msgbox_disk_group_disk_select_null.toString();
		}
		// A listed volume touches at least one held disk. If it also lies on a disk that is not
		// held, the group is refused, as a volume must go with the group whole.
		for (StructDynamicVolInfo vol : getVolumes()) {
			for (byte no : vol.getDiskNoList()) {
				if (msg == null && !held.contains(no & 0xFF)) {
					msg = ResLanguage.msgbox_disk_group_exist_volume_not_select.toString();
				}
			}
		}
		for (int row : rows) {
			Vector<Integer> nos = getDiskNos(row);
			if (msg == null && nos.contains(-1)) {
				msg = ResLanguage.msgbox_server_dynamic_disk_not_equal.toString();
			} else if (msg == null && new HashSet<Integer>(nos).size() < nos.size()) {
				msg = ResLanguage.msgbox_server_dynamic_disk_repeat.toString();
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
			ResObject server = (ResObject) tbSelModel.getValueAt(row, 0);
			list.add(new ResObject(server.tag_s, server.host, false));
		}
		return list;
	}

	/**
	 * The disk numbers of each selected server.
	 */
	public Vector<Vector<Byte>> getSelectedDiskList() {
		Vector<Vector<Byte>> list = new Vector<Vector<Byte>>();
		for (int row : getSelectedRows()) {
			Vector<Byte> nos = new Vector<Byte>();
			for (int no : getDiskNos(row)) {
				// The byte cast turns numbers 128..255 into negative values.
				nos.add((byte) no);
			}
			list.add(nos);
		}
		return list;
	}

	public Vector<Vector<byte[]>> getSelectedDiskIDList() {
		Vector<Vector<byte[]>> list = new Vector<Vector<byte[]>>();
		for (int row : getSelectedRows()) {
			Vector<byte[]> ids = new Vector<byte[]>();
			for (int no : getDiskNos(row)) {
				// This relies on checkDataValidity having passed, so that no -1 reaches
				// getDiskIdByNo.
				ids.add(getDiskInfo(row).getDiskIdByNo(no));
			}
			list.add(ids);
		}
		return list;
	}

	public Vector<Vector<Byte>> getSelectedDiskFixedList() {
		Vector<Vector<Byte>> list = new Vector<Vector<Byte>>();
		for (int row : getSelectedRows()) {
			Vector<Byte> fixed = new Vector<Byte>();
			for (int no : getDiskNos(row)) {
				fixed.add(getDiskInfo(row).getDiskFixedByNo(no));
			}
			list.add(fixed);
		}
		return list;
	}

	/**
	 * The volumes on the group's disks, which go with the group.
	 */
	public Vector<StructDynamicVolBase> getSelectedVolumeList() {
		return new Vector<StructDynamicVolBase>(getVolumes());
	}

	/**
	 * The group as the index-th selected server is to hold it: its disks, volumes and how they
	 * are checked. The name, id and servers are the caller's to set.
	 */
	public StructDiskGroup getDiskGroup(int index) {
		StructDiskGroup group = new StructDiskGroup();
		group.setDynamicDiskType();
		// Each list is rebuilt for every call; the index is the position among the selected
		// servers.
		group.setDynamicDisk(getSelectedDiskList().get(index), getSelectedDiskIDList().get(index),
				getSelectedVolumeList(), getSelectedDiskFixedList().get(index));
		settings.saveTo(group);
		return group;
	}

	public void setAllEnabled(boolean enable) {
		tableServer.setEnabled(enable);
		tbDisk.setEnabled(enable);
		btnSetDisk.setEnabled(enable);
		tbServer.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
		settings.setAllEnabled(enable);
		repaint();
	}

	public void setTestDiskLockEnabled(boolean enable) {
		settings.cbHardLock.setEnabled(enable);
	}
}
