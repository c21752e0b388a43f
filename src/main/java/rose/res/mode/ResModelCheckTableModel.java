package rose.res.mode;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose first column holds tick boxes, the only cells edited in the table.
 */
public class ResModelCheckTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public ResModelCheckTableModel(Object... columnNames) {
		super(columnNames, 0);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Boolean.class makes JTable draw and edit column 0 as a tick box.
		return column == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}
