package rose.res.data;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResourceDetail;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;

/**
 * What the trees of a host's NIC groups and disk groups share: the list, then each group. A
 * group's menu is ResDetailPopMenu's; the list's menu creates a group.
 */
abstract class ResGroupDetail implements InterfaceResourceDetail {
	protected final ResHost mResHost;
	protected InterfaceExtOperate mExtOperate;
	private final Object mRoot;
	private final Class<?> mGroupClass;
	private final int mDetailType;
	private JMenuItem miCreate;

	/**
	 * root is the list's node; the groups are of groupClass, and ResDetailPopMenu shows them as
	 * of detailType.
	 */
	ResGroupDetail(ResHost host, InterfaceExtOperate extOperate, Object root, Class<?> groupClass, int detailType) {
		mResHost = host;
		mExtOperate = extOperate;
		mRoot = root;
		mGroupClass = groupClass;
		mDetailType = detailType;
	}

	/**
	 * The host's groups.
	 */
	protected abstract Vector<?> getGroups();

	/**
	 * Hands ResDetailPopMenu the host and the group (null for a new one).
	 */
	protected abstract void initPopMenu(Object group, InterfaceExtOperate extOperate);

	/**
	 * The list's node is its title.
	 */
	public Object getRoot() {
		return mRoot;
	}

	public int getChildCnt(Object parent) {
		// Only the list node has children, found by identity with getRoot; groups are leaves.
		return parent == getRoot() ? getGroups().size() : 0;
	}

	public Object getChildren(Object parent, int index) {
		// The groups are read afresh on each call, so index must be below the count getChildCnt
		// just gave.
		return getGroups().get(index);
	}

	/**
	 * No icon of its own: the tree's.
	 */
	public Icon getResIcon(Object node) {
		return null;
	}

	/**
	 * A group gets ResDetailPopMenu; the list gets the item of addMenuItems.
	 */
	public void showPopup(Component c, MouseEvent e, InterfaceExtOperate extOperate, Object showTarget) {
		// Any node of the group class gets the group menu; any other node is taken as the list
		// node.
		if (mGroupClass.isInstance(showTarget)) {
			initPopMenu(showTarget, extOperate);
			ResDetailPopMenu.getInstance().showPopup(c, e, mDetailType);
			return;
		}
		showMenu(this, mResHost, c, e, extOperate, showTarget);
	}

	/**
	 * Shows the items of the detail's addMenuItems, set for its host.
	 */
	static void showMenu(InterfaceResourceDetail detail, ResHost host, Component c, MouseEvent e,
			InterfaceExtOperate extOperate, Object showTarget) {
		// The menu is built anew for each popup, so addMenuItems must run before updateMenuState,
		// which sets the state of the items it made.
		JPopupMenu menu = (JPopupMenu) ResComponentFactory.getComponent(JPopupMenu.class);
		detail.addMenuItems(menu);
		Vector<ResHost> hosts = new Vector<ResHost>();
		hosts.add(host);
		detail.updateMenuState(extOperate, hosts, showTarget);
		menu.show(c, e.getX(), e.getY());
	}

	/**
	 * Puts the item that opens the group wizard on the menu.
	 */
	public void addMenuItems(JPopupMenu menu) {
		// Each menu gets its own item, and updateMenuState acts on the latest one.
		miCreate = (JMenuItem) ResComponentFactory.getComponent(JMenuItem.class);
		ResLanguageTools.installMultiLanguage(new Object[][] { { miCreate, "VIEW_POPUP_MI_CREATE" } });
		miCreate.addActionListener(ev -> {
			ResDetailPopMenu popMenu = ResDetailPopMenu.getInstance();
			// A null group makes ResDetailPopMenu create a new group, using the extOperate of the
			// last updateMenuState.
			initPopMenu(null, mExtOperate);
			popMenu.setDetailType(mDetailType);
			popMenu.miAdd_actionPerformed();
		});
		menu.add(miCreate);
	}

	/**
	 * A group is created only while a heartbeat works and no server is logged on as a monitor.
	 */
	public void updateMenuState(InterfaceExtOperate extOperate, List<ResHost> selList, Object showTarget) {
		mExtOperate = extOperate;
		// All three conditions must hold; the selection is copied into a Vector for ResSys.
		miCreate.setEnabled(extOperate.isExistHbtOk() && !ResSys.isHasMonitorUser(new Vector<ResHost>(selList))
				&& !ResOperate.isClusterExistMonitorUser(extOperate));
	}
}
