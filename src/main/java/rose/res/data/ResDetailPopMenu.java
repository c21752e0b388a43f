/*
 * Builds and drives the right-click menu of a detail view that shows one cluster resource, a NIC
 * group or a disk group. A caller first stores the target with initRes, initNic or initDisk, then
 * calls showPopup with the detail type. showPopup sets which items are visible, lets confirmMenu
 * enable items from live heartbeat and resource status, and opens the menu only when that check
 * passes. Clicks go through SymMenuAction to handlers that either confirm on the calling thread
 * and pass a host command to a public method through InterfaceExtOperate.execAsyncMethod, or open
 * a create, property or wizard dialog. Every handler reads the target fields that the init methods
 * last stored.
 */
package rose.res.data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgAliasResource;
import rose.res.dialog.ResDlgDiskGroupProperty;
import rose.res.dialog.ResDlgDnsResource;
import rose.res.dialog.ResDlgFileShareResource;
import rose.res.dialog.ResDlgIPResource;
import rose.res.dialog.ResDlgNTServiceResource;
import rose.res.dialog.ResDlgNicGroupProperty;
import rose.res.dialog.ResDlgProcessResource;
import rose.res.dialog.ResDlgResourceRelation;
import rose.res.dialog.ResDlgUserDefineResource;
import rose.res.dialog.ResDlgVolumeResource;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupID;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGidRidFlag;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.wizard.diskGroup.ResDlgDiskGroupWizard;
import rose.res.wizard.nicGroup.ResDlgNicGroupWizard;

/**
 * Normally used as one shared instance from getInstance, so the target fields and mDetailType
 * carry over from one popup to the next until an init method, showPopup or setDetailType
 * overwrites them.
 */
public class ResDetailPopMenu {
	/**
	 * Values for the detailType passed to showPopup and kept in mDetailType; the delete, property
	 * and add handlers and confirmMenu switch on them to choose the resource, NIC group or disk
	 * group path.
	 */
	public static final int DETAIL_TYPE_RES = 0;
	public static final int DETAIL_TYPE_NIC_GROUP = 1;
	public static final int DETAIL_TYPE_DISK_GROUP = 2;

	// 窗口右键菜单
	JPopupMenu popupMenu = (JPopupMenu) ResComponentFactory.getComponent(JPopupMenu.class);

	// 创建资源
	JMenu mnCreate = (JMenu) ResComponentFactory.getComponent(JMenu.class);
	/**
	 * Single Add item that replaces the mnCreate submenu on NIC and disk group nodes;
	 * miAdd_actionPerformed opens the matching group wizard.
	 */
	JMenuItem miAdd = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miIPResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miAliasResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miVolumeResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miArbitralResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miFileShareResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miNTServiceResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miProcessResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miPlugResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miUserDefineResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miDnsResource = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	// 外部资源
	JMenu mnExternalResource = new JMenu();
	// 资源属性，删除，上线，下线
	JMenuItem miProperty = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miDelete = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miOnline = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miOffline = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miDetach = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miForceOnline = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miClearErrorFlag = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
	JMenuItem miClearAbnormalFlag = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);

	/**
	 * Target state written by initRes, initDisk or initNic and read by the handlers. initDisk and
	 * initNic do not clear the resource and group fields left by an earlier initRes.
	 */
	private ResHost mResHost = null;
	private StructResBaseInfo mResBaseInfo;

	private StructDiskGroup mDiskGroupInfo;

	private StructNicGroup mNicGroupInfo;

	/**
	 * Group id sent with every resource command and used to read the group's resource list;
	 * initRes is its only setter.
	 */
	private StructRsbGUID mGroupId;
	private String mGroupName = null;

	// 回调接口
	private InterfaceExtOperate mExtOperate;

	/**
	 * Stays -1 until showPopup or setDetailType stores a DETAIL_TYPE value; with -1 confirmMenu
	 * returns false and the switch-based handlers do nothing.
	 */
	private int mDetailType = -1;

	/**
	 * 单例对象
	 */
	private static ResDetailPopMenu instance = null;

	/**
	 * Creates the shared menu on first call, without locking; the constructor is public as well,
	 * so a separate instance with its own state can still be built.
	 */
	public static ResDetailPopMenu getInstance() {
		if (instance == null)
			instance = new ResDetailPopMenu();
		return instance;
	}

	/**
	 * A failure inside jbInit is only printed, and putComponents still runs, so the menu is
	 * assembled even if some default texts were not set.
	 */
	public ResDetailPopMenu() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		putComponents();
	}

	/**
	 * Sets the default English item texts; installMutiLanguage, run later from putComponents,
	 * binds the same items to language keys.
	 */
	private void jbInit() throws Exception {
		mnCreate.setText("Add Resource");
		miIPResource.setText("IP Resource");
		miAliasResource.setText("Alias Resource");
		miVolumeResource.setText("Volume Resource");
		miArbitralResource.setText("Arbitral Resource");
		miFileShareResource.setText("File Share Resource");
		miNTServiceResource.setText("NT Service");
		miProcessResource.setText("Process Resource");
		miUserDefineResource.setText("User_define Resource");
		miDnsResource.setText("miDnsResource");

		mnExternalResource.setText("External Resource");
		miPlugResource.setText("Plug Resource");

		miProperty.setText("Property");
		miDelete.setText("Delete");
		miOnline.setText("Online");
		miOffline.setText("Offline");
		miDetach.setText("Detach");
		miForceOnline.setText("强制带入");
		miClearErrorFlag.setText("Clear Error");
		miClearAbnormalFlag.setText("Clear abnormal");
	}

	/**
	 * Each create item is attached to mnCreate only when ResProduct reports that resource type as
	 * supported, so a later setVisible on an unsupported item changes nothing the user sees.
	 * Listeners, language keys and hot keys are installed only after every item has been created
	 * and attached.
	 */
	private void putComponents() {
		if (ResProduct.isSupportIPResource()) {
			mnCreate.add(miIPResource);
		}
		if (ResProduct.isSupportAliasResource()) {
			mnCreate.add(miAliasResource);
		}
		if (ResProduct.isSupportDnsResource()) {
			mnCreate.add(miDnsResource);
		}
		if (ResProduct.isSupportVolumeResource()) {
			mnCreate.add(miVolumeResource);
		}
		if (ResProduct.isSupportArbitralResource()) {
			mnCreate.add(miArbitralResource);
		}
		if (ResProduct.isSupportFileShareResource()) {
			mnCreate.add(miFileShareResource);
		}
		if (ResProduct.isSupportNTResource()) {
			mnCreate.add(miNTServiceResource);
		}
		if (ResProduct.isSupportProcessResource()) {
			mnCreate.add(miProcessResource);
		}
		if (ResProduct.isSupportUserDefResource()) {
			mnCreate.add(miUserDefineResource);
		}

		popupMenu.add(mnCreate);
		popupMenu.add(miAdd);

		popupMenu.add(miProperty);
		popupMenu.add(miDelete);
		popupMenu.add(miOnline);
		popupMenu.add(miOffline);
		popupMenu.add(miDetach);
		// In a DR cluster Force Online is never attached to the menu, although its listener and
		// its enable logic in setTBMEnable still run.
		if (!ResProduct.isDRcluster()) {
			popupMenu.add(miForceOnline);
		}
		popupMenu.add(miClearErrorFlag);
		popupMenu.add(miClearAbnormalFlag);

		addMenuListen();
		installMutiLanguage();
		setupMenuKey();
	}

	/**
	 * Call before showPopup with DETAIL_TYPE_RES; the references stored here are what
	 * confirmMenuResource and every resource handler read, including the group name passed to the
	 * user defined resource dialog.
	 */
	public void initRes(ResHost resHost, StructRsbGUID guid, String groupName,
			StructResBaseInfo resBaseInfo, InterfaceExtOperate extOperate) {
		mResHost = resHost;
		mGroupId = guid;
		mGroupName = groupName;
		mResBaseInfo = resBaseInfo;
		mExtOperate = extOperate;
	}

	/**
	 * Stores only host, callback and disk group; pair it with showPopup(...,
	 * DETAIL_TYPE_DISK_GROUP).
	 */
	public void initDisk(ResHost resHost, StructDiskGroup diskGroup, InterfaceExtOperate extOperate) {
		mResHost = resHost;
		mExtOperate = extOperate;
		mDiskGroupInfo = diskGroup;
	}

	/**
	 * Stores only host, callback and NIC group; pair it with showPopup(...,
	 * DETAIL_TYPE_NIC_GROUP).
	 */
	public void initNic(ResHost resHost, StructNicGroup nicGroup, InterfaceExtOperate extOperate) {
		mResHost = resHost;
		mNicGroupInfo = nicGroup;
		mExtOperate = extOperate;
	}

	/**
	 * One shared SymMenuAction serves every item and tells them apart by event source, so a new
	 * item needs both a listener here and a branch in SymMenuAction.
	 */
	private void addMenuListen() {
		SymMenuAction symAction = new SymMenuAction();
		miAdd.addActionListener(symAction);
		miIPResource.addActionListener(symAction);
		miVolumeResource.addActionListener(symAction);
		miArbitralResource.addActionListener(symAction);
		miAliasResource.addActionListener(symAction);
		miFileShareResource.addActionListener(symAction);
		miNTServiceResource.addActionListener(symAction);
		miProcessResource.addActionListener(symAction);
		miUserDefineResource.addActionListener(symAction);
		miDnsResource.addActionListener(symAction);
		mnExternalResource.addActionListener(symAction);
		miPlugResource.addActionListener(symAction);
		miProperty.addActionListener(symAction);
		miDelete.addActionListener(symAction);
		miOnline.addActionListener(symAction);
		miForceOnline.addActionListener(symAction);
		miOffline.addActionListener(symAction);
		miDetach.addActionListener(symAction);
		miClearErrorFlag.addActionListener(symAction);
		miClearAbnormalFlag.addActionListener(symAction);
	}

	/**
	 * Add, the create items, Property and both clear-flag items are dispatched before the update
	 * check, so they run even while the group is updating. Delete, Online, Offline, Detach and
	 * Force Online on a resource node pass through the update check only when the product supports
	 * updates; otherwise, and on group nodes, they reach the plain branches at the end.
	 */
	class SymMenuAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj == miAdd) {
				miAdd_actionPerformed();
			} else if (obj == miIPResource) {
				miIPResource_actionPerformed();
			} else if (obj == miVolumeResource) {
				miVolumeResource_actionPerformed();
			} else if (obj == miArbitralResource) {
				miArbitralResource_actionPerformed();
			} else if (obj == miAliasResource) {
				miAliasResource_actionPerformed();
			} else if (obj == miFileShareResource) {
				miFileShareResource_actionPerformed();
			} else if (obj == miNTServiceResource) {
				miNTServiceResource_actionPerformed();
			} else if (obj == miProcessResource) {
				miProcessResource_actionPerformed();
			} else if (obj == miUserDefineResource) {
				miUserDefineResource_actionPerformed();
			} else if (obj == miDnsResource) {
				miDnsResource_actionPerformed();
			} else if (obj == miProperty) {
				miProperty_actionPerformed();
			} else if (obj == miClearErrorFlag) {
				miClearErrorFlag_actionPerformed();
			} else if (obj == miClearAbnormalFlag) {
				miClearAbnormalFlag_actionPerformed();
			} else if (mDetailType == DETAIL_TYPE_RES
					&& ResProduct.isSupportUpdate()
					&& obj != miProperty) {
				// 应用更新中不允许操作资源
				boolean isUpdateStatus = ResSys.isUpdateState(mResHost, mGroupId);
				if (isUpdateStatus) {
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_application_updatint.tag_s);
					return;
				}

				if (obj == miDelete) {
					miDelete_actionPerformed();
				} else if (obj == miOnline) {
					miOnline_actionPerformed();
				} else if (obj == miOffline) {
					miOffline_actionPerformed();
				} else if (obj == miDetach) {
					miDetach_actionPerformed();
				} else if (obj == miForceOnline) {
					miForceOnline_actionPerformed();
				}
			} else if (obj == miDelete) {
				miDelete_actionPerformed();
			} else if (obj == miOnline) {
				miOnline_actionPerformed();
			} else if (obj == miOffline) {
				miOffline_actionPerformed();
			} else if (obj == miDetach) {
				miDetach_actionPerformed();
			} else if (obj == miForceOnline) {
				miForceOnline_actionPerformed();
			}
		}
	}

	/**
	 * The resource path wraps the stored resource in a one-element array because deleteResource
	 * later hands that same array to execAsyncMethod as the arguments of deleteResourceAsync.
	 */
	public void miDelete_actionPerformed() {
		switch (mDetailType) {
		case DETAIL_TYPE_RES:
			deleteResource(new Object[] { mResBaseInfo });
			break;
		case DETAIL_TYPE_NIC_GROUP:
			deleteNicGroup(mNicGroupInfo, true);
			break;
		case DETAIL_TYPE_DISK_GROUP:
			deleteDiskGroup(mDiskGroupInfo, true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the relation dialog for the group id stored by initRes.
	 */
	public void miResGroupRelationMap_actionPerformed() {
		doResGroupRelationMap();
	}
	
	private void miClearAbnormalFlag_actionPerformed() {
		clearResourceAbnormalFlag(new Object[] { mResBaseInfo });
	}
	
	/**
	 * Reloads the group into the resource cache before firing the RES change signal, so listeners
	 * that read the cache on that signal see the reloaded data. The cast assumes getResourceCache
	 * returns a ResourceCacheImpl.
	 */
	public void miRefresh_actionPerformed() {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl) mResHost.getResourceCache();
		resourceCacheImpl.ReloadResGroup(mGroupId);
		mResHost.resDataChange(ResHost.SignalType.RES);
	}
	
	private void miClearErrorFlag_actionPerformed() {
		clearResourceErrorFlag(new Object[] { mResBaseInfo });
	}
	
	/**
	 * Only group nodes show miAdd; for DETAIL_TYPE_RES or -1 nothing happens.
	 */
	public void miAdd_actionPerformed() {
		if (mDetailType == DETAIL_TYPE_DISK_GROUP) {
			createDiskGroup();
		} else if (mDetailType == DETAIL_TYPE_NIC_GROUP) {
			createNicGroup();
		}
	}

	/**
	 * Chooses the property dialog by mDetailType; an unset type opens nothing.
	 */
	public void miProperty_actionPerformed() {
		switch (mDetailType) {
		case DETAIL_TYPE_RES:
			resourceProperty(new Object[] { mResBaseInfo });
			break;
		case DETAIL_TYPE_NIC_GROUP:
			nicGroupProperty(mNicGroupInfo);
			break;
		case DETAIL_TYPE_DISK_GROUP:
			diskGroupProperty(mDiskGroupInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * The four resource state actions all act on the single resource stored by initRes.
	 */
	public void miForceOnline_actionPerformed() {
		onlineForceResource(new Object[] { mResBaseInfo });
	}

	public void miOnline_actionPerformed() {
		onlineResource(new Object[] { mResBaseInfo });

	}

	public void miOffline_actionPerformed() {
		offlineResource(new Object[] { mResBaseInfo });
	}

	public void miDetach_actionPerformed() {
		detachResource(new Object[] { mResBaseInfo });
	}

	public void miIPResource_actionPerformed() {
		createIPResource();
	}

	public void miVolumeResource_actionPerformed() {
		createVolumeResource();
	}

	public void miArbitralResource_actionPerformed() {
		createArbitralResource();
	}

	public void miAliasResource_actionPerformed() {
		createAliasResource();
	}

	public void miFileShareResource_actionPerformed() {
		createFileShareResource();
	}

	public void miNTServiceResource_actionPerformed() {
		createNTServiceResource();
	}

	public void miProcessResource_actionPerformed() {
		createProcessResource();
	}

	public void miUserDefineResource_actionPerformed() {
		createUserDedinedResource();
	}

	public void miDnsResource_actionPerformed() {
		createDnsResource();
	}

	/**
	 * Sends the group-wide command with resource id -1, so it addresses the whole group rather
	 * than one resource. Does nothing without a host; on a nonzero result the error text is the
	 * begin message for 30 and the stop message for any other id.
	 */
	public void updateAsync(Integer cmdId) {
		if (mResHost != null) {
			StructResGidRidFlag resource = new StructResGidRidFlag(mGroupId, -1);
			ResObject out = null;
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(cmdId
					.intValue(), resource));
			if (out.tag_i != 0) {
				String str = "";
				// 30: 开始更新, 31: 停止更新
				if (cmdId.intValue() == 30) {
					str = ResLanguage.msgbox_update_begin_failed.tag_s;
				} else {
					str = ResLanguage.msgbox_update_stop_failed.tag_s;
				}

				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(str,
						null, out.tag_i, mResHost));
			}
		}
	}

	/**
	 * Only a YES reply queues updateAsync with 30. The method is named by string here and in
	 * miUpdateEnd, so renaming updateAsync means changing both strings.
	 */
	public void miUpdateBegin_actionPerformed() {
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResLanguage.msgbox_app_online_update,
				ResLanguage.msgbox_title_query.toString(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this, "updateAsync",
				new Object[] { Integer.valueOf(30) });
	}

	/**
	 * Queues the stop command 31 without a confirmation prompt.
	 */
	public void miUpdateEnd_actionPerformed() {
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this, "updateAsync",
				new Object[] { Integer.valueOf(31) });
	}

	/**
	 * 显示弹出式菜单
	 * @param comp
	 * @param e
	 * @param detailType 区别此菜单是用在实体资源、网络资源组还是磁盘资源组
	 */
	public void showPopup(Component comp, MouseEvent e, int detailType) {
		// mDetailType must be stored here because the action handlers read it later, not the
		// detailType argument. The menu opens at the mouse position only when confirmMenu returns
		// true, so with no heartbeat at all nothing appears.
		mDetailType = detailType;
		initMenu(detailType == DETAIL_TYPE_RES);
		if (confirmMenu(detailType)) {
			popupMenu.show(comp, e.getX(), e.getY());
		}
	}
	
	/**
	 * A resource node shows the create submenu and all state items; a group node shows only Add,
	 * Property and Delete. Property and Delete are never hidden here.
	 */
	private void initMenu(boolean isFromResNode) {
		mnCreate.setVisible(isFromResNode);
		miAdd.setVisible(!isFromResNode);

		miOnline.setVisible(isFromResNode);
		miForceOnline.setVisible(isFromResNode);
		miOffline.setVisible(isFromResNode);
		miDetach.setVisible(isFromResNode);
		miClearErrorFlag.setVisible(isFromResNode);
		miClearAbnormalFlag.setVisible(isFromResNode);
	}

	/**
	 * Ids 60 and 61 touch the same ten create items, so confirmMenu uses 60 to hide them all and
	 * 61 to show them all; 62 shows only IP, volume, arbitral and user defined. Example: OS type 0
	 * leads to 61 and all ten become visible, any other type leaves six hidden. Unknown ids do
	 * nothing.
	 */
	public void setTBMVisible(int id, boolean visible) {
		switch (id) {
		case 60:
		case 61:
			miIPResource.setVisible(visible);
			miVolumeResource.setVisible(visible);
			miArbitralResource.setVisible(visible);
			miAliasResource.setVisible(visible);
			miFileShareResource.setVisible(visible);
			miNTServiceResource.setVisible(visible);
			miProcessResource.setVisible(visible);
			miUserDefineResource.setVisible(visible);
			miDnsResource.setVisible(visible);
			miPlugResource.setVisible(visible);
			break;
		case 62:
			miIPResource.setVisible(visible);
			miVolumeResource.setVisible(visible);
			miArbitralResource.setVisible(visible);
			miUserDefineResource.setVisible(visible);
			break;
		case 83:
			miClearAbnormalFlag.setVisible(visible);
			break;
		default:
			break;
		}
	}

	/**
	 * With isMonitor true the requested change is applied and then limitOperate(false) turns off
	 * every state-changing item, so whatever was asked, only Property keeps the requested state
	 * for a monitor user.
	 */
	public void setTBMEnable(int menuId, boolean enable, boolean isMonitor) {
		setTBMEnable(menuId, enable);
		if(isMonitor) {
			limitOperate(false);
		}
	}

	/**
	 * Ids act on fixed item sets: 79 covers all items except Clear Abnormal, 80 is 79 without Add
	 * and Force Online, 81 is 80 without Property, and 82 is Online, Offline and Detach. Example:
	 * 80 with false followed by 71 with true leaves Property as the only enabled item of that set.
	 */
	public void setTBMEnable(int menuID, boolean enable) {
		switch (menuID) {
		case 70:
			miAdd.setEnabled(enable);
			mnCreate.setEnabled(enable);
			break;
		case 71:
			miProperty.setEnabled(enable);
			break;
		case 72:
			miDelete.setEnabled(enable);
			break;
		case 73:
			miOnline.setEnabled(enable);
			break;
		case 74:
			miOffline.setEnabled(enable);
			break;
		case 75:
			miDetach.setEnabled(enable);
			break;
		case 77:
			miClearErrorFlag.setEnabled(enable);
			break;
		case 79:
			miAdd.setEnabled(enable);
			mnCreate.setEnabled(enable);
			miProperty.setEnabled(enable);
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miForceOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 80:
			miProperty.setEnabled(enable);
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 81:
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 82:
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			break;
		case 83:
			miClearAbnormalFlag.setEnabled(enable);
			break;
		case 86:
			miForceOnline.setEnabled(enable);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Covers every item except Property; its one caller passes false, so it only ever disables.
	 */
	private void limitOperate(boolean bMonitor) {
		miAdd.setEnabled(bMonitor);
		mnCreate.setEnabled(bMonitor);
		miDelete.setEnabled(bMonitor);
		miOnline.setEnabled(bMonitor);
		miForceOnline.setEnabled(bMonitor);
		miOffline.setEnabled(bMonitor);
		miDetach.setEnabled(bMonitor);
		miClearErrorFlag.setEnabled(bMonitor);
		miClearAbnormalFlag.setEnabled(bMonitor);
	}

	/**
	 * Sets enablement for one resource from heartbeat, pending dial, rehearsal and the cached
	 * status. Returns false, which keeps the menu hidden, when the heartbeat count is 0 or the
	 * cache has no status for this resource; every other path returns true.
	 */
	private boolean confirmMenuResource(Object item) {
		// Repeats the create-item visibility that confirmMenu set, but by the host's OS type
		// instead of the cluster's; since this runs later, the host's type decides for resource
		// nodes.
		setTBMVisible(60, false);
		int sysType = mResHost.getOSType();
		switch (sysType) {
		case 0:
			setTBMVisible(61, true);
			break;
		default:
			setTBMVisible(62, true);
			break;
		}

		boolean isResExistMonitorUser = ResOperate.isClusterExistMonitorUser(mExtOperate);
		// Clear Abnormal starts hidden and is shown again below only when the status is abnormal.
		setTBMVisible(83, false);

		int hbtCnt = mExtOperate.getHeartBeatCnt();
		if (hbtCnt == 0) {
			setTBMEnable(79, false, isResExistMonitorUser);
			return false;
		}

		// 判断是否有资源单元在拨号过程中
		boolean isServerPending = ResOperate.isExistServerUnitPending(mExtOperate);
		// 是否存在节点通信双方都有心跳
		boolean isHbtOk = mExtOperate.isExistHbtOk();
		// Baseline before the status switch: Delete off, Add on only with a working heartbeat pair
		// and no pending unit, Property on, Clear Error off.
		setTBMEnable(72, false);
		setTBMEnable(70, isHbtOk
				&& !isServerPending, isResExistMonitorUser);
		setTBMEnable(71, true, isResExistMonitorUser);
		setTBMEnable(77, false, isResExistMonitorUser);
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) item;
		// Heartbeat check for the group's own node; it gates Offline, Detach and, in a DR cluster,
		// Online, while the cluster-wide isHbtOk gates the rest.
		boolean isFromNodeToHbtOK = mResHost.isExistHeartBeatOk(mGroupId);
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) mResHost.getResourceCache();
		StructResStatus resStatus = resCacheImpl.getResourceStatus(resBaseInfo.getResGroupId(),
				resBaseInfo.getResourceId());
		// Without a cached status nothing can be judged, so everything is disabled and the menu is
		// not shown.
		if (resStatus == null) {
			setTBMEnable(79, false, isResExistMonitorUser);
			return false;
		}
		// 资源单元正在拨号或者排练
		if (isServerPending || resStatus.isRehearsalStatus()) {
			// While a unit is dialling or the resource is rehearsing, Offline, Detach, Online and
			// Force Online stay off, Delete stays off from the baseline, and the abnormal check
			// below is skipped.
			setTBMEnable(74, false, isResExistMonitorUser);
			setTBMEnable(75, false, isResExistMonitorUser);
			setTBMEnable(73, false, isResExistMonitorUser);
			setTBMEnable(86, false, isResExistMonitorUser);
		} else {
			boolean isOnline = resStatus.isOnlineStatus();
			// The real status selects the case; values not listed leave the baseline unchanged.
			int status = resStatus.getResRealStatus();
			// 判断资源单元的状态并设置工具条和菜单的状态
			switch (status) {
			// These states disable Delete, Online, Force Online, Offline, Detach and Clear Error,
			// then turn Property back on, because the group disable of 80 also turned it off.
			case -1:
			case 2:
			case 4:
			case 7:
				setTBMEnable(80, false, isResExistMonitorUser);
				setTBMEnable(86, false, isResExistMonitorUser);
				setTBMEnable(71, true, isResExistMonitorUser);
				break;
			// Clear Error is enabled only when neither the resource definition nor its status has
			// auto recover; example: both false gives true, either true gives false.
			case 1:
				setTBMEnable(77,
						!resBaseInfo.isErrAutoRecover() && !resStatus.isAutoRecover(), isResExistMonitorUser);
				// 继续执行以下的上线、下线设置
			case 0:
			case 3:
			case 5:
			case 6:
			case 8:
			case 10:
				// Online needs the resource not to be online. Force Online also needs
				// ResOperate.isOneHostOnline, and in a DR cluster it is not enabled here at all.
				if (ResProduct.isDRcluster()) {
					setTBMEnable(73, isFromNodeToHbtOK
							&& !isOnline, isResExistMonitorUser);
				} else {
					setTBMEnable(73, isHbtOk
							&& !isOnline, isResExistMonitorUser);
					setTBMEnable(86,
							ResOperate.isOneHostOnline(mExtOperate)
									&& !isOnline, isResExistMonitorUser);
				}
				// Offline and Detach need the node heartbeat and an online resource; example:
				// online with node heartbeat enables both, offline disables both.
				setTBMEnable(74, isFromNodeToHbtOK
						&& isOnline, isResExistMonitorUser);
				setTBMEnable(75, isFromNodeToHbtOK
						&& isOnline, isResExistMonitorUser);
				// Delete is passed the monitor flag too, so a monitor user is still left with only
				// Property.
				if (resStatus.isOfflineStatus())
					setTBMEnable(72,
							isHbtOk && !isServerPending, isResExistMonitorUser);
				break;
			default:
				break;
			}
			// Abnormal state is checked after the switch so that Clear Abnormal can appear for any
			// listed or unlisted status.
			if (resStatus.isAbnormalStatus()) {
				setTBMVisible(83, true);
				setTBMEnable(83, true, isResExistMonitorUser);
			}
			return true;
		}
		return true;
	}

	/**
	 * Same heartbeat guard as for resources. Online, Offline, Detach and Add are disabled;
	 * Property and Delete are enabled only when every server in the group's node list is logged
	 * on.
	 */
	private boolean confirmMenuNicGroup(Object item) {
		boolean isMonitorUser = ResOperate.isClusterExistMonitorUser(mExtOperate);
		int hbtCnt = mExtOperate.getHeartBeatCnt();
		if (hbtCnt == 0) {
			setTBMEnable(79, false, isMonitorUser);
			return false;
		}

		StructNicGroup nicGroup = (StructNicGroup) item;
		setTBMEnable(82, false, isMonitorUser);
		setTBMEnable(70, false, isMonitorUser);

		boolean enable = ResSys.isAllServerLogon(ResOperate.getResHostList(
				mExtOperate, nicGroup.getNodeList()));

		setTBMEnable(71, enable, isMonitorUser);
		setTBMEnable(72, enable, isMonitorUser);

		return true;
	}

	/**
	 * Same rules as confirmMenuNicGroup, using the disk group's node list.
	 */
	private boolean confirmMenuDiskGroup(Object item) {
		boolean isMonitorUser = ResOperate.isClusterExistMonitorUser(mExtOperate);
		int hbtCnt = mExtOperate.getHeartBeatCnt();
		if (hbtCnt == 0) {
			setTBMEnable(79, false, isMonitorUser);
			return false;
		}

		StructDiskGroup diskGroup = (StructDiskGroup) item;
		setTBMEnable(82, false, isMonitorUser);
		setTBMEnable(70, false, isMonitorUser);

		boolean enable = ResSys.isAllServerLogon(ResOperate.getResHostList(
				mExtOperate, diskGroup.getNodeList()));

		setTBMEnable(71, enable, isMonitorUser);
		setTBMEnable(72, enable, isMonitorUser);

		return true;
	}
	
	/**
	 * Sets create-item visibility from the cluster OS type, then delegates by detail type; any
	 * other type returns false so the menu stays hidden.
	 */
	private boolean confirmMenu(int detailType) {
		setTBMVisible(60, false);
		switch (ResOperate.getClusterOsType(mExtOperate)) {
		case 0:
			setTBMVisible(61, true);
			break;
		default:
			setTBMVisible(62, true);
			break;
		}

		switch (detailType) {
		case DETAIL_TYPE_RES:
			return confirmMenuResource(mResBaseInfo);
		case DETAIL_TYPE_NIC_GROUP:
			return confirmMenuNicGroup(mNicGroupInfo);
		case DETAIL_TYPE_DISK_GROUP:
			return confirmMenuDiskGroup(mDiskGroupInfo);
		default:
			return false;
		}
	}

	/**
	 * 对一个资源进行离线操作，并包含交互提示
	 * 
	 * @param args
	 */
	private void offlineResource(Object[] args) {
		// The prompt runs on the caller's thread; only YES passes the same one-element args to
		// offlineResourceAsync, whose single StructResBaseInfo parameter matches it.
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString
						.convertFormatString(
								ResLanguage.msgbox_offline_resource.toString(),
								paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this, "offlineResourceAsync",
				args);
	}

	/**
	 * 进行离线操作
	 * 
	 * @param resBaseInfo
	 */
	public void offlineResourceAsync(StructResBaseInfo resBaseInfo) {
		// The flag is 1 when ResOperate.isOneHostOnline is true, otherwise 0. A nonzero tag_i from
		// executeCommand is shown through ResString.getErrorMessage; without a host nothing is
		// sent and no dialog appears.
		int resId = resBaseInfo.getResourceId();
		StructResGidRidFlag resource = new StructResGidRidFlag(mGroupId, resId);

		resource
				.setFlag(ResOperate.isOneHostOnline(mExtOperate) ? 1
						: 0);

		if (mResHost != null) {
			ResObject out = ResSys.executeCommand(mResHost,
					new StructResSysCmd(24,
							resource));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(ResLanguage.msgbox_offline_resource_failed
						.toString(), null, out.tag_i, mResHost));
			}
		}
	}

	/**
	 * 对一个资源进行脱离操作，并包含交互提示
	 * 
	 * @param args
	 */
	private void detachResource(Object[] args) {
		// Same confirm-then-queue pattern as offlineResource, ending in detachResourceAsync.
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString
						.convertFormatString(
								ResLanguage.msgbox_detach_resource.toString(),
								paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this, "detachResourceAsync",
				args);
	}

	/**
	 * 进行资源脱离操作
	 * 
	 * @param resBaseInfo
	 */
	public void detachResourceAsync(StructResBaseInfo resBaseInfo) {
		// Same flag rule and error handling as offlineResourceAsync, with command 25 instead of
		// 24.
		int resId = resBaseInfo.getResourceId();
		StructResGidRidFlag resource = new StructResGidRidFlag(mGroupId, resId);

		resource.setFlag(ResOperate.isOneHostOnline(mExtOperate) ? 1 : 0);

		if (mResHost != null) {
			ResObject out = ResSys.executeCommand(mResHost,
					new StructResSysCmd(
							25, resource));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString
						.getErrorMessage(
								ResLanguage.msgbox_detach_resource_failed
										.toString(), null, out.tag_i, mResHost));
			}
		}
	}

	/**
	 * 获得依赖于此资源的资源名称列表
	 * 
	 * @param res
	 *            - 资源定义
	 * @return 资源名称及依赖它的资源名称
	 */
	private String[] getResourceDepentNameList(StructResBaseInfo res) {
		// Walks dependents breadth first: each pass collects the resources whose depend list holds
		// an id found in the previous pass. Example: A(1), B(2) depending on 1 and C(3) depending
		// on 2 give passes [2], then [3], then none, and return {"A", " B C"}, each name preceded
		// by a space. If the group list cannot be read, the second entry stays empty.
		Vector<StructResBaseInfo> resList;
		String nameList = "";
		StructResBaseInfoList infoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		if (infoList != null) {
			resList = infoList.getResInfoList();
			Vector<Integer> idList = new Vector<Integer>(Arrays
					.asList(new Integer[] { res.getResourceId() }));
			Vector<Integer> idSeen = new Vector<Integer>(idList);
			while (!idList.isEmpty()) {
				Vector<Integer> idMatch = new Vector<Integer>(idList);
				idList.clear();
				// Resources with no dependencies are skipped, and the inner break adds a resource
				// at most once per pass even when it depends on several matched ids.
				for (StructResBaseInfo r : resList) {
					if (r.getDependResIdList() == null
							|| r.getDependResIdList().isEmpty())
						continue;
					for (Integer id : idMatch) {
						if (r.getDependResIdList().contains(id)) {
							idList.add(r.getResourceId());
							nameList += " " + r.getResourceName();
							break;
						}
					}
				}
				// 出现循环依赖时停止查找
				boolean isError = false;
				// A resource found again among the ids already visited means the dependencies form
				// a loop; without this check the walk would never end.
				for (Integer i : idList) {
					if (idSeen.contains(i)) {
						isError = true;
						break;
					}
				}
				// Added after the check, so the next pass compares its finds against every id seen
				// so far.
				idSeen.addAll(idList);
				if (isError)
					break;
			}
		}
		return new String[] { res.getResourceName(), nameList };
	}

	/**
	 * 删除一个资源，并包含交互提示
	 */
	private void deleteResource(Object[] args) {
		// The dependent names choose the prompt: when ResString.isNull judges the list empty the
		// plain delete text is used, otherwise the text that also lists dependents; both receive
		// the two names as format parameters.
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] delResNameList = getResourceDepentNameList(resBaseInfo);
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString
						.convertFormatString(
								ResString
										.isNull(delResNameList[1]) ? ResLanguage.msgbox_delete_resource
										.toString()
										: ResLanguage.msgbox_delete_resource_and_depend
												.toString(), delResNameList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this, "deleteResourceAsync",
				args);
	}

	/**
	 * 删除一个资源
	 * 
	 * @param resBaseInfo
	 */
	public void deleteResourceAsync(StructResBaseInfo resBaseInfo) {
		// Only the group and resource ids are sent, with no flag, unlike offline and detach.
		StructResGidRid resID = new StructResGidRid(mGroupId, resBaseInfo
				.getResourceId());
		if (mResHost != null) {
			ResObject out = ResSys.executeCommand(mResHost,
					new StructResSysCmd(
							20,
							resID));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString
						.getErrorMessage(
								ResLanguage.msgbox_delete_resource_failed
										.toString(), null, out.tag_i, mResHost));
			}
		}
	}

	/**
	 * 创建IP资源
	 */
	private void createIPResource() {
		// initAsync is queued with the callback and host wrapped in ResObject plus the group id,
		// then the dialog is centred and shown; every create path uses mGroupId from initRes.
		ResDlgIPResource createResource = new ResDlgIPResource(mExtOperate.getActiveWindow());
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", mResHost, false), mGroupId });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建卷资源
	 */
	private void createVolumeResource() {
		// Volume and arbitral creation share this dialog class; the last constructor argument, 1
		// here and 9 in createArbitralResource, matches the type numbers that resourceProperty
		// maps to the volume and arbitral dialogs.
		ResDlgVolumeResource createResource = new ResDlgVolumeResource(mExtOperate.getActiveWindow(), mResHost
				.getOSType(), 1);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", mResHost, false), mGroupId,
						ResSys.getResBaseInfoList(mResHost, mGroupId) });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 添加仲裁磁盘资源
	 */
	private void createArbitralResource() {
		ResDlgVolumeResource createResource = new ResDlgVolumeResource(mExtOperate.getActiveWindow(), mResHost
				.getOSType(), 9);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", mResHost, false), mGroupId,
						ResSys.getResBaseInfoList(mResHost, mGroupId) });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建别名资源
	 */
	private void createAliasResource() {
		// Unlike the other create paths, the alias dialog is initialised directly on this thread
		// through initialize instead of execAsyncMethod.
		ResDlgAliasResource createResource = new ResDlgAliasResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);

		createResource.initialize(mResHost, mExtOperate, mGroupId,
				resInfoList);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建文件共享资源
	 */
	private void createFileShareResource() {
		ResDlgFileShareResource createResource = new ResDlgFileShareResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		// The file share dialog takes the host in the host field of a plain ResObject rather than
		// the three-argument ResObject the other dialogs get.
		ResObject server = new ResObject();
		server.host = mResHost;
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { server, mGroupId, resInfoList });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建NT服务资源
	 */
	private void createNTServiceResource() {
		ResDlgNTServiceResource createResource = new ResDlgNTServiceResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		// The trailing flag is false here and true in modifyNTServiceResource; the process dialog
		// follows the same pattern.
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject("", mResHost, false), mGroupId,
						resInfoList, false });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建进程资源
	 */
	private void createProcessResource() {
		// Same argument layout as the NT service dialog, with false for the create path.
		ResDlgProcessResource createResource = new ResDlgProcessResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject("", mResHost, false), mGroupId,
						resInfoList, false });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建用户自定义资源
	 */
	private void createUserDedinedResource() {
		// Passes null as the name and false; modifyUserDefinedResource passes the existing name
		// and true. It also receives mGroupName, which only initRes sets.
		ResDlgUserDefineResource createResource = new ResDlgUserDefineResource(mExtOperate.getActiveWindow(),
				mExtOperate, null, mResHost.getOSType(), false);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject("", mResHost, false), mGroupId,
						mGroupName, resInfoList });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * 创建DNS资源
	 */
	private void createDnsResource() {
		// Same pattern as the NT service path, without the trailing flag.
		ResDlgDnsResource createResource = new ResDlgDnsResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(mResHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), createResource, "initAsync",
				new Object[] { new ResObject("", mResHost, false), mGroupId,
						resInfoList });
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), createResource);
		createResource.setVisible(true);
	}

	/**
	 * Fetches the full definition with command 34 and opens the dialog that matches the type
	 * number. It returns silently when the group status, the resource status or that command
	 * fails, and type numbers missing from the switch open nothing.
	 */
	private void resourceProperty(Object[] args) {
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		int resType = resBaseInfo.getResourceType();

		boolean isHbtOk = mExtOperate.isExistHbtOk();
		boolean isPending = ResOperate
				.isExistServerUnitPending(mExtOperate);
		// 获取资源状态
		int resId = resBaseInfo.getResourceId();
		StructResGroupStatus grpStatus = ResOperate.getResourceGroupStatus(
				mResHost, mGroupId);
		if (grpStatus == null) {
			return;
		}

		StructResStatus resStatus = grpStatus.getResourceStatus(resId);
		if (resStatus == null) {
			return;
		}

		boolean isUpdateStatus = ResSys.isUpdateState(mResHost, mGroupId);
		// Editing needs an offline resource, no pending unit, no update running, and either at
		// most one server or a working heartbeat. Example: one server, offline, nothing pending
		// and no update gives true even with no heartbeat.
		boolean isEnModify = (ResOperate.getServerCount(mExtOperate) <= 1 || isHbtOk)
				&& resStatus.isOfflineStatus()
				&& !isPending
				&& !isUpdateStatus;

		// Only the file share dialog receives this; it needs an online resource and ResSys.isOwner
		// true for the group status.
		boolean isEnUpdate = resStatus.isOnlineStatus() && ResSys.isOwner(grpStatus);

		StructResGidRid resID = new StructResGidRid(mGroupId, resBaseInfo
				.getResourceId());
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(
				34, resID));
		if (out.tag_i != 0) {
			return;
		}
		// tag_o is read only after tag_i is 0, and the cast assumes command 34 returns a
		// StructResBase.
		StructResBase resInfo = (StructResBase) out.tag_o;

		switch (resType) {
		case 0:
			modifyIPResource(mResHost, resInfo, isEnModify);
			break;
		case 1:
			modifyVolumeResource(mResHost, resInfo, isEnModify);
			break;
		case 3:
			modifyAliasResource(mResHost, resInfo, isEnModify);
			break;
		case 4:
			modifyFileShareResource(mResHost, resInfo, isEnModify,
					isEnUpdate);
			break;
		case 5:
			modifyNTServiceResource(mResHost, resInfo, isEnModify);
			break;
		case 6:
			modifyProcessResource(mResHost, resInfo, isEnModify);
			break;
		case 7:
			modifyUserDefinedResource(mResHost, resInfo, isEnModify);
			break;
		case 9:
			modifyArbitralResource(mResHost, resInfo, isEnModify);
			break;
		case 11:
			modifyDnsResource(mResHost, resInfo, isEnModify);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改IP资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyIPResource(ResHost resHost, StructResBase resInfo,
			boolean enModify) {
		// Modify dialogs are centred, have initAsync queued, then get the existing definition
		// through initializeResource, whose enModify decides whether edits are allowed, before
		// being shown.
		ResDlgIPResource modifyResource = new ResDlgIPResource(mExtOperate.getActiveWindow());
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", resHost, false), mGroupId });

		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改卷资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyVolumeResource(ResHost resHost, StructResBase resInfo,
			boolean enModify) {
		// Reads OS type and resource list from mResHost rather than the resHost argument;
		// resourceProperty passes mResHost, so both are the same host.
		ResDlgVolumeResource modifyResource = new ResDlgVolumeResource(mExtOperate.getActiveWindow(), mResHost
				.getOSType(), 1);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", mResHost, false), mGroupId,
						ResSys.getResBaseInfoList(mResHost, mGroupId) });

		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改仲裁资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyArbitralResource(ResHost resHost,
			StructResBase resInfo, boolean enModify) {
		ResDlgVolumeResource modifyResource = new ResDlgVolumeResource(mExtOperate.getActiveWindow(), mResHost
				.getOSType(), 9);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject(mExtOperate, true),
						new ResObject("", mResHost, false), mGroupId,
						ResSys.getResBaseInfoList(mResHost, mGroupId) });
		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改别名资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyAliasResource(ResHost resHost, StructResBase resInfo,
			boolean enModify) {
		// As in createAliasResource, initialisation runs directly through initialize, followed by
		// initializeResource.
		ResDlgAliasResource modifyResource = new ResDlgAliasResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);

		modifyResource.initialize(resHost, mExtOperate, mGroupId,
				resInfoList);

		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改文件共享资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 * @param enUpdate
	 */
	private void modifyFileShareResource(ResHost resHost,
			StructResBase resInfo, boolean enModify, boolean enUpdate) {
		// The only modify path that also receives enUpdate.
		ResDlgFileShareResource modifyResource = new ResDlgFileShareResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);

		ResObject server = new ResObject();
		server.host = mResHost;
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { server, mGroupId, resInfoList });
		modifyResource.initializeResource(resInfo, enModify, enUpdate);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改NT服务
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyNTServiceResource(ResHost resHost,
			StructResBase resInfo, boolean enModify) {
		// Passes true as the trailing flag, where the create path passes false.
		ResDlgNTServiceResource modifyResource = new ResDlgNTServiceResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject("", mResHost, false), mGroupId,
						resInfoList, true });
		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改进程
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyProcessResource(ResHost resHost,
			StructResBase resInfo, boolean enModify) {
		// Same as the NT service path, but the ResObject wraps the resHost argument.
		ResDlgProcessResource modifyResource = new ResDlgProcessResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject("", resHost, false), mGroupId,
						resInfoList, true });
		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * 修改用户自定义资源
	 * 
	 * @param resHost
	 * @param resInfo
	 * @param enModify
	 */
	private void modifyUserDefinedResource(ResHost resHost,
			StructResBase resInfo, boolean enModify) {
		// The existing name and true go to the constructor; mGroupName comes from initRes.
		ResDlgUserDefineResource modifyResource = new ResDlgUserDefineResource(mExtOperate.getActiveWindow(),
				mExtOperate, resInfo.getResourceName(), resHost
						.getOSType(), true);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject("", resHost, false), mGroupId,
						mGroupName, resInfoList });
		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * Same order as the other modify dialogs: centre, queue initAsync, load the definition, show.
	 */
	private void modifyDnsResource(ResHost resHost,
			StructResBase resInfo, boolean enModify) {
		ResDlgDnsResource modifyResource = new ResDlgDnsResource(mExtOperate.getActiveWindow(),
				mExtOperate);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), modifyResource);
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(resHost, mGroupId);
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), modifyResource, "initAsync",
				new Object[] { new ResObject("", resHost, false), mGroupId,
						resInfoList });
		modifyResource.initializeResource(resInfo, enModify);
		modifyResource.setVisible(true);
	}

	/**
	 * Wizards use only the callback and host, not a stored group, so they work right after
	 * initNic.
	 */
	private void createNicGroup() {
		ResDlgNicGroupWizard nicGroupWizard = new ResDlgNicGroupWizard(mExtOperate.getActiveWindow(), mExtOperate, mResHost);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), nicGroupWizard);
		nicGroupWizard.setVisible(true);
	}

	/**
	 * Takes the host's OS type; like the NIC wizard it needs no existing group.
	 */
	private void createDiskGroup() {
		ResDlgDiskGroupWizard diskGroupWizard = new ResDlgDiskGroupWizard(mExtOperate.getActiveWindow(),
				mExtOperate,	mResHost.getOSType());
		mExtOperate.toCenter(mExtOperate.getActiveWindow(),	diskGroupWizard);
		diskGroupWizard.setVisible(true);
	}
	
	/**
	 * After YES this queues the public overload of the same name, whose single StructResBaseInfo
	 * parameter matches args; both overloads must keep that shape for the name passed as a string
	 * to reach the public one.
	 */
	private void clearResourceAbnormalFlag(Object[] args) {
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };

		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString
						.convertFormatString(
						 ResLanguage.msgbox_resource_clear_abnormal_flag
										.toString(), paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}

		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"clearResourceAbnormalFlag", args);
	}
	
	/**
	 * Sends command 17 with the group and resource ids and shows the abnormal-flag failure text on
	 * a nonzero result.
	 */
	public void clearResourceAbnormalFlag(StructResBaseInfo resBaseInfo) {
		StructResGidRid resID = new StructResGidRid(mGroupId, resBaseInfo
				.getResourceId());
		ResObject out = null;
		out = ResSys.executeCommand(mResHost, new StructResSysCmd(
				17, resID));
		if (out.tag_i != 0) {
			ResComponentFactory.showErrorDialog(ResString
					.getErrorMessage(
							ResLanguage.msgbox_clear_resource_abnormal_flag_failed
									.toString(), null, out.tag_i, mResHost));
		}
	}

	/**
	 * Same confirm-then-queue shape as clearResourceAbnormalFlag, reaching the public overload
	 * that takes one StructResBaseInfo.
	 */
	private void clearResourceErrorFlag(Object[] args) {
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };

		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString.convertFormatString(
						ResLanguage.msgbox_resource_clear_error_flag
								.toString(), paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}

		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"clearResourceErrorFlag", args);
	}

	/**
	 * Sends command 16 with the group and resource ids and shows the error-flag failure text on a
	 * nonzero result.
	 */
	public void clearResourceErrorFlag(StructResBaseInfo resBaseInfo) {
		StructResGidRid resID = new StructResGidRid(mGroupId, resBaseInfo
				.getResourceId());
		ResObject out = null;
		out = ResSys.executeCommand(mResHost, new StructResSysCmd(
				16, resID));
		if (out.tag_i != 0) {
			ResComponentFactory.showErrorDialog(ResString
					.getErrorMessage(
							ResLanguage.msgbox_clear_resource_error_flag_failed
									.toString(), null, out.tag_i, mResHost));
		}
	}

	/**
	 * The dialog gets the hosts resolved from the group's node list; mResHost supplies only the OS
	 * type.
	 */
	private void nicGroupProperty(StructNicGroup nicGroup) {
		ResDlgNicGroupProperty dlgNicGroup = new ResDlgNicGroupProperty(
				mExtOperate.getActiveWindow(), mExtOperate, mResHost.getOSType());
		dlgNicGroup.initialize(nicGroup,
				ResOperate.getResHostList(mExtOperate, nicGroup
						.getNodeList()));
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), dlgNicGroup);
		dlgNicGroup.setVisible(true);
	}

	/**
	 * Returns without asking when ResSys.isDiskOrNicGroupInUse reports the group in use; with
	 * showMessage false the prompt is skipped. The one caller in this class passes true.
	 */
	private void deleteNicGroup(StructNicGroup nicGroup, boolean showMessage) {
		if (nicGroup == null) {
			return;
		}

		if (ResSys.isDiskOrNicGroupInUse(nicGroup.getGroupId(), nicGroup
				.getNicGroupName(), null, 0, mExtOperate, true)) {
			return;
		}
		if (showMessage) {
			int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
					ResLanguage.msgbox_delete_nic_group.tag_s + nicGroup.getNicGroupName(),
					ResLanguage.msgbox_title_query.toString(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
		}

		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"deleteNicGroupSync", new Object[] { nicGroup });
	}

	/**
	 * Sends delete command 6 to each host of the group's nodes. The first failure other than the
	 * ignored code shows an error and stops, so later hosts are not asked while earlier ones have
	 * already deleted the group.
	 */
	public void deleteNicGroupSync(StructNicGroup nicGroup) {
		ResObject out = null;
		Vector<ResHost> vecHost = ResOperate.getResHostList(
				mExtOperate, nicGroup.getNodeList());
		// With no resolved host the delete still goes to mResHost; this adds to the vector
		// returned by getResHostList.
		if (vecHost.isEmpty()) {
			vecHost.add(mResHost);
		}
		for (int i = 0; i < vecHost.size(); i++) {
			ResHost resHost = vecHost.get(i);
			out = ResSys.executeCommand(resHost, new StructResSysCmd(
					6,
					nicGroup.getGroupId()));
			// 285212691: 节点上找不到该组，忽略
			if (out.tag_i != 0 &&
					out.tag_i != 285212691) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_delete_nic_group_failed
								.toString(), null, out.tag_i, resHost));
				return;
			}
		}
	}

	/**
	 * Uses the cluster OS type, whereas nicGroupProperty uses the host's.
	 */
	private void diskGroupProperty(StructDiskGroup diskGroup) {
		ResDlgDiskGroupProperty dlgDiskGroup = new ResDlgDiskGroupProperty(
				mExtOperate.getActiveWindow(), mExtOperate, true, ResOperate
						.getClusterOsType(mExtOperate));
		dlgDiskGroup.initialize(ResOperate.getResHostList(mExtOperate,
				diskGroup.getNodeList()), diskGroup);
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), dlgDiskGroup);
		dlgDiskGroup.setVisible(true);
	}

	/**
	 * Same guard and prompt order as deleteNicGroup, but the in-use check also gets a resource
	 * type.
	 */
	private void deleteDiskGroup(StructDiskGroup diskGroup, boolean showMessage) {
		if (diskGroup == null) {
			return;
		}

		// 9: 仲裁资源, 1: 卷资源
		int resType = diskGroup.isArbitralDiskGroup() ?
				9 : 1;

		// Example: an arbitral disk group is checked against type 9 resources, any other group
		// against type 1.
		if (ResSys.isDiskOrNicGroupInUse(diskGroup.getGroupId(),
				diskGroup.getDiskGroupName(), null, resType, mExtOperate, true)) {
			return;
		}
		if (showMessage) {
			int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
					ResLanguage.msgbox_delete_disk_group.tag_s + diskGroup.getDiskGroupName(),
					ResLanguage.msgbox_title_query.toString(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
		}

		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"deleteDiskGroupSync", new Object[] { diskGroup });
	}

	/**
	 * Same per-host loop and fallback as deleteNicGroupSync, but with command 11 and the id
	 * wrapped in StructDiskGroupID.
	 */
	public void deleteDiskGroupSync(StructDiskGroup diskGroup) {
		StructDiskGroupID diskGroupID = new StructDiskGroupID();
		diskGroupID.setDiskGroupId(diskGroup.getGroupId());
		ResObject out = null;
		Vector<ResHost> vecHost = ResOperate.getResHostList(
				mExtOperate, diskGroup.getNodeList());
		if (vecHost.isEmpty()) {
			vecHost.add(mResHost);
		}
		for (int i = 0; i < vecHost.size(); i++) {
			ResHost resHost = vecHost.get(i);
			out = ResSys.executeCommand(resHost, new StructResSysCmd(
					11, diskGroupID));
			// 285212691: 节点上找不到该组，忽略
			if (out.tag_i != 0 &&
					out.tag_i != 285212691) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_delete_disk_group_failed
								.toString(), null, out.tag_i, resHost));
				return;
			}
		}
	}

	/**
	 * adjustDlgSize runs before centring, so toCenter positions the dialog at its adjusted size.
	 */
	private void doResGroupRelationMap() {
		ResDlgResourceRelation dlgRelation = new ResDlgResourceRelation(
				mExtOperate.getActiveWindow(), mExtOperate);
		dlgRelation.initialize(mResHost, mGroupId);
		dlgRelation.adjustDlgSize();
		mExtOperate.toCenter(mExtOperate.getActiveWindow(), dlgRelation);
		dlgRelation.setVisible(true);
	}
	
	/**
	 * 为各个菜单项设置热键
	 */
	private void setupMenuKey() {
		@SuppressWarnings("unused")
		ResObject[] key_define = new ResObject[] {
				new ResObject(miIPResource, KeyEvent.VK_I),
				new ResObject(miVolumeResource, KeyEvent.VK_V),
				new ResObject(miArbitralResource, "R"),
				new ResObject(miAliasResource, KeyEvent.VK_A),
				new ResObject(miFileShareResource, KeyEvent.VK_F),
				new ResObject(miNTServiceResource, KeyEvent.VK_N),
				new ResObject(miProcessResource, KeyEvent.VK_P),
				new ResObject(miUserDefineResource, KeyEvent.VK_U),
				new ResObject(mnExternalResource, KeyEvent.VK_E),
				new ResObject(miPlugResource, KeyEvent.VK_G),
				new ResObject(miProperty, KeyEvent.VK_P),
				new ResObject(miDelete, KeyEvent.VK_D),
				new ResObject(miOnline, KeyEvent.VK_L),
				new ResObject(miDetach, KeyEvent.VK_E),
				new ResObject(miOffline, KeyEvent.VK_O),
				new ResObject(miClearErrorFlag, KeyEvent.VK_C),
				new ResObject(miClearAbnormalFlag, KeyEvent.VK_C),
				};
	}

	/**
	 * The external submenu is never added to popupMenu in this class; callers reach it only
	 * through this getter.
	 */
	public JMenu getExternalMenu() {
		return mnExternalResource;
	}

	public void installMutiLanguage() {
		// Each row pairs a component with its language key for
		// ResLanguageTools.installMultiLanguage; an item left out keeps the English text from
		// jbInit unless something else sets it.
		Object[][] list = {
				{ miAdd, "VIEW_POPUP_MI_CREATE" },
				{ mnCreate, "VIEW_POPUP_MN_CREATE_RESOURCE" },
				{ miIPResource, "VIEW_POPUP_MI_IP_RESOURCE" },
				{ miVolumeResource, "VIEW_POPUP_MI_VOLUME_RESOURCE" },
				{ miArbitralResource, "VIEW_POPUP_MI_ARBITRAL_RESOURCE" },
				{ miAliasResource, "VIEW_POPUP_MI_ALIAS_RESOURCE" },
				{ miFileShareResource, "VIEW_POPUP_MI_FILE_SHARE_RESOURCE" },
				{ miNTServiceResource, "VIEW_POPUP_MI_NT_SERVICE_RESOURCE" },
				{ miProcessResource, "VIEW_POPUP_MI_PROCESS_RESOURCE" },
				{ miUserDefineResource,
						"VIEW_POPUP_MI_USER_DEFINED_RESOURCE" },
				{ miDnsResource, "VIEW_POPUP_MI_DNS_RESOURCE" },
				{ mnExternalResource, "VIEW_POPUP_MI_EXTERNAL_RESOURCE" },
				{ miPlugResource, "VIEW_POPUP_MI_PLUG_RESOURCE" },
				{ miProperty, "VIEW_POPUP_MI_PROPERTY" },
				{ miDelete, "VIEW_POPUP_MI_DELETE" },
				{ miOnline, "VIEW_POPUP_MI_ONLINE" },
				{ miForceOnline, "VIEW_POPUP_MI_FORCE_ONLINE" },
				{ miOffline, "VIEW_POPUP_MI_OFFLINE" },
				{ miDetach, "VIEW_POPUP_MI_DETACH" },
				{ miClearErrorFlag, "VIEW_POPUP_MI_CLEAR_ERR_FLAG" },
				{ miClearAbnormalFlag, "VIEW_POPUP_MI_CLEAR_ABNORMAL_FLAG" }, };
		ResLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Scans the group for a type 9 resource, then decides whether online may proceed: true when
	 * ResConst allows running without one or the cluster has fewer than 3 servers. With 3 or more
	 * servers, no type 9 resource and not every server ignoring arbitral, it shows an error and
	 * returns false.
	 */
	public boolean checkExistAbtResource(Boolean bExistAbt) {
		boolean isExistAbt = false;
		StructResBaseInfoList resInfoList = ResSys.getResBaseInfoList(
				mResHost, mGroupId);
		if (resInfoList != null) {
			Vector<StructResBaseInfo> resList = resInfoList.getResInfoList();
			for (int i = 0; i < resList.size(); i++) {
				StructResBaseInfo res = resList.get(i);
				// 9: 仲裁资源
				if (res.getResourceType() == 9) {
					isExistAbt = true;
					break;
				}
			}
		}
		if (bExistAbt != null)
			bExistAbt = isExistAbt;

		if (ResConst.isAllowNotArbitral()) {
			return true;
		}

		// Example: a 2-server cluster returns true here even with no arbitral resource.
		if (mExtOperate.getClusterAllServer().size() < 3) {
			return true;
		}

		if (!isExistAbt
				&& !ResOperate.isAllServerIgnoreArbitral(mExtOperate
						.getClusterAllServer())) {
			ResComponentFactory.showErrorDialog(
					ResLanguage.msgbox_no_arbitral_error.toString());
			return false;
		}

		return true;
	}

	/**
	 * checkExistAbtResource gates the action before any prompt; the prompt uses the same text as
	 * normal online.
	 */
	private void onlineForceResource(Object[] args) {
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };

		Boolean isExistAbt = false;
		if (!checkExistAbtResource(isExistAbt)) {
			return;
		}
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString.convertFormatString(
						ResLanguage.msgbox_online_resource
								.toString(), paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"onlineForceResourceAsync", args);

		// forceStart runs on this thread once execAsyncMethod returns, only on the YES path, with
		// the guid of the stored group.
		mResHost.forceStart(mGroupId.getGuid());
	}

	/**
	 * Always sends flag 1 with online command 21, whereas onlineResourceAsync sends 1 only when
	 * ResOperate.isOneHostOnline is true.
	 */
	public void onlineForceResourceAsync(StructResBaseInfo resBaseInfo) {
		if (resBaseInfo == null)
			return;

		int resId = resBaseInfo.getResourceId();
		StructResGidRidFlag resource = new StructResGidRidFlag(mGroupId, resId);
		resource.setFlag(1);

		if (mResHost != null) {
			ResObject out = null;
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					21, resource));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_online_resource_failed
								.toString(), null, out.tag_i, mResHost));
			}
		}

	}

	/**
	 * Same arbitral gate and prompt as onlineForceResource, but without forceStart.
	 */
	private void onlineResource(Object[] args) {
		StructResBaseInfo resBaseInfo = (StructResBaseInfo) args[0];
		String[] paramList = new String[] { resBaseInfo.getResourceName() };

		Boolean isExistAbt = false;
		if (!checkExistAbtResource(isExistAbt)) {
			return;
		}
		int reply = ResComponentFactory.showConfirmDialog(mExtOperate.getActiveWindow(),
				ResString.convertFormatString(
						ResLanguage.msgbox_online_resource
								.toString(), paramList),
				ResLanguage.msgbox_title_query.toString(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (reply != JOptionPane.YES_OPTION) {
			return;
		}
		mExtOperate.execAsyncMethod(mExtOperate.getActiveWindow(), this,
				"onlineResourceAsync", args);

	}

	/**
	 * 对一个资源进行上线操作
	 * 
	 * @param resBaseInfo
	 */
	public void onlineResourceAsync(StructResBaseInfo resBaseInfo) {
		// Returns at once on a null resource; otherwise mirrors offlineResourceAsync with command
		// 21.
		if (resBaseInfo == null)
			return;

		int resId = resBaseInfo.getResourceId();
		StructResGidRidFlag resource = new StructResGidRidFlag(mGroupId, resId);
		resource
				.setFlag(ResOperate.isOneHostOnline(mExtOperate) ? 1
						: 0);

		if (mResHost != null) {
			ResObject out = null;
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					21, resource));
			if (out.tag_i != 0) {
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_online_resource_failed
								.toString(), null, out.tag_i, mResHost));
			}
		}
	}

	/**
	 * Changes only which target the handlers use; visibility and enablement stay as the last
	 * showPopup left them.
	 */
	public void setDetailType(int detailType) {
		mDetailType = detailType;
	}
}
