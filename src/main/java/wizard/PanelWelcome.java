/*
 * Shows a wizard step's description in one label pinned to the panel's top-left, and reports the
 * name given to initialize as both step title and step name, so initialize should run before the
 * wizard asks for either; validation always passes and the help page is fixed.
 */
package wizard;

import com.rose.Interface.InterfaceOnlineHelp;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class PanelWelcome extends com.rose.wizard.WizardStepPanel implements InterfaceOnlineHelp {

	private static final long serialVersionUID = -3483130353922329776L;
	
	private RLabel lbDesc = new RLabel();
	
	public PanelWelcome(com.rose.wizard.InterfWizardParent parentPanel, int stepID) {
		super(parentPanel, stepID);
		setLayout(new GridBagLayout());
		lbDesc.setAutoscrolls(true);
		// Constraints -1 and 0 are RELATIVE and REMAINDER, so the label takes the next cell and
		// the rest of its row and column; weight 1.0 gives it all spare space while HORIZONTAL
		// fill and NORTHWEST keep the text at the top.
		add(lbDesc, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
	}

	public void initialize(String description, String stepName) {
		lbDesc.setText(description);
		this.stepName = stepName;
	}
	
	@Override
	public boolean checkDataValidity(boolean bCallFromWizardFrame) {
		return true;
	}

	@Override
	public String getStepTitle() {
		return stepName;
	}

	@Override
	public String getStepName() {
		return stepName;
	}

	/* (non-Javadoc)
	 * @see com.rose.Interface.InterfaceOnlineHelp#getHelpPageName(java.lang.Object)
	 */
	@Override
	public String getHelpPageName(Object extraInfo) {
		return PRCCShowCurrentHelp.WIZARD_CONFIG_FIRST;
	}

}
