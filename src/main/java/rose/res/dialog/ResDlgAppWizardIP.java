/*
 * Modal wizard step that collects an IP resource, an optional alias resource and per-server NIC
 * group selections for a set of servers. The caller loads servers and any earlier data through
 * initAsync (servers first, then data), shows the dialog, checks isCancel, and reads the result
 * from getIPResourceVec. That result and the input of setIPResourceData share one layout. Element
 * 0 carries the IP resource, alone or paired with the alias in an Object[], and it is followed by
 * one NIC group entry per server in serverList order. The OK handler runs all validations and only
 * then clears isCancel.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelAliasResource;
import rose.res.panel.ResPanelIPResource;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBase;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.wizard.nicGroup.ResPanelNicGroupServerNicSet;

public class ResDlgAppWizardIP extends RDialog implements
		InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	JPanel pnlNic = (JPanel) ResComponentFactory
			.getComponent(JPanel.class);

	TitledBorder borderNic = new TitledBorder("Nic");

	ResPanelNicGroupServerNicSet pnlNicGroup = null;

	ResPanelIPResource pnlIPResource = new ResPanelIPResource(true);

	JCheckBox cbSetAlias = (JCheckBox) ResComponentFactory
			.getComponent(JCheckBox.class);

	JPanel pnlSetAlias = (JPanel) ResComponentFactory
			.getUserDefineComponent(
					196610,
					new Object[] { cbSetAlias });

	ResPanelAliasResource pnlAliasResource = new ResPanelAliasResource();

	JPanel pnlButton = (JPanel) ResComponentFactory
			.getComponent(JPanel.class);

	JButton btnOk = (JButton) ResComponentFactory
			.getComponent(JButton.class);

	JButton btnCancel = (JButton) ResComponentFactory
			.getComponent(JButton.class);

	/**
	 * Wrapped form of the hosts passed to setServerList, one ResObject per host with host and
	 * server name set; its order fixes the order of NIC group entries in getIPResourceVec, and
	 * pnlNicGroup is initialized with it.
	 */
	private Vector<ResObject> serverList = new Vector<ResObject>(4, 1);

	/**
	 * Starts true and is set false only by an OK that passed every check, so any other way of
	 * leaving the dialog reports cancellation.
	 */
	private boolean isCancel = true;

	private StructResBase mIpRes;

	private StructResBase mAliasRes;

	private InterfaceExtOperate extOperate;

	public ResDlgAppWizardIP(Window parent,
			InterfaceExtOperate extOperate, int osType) {
		super(parent);
		this.extOperate = extOperate;
		// The default height leaves room for the alias panel; the non-0 OS branch below and
		// setServerList can shrink it to 560.
		this.setPreferredSize(new Dimension(600, 640));
		this.setSize(600, 640);
		this.setResizable(false);
		this.setModal(true);
		pnlNicGroup = new ResPanelNicGroupServerNicSet(extOperate, osType);
		pnlNic.setLayout(new GridBagLayout());
		pnlNic.setBorder(borderNic);
		pnlNic.add(pnlNicGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 100));
		pnlIPResource.setNicGroupResNameVisible(false);

		// alias settings are only shown for OS type 0
		switch(osType)
		{
		case 0:
			   cbSetAlias
			   .setText("Set Alias");
			   cbSetAlias.setMnemonic(KeyEvent.VK_L);
			   pnlAliasResource.setParamDeppendVisiable(false);
			   pnlSetAlias.setLayout(new GridBagLayout());
			   pnlSetAlias.add(pnlAliasResource, new GridBagConstraints(0, 0, 1,
					   1, 1.0, 0.0, GridBagConstraints.WEST,
					   GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 10), 0,
					   0));
			   break;
		default: 
			   // Clearing the hidden checkbox makes getIPResourceObject and the OK checks take the
			   // no-alias path, since the user can no longer tick it.
			   cbSetAlias.setSelected(false);
			   pnlSetAlias.setVisible(false);
				this.setPreferredSize(new Dimension(600, 560));
				this.setSize(600, 560);
				break;
		}
		
		
		
		btnOk.setText("OK");
		btnOk.setActionCommand("OK");
		btnOk.setMnemonic(KeyEvent.VK_O);
		btnOk.setMargin(new Insets(2, 2, 2, 2));
		btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		// Pressing Enter triggers OK, which runs the same validation as a click.
		this.getRootPane().setDefaultButton(btnOk);
		btnCancel.setText("Cancel");
		btnCancel.setActionCommand("Cancel");
		btnCancel.setMnemonic(KeyEvent.VK_C);
		btnCancel.setMargin(new Insets(2, 2, 2, 2));
		btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		pnlButton.setLayout(new GridBagLayout());
		pnlButton.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlButton.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 2, 2, 2), 0, 0));
		pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(pnlNic, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));
		this.getContentPane().add(
				pnlIPResource,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 5, 0, 10), 0, 0));
		this.getContentPane().add(
				pnlSetAlias,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
						0, 0));
		this.getContentPane().add(
				pnlButton,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10),
						0, 0));
		// initEvent runs after the switch, so its initial sync call sees the checkbox state chosen
		// there.
		initEvent();
		installMutiLauguage();
	}

	/**
	 * check if all servers are Win2008 or later
	 */
	private boolean isSupportIPv6() {
		// Returns true for an empty list because the loop never runs; setServerList only calls it
		// when at least one server is present.
		for (int i = 0; i < serverList.size(); i++) {
			if (!ResSys.isServerWin2008OrLater((ResHost) serverList
					.get(i).host)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check is all server is linux
	 * 
	 * @return false if any server has OS type 0, else true
	 */
	private boolean isLinuxServer() {
		for (int i = 0; i < serverList.size(); i++) {
			if (ResSys.getOSType((ResHost) serverList.get(i).host) == 0) {
				return false;
			}
		}
		return true;
	}

	private void installMutiLauguage() {
		Object[][] list = {
				{ this, "WIZARD_APPLICATION_DLG_IP" },
				{ borderNic,
						"WIZARD_APPLICATION_BORDER_NIC" },
				{ cbSetAlias,
						"WIZARD_APPLICATION_CB_SET_ALIAS" },
				{ btnOk, "BTN_OK" },
				{ btnCancel, "BTN_CANCEL" } };
		ResLanguageTools.installMultiLanguage(list);
	}

	private void initEvent() {
		SysAction action = new SysAction();
		btnOk.addActionListener(action);
		btnCancel.addActionListener(action);
		SysItem item = new SysItem();
		cbSetAlias.addItemListener(item);
		// Called with null to apply the checkbox's initial state to the alias panel; the handler
		// ignores its event argument.
		cbSetAlias_itemStateChanged(null);
	}

	/**
	 * Servers must be set before data, because setNicGroupVec hands serverList to the NIC group
	 * panel.
	 */
	public void initAsync(Vector<ResHost> list,
			Vector<ResObject> data) {
		setServerList(list);
		setIPResourceData(data);
	}

	public void setServerList(Vector<ResHost> list) {
		// Clearing first makes repeated calls replace rather than append; with a null or empty
		// list the panels are left untouched.
		serverList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ResObject obj = new ResObject();
				obj.host = (ResHost) list.get(i);
				obj.tag_s = ((ResHost) list.get(i))
						.getServerName();
				serverList.add(obj);
			}
			// Height becomes 560 when no server has OS type 0, and 640 when every server passes
			// the Win2008 check; otherwise the current size stays. For example, an OS type 0
			// server that fails the Win2008 check keeps the size the constructor chose.
			if (isLinuxServer()) {
				this.setPreferredSize(new Dimension(600, 560));
				this.setSize(600, 560);
			} else if (isSupportIPv6()) {
				this.setPreferredSize(new Dimension(600, 640));
				this.setSize(600, 640);
			}
			pnlNicGroup.initServerList(serverList);
			// The first host is the reference host for both resource panels, while the IP panel
			// also receives the full host list.
			pnlIPResource.initialize(extOperate, list.get(0), list,
					null, false);
			pnlIPResource.forAppWizard();
			pnlAliasResource.initialize(list.get(0));
		}
	}

	public void setIPResourceData(Vector<ResObject> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		// Removes element 0 from the caller's vector, so the caller's vector is one element
		// shorter afterwards and the remainder is exactly the per-server NIC group list.
		ResObject ipObj = data.remove(0);
		setNicGroupVec(data);
		setIPResourceObject(ipObj);
	}

	public Vector<ResObject> getIPResourceVec() {
		Vector<ResObject> vec = new Vector<ResObject>();
		vec.add(getIPResourceObject());
		vec.addAll(getNicGroupVec());
		return vec;
	}

	private ResObject getIPResourceObject() {
		ResObject ret = new ResObject();
		StructResBase res;
		if (mIpRes == null) {
			res = new StructResBase();
		} else {
			res = mIpRes;
		}
		// The panel writes its fields into the struct, and then the id is forced to -1 whatever id
		// the struct held before.
		this.pnlIPResource.saveResToStruct(res);
		res.setResourceId(-1);
		if (cbSetAlias.isSelected()) {
			Object[] list = new Object[2];
			StructResBase resAlias;
			if (mAliasRes == null) {
				resAlias = new StructResBase();
			} else {
				resAlias = mAliasRes;
			}
			pnlAliasResource.saveResToStruct(resAlias);
			resAlias.setResourceId(-1);
			list[0] = res;
			list[1] = resAlias;
			// The label is the active IP string followed by the alias name in parentheses; the
			// Object[] holding the IP struct and then the alias struct is the shape
			// setIPResourceObject expects back.
			ret.tag_s = this.pnlIPResource.getActiveIPString() + "("
					+ pnlAliasResource.getAliasName() + ")";
			ret.tag_o = list;
		} else {
			ret.tag_s = this.pnlIPResource.getActiveIPString();
			ret.tag_o = res;
		}
		return ret;
	}

	private Vector<ResObject> getNicGroupVec() {
		// Builds one entry per server in serverList, not one per selected server.
		Vector<ResObject> retVec = new Vector<ResObject>();
		Vector<ResObject> selectedSrvList = null;
		Vector<Vector<ResObject>> selectedNicList = null;
		selectedSrvList = pnlNicGroup.getSelectedServerList();
		selectedNicList = pnlNicGroup.getSelectedNicIDList();
		// One MAC address from the panel is shared by every group built below.
		byte[] mac = pnlNicGroup.getMacAddress();
		StructRsbGUID nodeGuid = null;
		Vector<StructRsbGUID> serverNodeIdList = new Vector<StructRsbGUID>();
		// Every group gets the same node list: the GUIDs of all selected servers, in selection
		// order.
		for (int i = 0; i < selectedSrvList.size(); i++) {
			nodeGuid = ((ResHost) selectedSrvList
					.get(i).host).getServerGUID();
			serverNodeIdList.add(nodeGuid);
		}

		for (int k = 0; k < serverList.size(); k++) {
			StructNicGroup nicGroup = null;
			String nicListStr = "";
			int i = 0;
			while (i < selectedSrvList.size()){
				// Matching uses object identity of the host, so a selected server must be the same
				// ResHost instance that is held in serverList.
				if (serverList.get(k).host == selectedSrvList
						.get(i).host) {
					nicGroup = new StructNicGroup();
					nicGroup.setNodeList(serverNodeIdList);
					Vector<ResObject> nicList = selectedNicList.get(i);
					int nicCnt = nicList.size();
					byte[] nicIdList = new byte[nicCnt];
					for (int j = 0; j < nicCnt; j++) {
						// Each NIC id is narrowed to a byte, so only its low 8 bits are kept.
						nicIdList[j] = (byte) ((ResObject) nicList
								.get(j)).tag_i;
						nicListStr += (String) nicList.get(j).tag_s
								+ ";";
					}

					nicGroup.setNicIdList(nicIdList);
					nicGroup.setMacAddr(mac);
					break;
				}
				i++;
			}
			// Example: with servers A, B and C, where A and C are selected and A has NICs n1 and
			// n2, the result holds A with tag_s "n1;n2;" and a group, B with an empty tag_s and a
			// null tag_o, and C with its own group.
			ResObject obj = new ResObject();
			obj.tag_s = nicListStr;
			obj.tag_o = nicGroup;
			obj.host = serverList.get(k).host;
			retVec.add(obj);
		}
		return retVec;
	}

	private void setIPResourceObject(ResObject obj) {
		// An Object[] marks a saved alias pairing, with the IP at index 0 and the alias at index
		// 1, as getIPResourceObject produces it; the checkbox is ticked again to match.
		if (obj.tag_o instanceof Object[]) {
			cbSetAlias.setSelected(true);
			pnlIPResource
					.initResFromStruct((StructResBase) ((Object[]) obj.tag_o)[0]);
			pnlAliasResource
					.initResFromStruct((StructResBase) ((Object[]) obj.tag_o)[1]);
		} else {
			pnlIPResource.initResFromStruct((StructResBase) obj.tag_o);
		}
	}

	private void setNicGroupVec(Vector<ResObject> vec) {
		if (vec == null || vec.isEmpty()) {
			return;
		}
		Vector<StructNicGroup> nicList = new Vector<StructNicGroup>();
		for (int i = 0; i < vec.size(); i++) {

			// Null entries are kept as nulls so that list positions still line up with serverList.
			if (vec.get(i).tag_o != null)
				nicList.add((StructNicGroup) vec.get(i).tag_o);
			else
				nicList.add(null);
		}
		pnlNicGroup.initialize(serverList, null,
				false, nicList);
	}

	public boolean isCancel() {
		return isCancel;
	}

	private void btnOk_actionPerformed(ActionEvent e) {
		// Checks run in order and the first failure returns with isCancel still true: NIC data, a
		// NIC choice for every server, the IP resource, then the alias resource only when the
		// alias box is ticked.
		if (!pnlNicGroup.checkDataValidity(true)) {
			return;
		}
		
		/***
		 *  所有主机是否都选择了网卡
		 ***/
		if(!pnlNicGroup.isAllServerSelectedNic())
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_must_select_all_nic_for_server.tag_s);
			return;
		}
		if (!this.pnlIPResource.validateResource(false, true)) {
			return;
		}
		if (cbSetAlias.isSelected()
				&& !this.pnlAliasResource.validateResource(false, true)) {
			return;
		}
		// An alias cannot be combined with IPv6; if the active IP fails its check, the user may
		// still go on by answering Yes.
		if (cbSetAlias.isSelected()) {
			if (pnlIPResource.isSelectIP6()) {
				ResComponentFactory
						.showErrorDialog(ResLanguage.msgbox_alias_res_not_support_ip6
								.toString());
				return;
			}
			if (!pnlIPResource.isValidateActiveIP()) {
				if (JOptionPane.YES_OPTION != ResComponentFactory
						.showConfirmDialog(
								SwingUtilities.getWindowAncestor(this),
								ResLanguage.msgbox_make_sure_not_activeip
										.tag_s,
								ResLanguage.msgbox_title_warn.tag_s,
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE, null)) {
					return;
				}
			}
		}
		// Reached only after every check passed or the warning was confirmed.
		isCancel = false;
		this.setVisible(false);
		this.dispose();
	}

	private void btnCancel_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	private void cbSetAlias_itemStateChanged(ItemEvent e) {
		boolean b = this.cbSetAlias.isSelected();
		this.pnlAliasResource.setAllEnable(b);
	}

	/**
	 * Routes both buttons through one listener by comparing the event source.
	 */
	class SysAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj == btnOk) {
				btnOk_actionPerformed(e);
			} else if (obj == btnCancel) {
				btnCancel_actionPerformed(e);
			}
		}
	}

	class SysItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			Object obj = e.getSource();
			if (obj == cbSetAlias) {
				cbSetAlias_itemStateChanged(e);
			}
		}
	}

	public String getHelpPageName(Object source) {
		// Without an extOperate, no help page is returned.
		if (extOperate != null) {
			return extOperate.getAppWizardHelpPage();
		}
		return null;
	}
}
