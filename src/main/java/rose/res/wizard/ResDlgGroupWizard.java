package rose.res.wizard;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RTextField2;
import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rose.base.InterfaceExtOperate;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

/**
 * What the wizards that create a NIC or a disk group share: after the welcome step the group's
 * name, then its configuration. Finish creates the group off the event thread; cancel asks
 * first, as the group is not made yet.
 */
public abstract class ResDlgGroupWizard extends DlgWizardExtend implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	protected static final int STEP_NAME = 1;
	protected static final int STEP_CONFIG = 2;

	protected InterfaceExtOperate mExtOperate;
	protected RTextField2 tfName;
	private ResObject mExitQuestion;
	private String mCreateMethod;

	/**
	 * exitQuestion is asked on cancel; createMethod names the method of the wizard that creates
	 * the group, taking the ResObject whose tag_i it sets to 0 on success.
	 */
	protected ResDlgGroupWizard(Window owner, InterfaceExtOperate extOperate, ResObject title, ResObject exitQuestion,
			String createMethod) {
		super(owner);
		mExtOperate = extOperate;
		mExitQuestion = exitQuestion;
		mCreateMethod = createMethod;
		// title and exitQuestion must not be null; exitQuestion is first read on cancel.
		setTitle(title.toString());
	}

	/**
	 * The welcome step: its name, and the text of descKey.
	 */
	protected WizardStepPanel createWelcomeStep(ResObject name, String descKey) {
		// Steps are numbered in order: 0 welcome, STEP_NAME, STEP_CONFIG.
		Step welcome = new Step(0, name);
		welcome.setLayout(new BorderLayout());
		welcome.add(new JLabel("<html>" + ResLanguageTools.getResource(descKey) + "</html>"), BorderLayout.NORTH);
		return welcome;
	}

	/**
	 * The name step, the label of labelKey and the name field in its first row. Alone on its step
	 * the row keeps to the top; else the caller adds the rows below it.
	 */
	protected WizardStepPanel createNameStep(ResObject name, int maxLength, String labelKey, boolean alone) {
		Step step = new Step(STEP_NAME, name);
		JLabel lbName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		// checkName uses tfName, so the name step must be made before any name is checked.
		tfName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
		tfName.setMaxInputLength(maxLength);
		tfName.setLimitedCharacters(ResConst.nameLimitArr);
		tfName.setIncludeLimit(true);
		lbName.setLabelFor(tfName);
		step.setLayout(new GridBagLayout());
		// When alone, the weight of 1.0 takes the spare height, and the north anchors hold the row
		// at the top. Otherwise the weight is 0 so the caller's rows below can take it.
		step.add(lbName, new GridBagConstraints(0, 0, 1, 1, 0.0, alone ? 1.0 : 0.0,
				alone ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 4, 0, 0), 0, 0));
		step.add(tfName, new GridBagConstraints(1, 0, 1, 1, 1.0, alone ? 1.0 : 0.0,
				alone ? GridBagConstraints.NORTH : GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 4), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { lbName, labelKey } });
		return step;
	}

	/**
	 * Adds the configuration step, which shows the panel.
	 */
	protected void addConfigStep(ResObject name, JComponent panel) {
		Step config = new Step(STEP_CONFIG, name);
		config.setLayout(new BorderLayout());
		config.add(panel, BorderLayout.CENTER);
		// Unlike the welcome and name steps, which are handed back to the caller, this step is
		// added here.
		PanelAdd(config);
	}

	/**
	 * Whether the step's input may be taken.
	 */
	protected abstract boolean checkStep(int stepIndex);

	/**
	 * Tells the refusal of the name, if any, and puts the focus on the name; true when there is
	 * none.
	 */
	protected boolean checkName(ResObject refusal) {
		if (refusal != null) {
			ResComponentFactory.showErrorDialog(refusal.toString());
			// showErrorDialog waits until the dialog is closed, so the focus is set once the
			// dialog is gone.
			tfName.requestFocus();
		}
		return refusal == null;
	}

	public int updateData(WizardStepPanel panel, boolean isNext) {
		return 0;
	}

	/**
	 * Creates the group off the event thread; 0 when every server has it.
	 */
	public int executeCommand() {
		// tag_i starts at -1, so the result counts as a failure unless the create method sets it
		// to 0.
		ResObject result = new ResObject(null, -1);
		mExtOperate.execAsyncMethod(this, this, mCreateMethod, new Object[] { result });
		return result.tag_i;
	}

	@Override
	protected void releaseWizardDialog() {
		// After finishing it closes without asking. On cancel, answering no or closing the
		// question keeps the wizard open.
		if (wizardFinshed || ResComponentFactory.showConfirmDialog(mExitQuestion.toString(),
				ResLanguage.msgbox_title_query.toString(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			dispose();
		}
	}

	/**
	 * The wizard holds nothing to give back once closed.
	 */
	public void exitWizard() {
	}

	public int getDialogWidth() {
		return 700;
	}

	/**
	 * A step of the wizard, named by the text given.
	 */
	private class Step extends WizardStepPanel {
		private static final long serialVersionUID = 1L;

		Step(int stepIndex, ResObject name) {
			super(ResDlgGroupWizard.this, stepIndex);
			// The name text is taken once, when the step is made.
			stepName = name.toString();
		}

		public boolean checkDataValidity(boolean showTipBox) {
			// showTipBox is not passed on, so checkStep alone decides whether to show a message.
			return checkStep(getStepIndex());
		}
	}
}
