package rose.res.data;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResourceDetail;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;

/**
 * The resources of one resource group on a host, as a tree: the group, then its resources with
 * their state and settings. A resource's menu is ResDetailPopMenu's; the group's menu adds
 * resources, reloads the group, shows its dependencies and starts or ends the update of its
 * application.
 */
public class ResListDetail implements InterfaceResourceDetail {
	/** One detail per host and group. */
	private static final Map<ResHost, Map<String, ResListDetail>> instances = new WeakHashMap<ResHost, Map<String, ResListDetail>>();

	private final ResHost mResHost;
	private final StructRsbGUID mGroupId;
	private String mName;
	private InterfaceExtOperate mExtOperate;

	/** The new-resource items only a cluster of os type 0 offers. */
	private final Vector<JMenuItem> mWinItems = new Vector<JMenuItem>();
	private JMenu mnCreate;
	private JMenuItem miUpdateBegin;
	private JMenuItem miUpdateEnd;

	private ResListDetail(ResHost host, StructRsbGUID guid) {
		mResHost = host;
		mGroupId = guid;
	}

	/**
	 * The detail of the host's group; name is how the group is shown.
	 */
	public static synchronized ResListDetail getInstance(ResHost host, StructRsbGUID guid, String name) {
		// Details are keyed by the GUID string within the host's map, so different GUID objects
		// for one group share one detail.
		Map<String, ResListDetail> details = instances.get(host);
		if (details == null) {
			details = new HashMap<String, ResListDetail>();
			instances.put(host, details);
		}
		ResListDetail detail = details.get(guid.getGuidString());
		if (detail == null) {
			detail = new ResListDetail(host, guid);
			details.put(guid.getGuidString(), detail);
		}
		// The name is refreshed on every call; the GUID stays the one given first.
		detail.mName = name;
		return detail;
	}

	/**
	 * The group's node is its GUID.
	 */
	public Object getRoot() {
		// getChildCnt finds this node by identity, so the tree must pass back this same GUID
		// object.
		return mGroupId;
	}

	private Vector<StructResBaseInfo> getResources() {
		StructResBaseInfoList list = ResSys.getResListExclusiveVisibleRes(mResHost, mGroupId);
		return list.getResInfoList();
	}

	public int getChildCnt(Object parent) {
		return parent == mGroupId ? getResources().size() : 0;
	}

	public Object getChildren(Object parent, int index) {
		return getResources().get(index);
	}

	public Icon getResIcon(Object node) {
		if (node instanceof StructResBaseInfo) {
			StructResBaseInfo res = (StructResBaseInfo) node;
			// The state comes from the host's cache, looked up by group and resource id.
			return ResOperate.getResourceIcon(res.getResourceType(),
					((ResourceCacheImpl) mResHost.getResourceCache()).getResStatus(mGroupId, res.getResourceId()));
		}
		return null;
	}

	public String getResName(Object node) {
		return node instanceof StructResBaseInfo ? ((StructResBaseInfo) node).getResourceName() : mName;
	}

	/**
	 * A resource's state and settings; the state of the group as a whole.
	 */
	public Object getResValue(Object node) {
		ResourceCacheImpl cache = (ResourceCacheImpl) mResHost.getResourceCache();
		if (node instanceof StructResBaseInfo) {
			StructResBaseInfo res = (StructResBaseInfo) node;
			String value = ResOperate.getResourceListValue(res, mResHost);
			// The state value completes the key, so state 2 reads "RES_STATUS_2"; the settings
			// follow after "; " only when there are any.
			return ResLanguageTools.getResource("RES_STATUS_" + cache.getResStatus(mGroupId, res.getResourceId()))
					+ (value == null || value.length() == 0 ? "" : "; " + value);
		}
		// A group with no state in the cache yet shows empty text.
		StructResGroupStatus status = cache.getResGroupStatus(mGroupId);
		return status == null ? "" : ResLanguageTools.getResource("RES_GROUP_STATUS_" + status.getWholeResourceStatus());
	}

	/**
	 * A resource gets ResDetailPopMenu; the group gets the items of addMenuItems.
	 */
	public void showPopup(Component c, MouseEvent e, InterfaceExtOperate extOperate, Object showTarget) {
		ResDetailPopMenu popMenu = ResDetailPopMenu.getInstance();
		if (showTarget instanceof StructResBaseInfo) {
			popMenu.initRes(mResHost, mGroupId, mName, (StructResBaseInfo) showTarget, extOperate);
			popMenu.showPopup(c, e, ResDetailPopMenu.DETAIL_TYPE_RES);
			return;
		}
		ResGroupDetail.showMenu(this, mResHost, c, e, extOperate, showTarget);
	}

	/**
	 * Puts the group's items on the menu: new resources of each kind the product offers, reload,
	 * dependencies, and the update of the application.
	 */
	public void addMenuItems(JPopupMenu menu) {
		ResDetailPopMenu pop = ResDetailPopMenu.getInstance();
		// Each popup runs addMenuItems again, so the items of the last menu are dropped first.
		mWinItems.clear();
		mnCreate = (JMenu) ResComponentFactory.getComponent(JMenu.class);
		ResLanguageTools.installMultiLanguage(new Object[][] { { mnCreate, "VIEW_POPUP_MN_CREATE_RESOURCE" } });
		menu.add(mnCreate);
		// offered by the product, offered on every system, text, action
		Object[][] create = {
				{ ResProduct.isSupportIPResource(), true, "VIEW_POPUP_MI_IP_RESOURCE", (Runnable) pop::miIPResource_actionPerformed },
				{ ResProduct.isSupportAliasResource(), false, "VIEW_POPUP_MI_ALIAS_RESOURCE", (Runnable) pop::miAliasResource_actionPerformed },
				{ ResProduct.isSupportDnsResource(), false, "VIEW_POPUP_MI_DNS_RESOURCE", (Runnable) pop::miDnsResource_actionPerformed },
				{ ResProduct.isSupportVolumeResource(), true, "VIEW_POPUP_MI_VOLUME_RESOURCE", (Runnable) pop::miVolumeResource_actionPerformed },
				{ ResProduct.isSupportArbitralResource(), true, "VIEW_POPUP_MI_ARBITRAL_RESOURCE", (Runnable) pop::miArbitralResource_actionPerformed },
				{ ResProduct.isSupportFileShareResource(), false, "VIEW_POPUP_MI_FILE_SHARE_RESOURCE", (Runnable) pop::miFileShareResource_actionPerformed },
				{ ResProduct.isSupportNTResource(), false, "VIEW_POPUP_MI_NT_SERVICE_RESOURCE", (Runnable) pop::miNTServiceResource_actionPerformed },
				{ ResProduct.isSupportProcessResource(), false, "VIEW_POPUP_MI_PROCESS_RESOURCE", (Runnable) pop::miProcessResource_actionPerformed },
				{ ResProduct.isSupportUserDefResource(), true, "VIEW_POPUP_MI_USER_DEFINED_RESOURCE", (Runnable) pop::miUserDefineResource_actionPerformed } };
		// Column 0 decides whether an item exists at all; a false column 1 puts it on mWinItems,
		// whose visibility follows the os type.
		for (Object[] item : create) {
			if ((Boolean) item[0]) {
				JMenuItem mi = addItem((String) item[2], (Runnable) item[3]);
				mnCreate.add(mi);
				if (!(Boolean) item[1]) {
					mWinItems.add(mi);
				}
			}
		}
		menu.addSeparator();
		// Reload and dependencies are always present and never disabled by updateMenuState.
		menu.add(addItem("VIEW_POPUP_MI_REFRESH", pop::miRefresh_actionPerformed));
		menu.add(addItem("VIEW_POPUP_MI_RELATION_MAP", pop::miResGroupRelationMap_actionPerformed));
		// Without update support the two items are not made, and updateMenuState checks
		// miUpdateBegin for null.
		if (ResProduct.isSupportUpdate()) {
			miUpdateBegin = addItem("VIEW_POPUP_MI_UPDATE_BEGIN", pop::miUpdateBegin_actionPerformed);
			miUpdateEnd = addItem("VIEW_POPUP_MI_UPDATE_END", pop::miUpdateEnd_actionPerformed);
			menu.add(miUpdateBegin);
			menu.add(miUpdateEnd);
		}
	}

	/**
	 * An item that hands ResDetailPopMenu this group before it acts.
	 */
	private JMenuItem addItem(String key, final Runnable action) {
		JMenuItem item = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
		ResLanguageTools.installMultiLanguage(new Object[][] { { item, key } });
		item.addActionListener(e -> {
			// A null resource makes ResDetailPopMenu act on the group itself, with the extOperate
			// of the last updateMenuState.
			ResDetailPopMenu.getInstance().initRes(mResHost, mGroupId, mName, null, mExtOperate);
			ResDetailPopMenu.getInstance().setDetailType(ResDetailPopMenu.DETAIL_TYPE_RES);
			action.run();
		});
		return item;
	}

	/**
	 * Resources are added only while a heartbeat works, no server is pending and none of the
	 * servers is logged on as a monitor, which may only look; a cluster of other systems than
	 * os type 0 offers only IP, volume, arbitration and user-defined resources. An update may
	 * begin when none runs, and end when one does.
	 */
	public void updateMenuState(InterfaceExtOperate extOperate, List<ResHost> selList, Object showTarget) {
		mExtOperate = extOperate;
		// One monitor check serves both creating resources and the update items.
		boolean monitor = ResSys.isHasMonitorUser(new Vector<ResHost>(selList))
				|| ResOperate.isClusterExistMonitorUser(extOperate);
		mnCreate.setEnabled(extOperate.isExistHbtOk() && !ResOperate.isExistServerUnitPending(extOperate) && !monitor);
		for (JMenuItem item : mWinItems) {
			// The items are hidden, not disabled, when the cluster's os type is not 0.
			item.setVisible(ResOperate.getClusterOsType(extOperate) == 0);
		}
		if (miUpdateBegin != null) {
			boolean updating = ResSys.isUpdateState(mResHost, mGroupId);
			// At most one of begin and end is enabled, and neither while a monitor is logged on.
			miUpdateBegin.setEnabled(!updating && !monitor);
			miUpdateEnd.setEnabled(updating && !monitor);
		}
	}
}
