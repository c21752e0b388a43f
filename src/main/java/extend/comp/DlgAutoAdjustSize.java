package extend.comp;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that fits its size to its content each time it is shown.
 */
public class DlgAutoAdjustSize extends JDialog {
	private static final long serialVersionUID = 1L;

	public DlgAutoAdjustSize() {
	}

	public DlgAutoAdjustSize(Window owner) {
		super(owner);
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// pack runs before each show, so content added since the last show is fitted.
			pack();
		}
		super.setVisible(b);
	}
}
