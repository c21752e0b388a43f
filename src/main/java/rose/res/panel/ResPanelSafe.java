package rose.res.panel;

import javax.swing.JDialog;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResConfigPanel;

/**
 * The resource module's page of the console's settings dialog, which ResManager.getResConfigPanel
 * hands out. Nothing in the console asks for it yet, and the module keeps no setting of its own
 * there, so the page is empty.
 */
public class ResPanelSafe extends JPanel implements InterfaceResConfigPanel {
	/**
	 * JPanel is Serializable, so a fixed serialVersionUID keeps the serialized form's version
	 * check stable across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * parent is the settings dialog that shows the page.
	 */
	public ResPanelSafe(JDialog parent, InterfaceExtOperate extOperate) {
	}
}
