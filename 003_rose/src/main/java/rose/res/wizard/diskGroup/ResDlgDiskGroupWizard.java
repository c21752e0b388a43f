package rose.res.wizard.diskGroup;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RTextField2;
import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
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

/**
 * Creates a disk group: after the welcome step its name and kind (basic, dynamic on os type 0,
 * or arbitration), then the servers it is on with the disks it holds on each. Finish creates the
 * group on each of those servers, under one id.
 */
public class ResDlgDiskGroupWizard extends DlgWizardExtend implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	/**
	 * The kinds of group the next wizard offers: 1 those of a volume (basic, dynamic), 2 an
	 * arbitration group, 3 every kind.
	 */
	public static int diskType = 3;

	private static final int STEP_NAME = 1;
	private static final int STEP_CONFIG = 2;

	private InterfaceExtOperate mExtOperate;
	private int osType;

	RTextField2 tfName;
	JRadioButton rbBasic;
	JRadioButton rbDynamic;
	JRadioButton rbArbitral;
	ResPanelBasicDiskGroup pnlBasic;
	ResPanelDynamicDiskGroup pnlDynamic;
	private CardLayout cards = new CardLayout();
	private JPanel pnlCards = new JPanel(cards);

	public ResDlgDiskGroupWizard(Window owner, InterfaceExtOperate extOperate, int osType) {
		super(owner);
		mExtOperate = extOperate;
		this.osType = osType;
		setTitle(ResLanguage.dlg_volume_new_disk_group.toString());
		PanelAdd(createNameStep());
		pnlBasic = new ResPanelBasicDiskGroup(extOperate, osType, false);
		pnlDynamic = new ResPanelDynamicDiskGroup(extOperate);
		Step config = new Step(STEP_CONFIG, ResLanguage.wizard_disk_group_tree_node_group_config);
		config.setLayout(new BorderLayout());
		config.add(pnlCards, BorderLayout.CENTER);
		pnlCards.add(pnlBasic, "basic");
		pnlCards.add(pnlDynamic, "dynamic");
		PanelAdd(config);
		showFirstStep();
	}

	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		Step welcome = new Step(0, ResLanguage.wizard_disk_group_tree_node_welcome);
		welcome.setLayout(new BorderLayout());
		welcome.add(new JLabel("<html>" + ResLanguageTools.getResource("WIZARD_DISK_GROUP_WELCOME_DESC") + "</html>"),
				BorderLayout.NORTH);
		return welcome;
	}

	/**
	 * The name, and the kinds of group diskType offers; dynamic disks are those of os type 0.
	 */
	private Step createNameStep() {
		Step step = new Step(STEP_NAME, ResLanguage.wizard_disk_group_tree_node_group_name);
		JLabel lbName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		tfName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
		tfName.setMaxInputLength(ResConst.MAX_DISK_GROUP_NAME_LENGTH);
		tfName.setLimitedCharacters(ResConst.nameLimitArr);
		tfName.setIncludeLimit(true);
		rbBasic = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		rbDynamic = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		rbArbitral = (JRadioButton) ResComponentFactory.getComponent(JRadioButton.class);
		rbBasic.setVisible(diskType != 2);
		rbDynamic.setVisible(diskType != 2 && osType == 0);
		rbArbitral.setVisible(diskType != 1);
		(diskType == 2 ? rbArbitral : rbBasic).setSelected(true);
		ButtonGroup group = new ButtonGroup();
		step.setLayout(new GridBagLayout());
		step.add(lbName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		step.add(tfName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
		JRadioButton[] kinds = { rbBasic, rbDynamic, rbArbitral };
		for (int i = 0; i < kinds.length; i++) {
			group.add(kinds[i]);
			step.add(kinds[i], new GridBagConstraints(0, i + 1, 2, 1, 1.0, i == 2 ? 1.0 : 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		}
		ResLanguageTools.installMultiLanguage(new Object[][] { { lbName, "DLG_DISK_GROUP_PROPERTY_LB_DISK_GROUP_NAME" },
				{ rbBasic, "WIZARD_DISK_GROUP_RB_BASIC" }, { rbDynamic, "WIZARD_DISK_GROUP_RB_DYNAMIC" },
				{ rbArbitral, "WIZARD_DISK_GROUP_RB_ARBITRAL" } });
		return step;
	}

	/**
	 * The name step refuses an empty name and one a server's disk group has; the configuration
	 * step asks its panel.
	 */
	private boolean checkStep(int stepIndex) {
		if (stepIndex == STEP_NAME) {
			String name = tfName.getText().trim();
			String msg = ResString.isNull(name) ? ResLanguage.msgbox_disk_group_name_null.toString()
					: ResOperate.isExistDiskGroup(mExtOperate.getServerVector(), name)
							? ResLanguage.msgbox_disk_group_exist.toString() : null;
			if (msg != null) {
				ResComponentFactory.showErrorDialog(msg);
				tfName.requestFocus();
			}
			return msg == null;
		}
		if (stepIndex == STEP_CONFIG) {
			return rbDynamic.isSelected() ? pnlDynamic.checkDataValidity() : pnlBasic.checkDataValidity();
		}
		return true;
	}

	/**
	 * Going on to the configuration, its panel lists the servers with their disks anew.
	 */
	public int initPanel(WizardStepPanel panel, boolean isNext) {
		if (panel.getStepIndex() == STEP_CONFIG && isNext) {
			Vector<ResObject> servers = ResOperate.getServerList(mExtOperate);
			if (rbDynamic.isSelected()) {
				pnlDynamic.initialize(servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
			} else {
				pnlBasic.setForArbitral(rbArbitral.isSelected());
				pnlBasic.initialize(true, servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
			}
			cards.show(pnlCards, rbDynamic.isSelected() ? "dynamic" : "basic");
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
		mExtOperate.execAsyncMethod(this, this, "createDiskGroupAsync", new Object[] { result });
		return result.tag_i;
	}

	/**
	 * Creates the group on each selected server: the first under a new id, the others under the
	 * id the first server gave it. The disks must be free on every server first; an arbitration
	 * disk is formatted, so the user confirms it. When a server fails, the servers done already
	 * drop the group again. result.tag_i is 0 on success.
	 */
	public void createDiskGroupAsync(ResObject result) {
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
			group.setRebuildDisk(i == 0 ? 1 : 0);
			groups.add(group);
			String used = ResSys.isDiskUsed(host, group, true, osType);
			if (used != null) {
				ResComponentFactory.showErrorDialog(ResString.convertFormatString(ResLanguage.msgbox_disk_have_been_used.tag_s,
						new String[] { used, ResSys.getServerName(host) }));
				return;
			}
			disks += host.getServerName() + " : " + group.getDisplayName() + "; ";
		}
		if (rbArbitral.isSelected() && ResComponentFactory.showConfirmDialog(ResString.convertFormatString(
				ResLanguage.msgbox_arbitral_will_format_following_disk.tag_s, new String[] { disks }),
				ResLanguage.msgbox_title_warn.tag_s, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0) {
			return;
		}
		StructRsbGUID groupId = ResSys.generateGUID();
		for (int i = 0; i < servers.size(); i++) {
			StructDiskGroup group = groups.get(i);
			group.setGroupId(groupId);
			group.setNodeList(nodes);
			ResObject out = ResSys.executeCommand(servers.get(i).host, new StructResSysCmd(9, group));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_create_disk_group_failed.toString(), null, out.tag_i, servers.get(i).host));
				StructDiskGroupID id = new StructDiskGroupID();
				id.setDiskGroupId(groupId);
				for (int j = 0; j < i; j++) {
					ResSys.executeCommand(servers.get(j).host, new StructResSysCmd(11, id));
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
				ResLanguage.msgbox_ensure_exit_create_disk_group_wizard.toString(), ResLanguage.msgbox_title_query.toString(),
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
		return 520;
	}

	public String getHelpPageName(Object context) {
		return mExtOperate.getDiskGroupWizardHelpPage();
	}

	/**
	 * A step of the wizard, named by the text given.
	 */
	private class Step extends WizardStepPanel {
		private static final long serialVersionUID = 1L;

		Step(int stepIndex, ResObject name) {
			super(ResDlgDiskGroupWizard.this, stepIndex);
			stepName = name.toString();
		}

		public boolean checkDataValidity(boolean showTipBox) {
			return checkStep(getStepIndex());
		}
	}
}
