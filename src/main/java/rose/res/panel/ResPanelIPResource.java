package rose.res.panel;

import com.rose.swing.RTextField2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResTools;

import util.RoseTools;

/**
 * An IP address resource: its name, the NIC group that carries the address, the address (IPv4 or
 * IPv6) and its subnet mask or prefix length.
 */
public class ResPanelIPResource extends ResPanelResourceBase {
	private static final long serialVersionUID = 1L;

	private JLabel lbNicGroup = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	@SuppressWarnings("unchecked")
	private JComboBox<ResObject> cbNicGroup = (JComboBox<ResObject>) ResComponentFactory.getComponent(JComboBox.class);
	private JLabel lbIP = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfIP = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JLabel lbMask = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfMask = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	private InterfaceExtOperate mExtOperate = null;
	private Vector<ResHost> mHostList = null;
	/** The IP data the resource had, whose other settings are kept. */
	private StructResIpData mOldIpData = null;

	/**
	 * In the application wizard (forWizard) the dialog frames the panel itself.
	 */
	public ResPanelIPResource(boolean forWizard) {
		setLayout(new GridBagLayout());
		if (!forWizard) {
			setBorder(tbResource);
		}
		tfIP.setMaxInputLength(39);
		tfMask.setMaxInputLength(15);
		layoutFields(this, new JLabel[] { lbResName, lbNicGroup, lbIP, lbMask },
				new Component[] { tfResName, cbNicGroup, tfIP, tfMask }, 0);
		add(new JPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbResource, "TB_RESOURCE" },
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME" }, { lbNicGroup, "PANEL_IP_RESOURCE_LB_NIC_GROUP" },
				{ lbIP, "PANEL_IP_RESOURCE_LB_IP" }, { lbMask, "PANEL_IP_RESOURCE_LB_MASK" } });
	}

	/**
	 * Lists the host's NIC groups and proposes a free name. hostList holds the hosts whose
	 * addresses the new one must not repeat; null stands for the whole cluster.
	 */
	public void initialize(InterfaceExtOperate extOperate, ResHost resHost, Vector<ResHost> hostList,
			StructRsbGUID groupID) {
		mExtOperate = extOperate;
		mResHost = resHost;
		mHostList = hostList;
		mGroupID = groupID;
		cbNicGroup.removeAllItems();
		StructNicGroupList nicGroups = ResSys.getNicGroupList(resHost, false);
		if (nicGroups != null) {
			for (StructNicGroup group : nicGroups.getNicGroupList()) {
				cbNicGroup.addItem(new ResObject(group, group.getNicGroupName()));
			}
		}
		// No group is preselected, so validateResource refuses until the user picks one.
		cbNicGroup.setSelectedIndex(-1);
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, 0));
	}

	/**
	 * Shows the resource; false when it is no IP resource or its NIC group is not on the host.
	 */
	public boolean initResFromStruct(StructResBase resource) {
		// Runs before the type check, so the name shows even when false is returned.
		initResName(resource);
		if (!(resource.getPrivateData() instanceof StructResIpData)) {
			return false;
		}
		mOldIpData = (StructResIpData) resource.getPrivateData();
		StructIpAddr addr = mOldIpData.getIPAddr();
		tfIP.setText(addr.getIpAddrStr());
		// IPv4 shows the prefix as a dotted mask, e.g. 24 as 255.255.255.0. IPv6 shows the prefix
		// as a number, read unsigned so that 128 (stored as byte -128) shows as 128.
		if (addr.getFamily() == StructIpAddr.FAMILY_IPV4) {
			tfMask.setText(ResTools.toIPString(ResTools.prefix2mask(addr.getPrefixLen())));
		} else {
			tfMask.setText(Integer.toString(ResTools.byteToUByte(addr.getPrefixLen())));
		}
		// Groups are matched by id. With no match the combo stays unselected, as set in
		// initialize.
		for (int i = 0; i < cbNicGroup.getItemCount(); i++) {
			StructNicGroup group = (StructNicGroup) cbNicGroup.getItemAt(i).tag_o;
			if (group.isThis(mOldIpData.getNicGroupId())) {
				cbNicGroup.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The address and mask as typed, as IP data; null when either is not valid.
	 */
	private StructResIpData getIpData() {
		StructResIpData data = new StructResIpData();
		String ip = tfIP.getText().trim();
		String mask = tfMask.getText().trim();
		// One to three digits are taken as a prefix length, and anything else as a dotted mask.
		// "255" is therefore prefix 255, which both families refuse.
		boolean isPrefix = mask.matches("\\d{1,3}");
		int prefix = isPrefix ? Integer.parseInt(mask) : -1;
		int ip4 = RoseTools.strToIpv4(ip);
		// A result of 0 or -1 is taken as no IPv4 address, and the text is then tried as IPv6.
		if (ip4 != 0 && ip4 != -1) {
			// The byte cast wraps prefixes over 127, but the range test below refuses those
			// anyway.
			int netMask = isPrefix ? ResTools.prefix2mask((byte) prefix) : RoseTools.strToIpv4(mask);
			int host = ~netMask;
			if ((isPrefix && (prefix < 1 || prefix > 32)) || netMask == 0 || (host & (host + 1)) != 0) {
				// FAMILY_NONE marks a bad mask, while null marks a bad address, so validateAddress
				// can name the right field.
				data.setIPFamify(StructIpAddr.FAMILY_NONE);
				return data;
			}
			data.setIPFamify(StructIpAddr.FAMILY_IPV4);
			data.setActiveIpAddress(ip4);
			data.setIP4PrefixLen(netMask);
			return data;
		}
		byte[] ip6 = RoseTools.stringToIpv6(ip);
		if (ip6 == null) {
			return null;
		}
		// IPv6 needs a numeric prefix of 1 to 128. A dotted mask leaves prefix at -1, which gives
		// FAMILY_NONE.
		data.setIPFamify(prefix >= 1 && prefix <= 128 ? StructIpAddr.FAMILY_IPV6 : StructIpAddr.FAMILY_NONE);
		data.setIP6Address(ip6);
		data.setIP6PrefixLen((byte) prefix);
		return data;
	}

	public void saveResToStruct(StructResBase resource) {
		resource.setResourceName(tfResName.getText().trim());
		// getIpData returns null for an invalid address, so validation must have passed before
		// saving.
		StructResIpData data = getIpData();
		ResObject group = (ResObject) cbNicGroup.getSelectedItem();
		// In the wizard no NIC group id is set, and no combo item needs to be selected.
		if (!mForAppWizard) {
			data.setNicGroupId(((StructNicGroup) group.tag_o).getGroupId());
		}
		// Keeps settings this panel does not edit, taken from the resource as it was shown.
		if (mOldIpData != null) {
			data.setReplaceIp(mOldIpData.isReplaceIp());
			data.setIpAutoSwitchBack(mOldIpData.isIpAutoSwitchBack());
			data.setIsSourceIP(mOldIpData.isSourceIP());
			data.setArpIP(mOldIpData.getArpIP());
		}
		resource.setPrivateData(data, (byte) StructResBaseInfo.RES_IP);
	}

	public void setAllEnable(boolean enable) {
		setResourceEnable(enable, lbNicGroup, cbNicGroup, lbIP, tfIP, lbMask, tfMask);
		repaint();
	}

	/**
	 * A new resource needs a name the group does not hold yet; every resource needs a NIC group,
	 * a valid address and mask, and an address no other IP resource has.
	 */
	public boolean validateResource(boolean isModify) {
		if (!validateResName(isModify)) {
			return false;
		}
		if (cbNicGroup.getSelectedIndex() < 0) {
			return refuse(ResLanguage.msgbox_select_nic_group_null.toString(), null);
		}
		return validateAddress();
	}

	/**
	 * A valid address and mask, and an address no other IP resource has.
	 */
	private boolean validateAddress() {
		StructResIpData data = getIpData();
		if (data == null) {
			return refuse(ResLanguage.msgbox_iP_address_invalid.toString(), tfIP);
		}
		if (data.getIPFamify() == StructIpAddr.FAMILY_NONE) {
			return refuse(ResLanguage.msgbox_iP_mask_invalid.toString(), tfMask);
		}
		// The address is refused when ResOperate finds it in use among mHostList, where null means
		// the whole cluster.
		return !ResOperate.isActiveIPExist(mExtOperate, mHostList, data.getIPAddr().getIpAddrStr(), mResourceId, true);
	}

	/** In the application wizard the wizard names the resource and makes its NIC group. */
	private boolean mForAppWizard = false;

	public void forAppWizard() {
		mForAppWizard = true;
	}

	/**
	 * Shows or hides the resource name and the NIC group, which the application wizard gives.
	 */
	public void setNicGroupResNameVisible(boolean visible) {
		lbResName.setVisible(visible);
		tfResName.setVisible(visible);
		lbNicGroup.setVisible(visible);
		cbNicGroup.setVisible(visible);
	}

	/**
	 * listNicGroup false offers none of the host's NIC groups, as when the resource gets a new
	 * one.
	 */
	public void initialize(InterfaceExtOperate extOperate, ResHost resHost, Vector<ResHost> hostList,
			StructRsbGUID groupID, boolean listNicGroup) {
		// The four-argument initialize fills the combo, so it is emptied only afterwards.
		initialize(extOperate, resHost, hostList, groupID);
		if (!listNicGroup) {
			cbNicGroup.removeAllItems();
		}
	}

	public String getActiveIPString() {
		return tfIP.getText().trim();
	}

	public boolean isSelectIP6() {
		StructResIpData data = getIpData();
		return data != null && data.getIPFamify() == StructIpAddr.FAMILY_IPV6;
	}

	/**
	 * True when the address is an active one the resource adds, not one that replaces the NIC's.
	 */
	public boolean isValidateActiveIP() {
		// A new resource (no old data) counts as adding an active address.
		return mOldIpData == null || !mOldIpData.isReplaceIp();
	}

	/**
	 * For the application wizard (forAppWizard) only the address and mask are checked: the
	 * wizard names the resource and makes its NIC group.
	 */
	public boolean validateResource(boolean isModify, boolean forAppWizard) {
		return forAppWizard ? validateAddress() : validateResource(isModify);
	}
}
