package rose.res.panel;

import com.rose.swing.RTextField2;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResID;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * An alias resource: its name, the network name it gives the host, and the IP address resource
 * of the group the name goes with, which the alias depends on.
 */
public class ResPanelAliasResource extends ResPanelResourceBase {
	private static final long serialVersionUID = 1L;

	private JLabel lbAlias = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfAlias = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JLabel lbIPRes = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	@SuppressWarnings("unchecked")
	private JComboBox<ResObject> cbIPRes = (JComboBox<ResObject>) ResComponentFactory.getComponent(JComboBox.class);

	public ResPanelAliasResource() {
		setLayout(new GridBagLayout());
		setBorder(tbResource);
		tfAlias.setMaxInputLength(ResConst.MAX_ALIAS_NAME_LENGTH);
		layoutFields(this, new JLabel[] { lbResName, lbAlias, lbIPRes }, new Component[] { tfResName, tfAlias, cbIPRes },
				4);
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbResource, "TB_RESOURCE" },
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME" }, { lbAlias, "PANEL_ALIAS_RESOURCE_LB_ALIAS" },
				{ lbIPRes, "PANEL_ALIAS_RESOURCE_LB_IP_RES" } });
	}

	/**
	 * Lists the IP address resources of the group and proposes a free name.
	 */
	public void initialize(ResHost resHost, StructRsbGUID groupID, StructResBaseInfoList resInfoList) {
		mResHost = resHost;
		mGroupID = groupID;
		// Adding the first item to an empty combo selects it, so the selection is cleared
		// afterwards. No IP resource counts as chosen until the user or initResFromStruct picks
		// one.
		cbIPRes.removeAllItems();
		if (resInfoList != null) {
			for (StructResBaseInfo info : resInfoList.getResInfoList()) {
				// Only IP address resources are offered, since those are what an alias may depend
				// on.
				if (info.getResourceType() == StructResBaseInfo.RES_IP) {
					cbIPRes.addItem(new ResObject(info, info.getResourceName()));
				}
			}
		}
		cbIPRes.setSelectedIndex(-1);
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, StructResBaseInfo.RES_ALIAS));
	}

	public void initResFromStruct(StructResBase resource) {
		initResName(resource);
		tfAlias.setText(((StructResAliasData) resource.getPrivateData()).getAliasName());
		// Each dependency matching an item selects it. With several matches the last one wins, and
		// an unmatched dependency leaves the selection as it was.
		for (StructResID id : resource.getDependResIdList()) {
			for (int i = 0; i < cbIPRes.getItemCount(); i++) {
				if (((StructResBaseInfo) cbIPRes.getItemAt(i).tag_o).isThis(id.getResourceId())) {
					cbIPRes.setSelectedIndex(i);
				}
			}
		}
	}

	public void saveResToStruct(StructResBase resource) {
		resource.setResourceName(tfResName.getText().trim());
		StructResAliasData alias = new StructResAliasData();
		alias.setAliasName(tfAlias.getText().trim());
		resource.setPrivateData(alias, (byte) StructResBaseInfo.RES_ALIAS);
		Vector<StructResID> depend = new Vector<StructResID>();
		ResObject ip = (ResObject) cbIPRes.getSelectedItem();
		// With no IP resource chosen, the dependency list is saved empty.
		if (ip != null) {
			depend.add(new StructResID(((StructResBaseInfo) ip.tag_o).getResourceId()));
		}
		resource.setDependResIdList(depend);
	}

	public void setAllEnable(boolean enable) {
		setResourceEnable(enable, lbAlias, tfAlias, lbIPRes, cbIPRes);
		repaint();
	}

	/**
	 * The alias is a host name: letters, digits and '-', at least one letter, not the server's
	 * own name; it needs an IPv4 address resource to go with.
	 */
	public boolean validateResource(boolean isModify) {
		if (!validateResName(isModify)) {
			return false;
		}
		if (!validateAlias()) {
			return false;
		}
		ResObject ip = (ResObject) cbIPRes.getSelectedItem();
		if (ip == null) {
			return refuse(ResLanguage.msgbox_alias_res_must_depend_ip_res.toString(), null);
		}
		// The cast relies on initialize having put only IP resources, with their StructResBaseInfo
		// in tag_o, into the combo.
		StructResIpData ipData = (StructResIpData) ((StructResBaseInfo) ip.tag_o).getPrivateData();
		if (ipData.getIPFamify() == StructIpAddr.FAMILY_IPV6) {
			return refuse(ResLanguage.msgbox_alias_res_not_support_ip6.toString(), null);
		}
		return true;
	}

	/**
	 * Shows or hides the resource name and the IP resource it depends on, which the application
	 * wizard gives.
	 */
	public void setParamDeppendVisiable(boolean visible) {
		lbResName.setVisible(visible);
		tfResName.setVisible(visible);
		lbIPRes.setVisible(visible);
		cbIPRes.setVisible(visible);
	}

	/** For a resource of no group yet, as in the application wizard. */
	public void initialize(ResHost resHost) {
		// With a null group and list, the combo stays empty.
		initialize(resHost, null, null);
	}

	public String getAliasName() {
		return tfAlias.getText().trim();
	}

	/**
	 * For the application wizard (forAppWizard) only the alias is checked: the wizard names the
	 * resource and gives the IP resource it depends on.
	 */
	public boolean validateResource(boolean isModify, boolean forAppWizard) {
		if (!forAppWizard) {
			return validateResource(isModify);
		}
		return validateAlias();
	}

	/**
	 * The alias is a host name: letters, digits and '-', at least one letter, not the server's
	 * own name.
	 */
	private boolean validateAlias() {
		String alias = tfAlias.getText().trim();
		if (ResString.isNull(alias)) {
			return refuse(ResLanguage.msgbox_alias_name_null.toString(), tfAlias);
		}
		// The first pattern refuses any other character, spaces included. The second refuses names
		// without a letter, such as "1234" or "--".
		if (!alias.matches("[A-Za-z0-9-]+")) {
			return refuse(ResLanguage.msgbox_alias_name_exist_specify_character.toString(), tfAlias);
		}
		if (!alias.matches(".*[A-Za-z].*")) {
			return refuse(ResLanguage.msgbox_alias_name_must_exist_letter.toString(), tfAlias);
		}
		// Compared ignoring case, so "NODE1" clashes with a server named "node1".
		if (alias.equalsIgnoreCase(ResSys.getServerName(mResHost))) {
			return refuse(ResLanguage.msgbox_alias_name_same_with_serer_name.toString(), tfAlias);
		}
		return true;
	}
}
