package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.WizardStepPanel;

import java.awt.BorderLayout;

import rose.base.InterfaceResourceWizard;

import struct.StructRsbGUID;

import util.RoseTools;

/**
 * Wizard step that hands all data handling to the resource wizard, keyed by the resource object
 * from ParamResPanel.
 */
public class PanelSetResource extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long serialVersionUID = 1L;
	private InterfaceResourceWizard resWizard;
	private Object resObj;

	public PanelSetResource(ParamResPanel param)
	{
		super(param.parent,param.step);
		this.resObj = param.resObj;
		this.resWizard = param.resWizard;
		installComponents();
	}

	/**
	 * Initializes the resource data.
	 */
	public void initData()
	{
		resWizard.initData(resObj);
	}

	/**
	 * Checks whether the data entered on this page is valid.
	 * @return false if the data is invalid
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		return resWizard.checkData(resObj,showTipBox);
	}

	/**
	 * Stores the data entered on this page.
	 */
	public boolean updateData()
	{
		return resWizard.updateData(resObj);
	}

	/**
	 * The job GUID is converted to the resource wizard's GUID type before the commit.
	 */
	public boolean commit(StructRsbGUID jobGuid)
	{
		return resWizard.commit(RoseTools.convert2ResStructGuid(jobGuid));
	}

	public String getStepTitle()
	{
		return resWizard.getResTitle(resObj);
	}

	public String getStepName()
	{
		return resWizard.getResTitle(resObj);
	}

	@Override
	public String getHelpPageName(Object ioInfo)
	{
		// The help page depends on the resource object, not a fixed page.
		return resWizard.getResHelp(resObj);
	}

	/**
	 * Lays out the resource wizard panel.
	 */
	private void installComponents()
	{
		setLayout(new BorderLayout());
		add(resWizard.getPanel(resObj));
	}
}
