package rose.res.extend.scrollPane;

import javax.swing.JScrollPane;

/**
 * The resource module's scroll pane; it follows the enabled state it is given down to its view.
 */
public class ResScrollPaneClass extends JScrollPane {
	private static final long serialVersionUID = 1L;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getViewport().setEnabled(enabled);
		// Without a view, only the pane and its viewport change.
		if (getViewport().getView() != null) {
			getViewport().getView().setEnabled(enabled);
		}
	}
}
