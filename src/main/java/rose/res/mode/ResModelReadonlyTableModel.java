package rose.res.mode;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells are shown but never edited in the table.
 */
public class ResModelReadonlyTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only editing in the table is refused; setValueAt on the model still changes the cells.
		return false;
	}
}
