package com.rose.swing;

import javax.swing.JTextArea;

/**
 * A text area that shows wrapped text the user cannot edit.
 */
public class RReadOnlyTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	public RReadOnlyTextArea() {
		setEditable(false);
		setLineWrap(true);
		// Lines break between words, not in the middle of a word.
		setWrapStyleWord(true);
	}
}
