package com.rose.swing;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A tool bar button: flat, with its border painted only while the mouse is over it.
 */
public class ToolButton extends JButton {
	private static final long serialVersionUID = 1L;

	public ToolButton() {
		// Clicking the button leaves the focus where it was.
		setFocusable(false);
		setMargin(new Insets(2, 2, 2, 2));
		setBorderPainted(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// A disabled button gets no border on hover.
				setBorderPainted(isEnabled());
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setBorderPainted(false);
			}
		});
	}
}
