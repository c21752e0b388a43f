/*
 * Builds and edits a file share resource of a resource group on one host. The constructor lays out
 * the name, share name and path fields above a dependency panel; initialize records the host and
 * group and proposes a default name, and initResFromStruct loads an existing resource into the
 * fields. validateResource checks the fields, and saveResToStruct writes them back, possibly after
 * first asking the host to read the share's access rights again and stopping on its error. Fields
 * such as mResHost, mGroupID, mResourceId, tfResName and tbResource are inherited from
 * ResPanelResourceBase.
 */
package rose.res.panel;

import com.rose.swing.RTextField2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.command.ResCmdId;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * A file share resource: its name, the share name, the shared folder and the resources it
 * depends on. An existing share may have the agent read its access rights again.
 */
public class ResPanelFileShareResource extends ResPanelResourceBase {
	private static final long serialVersionUID = 1L;

	private JPanel pnlResource = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	private JLabel lbShareName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfShareName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JLabel lbPath = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfPath = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JCheckBox cbUpdateACL = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private ResPanelResourceDepend pnlResDepend = new ResPanelResourceDepend();

	public ResPanelFileShareResource() {
		setLayout(new GridBagLayout());
		pnlResource.setLayout(new GridBagLayout());
		pnlResource.setBorder(tbResource);
		tfShareName.setMaxInputLength(ResConst.MAX_RES_NAME_LENGTH);
		tfPath.setMaxInputLength(ResConst.MAX_FILE_SHARE_PATH_LENGTH);
		layoutFields(pnlResource, new JLabel[] { lbResName, lbShareName, lbPath },
				new Component[] { tfResName, tfShareName, tfPath }, 0);
		pnlResource.add(cbUpdateACL, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
		// Hidden by default; only setUpdateACLVisiable shows it, and saveResToStruct ignores the
		// box while it is hidden.
		cbUpdateACL.setVisible(false);
		add(pnlResource, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 4, 0, 0), 0, 0));
		// A y weight of 1.0 gives the dependency panel all spare height, while the resource panel
		// above keeps its preferred height.
		add(pnlResDepend, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbResource, "TB_RESOURCE" },
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME" }, { lbShareName, "PANEL_FILE_SHARE_RESOURCE_LB_SHARE_NAME" },
				{ lbPath, "PANEL_FILE_SHARE_RESOURCE_LB_PATH" }, { cbUpdateACL, "PANEL_FILE_SHARE_RESOURCE_CB_UPDATE_ACL" } });
	}

	public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructRsbGUID groupID,
			StructResBaseInfoList resInfoList) {
		// The host and group are kept for the acl command and the path check in later calls.
		mResHost = resHost;
		mGroupID = groupID;
		pnlResDepend.initialize(StructResBaseInfo.RES_FILE_SHARED, resInfoList);
		// The proposed default name is replaced when initResFromStruct loads an existing resource.
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, StructResBaseInfo.RES_FILE_SHARED));
	}

	public void initResFromStruct(StructResBase resource) {
		initResName(resource);
		// The cast requires the resource's private data to be file share data.
		StructResFsData data = (StructResFsData) resource.getPrivateData();
		tfShareName.setText(data.getFileShareName());
		tfPath.setText(data.getFileSharePath());
		pnlResDepend.initResFromStruct(resource);
	}

	/**
	 * Whether the agent may be asked to read the share's access rights again when it is saved.
	 */
	public void setUpdateACLVisiable(boolean visible) {
		cbUpdateACL.setVisible(visible);
	}

	/**
	 * Fills the resource; when the access rights are to be read again the agent is asked first,
	 * and false tells it refused.
	 */
	public boolean saveResToStruct(StructResBase resource) {
		// With mResourceId at -1 the command is skipped, since the command addresses the share by
		// group id and resource id.
		if (cbUpdateACL.isVisible() && cbUpdateACL.isSelected() && mResourceId != -1) {
			int err = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_FILE_SHARE_ACL,
					new StructResGidRid(mGroupID, mResourceId))).tag_i;
			// A nonzero tag_i is the host's error code; it is shown with the host, and the
			// resource is left unwritten.
			if (err != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_update_fs_acl_faild.toString(), null, err, mResHost));
				return false;
			}
		}
		// Each value is trimmed, matching how validateResource checked it.
		resource.setResourceName(tfResName.getText().trim());
		StructResFsData data = new StructResFsData();
		data.setFileShareName(tfShareName.getText().trim());
		data.setFileSharePath(tfPath.getText().trim());
		resource.setPrivateData(data, (byte) StructResBaseInfo.RES_FILE_SHARED);
		pnlResDepend.saveResToStruct(resource);
		return true;
	}

	public void setAllEnable(boolean enable) {
		setResourceEnable(enable, lbShareName, tfShareName, lbPath, tfPath, cbUpdateACL);
		pnlResDepend.setAllEnable(enable);
	}

	/**
	 * A new resource needs a free name; the share needs a name and the full path of a folder on
	 * the host; the dependencies must hold.
	 */
	public boolean validateResource(boolean isModify) {
		// The checks run in order and stop at the first failure, so one error is reported at a
		// time, and refuse is given the field at fault.
		if (!validateResName(isModify)) {
			return false;
		}
		if (ResString.isNull(tfShareName.getText().trim())) {
			return refuse(ResLanguage.msgbox_file_share_name_null.toString(), tfShareName);
		}
		// The path is checked with the host's own directory separator, so the same text may pass
		// for one host and fail for another.
		if (!ResTools.isValidScriptPath(tfPath.getText().trim(), ResSys.getDirSplitter(mResHost))) {
			return refuse(ResLanguageTools.getResource("MSGBOX_FILE_SHARE_PATH_INVALID"), tfPath);
		}
		return pnlResDepend.validateDependRes(true);
	}
}
