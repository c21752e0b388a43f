/*
 * Holds, for one global GUID, up to two groups of hosts, local and remote, each with a reference
 * count of how many times its host set has been added. add either increases the count of a
 * matching slot or fills an empty one; once both counts are non-zero, the group with more hosts
 * becomes local. remove lowers a count and clears the slot when the count reaches zero. The format
 * helpers turn a group's host IPs into a "(ip, ip)" string for display.
 */
package priratia;

import java.util.List;

import struct.StructResGlobal;
import struct.StructRsbGUID;

final class BindInfo {

	String globalName;
	
	StructRsbGUID globalGuid;
	
	private StructResGlobal.RemoteGroupInfo localGrp;
	
	private StructResGlobal.RemoteGroupInfo rmGrp;
	
	private int localGrpRefCount;
	
	private int rmGrpRefCount;
	
	public BindInfo(StructRsbGUID globalGuid) {
		this.globalGuid = globalGuid;
	}
	
	public BindInfo(String globalName, StructRsbGUID globalGuid) {
		this.globalName = globalName;
		this.globalGuid = globalGuid;
	}
	
	/**
	 * 
	 * add RemoteGroupInfo
	 * @param grpInfo RemoteGroupInfo
	 * @return true if added false if duplicate
	 */
	public boolean add(StructResGlobal.RemoteGroupInfo grpInfo) {
		boolean added = false;
		// Groups are matched by host set, not by object, so adding a group with the same hosts
		// only raises that slot's count.
		if (grpInfo.containSameHosts(localGrp)) {
			++localGrpRefCount;
		} else if (grpInfo.containSameHosts(rmGrp)) {
			++rmGrpRefCount;
		} else {
			// A new host set goes into the local slot when it is empty, and otherwise into the
			// remote slot.
			if (null == localGrp) {
				++localGrpRefCount;
				localGrp = grpInfo;
			} else {
				++rmGrpRefCount;
				rmGrp = grpInfo;
			}
			added = true;
		}
		
		// Roles are settled only when both slots hold a group. For example, a local group with 1
		// host and a remote group with 3 hosts are swapped together with their counts; groups of
		// equal size keep their places.
		if (!isIncomplete()) {
			confirmLocalAndRemote();
		}
		
		return added;
	}
	
	/**
	 * 
	 * confirm which is local group and which is remote group
	 */
	private void confirmLocalAndRemote() {
		if (localGrp.getHostInfoList().size() < rmGrp.getHostInfoList().size()) {
			int tmp = localGrpRefCount;
			localGrpRefCount = rmGrpRefCount;
			rmGrpRefCount = tmp;
			
			StructResGlobal.RemoteGroupInfo tmpInfo = localGrp;
			localGrp = rmGrp;
			rmGrp = tmpInfo;
		}
	}

	/**
	 * 
	 * remove RemoteGroupInfo
	 * @param grpInfo RemoteGroupInfo
	 * @return true if removed false if none
	 */
	public boolean remove(StructResGlobal.RemoteGroupInfo grpInfo) {
		boolean removed = false;
		// The remote slot is checked first. true means a slot was emptied, not just decremented.
		if (grpInfo.containSameHosts(rmGrp)) {
			--rmGrpRefCount;
			if (0 == rmGrpRefCount) {
				rmGrp = null;
				removed = true;
			}
		} else if (grpInfo.containSameHosts(localGrp)) {
			--localGrpRefCount;
			if (0 == localGrpRefCount) {
				localGrp = null;
				removed = true;
			}
		}
		
		return removed;
	}
	
	/**
	 * 
	 * if local and/or remote group none
	 * @return true is incomplete
	 */
	public boolean isIncomplete() {
		// A group counts as present while its count is above zero, so one missing side makes the
		// binding incomplete; isInvalid needs both sides gone.
		return 0 == localGrpRefCount || 0 == rmGrpRefCount;
	}
	
	/**
	 * 
	 * if local and remote group none
	 * @return true is invalid
	 */
	public boolean isInvalid() {
		return 0 == localGrpRefCount && 0 == rmGrpRefCount;
	}
	
	public boolean isEqual(StructRsbGUID globalGuid) {
		return this.globalGuid.isEqual(globalGuid);
	}
	
	/**
	 * 
	 * query same group info
	 * @param info BindInfo
	 * @return RemoteGroupInfo or null
	 */
	public StructResGlobal.RemoteGroupInfo querySameGroup(BindInfo info) {
		if (null == info) {
			return null;
		}

		// Compares local with local and remote with remote only, never across the two roles.
		if (null != this.localGrp && this.localGrp.containSameHosts(info.localGrp)) {
			return this.localGrp;
		} else if (null != this.rmGrp && this.rmGrp.containSameHosts(info.rmGrp)) {
			return this.rmGrp;
		}
		return null;
	}
	
	public StructRsbGUID getGuid() {
		return globalGuid;
	}
	
	public StructResGlobal.RemoteGroupInfo getLocalGroup() {
		return localGrp;
	}
	
	public String getLocalGroupStr() {
		if (null == localGrp) {
			return "";
		}
		
		return formateString(localGrp);
	}
	
	public StructResGlobal.RemoteGroupInfo getRemoteGroup() {
		return rmGrp;
	}
	
	public String getRemoteGroupStr() {
		if (null == rmGrp) {
			return "";
		}
		
		return formateString(rmGrp);
	}
	
	public String getGlobalInfo() {
		// A null globalName prints as "null" in this text.
		return globalName + " [ " +
			getLocalGroupStr() + ",  " + getRemoteGroupStr() + " ]";
	}
	
	/**
	 * Hosts with IPs A and B give "(A, B)"; a group with no hosts gives an empty string without
	 * parentheses.
	 */
	public static String formateString(StructResGlobal.RemoteGroupInfo grpInfo) {
		List<StructResGlobal.GroupHostInfo> list = grpInfo.getHostInfoList();
		int size = list.size();
		if (0 == size) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("(").append(list.get(0).getHostIp());
		for (int index = 1; index < size; ++index) {
			builder.append(", ").append(list.get(index).getHostIp());
		}
		builder.append(")");	
		
		return builder.toString();
	}
}
