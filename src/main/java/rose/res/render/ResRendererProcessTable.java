package rose.res.render;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rose.res.struct.StructScript;

/**
 * Draws a row of the process table from the StructScript its first cell holds: the command line,
 * whether it runs in the background, and its account.
 */
public class ResRendererProcessTable extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Reads model column 0 of the converted row, so a sorted or filtered view still draws each
		// row from its own script.
		Object first = table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
		Object text = value;
		if (first instanceof StructScript) {
			StructScript script = (StructScript) first;
			// Model column index, so moved columns keep their text. Every column past 1 shows the
			// account.
			switch (table.convertColumnIndexToModel(column)) {
			case 0:
				text = script.toString();
				break;
			case 1:
				// A check mark means background, that is, getForeground() is false.
				text = script.getForeground() ? "" : "\u221A";
				break;
			default:
				text = script.getSpecAccount();
				break;
			}
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
