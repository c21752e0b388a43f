package com.rose.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * An integer spinner, 0 at first, with settable bounds: neither the arrows nor typed text take
 * it past them.
 */
public class RSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 with step 1 and no bounds until they are set.
	 */
	private final SpinnerNumberModel model = new SpinnerNumberModel();

	public RSpinner() {
		setModel(model);
	}

	public void setMaximumNum(int max) {
		model.setMaximum(max);
	}

	public void setMinimumNum(int min) {
		model.setMinimum(min);
	}
}
