package rose.res.sys;

import java.awt.Window;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.command.ResCmdId;
import rose.res.data.ResourceCacheImpl;
import rose.res.dialog.ResDlgEditorScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

import rseStruct.RseStructByte;

/**
 * The resource module's access to one agent: sends its commands, and reads what the agent's
 * resource cache holds.
 */
public class ResSys {
	/** The agent's reply could not be read. */
	public static final int ERR_BAD_REPLY = -1;

	/**
	 * Sends the command to the agent and waits for the reply: tag_i is the error (0: done) and
	 * tag_o the struct the reply carries, if any.
	 */
	public static ResObject executeCommand(ResHost host, StructResSysCmd cmd) {
		ResObject out = new ResObject();
		int osType = host.getOSType();
		RseStructByte result = new RseStructByte();
		// The command is encoded for the host's os type, and the reply is decoded with the same
		// type.
		out.tag_i = host.executeCommand(cmd.toByteArray(osType), result);
		// Only a reply of 0 is read; after an error tag_o is left as new ResObject() made it.
		if (out.tag_i == 0) {
			StructResSysCmd reply = new StructResSysCmd();
			if (reply.toObject(result, osType)) {
				out.tag_o = reply.getData();
			} else {
				// A reply that will not decode turns success into an error, so callers that check
				// tag_i never read a missing struct.
				out.tag_i = ERR_BAD_REPLY;
			}
		}
		return out;
	}

	public static String getServerName(ResHost host) {
		return host.getServerName();
	}

	public static boolean isServerOnline(ResHost host) {
		return host.isServerOnline();
	}

	public static boolean isServerLogon(ResHost host) {
		return host.isServerLogon();
	}

	public static char getDirSplitter(ResHost host) {
		return host.getDirSplitter();
	}

	private static ResourceCacheImpl getCache(ResHost host) {
		// The host's cache must be a ResourceCacheImpl; any other kind throws ClassCastException
		// here.
		return (ResourceCacheImpl) host.getResourceCache();
	}

	/**
	 * The cached resources of the group; null when the group is not known.
	 */
	public static StructResBaseInfoList getResBaseInfoList(ResHost host, StructRsbGUID groupId) {
		return getCache(host).getResBaseInfoList(groupId);
	}

	/**
	 * The cached resources of every group of the host.
	 */
	public static Vector<StructResBaseInfo> getVecBaseInfo(ResHost host) {
		return getCache(host).getVecBaseInfo();
	}

	public static StructDiskGroupList getDiskGroupList(ResHost host) {
		// Reads the list the cache holds without asking the agent anew.
		return getCache(host).getDiskGroupList(false);
	}

	public static StructNicGroupList getNicGroupList(ResHost host, boolean reload) {
		return getCache(host).getNicGroupList(reload);
	}

	/**
	 * The agent's resource type for a type the console asks about; both count alike (0 IP, 1
	 * volume, ...).
	 */
	public static int convertResTypeToInnerResType(int resType) {
		// Both sides count types alike; if their numbers ever part, this is the one place to map
		// them.
		return resType;
	}

	/**
	 * True when some host of the list is logged on as a monitor, which may only look.
	 */
	public static boolean isHasMonitorUser(Vector<ResHost> hosts) {
		for (ResHost host : hosts) {
			if (host.isMonitorLogon()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some host of the list is still being reached.
	 */
	public static boolean isServerPending(Vector<ResHost> hosts) {
		for (ResHost host : hosts) {
			if (host.isServerPending()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each host as a ResObject showing its name.
	 */
	public static Vector<ResObject> getResObjectSrvListByServerList(Vector<ResHost> hosts) {
		Vector<ResObject> list = new Vector<ResObject>();
		for (ResHost host : hosts) {
			list.add(new ResObject(host.getServerName(), host, false));
		}
		return list;
	}

	/**
	 * True when the console itself runs on Windows.
	 */
	public static boolean isWindows() {
		// A missing os.name reads as "", which counts as not Windows.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	/**
	 * The folder of the host's cluster programs and scripts, ending with its separator.
	 */
	public static String getClusterBinPath(ResHost host) {
		return host.getInstallBinPath();
	}

	/**
	 * The cached resources of the group that the user sees and relates: all but the IP node
	 * avoidance and replication resources the agent keeps for itself. Empty when the group is
	 * not known.
	 */
	public static StructResBaseInfoList getResListExclusiveVisibleRes(ResHost host, StructRsbGUID groupId) {
		StructResBaseInfoList list = new StructResBaseInfoList();
		list.setResGroupID(groupId);
		StructResBaseInfoList all = getResBaseInfoList(host, groupId);
		if (all != null) {
			for (StructResBaseInfo info : all.getResInfoList()) {
				// Only these two types are dropped; every other resource, of any type, is kept.
				if (info.getResourceType() != StructResBaseInfo.RES_IP_ABT
						&& info.getResourceType() != StructResBaseInfo.RES_REP_CONN) {
					list.addResourceBaseInfo(info);
				}
			}
		}
		return list;
	}

	/**
	 * Opens the script editor on the script at path: the file given, else the host's file, else
	 * the host's template for the script kind extendParam.tag_i names (1 start, 2 stop, other
	 * monitor). When isModify, Save writes it to the host at once. extendParam.tag_l != 0 shows
	 * the background and run-as-user choices, set from tag_b and tag_s. Gives the script as the
	 * user left it (isDel when deleted), or null when the editor was cancelled.
	 */
	public static StructAgentConfFile doEditorScript(Window owner, ResHost host, InterfaceExtOperate extOperate,
			StructRsbGUID groupId, String path, StructAgentConfFile confFile, boolean isModify, boolean isCanModify,
			ResObject extendParam) {
		ResDlgEditorScript dlg = new ResDlgEditorScript(owner, isModify, isCanModify, extendParam.tag_l != 0);
		ResObject result = new ResObject();
		// When execAsyncMethod returns false, the same setup runs here directly, on the caller's
		// thread.
		if (!extOperate.execAsyncMethod(owner, dlg, "initAsync", new Object[] { new ResObject(host, 0), path,
				new ResObject(groupId, 0), new ResObject(confFile, 0), new ResObject(extOperate, 0), result,
				extendParam })) {
			dlg.initialize(host, path, groupId, confFile, extOperate, result, extendParam);
		}
		// The setup leaves tag_b false when the script could not be loaded, so the dialog is
		// thrown away unseen.
		if (!result.tag_b) {
			dlg.dispose();
			return null;
		}
		extOperate.toCenter(owner, dlg);
		dlg.setVisible(true);
		return dlg.isCancel() ? null : dlg.getAgentConfFile();
	}

	public static StructDiskGroupList getDiskGroupList(ResHost host, boolean reload) {
		return getCache(host).getDiskGroupList(reload);
	}

	/** The disks each host listed last. */
	private static final Map<ResHost, StructDiskInfo> diskInfos = new WeakHashMap<ResHost, StructDiskInfo>();

	/**
	 * The disks of the host; with reload false the list it gave last, if any. isDynamic asks for
	 * a host with dynamic disks: one that lists none gives null. showMsg tells the user why the
	 * result is null.
	 */
	public static StructDiskInfo getAllDiskList(ResHost host, boolean reload, boolean isDynamic, boolean showMsg) {
		StructDiskInfo info;
		// WeakHashMap is not thread-safe, so every get and put holds its lock. The command runs
		// outside the lock, so two threads may both ask the host, and the last put wins.
		synchronized (diskInfos) {
			info = reload ? null : diskInfos.get(host);
		}
		if (info == null) {
			ResObject out = executeCommand(host, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_ALL_DISK_LIST, null));
			// A failure is not cached, so the next call asks the host again.
			if (out.tag_i != 0 || !(out.tag_o instanceof StructDiskInfo)) {
				if (showMsg) {
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
							ResLanguage.msgbox_get_server_disk_list_faild.toString(), null, out.tag_i, host));
				}
				return null;
			}
			info = (StructDiskInfo) out.tag_o;
			synchronized (diskInfos) {
				diskInfos.put(host, info);
			}
		}
		// This test also applies to a cached list, and the list stays cached even when null is
		// returned.
		if (isDynamic && info.getDynamicDisk().getDiskCount() == 0) {
			if (showMsg) {
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_server_not_support_dynamic_disk.toString());
			}
			return null;
		}
		return info;
	}

	/**
	 * The disk of the group that another disk group of the host already holds: its id on os type
	 * 0 or in a dynamic group, else its device name; null when the disks are free. reload reads
	 * the host's disk groups anew.
	 */
	public static String isDiskUsed(ResHost host, StructDiskGroup diskGroup, boolean reload, int osType) {
		StructDiskGroupList list = getDiskGroupList(host, reload);
		if (list == null) {
			return null;
		}
		for (StructDiskGroup other : list.getDiskGroupList()) {
			// Skips the group itself and groups of the other kind; a dynamic group is compared
			// only with dynamic ones.
			if (other.getGroupId().isEqual(diskGroup.getGroupId())
					|| other.isDynamicDiskGroup() != diskGroup.isDynamicDiskGroup()) {
				continue;
			}
			if (diskGroup.isDynamicDiskGroup()) {
				for (byte[] id : diskGroup.getDiskIdList()) {
					for (byte[] used : other.getDiskIdList()) {
						// Ids are compared as byte arrays, and the first shared one is given.
						if (Arrays.equals(id, used)) {
							return StructDiskInfo.DiskIdToString(id);
						}
					}
				}
			} else if (osType == 0 ? ResString.isEqual(diskGroup.getDiskId(), other.getDiskId())
					: ResString.isEqual(diskGroup.getDevName(), other.getDevName())) {
				// The name is taken from diskGroup; it equals the other group's, since they
				// matched.
				return osType == 0 ? diskGroup.getDiskId() : diskGroup.getDevName();
			}
		}
		return null;
	}

	/**
	 * True when a resource of the type (0 IP, 1 volume, 9 arbitration disk) on one of the hosts
	 * (null: every server) uses the NIC or disk group; the user is told so, in the words of a
	 * deletion when isDelete.
	 */
	public static boolean isDiskOrNicGroupInUse(StructRsbGUID groupId, String groupName, Vector<ResHost> hosts,
			int resType, InterfaceExtOperate extOperate, boolean isDelete) {
		// With hosts null, every server extOperate knows is searched.
		for (ResHost host : hosts != null ? hosts : extOperate.getServerVector()) {
			Vector<StructResBaseInfo> used = ResOperate.getDiskOrNicGroupInUse(host, groupId, resType);
			if (used == null || used.isEmpty()) {
				continue;
			}
			StringBuilder names = new StringBuilder();
			for (StructResBaseInfo res : used) {
				// Each name ends with a comma, so "a,b," is shown.
				names.append(res.getResourceName()).append(',');
			}
			// Type 0 is a NIC group; any other type is a disk group. A deletion gets its own
			// words, and on a disk group those win over type 9.
			ResObject msg = resType == 0 ? (isDelete ? ResLanguage.msgbox_nic_group_in_using
					: ResLanguage.msgbox_nic_group_using_by_ip_res)
					: isDelete ? ResLanguage.msgbox_disk_group_in_using
					: resType == 9 ? ResLanguage.msgbox_disk_group_using_by_arbitral_res
					: ResLanguage.msgbox_disk_group_using_by_volume_res;
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(msg.toString(),
					new String[] { host.getServerName(), names.toString(), groupName }, 0, host));
			// Stops at the first host that uses the group, so the user sees one dialog.
			return true;
		}
		return false;
	}

	private static final SecureRandom random = new SecureRandom();

	/**
	 * A new random GUID, for a group the console creates.
	 */
	public static StructRsbGUID generateGUID() {
		byte[] id = new byte[StructRsbGUID.GUID_LEN];
		// Every one of the GUID_LEN bytes is random; no bits are set aside.
		random.nextBytes(id);
		return new StructRsbGUID(id);
	}

	/**
	 * The name of the host's disk group of that id; null when the host has no such group.
	 */
	public static String getDiskGroupName(ResHost host, StructRsbGUID groupId) {
		StructDiskGroupList list = getDiskGroupList(host, false);
		StructDiskGroup group = list == null ? null : list.getDiskGroup(groupId);
		return group == null ? null : group.getDiskGroupName();
	}

	private static final String[] APP_NAMES = { ResConst.APP_TYPE_EXCHANGE_STR, ResConst.APP_TYPE_ORACLE_STR,
			ResConst.APP_TYPE_SYBASE_STR, ResConst.APP_TYPE_INFORMIX_STR, ResConst.APP_TYPE_DB2_STR,
			ResConst.APP_TYPE_NFS_STR, ResConst.APP_TYPE_SAMBA_STR, ResConst.APP_TYPE_APACHE_STR,
			ResConst.APP_TYPE_MYSQL_STR, ResConst.APP_TYPE_LOTUS_NOTES_STR, ResConst.APP_TYPE_IPLANET_STR,
			ResConst.APP_TYPE_POSTGRESQL_STR, ResConst.APP_TYPE_MSSQL_STR, ResConst.APP_TYPE_TOMCAT_STR,
			ResConst.APP_TYPE_DOMINO_STR, ResConst.APP_TYPE_USER_DEFINE_STR, ResConst.APP_TYPE_TIBERO_STR,
			ResConst.APP_TYPE_HOSPITAL_STR, ResConst.APP_TYPE_TCPSVR_STR, ResConst.APP_TYPE_MCS_STR,
			ResConst.APP_TYPE_EPC_STR, ResConst.APP_TYPE_IIS_STR, ResConst.APP_TYPE_USER_DEFINE_EX_STR,
			ResConst.APP_TYPE_SIMBA_STR };

	/**
	 * The name of the application type (ResConst.APP_TYPE_*), "Unknown" for another number.
	 */
	public static String getAppName(int appType) {
		// The array index is the type number, so APP_NAMES must keep ResConst's order: with 24
		// entries, 0 to 23 give a name and -1 or 24 the invalid name.
		return appType >= 0 && appType < APP_NAMES.length ? APP_NAMES[appType] : ResConst.APP_TYPE_INVALID_STR;
	}

	/**
	 * True when the host runs Windows (os type 0).
	 */
	public static boolean isWindowsCluster(ResHost host) {
		return host.getOSType() == ResConst.OS_WIN;
	}

	public static int getOSType(ResHost host) {
		return host.getOSType();
	}

	public static boolean isServerWin2008OrLater(ResHost host) {
		return host.isServerWin2008OrLater();
	}

	/**
	 * The NICs the host listed last.
	 */
	public static StructNicList getNicList(ResHost host) {
		return getCache(host).getNicList();
	}

	/**
	 * The address of the first of the host's NICs with an id of the list; "" when none is there.
	 */
	public static String getNicIPByNicID(ResHost host, byte[] nicIds) {
		StructNicList nics = getNicList(host);
		// The ids are tried in list order, and the first that matches a NIC gives the address.
		for (int i = 0; nics != null && nicIds != null && i < nicIds.length; i++) {
			for (StructNicInfo nic : nics.getNicInfoList()) {
				if (nic.isThis(nicIds[i])) {
					return nic.getMasterIPStr();
				}
			}
		}
		return "";
	}

	/**
	 * The host's address on the NIC group that carries the IP resource of the resource group, as
	 * a host of localClusterHost knows the group; "" when there is none.
	 */
	public static String getNicIPByResGroup(ResHost host, StructRsbGUID groupId, Vector<ResHost> localClusterHost) {
		// The first IP resource whose NIC group this host knows decides, searching the hosts in
		// order.
		for (ResHost local : localClusterHost) {
			StructResBaseInfoList list = getResBaseInfoList(local, groupId);
			for (int i = 0; list != null && i < list.getResBaseCount(); i++) {
				StructResBaseInfo info = list.getResBaseInfoIndex(i);
				if (info.getResourceType() != StructResBaseInfo.RES_IP) {
					continue;
				}
				// The private data of an RES_IP resource is a StructResIpData; any other kind
				// throws ClassCastException.
				StructRsbGUID nicGroupId = ((StructResIpData) info.getPrivateData()).getNicGroupId();
				StructNicGroupList groups = getNicGroupList(host, false);
				for (int j = 0; groups != null && j < groups.getNicGroupList().size(); j++) {
					if (groups.getNicGroupList().get(j).isThis(nicGroupId)) {
						return getNicIPByNicID(host, groups.getNicGroupList().get(j).getNicIdList());
					}
				}
			}
		}
		return "";
	}

	/**
	 * True, and the user is told, when a NIC of the list (tag_i its id) is in another NIC group of
	 * the host (not nicGroup) that gives it its own MAC address: the NIC's address is then not its
	 * own.
	 */
	public static boolean isNicCardUsedByOtherNicGroupAndReplacrMacAddr(ResHost host, Vector<ResObject> nicList,
			StructNicGroup nicGroup) {
		StructNicGroupList groups = getNicGroupList(host, false);
		for (int i = 0; groups != null && i < groups.getNicGroupList().size(); i++) {
			StructNicGroup other = groups.getNicGroupList().get(i);
			// A group is skipped when it is nicGroup itself, or when it has no valid MAC or one of
			// six zero bytes, since those replace no address.
			if ((nicGroup != null && other.isThis(nicGroup.getGroupId())) || !other.isValidMacAddr()
					|| Arrays.equals(other.getMacAddr(), new byte[6])) {
				continue;
			}
			for (ResObject nic : nicList) {
				for (byte id : other.getNicIdList()) {
					if (id == nic.tag_i) {
						ResComponentFactory.showErrorDialog(nic.tag_s + ": "
								+ ResLanguage.msgbox_nic_mac_addr_been_replaced.toString());
						// Only the first NIC found is reported.
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True when every host of the list is there and logged on; a null entry is a node of a group
	 * that is not connected.
	 */
	public static boolean isAllServerLogon(Vector<ResHost> hosts) {
		for (ResHost host : hosts) {
			// A missing node counts as not logged on.
			if (host == null || !host.isServerLogon()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the application of the group is being updated (commands 30 and 31), as the
	 * host's cached group status tells.
	 */
	public static boolean isUpdateState(ResHost host, StructRsbGUID groupId) {
		StructResGroupStatus status = getCache(host).getResGroupStatus(groupId);
		// An unknown group counts as not being updated.
		return status != null && status.isUpdateStatus();
	}

	/**
	 * True when the host the status came from runs the group.
	 */
	public static boolean isOwner(StructResGroupStatus status) {
		// status must not be null.
		return status.isOwner();
	}
}
