/*
 * Holds the heartbeat data fetched from one host: a version record, an info group list and a
 * status group list. loadData asks the host for the version first, and fetches the two lists only
 * when that succeeds; clearData drops all three. dealMsg applies updates carried by client
 * messages to the lists under the same lock, then tells the host that its data changed.
 * getHbtDetailList joins the info list with a list of remote hosts to build detail entries, and
 * getCmdVersion reads per-command versions from the stored version record.
 */
package rose.hbt.data;

import java.util.Vector;

import rose.base.InterfaceHbtData;
import rose.base.InterfaceHbtHost;
import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructHbtDelete;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.struct.StructHbtInfoGroupList;
import rose.hbt.struct.StructHbtStatusGroupList;
import rose.hbt.struct.StructHbtVersion;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * hbt 数据处理类
 */
public class HbtData implements InterfaceHbtData {
	/**
	 * All three are null until loaded and are set back to null by clearData, so readers must
	 * handle null.
	 */
	private StructHbtInfoGroupList hbtInfoList = null;
	private StructHbtStatusGroupList hbtStatusList = null;
	private StructHbtVersion hbtVersion = null;
	/**
	 * Guards loading, clearing and message updates of the lists, and is handed out by getLock.
	 */
	private Object lock = new Object();
	private InterfaceHbtHost host = null;

	/**
	 * Nothing is fetched here; the lists stay null until loadData runs.
	 */
	public HbtData(InterfaceHbtHost host) {
		this.host = host;
	}

	@Override
	public void loadData() {
		synchronized (lock) {
			// A nonzero result stops the load, and the lists keep whatever they held before.
			if (loadHbtVersion() != 0)
				return;
			loadHbtInfohbtStatusList();
			loadHbtStatushbtStatusList();
		}
	}

	/**
	 * 获取 hbt 版本号 从此来判断是否有 hbt 插件
	 * 
	 * @return 0 表示成功
	 */
	private int loadHbtVersion() {
		RseStructByte out = new RseStructByte();
		// Command 61696 is sent with no payload, and its reply is parsed as a version record.
		StructCmd cmdHbt = new StructCmd(61696, null, null);
		int ret = host.executeCommand(cmdHbt, out);
		if (ret == 0) {
			StructHbtVersion ver = new StructHbtVersion();
			ver.toObject(out);
			// A reply that fails the check counts as failure and leaves the stored version
			// unchanged.
			if (!ver.checkCmdVersion())
				return -1;
			hbtVersion = ver;
		}

		// A nonzero result from the host is passed back unchanged and also leaves the stored
		// version as it was.
		return ret;
	}

	/**
	 * 获取所有的 hbt 详情
	 */
	private void loadHbtStatushbtStatusList() {
		RseStructByte out = new RseStructByte();
		// The host's getHbtData result is sent as the payload, and the info list is replaced only
		// on a zero result.
		StructCmd cmdHbt = new StructCmd(61706,
				host.getHbtData(), null);
		int ret = host.executeCommand(cmdHbt, out);

		if (ret == 0) {
			hbtInfoList = new StructHbtInfoGroupList();
			hbtInfoList.toObject(out);
		}
	}

	/**
	 * 获取所有的 hbt 状态数据
	 */
	private void loadHbtInfohbtStatusList() {
		StructCmd cmdStatus = new StructCmd(61709,
				host.getHbtData(), null);

		RseStructByte out = new RseStructByte();
		int ret = host.executeCommand(cmdStatus, out);
		if (ret == 0) {
			// As with the info list, a failed command leaves the previous status list in place.
			hbtStatusList = new StructHbtStatusGroupList();
			hbtStatusList.toObject(out);
		}
	}

	@Override
	public void clearData() {
		// The version is cleared too, so dealMsg ignores messages until the next successful load.
		synchronized (lock) {
			hbtVersion = null;
			hbtStatusList = null;
			hbtInfoList = null;
		}
	}

	@Override
	public void dealMsg(RseStructByte byteData) {
		// Messages arriving before a version is loaded, or after clearData, are ignored and
		// trigger no change notice.
		if (hbtVersion == null)
			return;

		StructCmd cmd = new StructCmd(0, null, null);
		cmd.toObject(byteData);
		RseAbstractStruct data = cmd.getData();
		synchronized (lock) {
			switch (cmd.getCmdId()) {
			case 61953:
				// Create, modify and delete edit the info list in place, casting the payload to
				// the type each case needs, and are dropped while no info list is loaded.
				if (hbtInfoList != null)
					hbtInfoList.HbtCreate((StructHbtInfo) data);
				break;
			case 61954:
				if (hbtInfoList != null)
					hbtInfoList.HbtModify((StructHbtInfo) data);
				break;
			case 61955:
				if (hbtInfoList != null)
					hbtInfoList.HbtDelete((StructHbtDelete) data);
				break;
			case 61956:
				// A status message replaces the whole status list with its payload.
				hbtStatusList = (StructHbtStatusGroupList) data;
				break;
			case 61957:
				// 重置为空列表
				hbtInfoList = new StructHbtInfoGroupList();
				hbtStatusList = new StructHbtStatusGroupList();
				break;
			default:
				break;
			}
		}

		// Runs for every message that passes the version check, including unknown command ids.
		host.notifyDataChange();
	}

	@Override
	public void ReloadAllHbtInfo() {
		// The old lists are not cleared first, so any command that fails keeps its previous list.
		loadData();
	}

	/**
	 * The lock under which the heartbeat lists are loaded and changed; hold it to read them.
	 */
	public Object getLock() {
		return lock;
	}

	public StructHbtInfoGroupList getHbtInfoGrpList() {
		return hbtInfoList;
	}

	/**
	 * 获取心跳状态列表
	 * 
	 * @return 心跳状态列表
	 */
	public StructHbtStatusGroupList getHbtStatusGroupList() {
		return hbtStatusList;
	}

	/**
	 * 获取心跳详细内容
	 * 
	 * @param hbtFlag
	 *            心跳验证flag
	 * @param hostList
	 *            Host 列表
	 * @return 心跳详细内容
	 */
	public Vector<HbtNetDetail> getHbtDetailList(int hbtFlag,
			Vector<InterfaceHbtHost> hostList) {
		Vector<HbtNetDetail> list = new Vector<HbtNetDetail>();
		StructHbtInfoGroupList grpList = getHbtInfoGrpList();
		// An unloaded info list yields an empty vector, not null.
		if (null == grpList)
			return list;

		synchronized (lock) {
			Vector<StructHbtInfoGroup> vecGrp = grpList.grpList;
			// Hosts form the outer loop, so the results are grouped by host in hostList order,
			// then by group and by slot within the group.
			for (int i = 0; i < hostList.size(); i++) {
				for (int j = 0; j < vecGrp.size(); j++) {
					StructHbtInfo[] infoList = vecGrp.get(j).m_list;
					// Only the first m_count slots of m_list are read, and null slots are skipped.
					int hbtInfoCnt = vecGrp.get(j).m_count;
					if (null != infoList) {
						for (int k = 0; k < hbtInfoCnt; k++) {
							StructHbtInfo info = infoList[k];
							if (info == null) {
								continue;
							}
							// An entry matches when its remote guid equals the host's guid and its
							// flag equals hbtFlag; for example, two hosts with the same guid
							// produce two details for one info.
							if (info.getRemoteGuid().equals(
									hostList.get(i).getGuid())
									&& hbtFlag == info.getHbtFlag()) {
								HbtNetDetail detail = new HbtNetDetail();
								detail.setHbtInfo(info);
								detail.setLocalHost(host);
								detail.setRemoteHost(hostList.get(i));
								list.add(detail);
							}
						}
					}
				}
			}
		}
		return list;
	}

	@Override
	public int getCmdVersion(int cmdId) {
		// 如果版本号无效则版本号为0
		if (hbtVersion != null)
			return hbtVersion.getCmdVersion(cmdId);
		else
			return 0;
	}
}
