/*
 * A menu bar that, when the shared menu background image exists, drops its border and paints only
 * that stretched image as its background.
 */
package extend.comp;

import gui.GuiImages;

import java.awt.Graphics;

import javax.swing.JMenuBar;

public final class RMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	public RMenuBar() {
		if (null != GuiImages.menu_bg) {
			setBorder(null);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		// When the image exists, normal painting is skipped entirely, so the image is the only
		// background.
		if (null != GuiImages.menu_bg)
			g.drawImage(GuiImages.menu_bg.getImage(), 0, 0, getWidth(),
					getHeight(), null);
		else {
			super.paintComponent(g);
		}
	}
}
