/*
 * Paints an etched border with a component in place of a title text, and forwards mouse presses
 * and releases landing on it. Clicks are ignored until the border has been painted once, since
 * paintBorder records where the title sits.
 */
package com.rose.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * An etched border whose title is a component (a check box, a radio button, ...) drawn at the
 * top left. Mouse presses and releases on the title go to the title component, so it works as
 * it would inside the panel.
 */
public class RTitledBorderPanel implements Border {
	/**
	 * Gap in pixels between the border's left edge and the title.
	 */
	private static final int OFFSET = 5;

	private final JComponent title;
	private final JComponent container;
	private final Border border = BorderFactory.createEtchedBorder();
	private Rectangle titleBounds;

	public RTitledBorderPanel(JComponent title, JComponent container) {
		this.title = title;
		this.container = container;
		MouseAdapter forward = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dispatch(e);
			}
		};
		container.addMouseListener(forward);
	}

	private void dispatch(MouseEvent e) {
		if (titleBounds == null || !titleBounds.contains(e.getPoint())) {
			return;
		}
		// Gives the title its drawn size before it handles the event, since this border only
		// paints it and never lays it out.
		title.setBounds(titleBounds);
		title.dispatchEvent(new MouseEvent(title, e.getID(), e.getWhen(), e.getModifiersEx(),
				e.getX() - titleBounds.x, e.getY() - titleBounds.y, e.getClickCount(), e.isPopupTrigger(),
				e.getButton()));
		// Repaints so that a change in the title, such as a toggled check box, shows at once.
		container.repaint();
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = title.getPreferredSize();
		int top = (size.height - border.getBorderInsets(c).top) / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		titleBounds = new Rectangle(x + OFFSET, y, size.width, size.height);
		SwingUtilities.paintComponent(g, title, (Container) c, titleBounds);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		insets.top = Math.max(insets.top, title.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
