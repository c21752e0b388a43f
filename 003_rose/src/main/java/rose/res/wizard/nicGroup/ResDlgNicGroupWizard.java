package rose.res.wizard.nicGroup;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RTextField2;
import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Creates a NIC group: after the welcome step its name, then the NICs it holds on each server and
 * its optional virtual MAC address. Finish creates the group on each server that has a NIC in it,
 * under one id.
 */
public class ResDlgNicGroupWizard extends DlgWizardExtend implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	private static final int STEP_NAME = 1;
	private static final int STEP_CONFIG = 2;

	private InterfaceExtOperate mExtOperate;

	RTextField2 tfName;
	ResPanelNicGroupServerNicSet pnlNicSet;

	/**
	 * resHost is the server the wizard was opened on; the group may take the NICs of every
	 * server.
	 */
	public ResDlgNicGroupWizard(Window owner, InterfaceExtOperate extOperate, ResHost resHost) {
		super(owner);
		mExtOperate = extOperate;
		setTitle(ResLanguage.dlg_ip_new_nic_group.toString());
		PanelAdd(createNameStep());
		pnlNicSet = new ResPanelNicGroupServerNicSet(extOperate, resHost.getOSType());
		Step config = new Step(STEP_CONFIG, ResLanguage.wizard_nic_group_tree_node_group_config);
		config.setLayout(new BorderLayout());
		config.add(pnlNicSet, BorderLayout.CENTER);
		PanelAdd(config);
		showFirstStep();
	}

	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		Step welcome = new Step(0, ResLanguage.wizard_nic_group_tree_node_welcome);
		welcome.setLayout(new BorderLayout());
		welcome.add(new JLabel("<html>" + ResLanguageTools.getResource("WIZARD_NIC_GROUP_WELCOME_DESC") + "</html>"),
				BorderLayout.NORTH);
		return welcome;
	}

	private Step createNameStep() {
		Step step = new Step(STEP_NAME, ResLanguage.wizard_nic_group_tree_node_group_name);
		JLabel lbName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		tfName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
		tfName.setMaxInputLength(ResConst.MAX_NIC_GROUP_NAME_LENGTH);
		tfName.setLimitedCharacters(ResConst.nameLimitArr);
		tfName.setIncludeLimit(true);
		lbName.setLabelFor(tfName);
		step.setLayout(new GridBagLayout());
		step.add(lbName, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		step.add(tfName, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { lbName, "WIZARD_NIC_GROUP_LB_NAME" } });
		return step;
	}

	/**
	 * The name step refuses an empty name and one a server's NIC group has; the configuration
	 * step asks its panel.
	 */
	private boolean checkStep(int stepIndex) {
		if (stepIndex == STEP_NAME) {
			String name = tfName.getText().trim();
			String msg = ResString.isNull(name) ? ResLanguage.msgbox_nic_group_name_null.toString()
					: ResOperate.isExistNicGroup(mExtOperate.getServerVector(), name)
							? ResLanguage.msgbox_nic_group_exist.toString() : null;
			if (msg != null) {
				ResComponentFactory.showErrorDialog(msg);
				tfName.requestFocus();
			}
			return msg == null;
		}
		return stepIndex != STEP_CONFIG || pnlNicSet.checkDataValidity(true);
	}

	/**
	 * Going on to the configuration, its panel lists the servers' NICs anew.
	 */
	public int initPanel(WizardStepPanel panel, boolean isNext) {
		if (panel.getStepIndex() == STEP_CONFIG && isNext) {
			pnlNicSet.initServerList(ResOperate.getServerList(mExtOperate));
		}
		return 0;
	}

	public int updateData(WizardStepPanel panel, boolean isNext) {
		return 0;
	}

	/**
	 * Creates the group off the event thread; 0 when every server has it.
	 */
	public int executeCommand() {
		ResObject result = new ResObject(null, -1);
		mExtOperate.execAsyncMethod(this, this, "createNicGroupAsync", new Object[] { result });
		return result.tag_i;
	}

	/**
	 * Creates the group on each server with ticked NICs: the first under a new id, the others
	 * under the id the first server gave it. A NIC another group of the server gives its own MAC
	 * address is refused first. When a server fails, the servers done already drop the group
	 * again. result.tag_i is 0 on success.
	 */
	public void createNicGroupAsync(ResObject result) {
		Vector<ResObject> servers = pnlNicSet.getSelectedServerList();
		Vector<Vector<ResObject>> nics = pnlNicSet.getSelectedNicIDList();
		Vector<StructRsbGUID> nodes = new Vector<StructRsbGUID>();
		for (ResObject server : servers) {
			nodes.add(server.host.getServerGUID());
			if (ResProduct.isCheckNicGroup()
					&& ResSys.isNicCardUsedByOtherNicGroupAndReplacrMacAddr(server.host, nics.get(servers.indexOf(server)), null)) {
				return;
			}
		}
		StructRsbGUID groupId = ResSys.generateGUID();
		for (int i = 0; i < servers.size(); i++) {
			StructNicGroup group = new StructNicGroup();
			group.setGroupId(groupId);
			group.setNicGroupName(tfName.getText().trim());
			group.setNodeList(nodes);
			group.setMacAddr(pnlNicSet.getMacAddress());
			byte[] ids = new byte[nics.get(i).size()];
			for (int j = 0; j < ids.length; j++) {
				ids[j] = (byte) nics.get(i).get(j).tag_i;
			}
			group.setNicIdList(ids);
			group.compareAndFlag(null);
			ResObject out = ResSys.executeCommand(servers.get(i).host, new StructResSysCmd(4, group));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_create_nic_group_failed.toString(), null, out.tag_i, servers.get(i).host));
				for (int j = 0; j < i; j++) {
					ResSys.executeCommand(servers.get(j).host, new StructResSysCmd(6, groupId));
				}
				return;
			}
			groupId = (StructRsbGUID) out.tag_o;
		}
		result.tag_i = 0;
	}

	/**
	 * Cancel asks first, as the group is not made yet.
	 */
	@Override
	protected void releaseWizardDialog() {
		if (wizardFinshed || ResComponentFactory.showConfirmDialog(
				ResLanguage.msgbox_ensure_exit_create_nic_group_wizard.toString(), ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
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

	public int getDialogHight() {
		return 480;
	}

	public String getHelpPageName(Object context) {
		return mExtOperate.getNicGroupWizardHelpPage();
	}

	/**
	 * A step of the wizard, named by the text given.
	 */
	private class Step extends WizardStepPanel {
		private static final long serialVersionUID = 1L;

		Step(int stepIndex, ResObject name) {
			super(ResDlgNicGroupWizard.this, stepIndex);
			stepName = name.toString();
		}

		public boolean checkDataValidity(boolean showTipBox) {
			return checkStep(getStepIndex());
		}
	}
}
