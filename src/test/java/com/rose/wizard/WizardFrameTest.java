/*
 * Drives a wizard made of a welcome step and two steps through its Next, Previous and Finish
 * buttons, checking the current step index, which buttons are enabled and the arrived flags. Step
 * reports its validity from a field the test flips, so an invalid step must keep the wizard where
 * it is. Wizard counts executeCommand calls to show that Finish runs the command once.
 */
package com.rose.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardFrameTest {

	static class Step extends WizardStepPanel {
		private static final long serialVersionUID = 1L;
		boolean valid = true;

		Step(InterfWizardParent parent, int index) {
			super(parent, index);
			stepName = "step " + index;
		}

		@Override
		public boolean checkDataValidity(boolean showTipBox) {
			return valid;
		}
	}

	static class Wizard extends DlgWizardExtend {
		private static final long serialVersionUID = 1L;
		final Step one = new Step(this, 1);
		final Step two = new Step(this, 2);
		int executed = 0;

		Wizard() {
			super(null);
			PanelAdd(one);
			PanelAdd(two);
		}

		@Override
		protected WizardStepPanel createWizardWelcomeStepPanel() {
			return new Step(this, 0);
		}

		/**
		 * Marks each panel as arrived when it is shown, and the test reads this back through
		 * isArrived.
		 */
		public int initPanel(WizardStepPanel panel, boolean isNext) {
			panel.setArrived();
			return 0;
		}

		public int updateData(WizardStepPanel panel, boolean isNext) {
			return 0;
		}

		public int executeCommand() {
			++executed;
			return 0;
		}

		public void exitWizard() {
		}

		public int getDialogWidth() {
			return 600;
		}

		public int getDialogHight() {
			return 400;
		}
	}

	@Test
	public void movesAcrossStepsAndStopsOnInvalidStep() throws Exception {
		// The whole scenario runs on the event dispatch thread, where Swing components and doClick
		// belong. A failed assertion still fails the test, wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			Wizard w = new Wizard();
			try {
				w.showFirstStep();
				assertEquals(0, w.getCurrentStepIndex());
				assertFalse(w.btn_previous.isEnabled());
				assertFalse(w.btn_finish.isEnabled());

				w.btn_next.doClick();
				assertEquals(1, w.getCurrentStepIndex());
				assertTrue(w.one.isArrived(false));

				w.one.valid = false;
				w.btn_next.doClick();
				assertEquals(1, w.getCurrentStepIndex());

				w.one.valid = true;
				w.btn_next.doClick();
				assertEquals(2, w.getCurrentStepIndex());
				assertFalse(w.btn_next.isEnabled());
				assertTrue(w.btn_finish.isEnabled());

				w.btn_previous.doClick();
				assertEquals(1, w.getCurrentStepIndex());
				w.clearBackStepArrived(0, false);
				assertFalse(w.two.isArrived(false));

				w.btn_next.doClick();
				w.btn_finish.doClick();
				assertEquals(1, w.executed);
				assertFalse(w.btn_cancel.isEnabled());
			} finally {
				w.dispose();
			}
		});
	}
}
