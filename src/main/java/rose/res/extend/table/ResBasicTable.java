package rose.res.extend.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import util.FontUtils;

/**
 * The resource module's table, in the console's font.
 */
public class ResBasicTable extends JTable {
	private static final long serialVersionUID = 1L;

	public ResBasicTable(TableModel model) {
		super(model);
		setFont(FontUtils.getDefaultFont());
		// The header is a separate component and does not take the table's font.
		getTableHeader().setFont(FontUtils.getDefaultFont());
	}
}
