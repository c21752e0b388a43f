package wizard.config.ex;

import com.rose.wizard.InterfWizardParent;

import rose.base.InterfaceResourceWizard;

/**
 * What a resource step of the wizard is built from: its wizard, its step index, the resource
 * object of the resource wizard it shows and that resource wizard.
 */
public class ParamResPanel {
	/**
	 * Plain public fields with no checks; callers fill them, and any may be null.
	 */
	public InterfWizardParent parent;
	public int step;
	public Object resObj;
	public InterfaceResourceWizard resWizard;
}
