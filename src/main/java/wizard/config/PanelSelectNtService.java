/*
 * A wizard step where the user picks an NT service from a PanelNtServiceList, placed below a bold
 * title and a description. initData loads the list once for a pair of servers, filters it and
 * applies a default selection. getData, checkDataValidity and dealData then read from and validate
 * that list. clearData resets the list and the initFinished flag, so the next initData call
 * rebuilds the list instead of returning early.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;

import language.GuiLanguageTools;

import manager.ResMonConfigManager;

import panel.PanelNtServiceList;

import server.IOServer;

import struct.StructResBase;
import struct.StructResNTService;

import sys.RoseConst;
import sys.RoseSys;

import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

public class PanelSelectNtService extends WizardStepPanel implements InterfaceHelpOnline {

	private static final long serialVersionUID = -7635572014847595568L;

	private JLabel lbTitle = new JLabel();
	private RLabel lbDesc = new RLabel();
	
	private PanelNtServiceList panelNtList;
	
	private int jobType;
	
	public PanelSelectNtService(InterfWizardParent parent, int stepIndex) {
		super(parent, stepIndex);
		// The parent is cast to JDialog, so any InterfWizardParent passed in must also be a
		// JDialog or this throws ClassCastException.
		this.panelNtList = new PanelNtServiceList((JDialog) parent, true);
		
		this.setLayout(new GridBagLayout());
		this.installComponents();
		this.updateComponents();
	}
	
	public void initData(int curServerId, int remoteServerId, int jobType, String defaultServiceName, ResMonConfigManager resMgr) {
		// Returning early keeps the user's earlier selection when the step is revisited; only
		// clearData re-enables loading.
		if (this.initFinished) return;
		this.jobType = jobType;

		IOServer curServer = RoseSys.getIoServerById(curServerId);
		IOServer remoteServer = RoseSys.getIoServerById(remoteServerId);
		this.panelNtList.initialize(curServer,remoteServer, resMgr);
		
		// Filtering runs after initialize, because it needs the list already loaded for the same
		// server pair.
		this.panelNtList.filter(RoseSys.queryAllJobUsedNtServices(curServer,remoteServer));
		// The default is applied last, so it is chosen from the list after filtering.
		this.panelNtList.setDefaultValue(jobType, defaultServiceName);
		this.initFinished = true;
	}
	
	public boolean containsResMonConfig(String serviceName) {
		return this.panelNtList.containsResMonConfig(serviceName);
	}
	
	public StructResNTService getData() {
		return this.panelNtList.getData(true);
				
	}

	public void job_type_itemStateChanged(String curJobType) {
		// The list is cleared only under the isOemTeleSky flag and only for a non-empty job type
		// string; otherwise a change of job type leaves it untouched.
		if (RoseConst.isOemTeleSky && !"".equals(curJobType)) {
			this.panelNtList.clearData();
		}
	}
	
	public String getHelpPageIndex() {
    	return PRCCShowCurrentHelp.WIZARD_CONFIG_NT_SERVICE;
    }

	public boolean checkDataValidity(boolean showTipBox) {
		// Validation runs only when a tip box may be shown; with false the step always passes, so
		// dealData(false) never blocks the wizard.
		if (showTipBox) {
			return this.panelNtList.isDataValid(StructResBase.getJobTypeString(this.jobType));	
		} else {
			return true;
		}

	}

	public boolean dealData(boolean needCheckData) {
		return this.checkDataValidity(needCheckData);
	}

	public void clearData() {
		this.initFinished = false;
		this.panelNtList.clearData();
	}

	private void installComponents() {
		// Each component uses gridwidth 0 (REMAINDER), so each sits on its own row; only the list
		// has weight 1.0, so it takes all extra space.
		this.add(this.lbTitle, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(15, 10, 0, 0), 0, 0));
		this.add(this.lbDesc, new GridBagConstraints(-1, -1, 0, -1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(12, 10, 0, 10), 0, 0));
		this.add(this.panelNtList, new GridBagConstraints(-1,-1, 0, 0, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(8,0, 0, 10), 0, 0));
	}

	private void updateComponents() {
		this.lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		this.lbTitle.setText(GuiLanguageTools.getResource("LB_TITLE_PANEL_SET_NT_SERVICE"));
		this.lbDesc.setText(GuiLanguageTools.getResource("EP_TIP_PANEL_SET_NT_SERVICE"));
	}

   
}
