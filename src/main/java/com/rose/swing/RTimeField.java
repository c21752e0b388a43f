/*
 * A spinner over a SpinnerDateModel, edited as HH:mm:ss, whose hour, minute and second are read
 * through a Calendar in the default time zone. Every spinner change is passed on to value-change
 * listeners.
 */
package com.rose.swing;

import com.rose.event.ValueChangeEvent;
import com.rose.event.ValueChangeListener;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A time of day field (HH:mm:ss) that tells its listeners when the time changes.
 */
public class RTimeField extends JSpinner {
	private static final long serialVersionUID = 1L;

	public RTimeField() {
		super(new SpinnerDateModel());
		setEditor(new JSpinner.DateEditor(this, "HH:mm:ss"));
	}

	/**
	 * Casts the value to Date, which the model set in the constructor holds, and takes one
	 * Calendar field from it.
	 */
	private int get(int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) getValue());
		return cal.get(field);
	}

	public int getHour() {
		return get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return get(Calendar.MINUTE);
	}

	public int getSecond() {
		return get(Calendar.SECOND);
	}

	public void setTime(Date time) {
		setValue(time);
	}

	public void setEnable(boolean b) {
		setEnabled(b);
	}

	public void addValueChangeListener(final ValueChangeListener l) {
		addChangeListener(e -> l.ValueChanged(new ValueChangeEvent(RTimeField.this)));
	}
}
