package rose.res.data;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.sys.ResSys;

/**
 * The disk groups of a host, as a tree: the list, then each group with its disks on the host. A
 * group's menu is ResDetailPopMenu's; the list's menu creates a group.
 */
public class ResDiskDetail extends ResGroupDetail {
	private static final Map<ResHost, ResDiskDetail> instances = new WeakHashMap<ResHost, ResDiskDetail>();

	private ResDiskDetail(ResHost host, InterfaceExtOperate extOperate) {
		super(host, extOperate, ResLanguage.view_tree_disk_group_list, StructDiskGroup.class,
				ResDetailPopMenu.DETAIL_TYPE_DISK_GROUP);
	}

	/**
	 * The one detail of the host.
	 */
	public static synchronized ResDiskDetail getInstance(ResHost host, InterfaceExtOperate extOperate) {
		// The map is keyed by host, so each host has one detail, built with the extOperate of the
		// first call.
		ResDiskDetail detail = instances.computeIfAbsent(host, h -> new ResDiskDetail(h, extOperate));
		// Each call replaces extOperate, so a reused detail acts for its latest caller.
		detail.mExtOperate = extOperate;
		return detail;
	}

	protected Vector<StructDiskGroup> getGroups() {
		StructDiskGroupList list = ResSys.getDiskGroupList(mResHost);
		// A host without a group list shows the list node with no groups.
		return list == null ? new Vector<StructDiskGroup>() : list.getDiskGroupList();
	}

	protected void initPopMenu(Object group, InterfaceExtOperate extOperate) {
		ResDetailPopMenu.getInstance().initDisk(mResHost, (StructDiskGroup) group, extOperate);
	}

	public String getResName(Object node) {
		return node instanceof StructDiskGroup ? ((StructDiskGroup) node).getDiskGroupName() : node.toString();
	}

	/**
	 * The group's disks on the host.
	 */
	public Object getResValue(Object node) {
		return node instanceof StructDiskGroup ? ((StructDiskGroup) node).getDisplayName() : "";
	}
}
