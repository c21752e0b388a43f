package com.rose.wizard;

/**
 * What a wizard frame asks of the wizard built on it. Return values other than 0 stop the move
 * (or the finish) that asked.
 */
public interface InterfWizardParent {
	/**
	 * Fills a step before it is shown; isNext tells whether the wizard moves forward.
	 */
	int initPanel(WizardStepPanel panel, boolean isNext);

	/**
	 * Takes the data of the step being left; isNext tells whether the wizard moves forward.
	 */
	int updateData(WizardStepPanel panel, boolean isNext);

	/**
	 * Does the wizard's job when Finish is pressed; 0 on success.
	 */
	int executeCommand();

	/**
	 * Called once the wizard window is closed.
	 */
	void exitWizard();

	/**
	 * The width and height the frame asks for when it sizes the wizard dialog.
	 */
	int getDialogWidth();

	int getDialogHight();
}
