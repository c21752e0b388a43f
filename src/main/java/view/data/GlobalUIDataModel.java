/*
 * Holds the UI data for one global: its configuration, its connection data (source and target
 * status, dataset) and its job state. The constructor calls updateConnectionData. That method asks
 * RoseSys to refill connectionData under dataLock and, on success, reads the job state and dataset
 * from the source status server after the lock is released. Methods that read or update
 * connectionData hold dataLock, except getConnectionData, which hands out the object itself.
 * Cluster queries walk the config's cluster list and look up servers or host managers through
 * RoseSys. getConnectionDirection depends on setLeftCluster having been called first.
 */
package view.data;

import java.util.ArrayList;
import java.util.List;

import server.ClusterHostManager;
import server.IOServer;

import struct.StructGlobalBindInfo;
import struct.StructGlobalBindUnit;
import struct.StructGlobalPair;
import struct.StructRsbGUID;
import struct.param.GlobalClusterConfig;
import struct.param.GlobalConfig;
import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import sys.RoseSys;

/**
 * @brief       global在UI界面显示的数据，值域app对象
 */
public final class GlobalUIDataModel {
	
	/**
	 * Guards access to connectionData. isTargetValid relies on its callers already holding it.
	 */
	private final Object dataLock = new Object();
	// global所在的集群
	private ClusterUnitDataModel leftCluster = null;
	
	// 连接对
	private ConnectionData connectionData = new ConnectionData();
	
	/**
	 * Stays -1 until updatedJobState finds both the global and the HA status info. It is read and
	 * written without dataLock.
	 */
	private int jobState = -1;
	
	// global
	private GlobalConfig globalCfg = null;

	public GlobalUIDataModel(GlobalConfig config) {
		this.globalCfg = config;
		
		this.updateConnectionData();
	}
	
	/**
	 * @brief       更新连接数据
	 * @details     连接数据更新成功后，再更新job状态和数据集
	 */
	public void updateConnectionData(){
		IOServer ioSrv = null;
		synchronized(dataLock) {
			// Only a successful refill exposes the source status server; on failure the job state
			// and dataset are left as they were.
			if (RoseSys.updateConnectionData(globalCfg, connectionData)) {
				ioSrv = connectionData.getSrcStatusSrv();
			}
		}
		// Job state and dataset are fetched outside the lock. updateDataset takes dataLock again
		// to store the result.
		if (null != ioSrv) {
			// 需要再单机数据更新后使用
			this.updatedJobState(ioSrv);
			struct_client_dataset dt = ioSrv.queryDataset(globalCfg.getGuidString(), true);
			this.updateDataset(dt);
		}
	}
	
	/**
	 * @brief       更新job状态
	 */
	private void updatedJobState(IOServer ioSrv) {
		// If either the global or the status info is missing, jobState keeps its previous value.
		StructGlobalPair global = ioSrv.get_model().queryGlobal(globalCfg.getGuid());
		
		struct_status_info statusInfo = ioSrv.get_model().get_ha_status_info() ;
		if (null != global && null != statusInfo) {
			jobState = statusInfo.getAppServiceState(global.getJobName());
		}
	}
	
	public boolean isGlobalGuidEqual(StructRsbGUID guid) {
		return globalCfg.isGuidEqual(guid);
	}
	
	public boolean containServer(IOServer ioSrv) {
		if (null == ioSrv) {
			return false;
		}
		return globalCfg.containsServerInRealClusterList(ioSrv.get_host_id());
	}
	
	/**
	 * Reports a change when the counts differ or when a model's guid matches no configured
	 * cluster. Example: config clusters A,B and models A,A have equal sizes and both models are
	 * found, so the result is false.
	 */
	public boolean clusterDataModelChanged(List<ClusterUnitDataModel> dataModelList) {
		List<GlobalClusterConfig> list = globalCfg.getClusterInfoList();
		if (list.size() != dataModelList.size()) {
			return true;
		}
		for (ClusterUnitDataModel dataModel : dataModelList) {
			boolean isFind = false;
			for (GlobalClusterConfig cfg : list) {
				if (cfg.isEqual(dataModel.getGuid())) {
					isFind = true;
					break;
				}
			}
			
			if (!isFind) {
				return true;
			}
		}
		return false;
	}
	
	public List<GlobalClusterConfig> getClusterConfigCopyList() {
		// Returns the list from getClusterInfoList as is.
		return globalCfg.getClusterInfoList();
	}
	
	/**
	 * Pools the valid host ids of every cluster, then removes the first occurrence of hostId.
	 * Example: clusters giving [h1,h2] and [h3,h4] with hostId h2 yield [h1,h3,h4]. An unknown
	 * hostId yields an empty list.
	 */
	public List<String> getRelatedValidHostIds(String hostId) {
		List<String> list = new ArrayList<>();
		for (GlobalClusterConfig elem : getClusterConfigCopyList()) {
			list.addAll(elem.getValidHostIds());
		}
		if (list.remove(hostId))
		{
			return list;
		}
		else
		{
			return new ArrayList<String>();
		}
	}
	
	public void setLeftCluster(ClusterUnitDataModel leftCluster) {
		this.leftCluster = leftCluster;
	}
	
	public GlobalConfig getGlobalCfg() {
		return this.globalCfg;
	}
	
	/**
	 * @brief       是否需要画connection线
	 * @details     同时满足以下条件时返回true：
	 *            1.另一个服务器有该global的数据
	 *            2.global配置了复制关系
	 */
	public boolean checkConnectionLineVisible() {
		IOServer srcSrv = null;
		synchronized(dataLock) {
			// The source server is taken only when the target side also counts as valid.
			if (isTargetValid() && connectionData.getSrcStatusSrv() != null) {
				srcSrv = connectionData.getSrcStatusSrv();
			}
		}
		// The line is drawn only if the source server is ready and its copy of the global has a
		// replication connection.
		if (null != srcSrv && RoseSys.isServerReady(srcSrv)) {
			StructGlobalPair global = srcSrv.get_model().queryGlobal(globalCfg.getGuid());
			if (null == global) {
				return false;
			}
			// 是否配置了复制连接
			return global.getGlobal().getGlobal().hasRepConn();
		}
		return false;
	}
	
	/**
	 * The target is valid if a target status is cached. Otherwise the target status server must be
	 * ready and must hold this global.
	 */
	private boolean isTargetValid() {
		if (connectionData.getTgtStatus() != null) {
			return true;
		} else {
			IOServer ioSrv = connectionData.getTgtStatusSrv() ;
			if (RoseSys.isServerReady(ioSrv)) {
				return ioSrv.containsGlobal(globalCfg.getGuid());
			}
		}
		return false;
	}
	
	public int getConnectionDirection() {
		IOServer ioSrv;
		synchronized(dataLock) {
			ioSrv = connectionData.getSrcStatusSrv();
		}
		// leftCluster is dereferenced, so setLeftCluster must have run before this call. The
		// result is 4 when the left cluster holds the source server, else 2.
		if (leftCluster.containServer(ioSrv)) {
			return 4;
		} else {
			return 2;
		}
	}

	public int getConnectionStatus() {
		synchronized(dataLock) {
			return connectionData.getConnectionStatus();
		}
	}
	
	public boolean isSourceStatusServer(IOServer ioSrv){
		synchronized(dataLock) {
			return connectionData.isSourceServerEqual(ioSrv);
		}
	}
	public boolean isTargetStatusServer(IOServer ioSrv){
		synchronized(dataLock) {
			return connectionData.isTargetServerEqual(ioSrv);
		}
	}
	public boolean updateSourceStatus(struct_connection_status st) {
		synchronized(dataLock) {
			return connectionData.updateSourceStatus(st);
		}
	}
	
	public synchronized boolean updateTargetStatus(struct_target_connection_status st) {
		synchronized(dataLock) {
			return connectionData.updateTargetStatus(st);
		}
	}
	
	public void updateDataset(struct_client_dataset dt) {
		synchronized(dataLock) {
			connectionData.setDataset(dt);
		}
	}
	
	public String getTitle() {
		return globalCfg.getName();
	}
	
	/**
	 * @brief       本global是否有复制连接
	 */
	public boolean containsGlobalConnection() {
		IOServer ioSrv = null;
		boolean contains;
		// Prefers the source status server and falls back to the target one when the source is
		// null, offline or its HA is not alive.
		synchronized(dataLock) {
			contains = connectionData.containConnectionStatus();
			if (contains) {
				ioSrv = connectionData.getSrcStatusSrv();
				if (null == ioSrv || !ioSrv.is_online() || !ioSrv.get_model().is_ha_alive()) {
					ioSrv = connectionData.getTgtStatusSrv() ;
				}
			}
		}
		
		// A usable server's replication setting overrides the cached answer. With no usable
		// server, the cached containConnectionStatus result is returned; it is false whenever no
		// server was chosen.
		if (null != ioSrv && ioSrv.is_online() && ioSrv.get_model().is_ha_alive()) {
			// 是一个有效server
			StructGlobalPair global = ioSrv.get_model().queryGlobal(globalCfg.getGuid());
			if (null != global) {
				contains = global.getGlobal().getGlobal().hasRepConn();
			}
		}
		
		return contains;
	}
	
	public boolean isSourceServerActive() {
		synchronized(dataLock) {
			return connectionData.isSourceServerActiveServer();
		}
	}
	
	/**
	 * 源状态服务器的hostId
	 */
	public String getSourceServerHostId() {
		synchronized(dataLock) {
			return connectionData.getSrcStatusSrvHostId();
		}
	}
	

	public struct_connection_status getSourceStatus() {
		synchronized(dataLock) {
			return connectionData.getSrcStatus();
		}
	}
	
	public struct_target_connection_status getTargetStatus() {
		synchronized(dataLock) {
			return connectionData.getTgtStatus();
		}
	}
	
	public struct_client_dataset getDataset() {
		synchronized(dataLock) {
			return connectionData.getDataset();
		}
	}
	public String getConnectionName() {
		synchronized(dataLock) {
			return connectionData.getConnectionName();
		}
	}
	
	public String getActiveServerName() {
		synchronized(dataLock) {
			return connectionData.getSourceActiveServerName();
		}
	}
	
	public String getWillActiveServerName() {
		synchronized(dataLock) {
			return connectionData.getSourceWillActiveServerName();
		}
	}
	public int getConnectionState() {
		synchronized(dataLock) {
			return connectionData.getConnectionStatus();
		}
	}
	
	public boolean isMountPointChanged() {
		synchronized(dataLock) {
			return connectionData.isMountPointChanged();
		}
	}
	
	public int getJobState() {
		return jobState;
	}

	/**
	 * Collects the guid strings of globals bound to this one across all clusters, skipping
	 * duplicates and keeping first-seen order.
	 */
	public List<String> getBindedGlobals() {
		List<String> globalGuidStrList = new ArrayList<>();
		StructRsbGUID globalGuid = this.globalCfg.getGuid();
		for (GlobalClusterConfig cluster : this.globalCfg.getClusterInfoList()) {
			StructGlobalBindUnit unit = queryBindUnit(cluster, globalGuid);
			if (null == unit) {
				continue;
			}
			for (StructGlobalBindInfo bindInfo : unit.getList()) {
				String guidStr = bindInfo.getGuid().getGuidString();
				if (!globalGuidStrList.contains(guidStr)) {
					globalGuidStrList.add(guidStr);
				}
			}
		}
		return globalGuidStrList;
	}
	
	/**
	 * Asks the one host and, unless the group has a single host, the other host; only hosts whose
	 * HA is alive are queried. When both answer, the higher modify sign wins and ties go to the
	 * other host (5 vs 7 and 7 vs 7 both pick other). If only one answers it is returned; if none,
	 * null.
	 */
	private StructGlobalBindUnit queryBindUnit(GlobalClusterConfig clusterCfg, StructRsbGUID globalGuid) {
		// 查询这条global下绑定的global
		StructGlobalBindUnit oneUnit = null;
		StructGlobalBindUnit otherUnit = null;
		IOServer ioSrv = RoseSys.getIoServerByHostId(clusterCfg.getOneHostId());
		if (null != ioSrv && ioSrv.get_model().is_ha_alive()) {
			oneUnit = ioSrv.queryGlobalBindUnit(globalGuid);
		}
		if (clusterCfg.isSingleHostGroup()) {
			return oneUnit;
		}
		ioSrv = RoseSys.getIoServerByHostId(clusterCfg.getOtherHostId());
		if (null != ioSrv && ioSrv.get_model().is_ha_alive()) {
			otherUnit = ioSrv.queryGlobalBindUnit(globalGuid);
		}
		if (null != oneUnit && null != otherUnit) {
			// 返回更新点大的
			return oneUnit.getModifySign() > otherUnit.getModifySign() ? oneUnit : otherUnit;
		} else {
			return null == oneUnit ? otherUnit : oneUnit;
		}
	}

	public List<ClusterHostManager> getClusterHostManagers() {
		List<ClusterHostManager> list = new ArrayList<>();
		// Clusters for which RoseSys finds no host manager are skipped.
		for (GlobalClusterConfig elem : globalCfg.getClusterInfoList()) {
			ClusterHostManager hostMgr = RoseSys.queryClusterDataModel(elem.getOneHostId(), elem.getOtherHostId());
			if (null != hostMgr) {
				list.add(hostMgr);
			}
		}
		return list;
	}

	public ClusterUnitDataModel getLeftCluster() {
		return this.leftCluster;
	}

	public ConnectionData getConnectionData() {
		return this.connectionData;
	}
}
