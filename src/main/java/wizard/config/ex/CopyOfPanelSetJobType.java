/*
 * A wizard step that collects a job name and job type, plus an upgrade sign and a LAN/WAN network
 * mode when RoseConst flags enable them. The constructor lays out the components first and then
 * sets their text, sizes, input limits and combo contents. installComponents, setTextForLabels and
 * getStepTitle all check the same isSupportWizardRemoteMode flag, so the network row, its labels
 * and the step title change together. initData fills the job type list and job name only when
 * isArrived(false) is false. The getters read widget state directly, and checkDataValidity
 * requires a job name without spaces and a selected job type.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RTextField2;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import sys.RoseConst;

import util.RoseObject;
import util.RoseOemTools;
import util.RoseString;

public class CopyOfPanelSetJobType extends WizardStepPanel implements InterfaceOnlineHelp {
	private static final long serialVersionUID = -1345231626922076474L;
	/**
	 * This sign is added to the upgrade combo and preselected only when the isOemThunder flag is
	 * set.
	 */
	private static final String SIGN_ERP = "ERP";
	private RLabel lbDesc = new RLabel();
	private RLabel lbNetworkDesc = new RLabel();
	private JLabel lbJobName = new JLabel();
	private RTextField2 tfJobName = new RTextField2();
	private JLabel lbUpgradeSign = new JLabel();
	private JComboBox<String> cmbUpgradeSign = new JComboBox<String>();
	
	private JLabel lbJobType = new JLabel();
	private JComboBox<RoseObject> cmbJobType = new JComboBox<RoseObject>();
	
	private JLabel lbNetwork = new JLabel();
	private JComboBox<RoseObject> cmbNetwork = new JComboBox<RoseObject>();
	
	private JLabel lbGroupId = new JLabel();
	private RTextField2 tfGroupId = new RTextField2();

	public CopyOfPanelSetJobType(InterfWizardParent parent, int stepIndex) {
		super(parent, stepIndex);
		this.setLayout(new GridBagLayout());
		this.installComponents();
		this.initComponents();
	}
	
	public void initData(int osType, String jobName) {
		// When isArrived(false) returns true, the job types and job name set earlier are left as
		// they are.
		if (this.isArrived(false)) return;
		RoseOemTools.initJobType(this.cmbJobType, osType);
		this.tfJobName.setText(jobName);
	}

	public boolean checkDataValidity(boolean isGui) {
		String noText = this.tfJobName.getText();
		// The name is rejected if RoseString.isNull says so or if it contains a space anywhere;
		// for example "my job" fails here. Only this failure shows a dialog, and only when isGui
		// is true.
		if (RoseString.isNull(noText) || noText.indexOf(" ") != -1) {
			if (isGui) {
				Dlg.showMessage(this,
						GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space.tag_s,
						0,
						GuiLanguage.msgbox_title_error.tag_s,
						0);
			}
			return false;
		}
		
		// A missing job type fails silently, with no message, even when isGui is true.
		if (this.cmbJobType.getSelectedIndex() == -1) {
			return false;
		}
		return true;
	}
	
	public String getUpgradeSign() {
		Object selectObj = this.cmbUpgradeSign.getSelectedItem();
		// With nothing selected this returns "". Because the combo is editable, the value can also
		// be text the user typed rather than a listed entry.
		if (null == selectObj) {
			return "";
		}
		return selectObj.toString();
	}
	
	public String getJobName() {
		return this.tfJobName.getText().trim();
	}
	
	public RoseObject getSelectedJobType() {
		// Returns null when no item is selected.
		return (RoseObject) this.cmbJobType.getSelectedItem();
	}
	
	public void selectJobType(RoseObject jobType) {
		this.cmbJobType.setSelectedItem(jobType);
	}

	public RoseObject getNetworkMode() {
		return (RoseObject) this.cmbNetwork.getSelectedItem();
	}
	
	public void selectNetworkMode(RoseObject networkMode) {
		this.cmbNetwork.setSelectedItem(networkMode);
	}
	
	@Deprecated
	public int getGroupID() {
		// Integer.parseInt throws NumberFormatException if the field's text is empty or not
		// numeric.
		return Integer.parseInt(this.tfGroupId.getText());
	}

	private void installComponents() {
		this.add(this.lbDesc, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(12, 10, 0, 10), 0, 0));
		
		// This flag controls both the network description row here and the network label and combo
		// added in installContentComponents.
		if (RoseConst.isSupportWizardRemoteMode) {
			this.add(this.lbNetworkDesc, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
					new Insets(12, 10, 0, 10), 0, 0));
		}
		
		installContentComponents();
	}
	
	private void installContentComponents() {
		// Labels use gridwidth -1 (RELATIVE) and fields use 0 (REMAINDER), so each label and its
		// field form one row.
		this.add(this.lbJobName, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(8, 30, 0, 0), 0, 0));
		this.add(this.tfJobName, new GridBagConstraints(-1, -1,  0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(8, 5, 0, 0), 0, 0));
		
		// The upgrade row is laid out only under isSupportJobUpgrade, but its combo is filled in
		// either case by initUpgradeComponents.
		if (RoseConst.isSupportJobUpgrade) {
			this.add(this.lbUpgradeSign, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(8, 30, 0, 0), 0, 0));
			this.add(this.cmbUpgradeSign, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(8, 5, 0, 0), 0, 0));
		}
		
		this.add(this.lbJobType, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(8, 30, 0, 0), 0, 0));
		this.add(this.cmbJobType, new GridBagConstraints(-1, -1,  0, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(8, 5, 0, 0), 0, 0));
		
		if (RoseConst.isSupportWizardRemoteMode) {
			this.add(this.lbNetwork, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(8, 30, 0, 0), 0, 0));
			this.add(this.cmbNetwork, new GridBagConstraints(-1, -1,  0, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(8, 5, 0, 0), 0, 0));
		}
		
		// fill
		this.add(new JLabel(), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 30, 0, 10), 0, 0));
	}

	private void initComponents(){
		// setTextForLabels also calls initUpgradeComponents, so the upgrade combo's items are
		// added during this first step.
		this.setTextForLabels();
		this.setSizeForComponents();
		this.setRangeForTextFields();
		this.setDataForComboboxModel();
	}
	
	private void initUpgradeComponents() {
		this.lbUpgradeSign.setText(GuiLanguageTools.getResource("TEXT_UPGRADE_SIGN"));

		this.cmbUpgradeSign.setEditable(true);
		// The empty first entry stays selected unless the isOemThunder branch below selects
		// SIGN_ERP, making getUpgradeSign return "" by default.
		this.cmbUpgradeSign.addItem("");
		
		if (RoseConst.isOemThunder) {
			this.cmbUpgradeSign.addItem(SIGN_ERP);
			this.cmbUpgradeSign.setSelectedItem(SIGN_ERP);
		}
	}
	
	private void setTextForLabels() {
		if (RoseConst.isSupportWizardRemoteMode) {
			this.lbDesc.setText(GuiLanguageTools
					.getResource("TEXT_DESC_SELECT_APPLICATION_TYPE"));
			this.lbNetworkDesc.setText(GuiLanguageTools
					.getResource("TEXT_DESC_SELECT_NETWORK_ARCHITETURE"));
			this.lbNetwork.setText(GuiLanguageTools
					.getResource("TEXT_NETWORK_ARCHITECTURE"));
		} else {
			this.lbDesc.setText(GuiLanguageTools
					.getResource("EP_TIP_PANEL_SELECT_WIZARD_TYPE"));
		}
		
		
		this.lbJobName.setText(GuiLanguageTools.getResource("LB_NAME"));
		this.lbJobType.setText(GuiLanguageTools.getResource("LB_TYPE"));
		this.lbGroupId.setText(GuiLanguageTools.getResource("LB_GROUP_ID"));
		
		this.initUpgradeComponents();
	}
	
	private void setSizeForComponents() {
		// The text fields and the job type and network combos share one fixed 150x25 preferred
		// size.
		Dimension preferSize = new Dimension(150, 25);
		this.tfJobName.setPreferredSize(preferSize);
		this.cmbJobType.setPreferredSize(preferSize);
		this.cmbNetwork.setPreferredSize(preferSize);
		this.tfGroupId.setPreferredSize(preferSize);
	}

	private void setRangeForTextFields() {
		// The job name is limited to 31 characters.
		this.tfJobName.setMaxInputLength(31);
		this.tfJobName.setNormalInput();
		this.tfJobName.setIncludeLimit(true);
		this.tfJobName.setLimitedCharacters(new char[]{'-', '_', '#'});
		
		this.tfGroupId.setDigtalInput();
		// The group id field accepts digits only, within 0 to 255.
		this.tfGroupId.setInputRange(0, 255, 0);
	}
	
	private void setDataForComboboxModel() {
		// LAN carries value 0 and WAN carries value 1. LAN is selected first, so getNetworkMode
		// returns the LAN object until the user changes it.
		this.cmbNetwork.addItem(new RoseObject(GuiLanguageTools.getResource("TEXT_LAN"), 0));
		this.cmbNetwork.addItem(new RoseObject(GuiLanguageTools.getResource("TEXT_WAN"), 1));
		this.cmbNetwork.setSelectedIndex(0);
	}

	public String getStepTitle() {
		// The title follows the same remote-mode flag as the description text set in
		// setTextForLabels.
		if (RoseConst.isSupportWizardRemoteMode) {
			return GuiLanguageTools.getResource("TEXT_SELECT_APP_AND_NETWORK");
		} else {
			return GuiLanguageTools.getResource("LB_TITLE_PANEL_SELECT_WIZARD_TYPE");
		}
	}

	public String getHelpPageName(Object data) {
		return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_TYPE;
	}
}
