package rose;

import java.util.Vector;

import rose.base.InterfaceHbtData;
import rose.base.InterfaceHbtDetail;
import rose.base.InterfaceHbtHost;
import rose.base.InterfaceHbtStatus;
import rose.hbt.data.HbtData;
import rose.hbt.data.HbtDetail;
import rose.hbt.panel.PanelHbtStatus;
import rose.hbt.struct.StructCmd;
import rose.hbt.util.HbtComponentFactory;

import rseComponent.RseAbstractComponents;

import rseStruct.RseStructByte;

/**
 * Hbt 组件管理接口
 */
public class HbtManager {
	/**
	 * Guards g_hbtStatusList. Every read or change of the list goes through this lock.
	 */
	private static Object g_lock = new Object();
	private static Vector<PanelHbtStatus> g_hbtStatusList = new Vector<PanelHbtStatus>();

	/**
	 * 加载 Hbt 信息模块需要组件的factory
	 * 
	 * @param comp
	 *            HBT需要的组件的组件工厂
	 * @return 0
	 */
	public static int loadHbtBean(RseAbstractComponents comp) {
		HbtComponentFactory.initializeComponentFactory(comp);
		return 0;
	}

	/**
	 * 获取一个 Hbt 面板 (会自动添加到广播列表)
	 * 
	 * @return hbt 面板
	 */
	public static InterfaceHbtStatus GetHbtStatusPanel() {
		PanelHbtStatus hbt = new PanelHbtStatus();
		synchronized (g_lock) {
			g_hbtStatusList.add(hbt);
		}
		return hbt;
	}

	/**
	 * 广播 client to client 命令
	 * 
	 * @param data
	 *            client to client 的指令
	 */
	public static void BcastClientCmd(RseStructByte data) {
		// The id 0 and null fields are placeholders; toObject fills the guid, command id and data
		// from the received bytes.
		StructCmd cmd = new StructCmd(0, null, null);
		cmd.toObject(data);

		Vector<PanelHbtStatus> pnlList = null;
		synchronized (g_lock) {
			// Broadcast works on a copy so panels can be added or removed during Bcast, and so
			// Bcast runs without holding the lock.
			pnlList = new Vector<PanelHbtStatus>(g_hbtStatusList);
		}
		for (PanelHbtStatus pnl : pnlList) {
			pnl.Bcast(cmd.getGuid(), cmd.getCmdId(), cmd.getData());
		}
	}

	/**
	 * 移除一个 Hbt 面板
	 * 
	 * @param hbt
	 *            Hbt 面板
	 */
	public static void RemoveHbtStatus(InterfaceHbtStatus hbt) {
		synchronized (g_lock) {
			// Removal matches by equals; a panel that was never added leaves the list unchanged.
			g_hbtStatusList.remove(hbt);
		}
	}

	/**
	 * 获取心跳数据
	 * 
	 * @param host
	 *            Host 心跳对象
	 * @return 心跳数据
	 */
	public static InterfaceHbtData getHbtData(InterfaceHbtHost host) {
		HbtData data = new HbtData(host);
		return data;
	}

	/**
	 * 心跳关系树（tree）节点详细信息
	 *
	 * @param hbtFlag
	 *            hbt flag
	 * @param host
	 *            本机 Host 心跳对象
	 * @param hostList
	 *            远程主机 列表
	 * @return 心跳满足条件的详细信息
	 */
	public static InterfaceHbtDetail getHbtDetail(int hbtFlag,
			InterfaceHbtHost host, Vector<InterfaceHbtHost> hostList) {

		HbtDetail detail = new HbtDetail(hbtFlag, host, hostList);
		return detail;
	}
}
