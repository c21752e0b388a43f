package rose.res.wizard.diskGroup;

import com.rose.wizard.WizardStepPanel;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelBasicDiskGroup;
import rose.res.panel.ResPanelDynamicDiskGroup;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupID;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.wizard.ResDlgGroupWizard;

/**
 * Creates a disk group: after the welcome step its name and kind (basic, dynamic on os type 0,
 * or arbitration), then the servers it is on with the disks it holds on each. Finish creates the
 * group on each of those servers, under one id.
 */
public class ResDlgDiskGroupWizard extends ResDlgGroupWizard {
	private static final long serialVersionUID = 1L;

	/**
	 * The kinds of group the next wizard offers: 1 those of a volume (basic, dynamic), 2 an
	 * arbitration group, 3 every kind.
	 */
	public static int diskType = 3;

	/**
	 * 0 is the os type that offers dynamic disks. It is also given to the basic panel and to the
	 * disk use check.
	 */
	private int osType;

	JRadioButton rbBasic;
	JRadioButton rbDynamic;
	JRadioButton rbArbitral;
	ResPanelBasicDiskGroup pnlBasic;
	ResPanelDynamicDiskGroup pnlDynamic;
	/**
	 * The configuration step shows the "basic" or the "dynamic" card; an arbitration group uses
	 * the basic one.
	 */
	private CardLayout cards = new CardLayout();
	private JPanel pnlCards = new JPanel(cards);

	public ResDlgDiskGroupWizard(Window owner, InterfaceExtOperate extOperate, int osType) {
		super(owner, extOperate, ResLanguage.dlg_volume_new_disk_group,
				ResLanguage.msgbox_ensure_exit_create_disk_group_wizard, "createDiskGroupAsync");
		this.osType = osType;
		// Name and kind come before the configuration step, whose panel follows the kind chosen
		// there.
		PanelAdd(createKindStep());
		pnlBasic = new ResPanelBasicDiskGroup(extOperate, osType, false);
		pnlDynamic = new ResPanelDynamicDiskGroup(extOperate);
		pnlCards.add(pnlBasic, "basic");
		pnlCards.add(pnlDynamic, "dynamic");
		addConfigStep(ResLanguage.wizard_disk_group_tree_node_group_config, pnlCards);
		showFirstStep();
	}

	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		return createWelcomeStep(ResLanguage.wizard_disk_group_tree_node_welcome, "WIZARD_DISK_GROUP_WELCOME_DESC");
	}

	/**
	 * The name, and the kinds of group diskType offers; dynamic disks are those of os type 0.
	 */
	private WizardStepPanel createKindStep() {
		WizardStepPanel step = createNameStep(ResLanguage.wizard_disk_group_tree_node_group_name,
				ResConst.MAX_DISK_GROUP_NAME_LENGTH, "DLG_DISK_GROUP_PROPERTY_LB_DISK_GROUP_NAME", false);
		rbBasic = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		rbDynamic = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		rbArbitral = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		// diskType 1 hides arbitration, and 2 hides basic and dynamic. Dynamic also needs os type
		// 0. The preselected button is always a shown one: arbitration for diskType 2, basic
		// otherwise.
		rbBasic.setVisible(diskType != 2);
		rbDynamic.setVisible(diskType != 2 && osType == 0);
		rbArbitral.setVisible(diskType != 1);
		(diskType == 2 ? rbArbitral : rbBasic).setSelected(true);
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] kinds = { rbBasic, rbDynamic, rbArbitral };
		for (int i = 0; i < kinds.length; i++) {
			group.add(kinds[i]);
			// Rows 1 to 3 lie under the name row. The weighty of the last row pushes the buttons
			// to the top, and hidden buttons take no space.
			step.add(kinds[i], new GridBagConstraints(0, i + 1, 2, 1, 1.0, i == 2 ? 1.0 : 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		}
		ResLanguageTools.installMultiLanguage(new Object[][] { { rbBasic, "WIZARD_DISK_GROUP_RB_BASIC" },
				{ rbDynamic, "WIZARD_DISK_GROUP_RB_DYNAMIC" }, { rbArbitral, "WIZARD_DISK_GROUP_RB_ARBITRAL" } });
		return step;
	}

	/**
	 * The name step refuses an empty name and one a server's disk group has; the configuration
	 * step asks its panel.
	 */
	protected boolean checkStep(int stepIndex) {
		if (stepIndex == STEP_NAME) {
			String name = tfName.getText().trim();
			// An empty name is reported first, then a taken one; null is handed on when neither
			// applies.
			return checkName(ResString.isNull(name) ? ResLanguage.msgbox_disk_group_name_null
					: ResOperate.isExistDiskGroup(mExtOperate.getServerVector(), name) ? ResLanguage.msgbox_disk_group_exist
							: null);
		}
		if (stepIndex == STEP_CONFIG) {
			// An arbitration group is checked by the basic panel, like a basic group.
			return rbDynamic.isSelected() ? pnlDynamic.checkDataValidity() : pnlBasic.checkDataValidity();
		}
		return true;
	}

	/**
	 * Going on to the configuration, its panel lists the servers with their disks anew.
	 */
	public int initPanel(WizardStepPanel panel, boolean isNext) {
		// Only going forward rebuilds the lists, with no group preset. Going back keeps them, and
		// each new pass forward drops the choices made before.
		if (panel.getStepIndex() == STEP_CONFIG && isNext) {
			Vector<ResObject> servers = ResOperate.getServerList(mExtOperate);
			if (rbDynamic.isSelected()) {
				pnlDynamic.initialize(servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
			} else {
				// The arbitration mode is set before initialize builds the lists.
				pnlBasic.setForArbitral(rbArbitral.isSelected());
				pnlBasic.initialize(true, servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
			}
			cards.show(pnlCards, rbDynamic.isSelected() ? "dynamic" : "basic");
		}
		return 0;
	}

	/**
	 * Creates the group on each selected server: the first under a new id, the others under the
	 * id the first server gave it. The disks must be free on every server first; an arbitration
	 * disk is formatted, so the user confirms it. When a server fails, the servers done already
	 * drop the group again. result.tag_i is 0 on success.
	 */
	public void createDiskGroupAsync(ResObject result) {
		// Entry i of the panel's servers matches its getDiskGroup(i).
		boolean dynamic = rbDynamic.isSelected();
		Vector<ResObject> servers = dynamic ? pnlDynamic.getSelectedServerList() : pnlBasic.getSelectedServerList();
		Vector<StructRsbGUID> nodes = new Vector<StructRsbGUID>();
		Vector<StructDiskGroup> groups = new Vector<StructDiskGroup>();
		String disks = "";
		for (int i = 0; i < servers.size(); i++) {
			ResHost host = servers.get(i).host;
			nodes.add(host.getServerGUID());
			StructDiskGroup group = dynamic ? pnlDynamic.getDiskGroup(i) : pnlBasic.getDiskGroup(i);
			group.setDiskGroupName(tfName.getText().trim());
			// Only the first server's group gets rebuild flag 1.
			group.setRebuildDisk(i == 0 ? 1 : 0);
			groups.add(group);
			// Every server is checked before any is asked to create, so a used disk creates
			// nothing and leaves result.tag_i as it was.
			String used = ResSys.isDiskUsed(host, group, true, osType);
			if (used != null) {
				ResComponentFactory.showErrorDialog(ResString.convertFormatString(ResLanguage.msgbox_disk_have_been_used.tag_s,
						new String[] { used, ResSys.getServerName(host) }));
				return;
			}
			// For two servers this gives, for example, "A : d1; B : d2; ", which the format
			// warning shows.
			disks += host.getServerName() + " : " + group.getDisplayName() + "; ";
		}
		// Only the yes answer, 0, goes on; answering no or closing the dialog creates nothing.
		if (rbArbitral.isSelected() && ResComponentFactory.showConfirmDialog(ResString.convertFormatString(
				ResLanguage.msgbox_arbitral_will_format_following_disk.tag_s, new String[] { disks }),
				ResLanguage.msgbox_title_warn.tag_s, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0) {
			return;
		}
		// The first server gets this new id; from then on groupId is the id the previous server
		// returned.
		StructRsbGUID groupId = ResSys.generateGUID();
		for (int i = 0; i < servers.size(); i++) {
			StructDiskGroup group = groups.get(i);
			group.setGroupId(groupId);
			// Every group lists all the selected servers as its nodes.
			group.setNodeList(nodes);
			ResObject out = ResSys.executeCommand(servers.get(i).host, new StructResSysCmd(9, group));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_create_disk_group_failed.toString(), null, out.tag_i, servers.get(i).host));
				StructDiskGroupID id = new StructDiskGroupID();
				id.setDiskGroupId(groupId);
				// Only servers 0 to i - 1 created the group; the results of their drops are not
				// checked.
				for (int j = 0; j < i; j++) {
					ResSys.executeCommand(servers.get(j).host, new StructResSysCmd(11, id));
				}
				return;
			}
			groupId = (StructRsbGUID) out.tag_o;
		}
		// Reached only when every server succeeded.
		result.tag_i = 0;
	}

	public int getDialogHight() {
		return 520;
	}

	public String getHelpPageName(Object context) {
		return mExtOperate.getDiskGroupWizardHelpPage();
	}
}
