/*
 * Hosts the resource wizard's panel for picking the application type and job name, then copies
 * those choices into a WizardManager. The same jobTypeObj, fetched once from resWizard, is handed
 * back on every panel, init, title and update call. initData must run before checkDataValidity,
 * because the duplicate-name check walks the server list that initData stores. Validation requires
 * a name that is non-empty, has no spaces and is not already used on any listed server; the OEM
 * build also needs a priority.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

import language.GuiLanguage;
import language.GuiLanguageTools;

import rose.base.InterfaceResourceWizard;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

public class PanelSetJobType extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long serialVersionUID = -1345231626922076474L;
	private InterfaceResourceWizard resWizard;
	private Object jobTypeObj;
	private java.util.List<IOServer> ioSrvList;

	public PanelSetJobType(InterfWizardParent parent, int index, InterfaceResourceWizard resWizard)
	{
		super(parent, index);
		this.resWizard = resWizard;
		jobTypeObj = resWizard.getAppTypeObject();
		installComponents();
	}

	public void initData(java.util.List<IOServer> ioSrvList)
	{
		this.ioSrvList = ioSrvList;
		resWizard.initData(jobTypeObj);
	}

	public boolean checkDataValidity(boolean showTipBox)
	{
		String string = resWizard.getAppName();
		// Any space anywhere rejects the name, so "job 1" fails, as do leading or trailing spaces.
		if ( RoseString.isNull(string) || string.indexOf(" ") != -1 )
		{
			if ( showTipBox )
				Dlg.showMessage(this, GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space, 0,
					GuiLanguage.msgbox_title_error, 0);
			return false;
		}

		if( isJobNameRepeated(string) )
		{
			if ( showTipBox )
				Dlg.showMessage(this, GuiLanguage.msg_box_job_name_repeat, 0,
					GuiLanguage.msgbox_title_message, 0);
			return false;
		}
		
		// In the OEM build a priority must be chosen; unlike the checks above, this message is
		// shown whether or not showTipBox is set.
		if(RoseConst.isOemSunYard)
		{
			Object obj = ((JComboBox)resWizard.getPriority()).getSelectedItem();
			if(obj == null)
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("WIZARD_START_CREATE_JOBORDER_NULL"), 0,
						GuiLanguage.msgbox_title_message.tag_s, 0);
				return false;
			}
		}
		
		return true;
	}

	public boolean updateData(WizardManager mgr)
	{
		int resAppType = resWizard.getApplicationType();
		
		// Both the project-converted job type and the raw resource application type are stored on
		// the manager.
		mgr.setJobType(RoseTools.convert2ThisProjectJobType(resAppType), resAppType);
		mgr.setJobName(resWizard.getAppName());
		
		if(RoseConst.isOemSunYard)
		{
			Object obj = ((JComboBox)resWizard.getPriority()).getSelectedItem();
			// Assumes the combo holds Integer items and that checkDataValidity already ensured one
			// is selected; unboxing a null selection would throw NullPointerException.
			int jobOrder = (Integer) obj;
			mgr.setJobLevel(jobOrder);
		}
		mgr.setInstanceName( resWizard.getSID());

		// The manager fields above are set first; the step's result is whatever the resource
		// wizard's own update returns.
		return resWizard.updateData(jobTypeObj);
	}

	/**
	 * Checks whether the job name already exists on any of the servers.
	 * 
	 * @param jobName
	 * @return true if the name is already used
	 */
	private boolean isJobNameRepeated(String jobName)
	{
		// ioSrvList comes from initData; the loop stops at the first server that reports the name.
		for (IOServer elem : ioSrvList)
			if ( RoseSys.isJobNameExsit(jobName, elem) )
				return true;
		return false;
	}

	/**
	 * Lays out the resource wizard panel.
	 */
	private void installComponents()
	{
		setLayout(new BorderLayout());
		add(resWizard.getPanel(jobTypeObj));
	}

	public String getStepTitle()
	{
		// In remote mode the title is a fixed resource string rather than the resource wizard's
		// title.
		if(RoseConst.isSupportWizardRemoteMode)
			return    GuiLanguageTools.getResource("TEXT_SELECT_APP_AND_NETWORK");
		else
			return resWizard.getResTitle(jobTypeObj);
	}

	public String getStepName()
	{
		return getStepTitle();
	}

	@Override
	public String getHelpPageName(Object ioInfo)
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_TYPE;
	}
}
