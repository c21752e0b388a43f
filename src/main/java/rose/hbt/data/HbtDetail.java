/*
 * Adapts heartbeat details into a three-level tree model. The constructor casts the host's data
 * object to HbtData and fetches the matching detail entries once; that vector is the root. Each
 * detail becomes a net node with seven property children: status, type, priority, interval, max
 * misses and two host rows. Nodes are HbtObject instances whose tag_l holds the level, tag_i the
 * property index, tag_o the label, tag_s the value text and tag_c the value colour. getName,
 * getValue, getIcon and getValueColor read those fields back.
 */
package rose.hbt.data;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Icon;

import rose.base.InterfaceHbtDetail;
import rose.base.InterfaceHbtHost;
import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtStatus;
import rose.hbt.struct.StructHbtStatusGroupList;
import rose.hbt.util.HbtImages;
import rose.hbt.util.HbtLanguage;
import rose.hbt.util.HbtObject;

/**
 * 心跳详细内容
 */
public class HbtDetail implements InterfaceHbtDetail {
	/**
	 * These are the values of tag_l: 0 marks a net node and 1 a property node, while -1 marks a
	 * node built for an unrecognised parent.
	 */
	private final static int HBT_INFO_NODE_TYPE_NET = 0;
	private final static int HBT_INFO_NODE_TYPE_PROPERTY = 1;

	// StructHbtInfo && StructHbtStatus
	private final static int HBT_INFO_STATUS = 0;
	private final static int HBT_INFO_TYPE = 1;
	private final static int HBT_INFO_PRIORITY = 2;
	private final static int HBT_INFO_INTERVAL = 3;
	private final static int HBT_INFO_MISSCNT = 4;
	/**
	 * The two host rows come last, at 5 and 6, so the net-node child count of 7 covers indexes 0
	 * to 6.
	 */
	private final static int HBT_INFO_HOST_FIRST = 5;
	private final static int HBT_INFO_HOST_SECOND = 6;

	/**
	 * Replaced once in the constructor and not rebuilt later, so the set of rows stays fixed for
	 * the life of this object.
	 */
	private Vector<HbtNetDetail> list = new Vector<HbtNetDetail>();

	public HbtDetail(int hbtFlag, InterfaceHbtHost host,
			Vector<InterfaceHbtHost> hostList) {
		// The host's data object must be an HbtData; any other implementation makes this cast
		// throw ClassCastException.
		HbtData hbtData = (HbtData) host.getHbtData();
		list = hbtData.getHbtDetailList(hbtFlag, hostList);
	}

	@Override
	public Object getRoot() {
		return list;
	}

	@Override
	public int getChildCnt(Object parent) {
		// The root vector has one child per detail, a net node always has 7, and property nodes
		// and any other object have none.
		if (parent instanceof Vector)
			return ((Vector) parent).size();
		else if (parent instanceof HbtObject) {
			HbtObject hbtObject = (HbtObject) parent;
			switch ((int) hbtObject.tag_l) {
			case HBT_INFO_NODE_TYPE_NET:
				return 7;
			case HBT_INFO_NODE_TYPE_PROPERTY:
				break;
			}
		}
		return 0;
	}

	@Override
	public Object getChildren(Object parent, int index) {
		// A new node is built on every call. A parent that is neither the root nor a net node gets
		// a node with tag_l -1 and no other tags set here.
		HbtObject obj = new HbtObject("", -1);
		obj.tag_l = -1;
		if (parent instanceof Vector) {
			obj.tag_l = HBT_INFO_NODE_TYPE_NET;
			// A net node carries its HbtNetDetail in tag_o and has an empty value text.
			obj.tag_o = ((Vector) parent).get(index);
			obj.tag_s = "";
		} else if (parent instanceof HbtObject
				&& ((HbtObject) parent).tag_l == HBT_INFO_NODE_TYPE_NET) {
			obj.tag_l = HBT_INFO_NODE_TYPE_PROPERTY;
			obj.tag_i = index;
			HbtNetDetail detail = (HbtNetDetail) ((HbtObject) parent).tag_o;
			StructHbtInfo hbtInfo = detail.getHbtInfo();
			InterfaceHbtHost host;
			switch (index) {
			case HBT_INFO_STATUS:
				// state stays 0 when no status is found, which falls through to the gray default.
				int state = 0;
				obj.tag_o = HbtLanguage.hbtStatus;
				StructHbtStatus status = getHbtStatus(detail.getLocalHost(),
						hbtInfo.getGroupGuid(), hbtInfo.m_tgtHost);
				if (null != status) {
					state = status.getStatus();
					obj.tag_s = status.toString();
				} else {
					obj.tag_s = "Unknow";
				}

				// Codes 8, 16, 2048 and 4096 colour the row red, 1 and 256 green, and any other
				// code gray; for example, status 256 gives green and a missing status gives gray.
				switch (state) {
				case 8:
				case 16:
				case 2048:
				case 4096:
					obj.tag_c = Color.RED;
					break;
				case 1:
				case 256:
					obj.tag_c = Color.GREEN;
					break;
				default:
					obj.tag_c = Color.GRAY;
					break;
				}

				break;
			case HBT_INFO_TYPE:
				obj.tag_o = HbtLanguage.hbtType;
				obj.tag_s = hbtInfo.getHbtTypeString();
				break;
			case HBT_INFO_PRIORITY:
				obj.tag_o = HbtLanguage.hbtPriority;
				// Numbers become text by string concatenation, so a priority of 3 shows as "3".
				obj.tag_s = hbtInfo.m_priority + "";
				break;
			case HBT_INFO_INTERVAL:
				obj.tag_o = HbtLanguage.hbtInterval;
				obj.tag_s = hbtInfo.m_interval + "";
				break;
			case HBT_INFO_MISSCNT:
				obj.tag_o = HbtLanguage.hbtMaxMisses;
				obj.tag_s = hbtInfo.m_maxMisses + "";
				break;
			case HBT_INFO_HOST_FIRST:
				// Host rows use the host name as the label and the detail's text for that host as
				// the value; HbtNetDetail decides which host is first and which is second.
				host = detail.getFirstHost();
				obj.tag_o = host.getHostName();
				obj.tag_s = detail.getDetailInfo(host);
				break;
			case HBT_INFO_HOST_SECOND:
				host = detail.getSecondHost();
				obj.tag_o = host.getHostName();
				obj.tag_s = detail.getDetailInfo(host);
				break;
			}
		}
		return obj;
	}

	/**
	 * 某一个心跳状态信息
	 * 
	 * @param host
	 *            Host 心跳接口对象
	 * @param hbtGuid
	 *            hbtGuid 标志
	 * @param tgtHost
	 *            目标 Host guid
	 * @return 心跳状态信息
	 */
	private StructHbtStatus getHbtStatus(InterfaceHbtHost host,
			StructGuid hbtGuid, StructGuid tgtHost) {
		// The status list is read when this is called, not when the tree was built, so colours
		// follow the latest status message.
		StructHbtStatusGroupList statusGroupList = ((HbtData) host.getHbtData())
				.getHbtStatusGroupList();
		if (statusGroupList == null)
			return null;
		// The target host is passed first and the group guid second.
		return statusGroupList.getHbtStatus(tgtHost, hbtGuid);
	}

	@Override
	public Icon getIcon(Object obj) {
		if (obj instanceof HbtObject) {
			HbtObject hbtObject = (HbtObject) obj;
			// All net nodes share one icon, property icons follow tag_i with both host rows
			// sharing the server icon, and anything else gets null.
			switch ((int) hbtObject.tag_l) {
			case HBT_INFO_NODE_TYPE_NET:
				return HbtImages.opt_icon_view_detail_hbt;
			case HBT_INFO_NODE_TYPE_PROPERTY: {
				switch (hbtObject.tag_i) {
				case HBT_INFO_STATUS:
					return HbtImages.opt_icon_view_detail_hbt_status;
				case HBT_INFO_TYPE:
					return HbtImages.opt_icon_view_detail_hbt_type;
				case HBT_INFO_PRIORITY:
					return HbtImages.opt_icon_view_detail_hbt_prority;
				case HBT_INFO_INTERVAL:
					return HbtImages.opt_icon_view_detail_hbt_interval;
				case HBT_INFO_MISSCNT:
					return HbtImages.opt_icon_view_detail_hbt_max_miss_cnt;
				case HBT_INFO_HOST_FIRST:
				case HBT_INFO_HOST_SECOND:
					return HbtImages.opt_icon_view_detail_hbt_server;
				}
			}
			}
		}
		return null;
	}

	@Override
	public Object getName(Object obj) {
		// Non-node objects, including the root vector, get an empty string for both name and
		// value.
		if (obj instanceof HbtObject)
			return ((HbtObject) obj).tag_o;
		else
			return "";
	}

	@Override
	public Object getValue(Object obj) {
		if (obj instanceof HbtObject)
			return ((HbtObject) obj).tag_s;
		else
			return "";
	}

	@Override
	public Object isShow(Object obj) {
		// The root vector is hidden and every other object is shown; the result is a boxed
		// Boolean.
		if (obj instanceof Vector)
			return false;
		return true;
	}

	@Override
	public Color getValueColor(Object obj) {
		// getChildren sets tag_c only on status rows, so other nodes return whatever HbtObject
		// leaves in tag_c.
		if (obj instanceof HbtObject)
			return ((HbtObject) obj).tag_c;
		else
			return null;
	}

}
