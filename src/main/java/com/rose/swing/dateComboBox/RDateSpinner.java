package com.rose.swing.dateComboBox;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A date and time spinner shown in a chosen pattern.
 */
public class RDateSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	public RDateSpinner() {
		// Until setDateFormatPattern is called, the spinner's default date editor is used.
		super(new SpinnerDateModel());
	}

	public void setDateFormatPattern(String pattern) {
		setEditor(new JSpinner.DateEditor(this, pattern));
	}
}
