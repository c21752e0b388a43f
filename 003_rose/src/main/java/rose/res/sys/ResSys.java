package rose.res.sys;

import java.awt.Window;
import java.util.Vector;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.data.ResourceCacheImpl;
import rose.res.dialog.ResDlgEditorScript;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResObject;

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
		out.tag_i = host.executeCommand(cmd.toByteArray(osType), result);
		if (out.tag_i == 0) {
			StructResSysCmd reply = new StructResSysCmd();
			if (reply.toObject(result, osType)) {
				out.tag_o = reply.getData();
			} else {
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
		if (!extOperate.execAsyncMethod(owner, dlg, "initAsync", new Object[] { new ResObject(host, 0), path,
				new ResObject(groupId, 0), new ResObject(confFile, 0), new ResObject(extOperate, 0), result,
				extendParam })) {
			dlg.initialize(host, path, groupId, confFile, extOperate, result, extendParam);
		}
		if (!result.tag_b) {
			dlg.dispose();
			return null;
		}
		extOperate.toCenter(owner, dlg);
		dlg.setVisible(true);
		return dlg.isCancel() ? null : dlg.getAgentConfFile();
	}
}
