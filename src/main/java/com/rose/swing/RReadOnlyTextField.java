package com.rose.swing;

import javax.swing.JTextField;

/**
 * A text field that shows a value the user cannot edit.
 */
public class RReadOnlyTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public RReadOnlyTextField() {
		// The text can still be selected and copied; only editing is off.
		setEditable(false);
	}
}
