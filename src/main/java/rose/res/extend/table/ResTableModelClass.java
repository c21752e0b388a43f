package rose.res.extend.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import rose.res.util.ResObject;

/**
 * The rows of a resource list, each a vector of ResObjects that show as their text; cells are
 * only shown, never edited in place. getDataVector gives the rows themselves.
 */
public class ResTableModelClass extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private Vector<Vector<ResObject>> dataVector = new Vector<Vector<ResObject>>();
	private Vector<Object> columnIdentifiers = new Vector<Object>();

	/**
	 * This is the live list, not a copy; changing it directly fires no event, so the table is not
	 * told.
	 */
	public Vector<Vector<ResObject>> getDataVector() {
		return dataVector;
	}

	public void addColumn(Object identifier) {
		columnIdentifiers.add(identifier);
		fireTableStructureChanged();
	}

	public void setColumnIdentifiers(Object[] identifiers) {
		// A new vector replaces the old one, so later changes to the array do not reach the model.
		columnIdentifiers = new Vector<Object>();
		for (Object identifier : identifiers) {
			columnIdentifiers.add(identifier);
		}
		fireTableStructureChanged();
	}

	public void addRow(Vector<ResObject> row) {
		// Appends by inserting at the current size.
		insertRow(dataVector.size(), row);
	}

	public void insertRow(int index, Vector<ResObject> row) {
		dataVector.insertElementAt(row, index);
		fireTableRowsInserted(index, index);
	}

	public void removeRow(int index) {
		dataVector.removeElementAt(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * Drops the rows past count; the callers only empty the list.
	 */
	public void setRowCount(int count) {
		// Math.min means a larger count never grows the list; 0 empties it.
		dataVector.setSize(Math.min(count, dataVector.size()));
		fireTableDataChanged();
	}

	public int getRowCount() {
		return dataVector.size();
	}

	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	@Override
	public String getColumnName(int column) {
		// String.valueOf shows a null identifier as the text "null".
		return String.valueOf(columnIdentifiers.get(column));
	}

	/**
	 * A cell the row lacks, or holds null, shows empty.
	 */
	public Object getValueAt(int row, int column) {
		Vector<ResObject> data = dataVector.get(row);
		// A short row gives null instead of throwing; a row index out of range still throws.
		return column < data.size() ? data.get(column) : null;
	}
}
