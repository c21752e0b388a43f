package extend.scrollPane;

import javax.swing.JScrollPane;

/**
 * The console's scroll pane.
 */
public class ScrollPaneClass extends JScrollPane {
	/**
	 * Fixed version id; this class adds no fields of its own to serialize.
	 */
	private static final long serialVersionUID = 1L;
}
