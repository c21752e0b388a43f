package rose.res.mode;

import javax.swing.table.DefaultTableModel;

import rose.res.util.ResObject;

/**
 * The partitions of a volume resource and their mount points: each cell is a ResObject, editable
 * when its tag_b is set.
 */
public class ResModelVolumeMountPointTable extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(int row, int column) {
		Object value = getValueAt(row, column);
		// A cell holding anything else, null included, is never editable, because instanceof is
		// false for null.
		return value instanceof ResObject && ((ResObject) value).tag_b;
	}
}
