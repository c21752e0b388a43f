/*
 * Fills its background colour as an antialiased round rectangle. Because the panel is not opaque,
 * JPanel's own paint leaves the corners to the parent.
 */
package com.rose.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that fills its background as a rectangle with round corners.
 */
public class RoundBoundLabelPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int ARC = 10;

	public RoundBoundLabelPanel() {
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy so the hint and colour stay off the graphics used afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		g2.dispose();
		super.paintComponent(g);
	}
}
