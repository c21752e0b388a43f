package rose.res.extend.table;

import javax.swing.table.DefaultTableModel;

/**
 * The resource module's table whose model is set after it is made.
 */
public class ResTableClass extends ResBasicTable {
	private static final long serialVersionUID = 1L;

	public ResTableClass() {
		// An empty model keeps the table usable before setModel is called.
		super(new DefaultTableModel());
	}
}
