/*
 * initialize asks each given host for its NIC group list and keeps only the servers that hold this
 * group. Those servers and their copies of the group go into mServerList and mGroups and are
 * handed to the shared server-NIC panel. On OK the panel data is validated, then
 * modifyNicGroupAsync builds a changed copy for each selected server and sends it. A failure ends
 * the loop, so servers handled before it keep their new settings. The name field is for display
 * only.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.wizard.nicGroup.ResPanelNicGroupServerNicSet;

/**
 * The properties of a NIC group: its name, the NICs it holds on each of its servers and its
 * virtual MAC address. OK stores the changed NICs and address on each server (command 5).
 */
public class ResDlgNicGroupProperty extends RDialog implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	JLabel lbName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	JTextField tfName = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);
	ResPanelNicGroupServerNicSet pnlNicSet;

	private InterfaceExtOperate mExtOperate;
	/**
	 * Entries are ResObject(name, host, false); modifyNicGroupAsync finds a server's index with
	 * indexOf on the panel's selection, so the lookup relies on the panel returning entries that
	 * match these.
	 */
	private Vector<ResObject> mServerList = new Vector<ResObject>();
	/** The group as each server of mServerList has it, in the same order. */
	private Vector<StructNicGroup> mGroups = new Vector<StructNicGroup>();

	public ResDlgNicGroupProperty(Window parent, InterfaceExtOperate extOperate, int osType) {
		super(parent);
		mExtOperate = extOperate;
		// osType is passed on to the NIC panel unchanged.
		pnlNicSet = new ResPanelNicGroupServerNicSet(extOperate, osType);
		setModal(true);
		setSize(545, 360);
		tfName.setEnabled(false);
		JPanel pnlName = new JPanel(new BorderLayout(5, 0));
		pnlName.add(lbName, BorderLayout.WEST);
		pnlName.add(tfName, BorderLayout.CENTER);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton btn : new JButton[] { btnOk, btnCancel }) {
			btn.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
			pnlBtn.add(btn);
		}
		JPanel pnlMain = new JPanel(new BorderLayout(0, 8));
		pnlMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		pnlMain.add(pnlName, BorderLayout.NORTH);
		pnlMain.add(pnlNicSet, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(pnlMain, BorderLayout.CENTER);
		add(pnlBtn, BorderLayout.SOUTH);
		ResLanguageTools.installMultiLanguage(new Object[][] { { this, "DLG_NIC_GROUP_PROPERTY_TITLE" },
				{ lbName, "WIZARD_NIC_GROUP_LB_NAME" }, { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } });
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnOk) {
					btnOk_actionPerformed();
				} else {
					dispose();
				}
			}
		};
		btnOk.addActionListener(action);
		btnCancel.addActionListener(action);
		getRootPane().setDefaultButton(btnOk);
	}

	/**
	 * Shows the group with its NICs on each of its servers (hosts: the group's nodes); a server
	 * logged on as a monitor may only look.
	 */
	public void initialize(StructNicGroup nicGroup, Vector<ResHost> hosts) {
		tfName.setText(nicGroup.getNicGroupName());
		boolean isMonitor = false;
		for (ResHost host : hosts) {
			// A null host, or a host that returns no list, is skipped.
			StructNicGroupList list = host == null ? null : ResSys.getNicGroupList(host, true);
			// Looks the group up by id; servers without it are left out of both lists, keeping
			// them aligned.
			StructNicGroup group = list == null ? null : list.getNicGroup(nicGroup.getGroupId());
			if (group != null) {
				mServerList.add(new ResObject(host.getServerName(), host, false));
				mGroups.add(group);
				// If any kept server is logged on as a monitor, OK is disabled for the whole
				// dialog.
				isMonitor |= host.isMonitorLogon();
			}
		}
		pnlNicSet.initialize(mServerList, nicGroup, true, mGroups);
		btnOk.setEnabled(!isMonitor);
	}

	/**
	 * Every server keeps a NIC in the group; each server whose NICs or address changed stores
	 * them.
	 */
	private void btnOk_actionPerformed() {
		// The panel checks its own data; nothing is shown here when it fails.
		if (!pnlNicSet.checkDataValidity(true)) {
			return;
		}
		if (!pnlNicSet.isAllServerSelectedNic()) {
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_must_select_all_nic_for_server.toString());
			return;
		}
		// Starts at -1 so the dialog closes only when modifyNicGroupAsync reaches its end.
		ResObject result = new ResObject(null, -1);
		mExtOperate.execAsyncMethod(this, this, "modifyNicGroupAsync", new Object[] { result });
		if (result.tag_i == 0) {
			dispose();
		}
	}

	/**
	 * Sends each server its changed group; result.tag_i is 0 when all are stored.
	 */
	public void modifyNicGroupAsync(ResObject result) {
		Vector<ResObject> servers = pnlNicSet.getSelectedServerList();
		Vector<Vector<ResObject>> nics = pnlNicSet.getSelectedNicIDList();
		for (int i = 0; i < servers.size(); i++) {
			// Maps the panel's i-th selected server back to its stored group through its position
			// in mServerList.
			StructNicGroup old = mGroups.get(mServerList.indexOf(servers.get(i)));
			StructNicGroup group = new StructNicGroup();
			// The old group is copied into the new object, and only the NIC list and MAC address
			// are replaced after that.
			old.clone(group);
			byte[] ids = new byte[nics.get(i).size()];
			for (int j = 0; j < ids.length; j++) {
				// Each NIC id comes from tag_i and is cast to a byte, keeping its low 8 bits, in
				// the panel's order.
				ids[j] = (byte) nics.get(i).get(j).tag_i;
			}
			group.setNicIdList(ids);
			group.setMacAddr(pnlNicSet.getMacAddress());
			// When compareAndFlag returns true, this server is skipped and nothing is sent to it.
			if (group.compareAndFlag(old)) {
				continue;
			}
			ResObject out = ResSys.executeCommand(servers.get(i).host, new StructResSysCmd(5, group));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_modify_nic_group_failed.toString(), null, out.tag_i, servers.get(i).host));
				// Stops at the first failed server with result still -1, so the dialog stays open.
				return;
			}
		}
		result.tag_i = 0;
	}

	public String getHelpPageName(Object context) {
		return ResOperate.getNicGroupWizardHelpPage(mExtOperate, "1");
	}
}
