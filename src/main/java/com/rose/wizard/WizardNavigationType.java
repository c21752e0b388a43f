package com.rose.wizard;

/**
 * How a wizard shows its steps. NAVIGATION_LIST: the step names are listed down the left side,
 * over the wizard's image, each marked as current, passed or not yet reached.
 */
public class WizardNavigationType {
	/**
	 * The only navigation type defined here.
	 */
	public static final int NAVIGATION_LIST = 1;
}
