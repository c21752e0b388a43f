package rose.res.wizard.nicGroup;

import com.rose.wizard.WizardStepPanel;

import java.awt.Window;
import java.util.Vector;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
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
import rose.res.wizard.ResDlgGroupWizard;

/**
 * Creates a NIC group: after the welcome step its name, then the NICs it holds on each server and
 * its optional virtual MAC address. Finish creates the group on each server that has a NIC in it,
 * under one id.
 */
public class ResDlgNicGroupWizard extends ResDlgGroupWizard {
	private static final long serialVersionUID = 1L;

	ResPanelNicGroupServerNicSet pnlNicSet;

	/**
	 * resHost is the server the wizard was opened on; the group may take the NICs of every
	 * server.
	 */
	public ResDlgNicGroupWizard(Window owner, InterfaceExtOperate extOperate, ResHost resHost) {
		super(owner, extOperate, ResLanguage.dlg_ip_new_nic_group, ResLanguage.msgbox_ensure_exit_create_nic_group_wizard,
				"createNicGroupAsync");
		PanelAdd(createNameStep(ResLanguage.wizard_nic_group_tree_node_group_name, ResConst.MAX_NIC_GROUP_NAME_LENGTH,
				"WIZARD_NIC_GROUP_LB_NAME", true));
		// The os type of the server the wizard was opened on serves for the NICs of all servers.
		pnlNicSet = new ResPanelNicGroupServerNicSet(extOperate, resHost.getOSType());
		addConfigStep(ResLanguage.wizard_nic_group_tree_node_group_config, pnlNicSet);
		showFirstStep();
	}

	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		return createWelcomeStep(ResLanguage.wizard_nic_group_tree_node_welcome, "WIZARD_NIC_GROUP_WELCOME_DESC");
	}

	/**
	 * The name step refuses an empty name and one a server's NIC group has; the configuration
	 * step asks its panel.
	 */
	protected boolean checkStep(int stepIndex) {
		if (stepIndex == STEP_NAME) {
			String name = tfName.getText().trim();
			return checkName(ResString.isNull(name) ? ResLanguage.msgbox_nic_group_name_null
					: ResOperate.isExistNicGroup(mExtOperate.getServerVector(), name) ? ResLanguage.msgbox_nic_group_exist
							: null);
		}
		// Steps other than name and configuration always pass.
		return stepIndex != STEP_CONFIG || pnlNicSet.checkDataValidity(true);
	}

	/**
	 * Going on to the configuration, its panel lists the servers' NICs anew.
	 */
	public int initPanel(WizardStepPanel panel, boolean isNext) {
		if (panel.getStepIndex() == STEP_CONFIG && isNext) {
			// Only going forward rebuilds the list, so ticks made earlier are dropped.
			pnlNicSet.initServerList(ResOperate.getServerList(mExtOperate));
		}
		return 0;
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
		// nics runs parallel to servers, which holds no server twice, so indexOf finds each
		// server's NICs. Every server is checked before any is asked to create, so a refusal
		// creates nothing and leaves result.tag_i as it was.
		for (ResObject server : servers) {
			nodes.add(server.host.getServerGUID());
			if (ResProduct.isCheckNicGroup()
					&& ResSys.isNicCardUsedByOtherNicGroupAndReplacrMacAddr(server.host, nics.get(servers.indexOf(server)), null)) {
				return;
			}
		}
		// The first server gets this new id; from then on groupId is the id the previous server
		// returned.
		StructRsbGUID groupId = ResSys.generateGUID();
		for (int i = 0; i < servers.size(); i++) {
			StructNicGroup group = new StructNicGroup();
			group.setGroupId(groupId);
			group.setNicGroupName(tfName.getText().trim());
			group.setNodeList(nodes);
			// This is 6 zero bytes when no address is given.
			group.setMacAddr(pnlNicSet.getMacAddress());
			// Each NIC id is kept as one byte, its low 8 bits.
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
				// Only servers 0 to i - 1 created the group. They drop it by groupId, and their
				// results are not checked.
				for (int j = 0; j < i; j++) {
					ResSys.executeCommand(servers.get(j).host, new StructResSysCmd(6, groupId));
				}
				return;
			}
			groupId = (StructRsbGUID) out.tag_o;
		}
		// Reached only when every server succeeded.
		result.tag_i = 0;
	}

	public int getDialogHight() {
		return 480;
	}

	public String getHelpPageName(Object context) {
		return mExtOperate.getNicGroupWizardHelpPage();
	}
}
