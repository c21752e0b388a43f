/*
 * Holds the settings gathered by the snapshot-restore wizard and runs the server commands they
 * lead to. Setters fill a snapshot dataset structure with rules, connection id, mode, start flag
 * and destination path, and excute sends it to the chosen cluster server. The job is identified by
 * its name or, for a global job, by a GUID. queryConnectionId, isJobBringoutAndRunOnServer and
 * doSwitch use that identity to look up the job's connection, state and switch target.
 */
package wizard.snapshot.ex;

import java.util.List;

import server.ClusterHostServer;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructRsbGUID;
import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.struct_snapshot_dataset;
import struct.struct_app_service_object;
import struct.struct_connection_status;
import struct.struct_status_info;

import sys.RoseSys;

import util.RoseObject;

/** 
 *  通用快照恢复信息管理类
 */
public final class SnapshotRestoreManager {
	
	private List<String> selVolumes = null;	
	/**
	 * Accumulates the restore request through the setters below and is sent as it stands by
	 * excute.
	 */
	private struct_snapshot_dataset snapshot = new struct_snapshot_dataset();
	
	private String jobName = null;
	private StructRsbGUID globalGuid = null;
	/**
	 * Makes queryConnectionId and doSwitch use the GUID instead of the job name, while
	 * isJobBringoutAndRunOnServer checks whether globalGuid is set instead.
	 */
	private boolean isGlobal = false;
	private List<ClusterHostServer> cluSrvs = null;
	private ClusterHostServer selCluSrv = null;
	
	// 是否从目标服务端接收快照恢复路径
	private boolean isRecvSrcPath = false;
	
	public SnapshotRestoreManager(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}


	/**
	 * Returns the server's error code from command 172. When receiving the source path, it returns
	 * 754 without sending anything if some server lacks the job info.
	 */
	public int excute() {
		PrServerCmdResult result = null;
		if (isRecvSrcPath) {
			// 需检查所有共享节点的基础信息是否下发
			boolean isAllResInfoDetached = true;
			// Stops at the first server without the job info, and an empty list leaves the flag
			// true, so the command is sent.
			for (ClusterHostServer cluServer : cluSrvs) {
				isAllResInfoDetached = isResInfoDetached(cluServer);
				if (!isAllResInfoDetached) {
					break;
				}
			}
			if (!isAllResInfoDetached) {
				return 754;
			}
			
			result = RoseSys.executeCluHostServerCommand(172, snapshot, selCluSrv);
		} else {
			result = RoseSys.executeCluHostServerCommand(172, snapshot, selCluSrv);
		}
		return result.getError();
	}
	
	/**
	 * 目标服务器上的服务资源信息是否下发
	 */
	private boolean isResInfoDetached(ClusterHostServer cluSrv) {
	    // A server with no HA status counts as not having the job info.
	    struct_status_info info = cluSrv.getHaStatusInfo();
	    if (null == info) {
	        return false;
	    }
	    return info.isJobDetached(jobName);
	 }
	
	public int queryConnectionId(ClusterHostServer cluSrv) {
		// globalGuid must be set when isGlobal is true, because its string is then the connection
		// name.
		String cnnName = isGlobal ? globalGuid.getGuidString() : jobName;
		struct_connection_status cnnStatus =
				cluSrv.getIoServer().queryConnection(cnnName, true);
		
		if (null != cnnStatus) {
			return cnnStatus.getConnectID();
		}
		return -1;// 表示该链接还没创建
	}

	/**
	 * 判断指定的服务器是否已经运行并拓管该应用服务
	 * @param cluSrv 集群主机
	 */
	public boolean isJobBringoutAndRunOnServer(ClusterHostServer cluSrv) {
		struct_status_info info = cluSrv.getHaStatusInfo();
		if (null == info) {
			return false;
		}
		
		int jobState;
		// For a global job the name is resolved through the GUID, and both the global state and
		// the local state must equal 54. Otherwise only the local state of jobName is checked
		// against 54.
		if (null != globalGuid) {
			struct_app_service_object job =
					cluSrv.getIoServer().queryJobByGlobalGuid(globalGuid);
			if (null == job) {
				return false;
			}
			
			int globalState = info.getGlobalAppServiceState(job.getName());
			if (54 != globalState) {
				return false;
			}

			jobState = info.getAppServiceState(job.getName());
		} else {
			jobState = info.getAppServiceState(jobName);
		}
		
		return jobState == 54;
	}

	/**
	 * 执行服务切换过程。错误码写入param.tag_i，
	 * 切换成功时param.tag_b为true。
	 */
	public void doSwitch(RoseObject param) {
		 
		// tag_o must hold a ClusterHostServer, and the switch command goes to its IO server.
		IOServer ioSrv = ((ClusterHostServer)param.tag_o).getIoServer();
		StructAnsiString struct = new StructAnsiString();
		// A global job sends the name found through its GUID on that server, and any other job
		// sends jobName.
		if (isGlobal) {
			struct_app_service_object job =  
					ioSrv.queryJobByGlobalGuid(globalGuid);
			struct.setString(job.getName());
		} else {
			struct.setString(jobName);
		}

        int cmd = 2400;// 切换服务器
        PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(
             cmd,
             struct,
             true,
             ioSrv,
             false);
        
        // Any nonzero error leaves tag_b false, which PanelSelectSnapshot treats as a failed
        // switch and reports with this code.
        param.tag_i = result.getError();
	    param.tag_b = 0 == result.getError();
	}
	
	/**
	 * 设置从目标服务端接收快照恢复路径标记
	 * @param b
	 */
	public void setSnapshotRecvSrcPath(boolean b) {
		this.isRecvSrcPath = b;
	}

	public List<ClusterHostServer> getClusterHostServers() {
		return cluSrvs;
	}
	public void setClusterHostServers(List<ClusterHostServer> cluSrvs) {
		this.cluSrvs = cluSrvs;
	}
	public ClusterHostServer getSelectedCluSrv() {
		return selCluSrv;
	}
	public void setSelectedCluSrv(ClusterHostServer selCluSrv) {
		this.selCluSrv = selCluSrv;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public void setGlobalGuid(StructRsbGUID globalGuid) {
		this.globalGuid = globalGuid;
	}
	public List<String> getSelectedVolumes() {
		return selVolumes;
	}
	public void setSelectedVolumes(List<String> selVolumes) {
		this.selVolumes = selVolumes;
	}
	/**
	 * These setters write straight into the snapshot structure and keep no fields of their own.
	 */
	public void setRuleList(MR_DataSetRuleList ruleList) {
		snapshot.setRuleList(ruleList);
	}
	public void setConnectionId(int cnnId) {
		snapshot.setConnID(cnnId);
	}
	public void setSnapshotMode(int mode) {
		snapshot.setMode(mode);
	}
	public void setSnapshotIsStart(boolean isStart) {
		snapshot.setStart(isStart);
	}
	public void setSnapshotDestPath(String destPath) {
		snapshot.setDestPath(destPath);
	}
}
