package com.rose.wizard;

import javax.swing.JPanel;

/**
 * One step of a wizard, known by its step index (0 is the welcome step). A step is "arrived"
 * once the wizard has filled it; the wizard clears that when an earlier choice makes its data
 * stale.
 */
public abstract class WizardStepPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected final InterfWizardParent wizardParent;
	private final int stepIndex;
	protected String stepName;
	/** Set by a step once it has loaded its data, cleared when it must load them again. */
	protected boolean initFinished = false;
	/**
	 * Kept apart from initFinished: the wizard sets and clears arrival, while initFinished belongs
	 * to the step.
	 */
	private boolean arrived = false;

	public WizardStepPanel(InterfWizardParent parent, int stepIndex) {
		this.wizardParent = parent;
		this.stepIndex = stepIndex;
	}

	/**
	 * Checks the step's input; showTipBox tells whether to tell the user what is wrong.
	 */
	public abstract boolean checkDataValidity(boolean showTipBox);

	public int getStepIndex() {
		return stepIndex;
	}

	/**
	 * The name shown in the wizard's list of steps.
	 */
	public String getStepName() {
		return stepName;
	}

	/**
	 * The title shown above the step.
	 */
	public String getStepTitle() {
		return stepName;
	}

	public void setArrived() {
		arrived = true;
	}

	/**
	 * Whether the step had been arrived at; with arrive true it is marked arrived as well.
	 */
	public boolean isArrived(boolean arrive) {
		// Reads the old value before setting it, so the first call with arrive true returns false
		// and every later call returns true.
		boolean was = arrived;
		if (arrive) {
			arrived = true;
		}
		return was;
	}

	/**
	 * Package-private, so only classes in com.rose.wizard can clear arrival.
	 */
	void clearArrived() {
		arrived = false;
	}
}
