package rose.res.mode;

import javax.swing.table.DefaultTableModel;

import rose.res.util.ResObject;

/**
 * The disks of a dynamic disk group on each server: column 0 is the server (a ResObject whose
 * tag_b tells whether its row may change), the others its disks.
 */
public class ResModelDynamicDiskGroupTable extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the disk columns can change, and only for a server whose tag_b is set; this cast
		// needs column 0 of every row to hold a ResObject.
		return column > 0 && ((ResObject) getValueAt(row, 0)).tag_b;
	}
}
