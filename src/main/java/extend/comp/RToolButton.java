/*
 * A tool button whose tooltip uses the global font and which, when the shared toolbar image
 * exists, draws it under the button wherever a border would be painted, leaving out the plain
 * border.
 */
package extend.comp;

import com.rose.swing.ToolButton;

import gui.GuiImages;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JToolTip;

import sys.SysDefine;

public class RToolButton extends ToolButton {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public JToolTip createToolTip() {
		JToolTip toolTip = super.createToolTip();
		toolTip.setFont(SysDefine.GLOABLE_FONT);
		return toolTip;	
	}

	@Override
	protected void paintComponent(Graphics g) { 
		final ImageIcon icon = GuiImages.toolbar_focuse; 
		// The image is drawn only while the border is painted, and the normal painting runs on top
		// of it.
		if (isBorderPainted() && null != icon) {
			g.drawImage(icon.getImage(), 0, 0, getWidth(), 
					getHeight(),null);
		}

		super.paintComponent(g);
	}
	
	@Override
	protected void paintBorder(Graphics g) {
		// 有背景色不需要边线
		if (null == GuiImages.toolbar_focuse) {
			// The plain border is drawn only when no toolbar image exists to take its place.
			super.paintBorder(g);
		}
	}
}
