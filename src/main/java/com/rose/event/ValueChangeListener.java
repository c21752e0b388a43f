package com.rose.event;

import java.util.EventListener;

/**
 * Listens for value changes of a kit component.
 */
public interface ValueChangeListener extends EventListener {
	/**
	 * Called after the value of e's source has changed.
	 */
	void ValueChanged(ValueChangeEvent e);
}
