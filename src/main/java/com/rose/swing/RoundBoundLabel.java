package com.rose.swing;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label that can draw an image behind its icon and text, stretched over the whole label, e.g. to
 * mark it selected.
 */
public class RoundBoundLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	private ImageIcon midBackImage = null;

	/**
	 * The image drawn behind the label; null draws none.
	 */
	public void setMidBackImage(ImageIcon image) {
		this.midBackImage = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (midBackImage != null) {
			// Drawn before the label's own painting, so the icon and text stay on top.
			g.drawImage(midBackImage.getImage(), 0, 0, getWidth(), getHeight(), this);
		}
		super.paintComponent(g);
	}
}
