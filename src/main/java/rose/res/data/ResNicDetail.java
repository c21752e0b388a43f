package rose.res.data;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.sys.ResSys;

/**
 * The NIC groups of a host, as a tree: the list, then each group with its NICs on the host. A
 * group's menu is ResDetailPopMenu's; the list's menu creates a group.
 */
public class ResNicDetail extends ResGroupDetail {
	/**
	 * Held weakly by host, so an entry is dropped once its host is no longer referenced elsewhere.
	 * Hosts count as the same key by their equals and hashCode.
	 */
	private static final Map<ResHost, ResNicDetail> instances = new WeakHashMap<ResHost, ResNicDetail>();

	private ResNicDetail(ResHost host, InterfaceExtOperate extOperate) {
		super(host, extOperate, ResLanguage.view_tree_nic_group_list, StructNicGroup.class,
				ResDetailPopMenu.DETAIL_TYPE_NIC_GROUP);
	}

	/**
	 * The one detail of the host.
	 */
	public static synchronized ResNicDetail getInstance(ResHost host, InterfaceExtOperate extOperate) {
		// The map is not thread-safe, which is why this method is synchronized. The lambda's
		// extOperate is used only when the detail is first created.
		ResNicDetail detail = instances.computeIfAbsent(host, h -> new ResNicDetail(h, extOperate));
		// Every call replaces extOperate, so the detail always acts through the latest caller's.
		detail.mExtOperate = extOperate;
		return detail;
	}

	protected Vector<StructNicGroup> getGroups() {
		StructNicGroupList list = ResSys.getNicGroupList(mResHost, false);
		// A missing list shows as no groups rather than null.
		return list == null ? new Vector<StructNicGroup>() : list.getNicGroupList();
	}

	protected void initPopMenu(Object group, InterfaceExtOperate extOperate) {
		ResDetailPopMenu.getInstance().initNic(mResHost, (StructNicGroup) group, extOperate);
	}

	public String getResName(Object node) {
		// Nodes that are not groups, such as the list root, show their toString.
		return node instanceof StructNicGroup ? ((StructNicGroup) node).getNicGroupName() : node.toString();
	}

	/**
	 * The names of the group's NICs on the host.
	 */
	public Object getResValue(Object node) {
		StringBuilder names = new StringBuilder();
		StructNicList nics = ResSys.getNicList(mResHost);
		// The result is empty when the node is not a group, the host has no NIC list, or the group
		// has no ids.
		if (node instanceof StructNicGroup && nics != null && ((StructNicGroup) node).getNicIdList() != null) {
			for (byte id : ((StructNicGroup) node).getNicIdList()) {
				for (StructNicInfo nic : nics.getNicInfoList()) {
					if (nic.isThis(id)) {
						// Names follow the group's id order and are separated by ", ". Example:
						// ids matching NICs "a" and "b" give "a, b".
						names.append(names.length() == 0 ? "" : ", ").append(nic.getNicName());
					}
				}
			}
		}
		return names.toString();
	}
}
