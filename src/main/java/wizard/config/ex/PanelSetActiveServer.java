/*
 * Wizard step for choosing the active server, built on PanelSetServer with a localized tip;
 * isRemote picks between the remote and local step labels.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;

import extend.PRCCShowCurrentHelp;

import language.GuiLanguageTools;

public class PanelSetActiveServer extends PanelSetServer implements  InterfaceOnlineHelp {
	private static final long serialVersionUID = 1581596905794386184L;
	private boolean isRemote=false;
	public PanelSetActiveServer(InterfWizardParent parent,int idx,boolean isRemote){
		super(parent,idx,true,GuiLanguageTools.getResource("EP_TIP_PANEL_SELECT_ACTIVE_SERVER"));
		this.isRemote=isRemote;
	}
	public String getStepTitle() {
		// Title and name use the same resource key, chosen by isRemote, so both always show the
		// same text.
		String str=this.isRemote?"WIZARD_NAV_SEL_REMOTE_ACT_SERVER":"WIZARD_NAVIGATION_SELECT_ACTIVE_SERVER";
		return GuiLanguageTools.getResource(str);
	}

	public String getStepName() {
		String str=this.isRemote?"WIZARD_NAV_SEL_REMOTE_ACT_SERVER":"WIZARD_NAVIGATION_SELECT_ACTIVE_SERVER";
		return GuiLanguageTools.getResource(str);
	}

	@Override
	public String getHelpPageName(Object context){
		return PRCCShowCurrentHelp.WIZARD_CONFIG_SOURCE_SERVER;
	}
}
