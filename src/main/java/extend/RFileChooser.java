package extend;

import javax.swing.JFileChooser;

/**
 * The console's file chooser.
 */
public class RFileChooser extends JFileChooser {
	/**
	 * Fixed version id; this class adds no fields of its own to serialize.
	 */
	private static final long serialVersionUID = 1L;
}
