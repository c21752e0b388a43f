package wizard.replace;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

import util.RoseObject;

/**
 * One step of DlgReplace, known by its index, laid out with GridBagConstraints. The dialog
 * initializes it with the wizard's data, has it check its input and do its work, and moves on
 * once the work succeeded.
 */
public abstract class StepPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final int stepIndex;
	private boolean initialized = false;
	/**
	 * Stays false until doWork reports an outcome, so checkWorkResult is false before any work.
	 */
	private boolean workSuccessfully = false;

	public StepPanel(int stepIndex) {
		super(new GridBagLayout());
		this.stepIndex = stepIndex;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	/**
	 * Takes the wizard's data; false when the step cannot be shown with it.
	 */
	public abstract boolean initialize(RoseObject param);

	public abstract String getStepName();

	/**
	 * Checks the input, telling the user what is wrong.
	 */
	public abstract boolean checkValid();

	/**
	 * Does the step's work; its outcome is setWorkSuccessfully's.
	 */
	public abstract void doWork();

	/**
	 * Forgets what the step has worked out, as an earlier choice changed.
	 */
	public abstract void clearData();

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Subclasses set this in initialize; nothing here reads it.
	 */
	protected void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * doWork sets this on every run, including failures, so a stale success never carries over.
	 */
	protected void setWorkSuccessfully(boolean success) {
		this.workSuccessfully = success;
	}

	/**
	 * True when the step's work succeeded, so the dialog may move on.
	 */
	public boolean checkWorkResult() {
		return workSuccessfully;
	}
}
