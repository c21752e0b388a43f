package model;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells may be edited only in the columns it is given.
 */
public class ModelPartialReadonlyTable extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private final int[] editableColumns;

	/**
	 * @param editableColumns
	 *            the columns whose cells may be edited; null for none
	 */
	public ModelPartialReadonlyTable(int[] editableColumns) {
		// The array is kept as given, not copied.
		this.editableColumns = editableColumns;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Compares the column index exactly as the JTable passes it; a null array makes every cell
		// read-only.
		for (int i = 0; null != editableColumns && i < editableColumns.length; i++) {
			if (editableColumns[i] == column) {
				return true;
			}
		}
		return false;
	}
}
