package com.rose.event;

import java.util.EventObject;

/**
 * Tells that the value of a kit component has changed.
 */
public class ValueChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * source is the component whose value changed.
	 */
	public ValueChangeEvent(Object source) {
		super(source);
	}
}
