package com.rose.swing.dateComboBox;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;

/**
 * An editable combo box holding a date (yyyy-MM-dd), today's at first.
 */
public class RDateComboBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	public RDateComboBox() {
		setEditable(true);
		// Today's date in the default time zone, taken once when the box is made.
		addItem(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
