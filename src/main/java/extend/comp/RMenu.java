/*
 * A menu that, when the shared menu background image exists, stretches that image over its whole
 * area under the normal menu painting.
 */
package extend.comp;

import gui.GuiImages;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JMenu;

public final class RMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public RMenu() {
		if (null != GuiImages.menu_bg) {
			// A fully transparent background keeps the normal painting from covering the image
			// drawn first.
			setBackground(new Color(0,0,0,0));
		}
	}
	
	@Override
    protected void paintComponent(Graphics g) {
		if (null !=  GuiImages.menu_bg) {
			g.drawImage(GuiImages.menu_bg.getImage(), 0, 0,
					getWidth(), getHeight(), null);
		}		
		
		super.paintComponent(g);
	}

}
