package rose.res.data;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResourceDetail;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;

/**
 * The NIC groups of a host, as a tree: the list, then each group with its NICs on the host. A
 * group's menu is ResDetailPopMenu's; the list's menu creates a group.
 */
public class ResNicDetail implements InterfaceResourceDetail {
	private static final Map<ResHost, ResNicDetail> instances = new WeakHashMap<ResHost, ResNicDetail>();

	private final ResHost mResHost;
	private InterfaceExtOperate mExtOperate;
	private JMenuItem miCreate;

	private ResNicDetail(ResHost host, InterfaceExtOperate extOperate) {
		mResHost = host;
		mExtOperate = extOperate;
	}

	/**
	 * The one detail of the host.
	 */
	public static synchronized ResNicDetail getInstance(ResHost host, InterfaceExtOperate extOperate) {
		ResNicDetail detail = instances.get(host);
		if (detail == null) {
			detail = new ResNicDetail(host, extOperate);
			instances.put(host, detail);
		}
		detail.mExtOperate = extOperate;
		return detail;
	}

	/**
	 * The list's node is its title.
	 */
	public Object getRoot() {
		return ResLanguage.view_tree_nic_group_list;
	}

	private Vector<StructNicGroup> getGroups() {
		StructNicGroupList list = ResSys.getNicGroupList(mResHost, false);
		return list == null ? new Vector<StructNicGroup>() : list.getNicGroupList();
	}

	public int getChildCnt(Object parent) {
		return parent == getRoot() ? getGroups().size() : 0;
	}

	public Object getChildren(Object parent, int index) {
		return getGroups().get(index);
	}

	/**
	 * No icon of its own: the tree's.
	 */
	public Icon getResIcon(Object node) {
		return null;
	}

	public String getResName(Object node) {
		return node instanceof StructNicGroup ? ((StructNicGroup) node).getNicGroupName() : node.toString();
	}

	/**
	 * The names of the group's NICs on the host.
	 */
	public Object getResValue(Object node) {
		StringBuilder names = new StringBuilder();
		StructNicList nics = ResSys.getNicList(mResHost);
		if (node instanceof StructNicGroup && nics != null && ((StructNicGroup) node).getNicIdList() != null) {
			for (byte id : ((StructNicGroup) node).getNicIdList()) {
				for (StructNicInfo nic : nics.getNicInfoList()) {
					if (nic.isThis(id)) {
						names.append(names.length() == 0 ? "" : ", ").append(nic.getNicName());
					}
				}
			}
		}
		return names.toString();
	}

	/**
	 * A group gets ResDetailPopMenu; the list gets the item of addMenuItems.
	 */
	public void showPopup(Component c, MouseEvent e, InterfaceExtOperate extOperate, Object showTarget) {
		if (showTarget instanceof StructNicGroup) {
			ResDetailPopMenu.getInstance().initNic(mResHost, (StructNicGroup) showTarget, extOperate);
			ResDetailPopMenu.getInstance().showPopup(c, e, ResDetailPopMenu.DETAIL_TYPE_NIC_GROUP);
			return;
		}
		JPopupMenu menu = (JPopupMenu) ResComponentFactory.getComponent(JPopupMenu.class);
		addMenuItems(menu);
		Vector<ResHost> hosts = new Vector<ResHost>();
		hosts.add(mResHost);
		updateMenuState(extOperate, hosts, showTarget);
		menu.show(c, e.getX(), e.getY());
	}

	/**
	 * Puts the item that opens the NIC group wizard on the menu.
	 */
	public void addMenuItems(JPopupMenu menu) {
		miCreate = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
		ResLanguageTools.installMultiLanguage(new Object[][] { { miCreate, "VIEW_POPUP_MI_CREATE" } });
		miCreate.addActionListener(ev -> {
			ResDetailPopMenu popMenu = ResDetailPopMenu.getInstance();
			popMenu.initNic(mResHost, null, mExtOperate);
			popMenu.setDetailType(ResDetailPopMenu.DETAIL_TYPE_NIC_GROUP);
			popMenu.miAdd_actionPerformed();
		});
		menu.add(miCreate);
	}

	/**
	 * A group is created only while a heartbeat works and no server is logged on as a monitor.
	 */
	public void updateMenuState(InterfaceExtOperate extOperate, List<ResHost> selList, Object showTarget) {
		mExtOperate = extOperate;
		miCreate.setEnabled(extOperate.isExistHbtOk() && !ResSys.isHasMonitorUser(new Vector<ResHost>(selList))
				&& !ResOperate.isClusterExistMonitorUser(extOperate));
	}
}
