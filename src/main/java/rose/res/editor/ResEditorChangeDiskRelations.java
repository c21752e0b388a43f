package rose.res.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicDiskInfo;
import rose.res.util.ResObject;

/**
 * Picks one of the dynamic disks of the row's server (tag_o of column 0), as "Disk", its number
 * and its id in brackets; the empty item leaves the cell without a disk.
 */
public class ResEditorChangeDiskRelations extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public ResEditorChangeDiskRelations() {
		super(new JComboBox<String>());
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Rebuilt on every edit because each row's server has its own disks.
		JComboBox<String> combo = (JComboBox<String>) getComponent();
		combo.removeAllItems();
		combo.addItem("");
		// Column 0 of the row must hold a ResObject or the cast fails. A null tag_o lists only the
		// empty item.
		StructDynamicDiskInfo info = (StructDynamicDiskInfo) ((ResObject) table.getValueAt(row, 0)).tag_o;
		for (int i = 0; info != null && i < info.getDiskCount(); i++) {
			int no = info.getDiskNo(i);
			combo.addItem("Disk" + no + "(" + StructDiskInfo.DiskIdToString(info.getDiskIdByNo(no)) + ")");
		}
		// A null value selects the empty item.
		return super.getTableCellEditorComponent(table, value == null ? "" : value, isSelected, row, column);
	}
}
