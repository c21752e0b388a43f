/*
 * Holds the full contents of a backup file and maps it to and from nested config sections.
 * readObject reads the local cluster first, then either only the global strategy (global module
 * on, no remote) or the remote cluster, heartbeats, links, global strategy, a verify flag and a
 * DataConfig. writeObject writes those same two shapes, choosing by whether remoteCluster is set.
 * Two host maps kept beside the file data are never written, and readFile is the entry point for
 * loading a saved backup.
 */
package wizard.backuprestore.ex;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.HashMap;

import struct.StructHbtList;
import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.struct_client_dataset;
import struct.tcpcom.struct_tcpcom_link_group_list;

import sys.RoseConst;

import util.RoseString;

/**
 * <p>
 * 备份恢复配置文件信息的信息级对象，内部包含了配置文件的全部信息
 */
public final class BackupUnitObject implements ConfigFileObject {
	
	/**
	 * Attribute keys for the flags stored on the unit's own section, written ahead of its
	 * subsections.
	 */
	private final static String ATTR_HASREMOTE_CLUSTER = "HasRemote";
	
	private final static String ATTR_DEF_ACTIVE_IS_DATA_SOURCE = "DefActiveIsDataSource";

	/** 是否有对方集群 */
	private boolean hasRemote = false;
	
	/** IO双机集群中对应的IO服务器映射 */
	private HashMap<String, String> hostMap = new HashMap<String, String>();
	/** IO双机集群中对应的IO服务器反向映射 */
	private HashMap<String, String> hostReverseMap = new HashMap<String, String>();

	/** 本方集群 */
	private ClusterConfig localCluster = null;
	
	/** 对方集群 */
	private ClusterConfig remoteCluster = null;
	
	/** 心跳参数 */ 
	private StructHbtList hbts = null;
	
	/** 网络数据通道的KEY参数 */ 
	private struct_tcpcom_link_group_list links = null;

	/** 全局策略 */
	private StructResGlobal global = null;
	
	/** 是否使用校验 */
	private boolean useDiff = false;
	
	/** 复制数据信息 */
	private DataConfig dataCfg = null;
	
	/**
	 * Read with its current value as the default, so a new instance gets false when the attribute
	 * is missing.
	 */
	private boolean defActiveIsDataSource;
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;
			// 是否拥有对方数据
		hasRemote = in.readAttribute(ATTR_HASREMOTE_CLUSTER, false);
		defActiveIsDataSource = in.readAttribute(ATTR_DEF_ACTIVE_IS_DATA_SOURCE, defActiveIsDataSource);
		
		localCluster = new ClusterConfig();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_LOCAL_CLUSTER, localCluster);
		// Each section read treats 0 and 501 as non-fatal and returns any other code at once,
		// leaving the later fields as they were.
		if (0 != ret && 501 != ret) {
			return ret;
		}
			
			
		// Only a fully read local cluster takes this short path; if the local section returned 501
		// the method goes on to the remote-cluster layout instead. This branch matches
		// writeObject's else-if branch, which writes just the local cluster and the global
		// strategy.
		if (RoseConst.isSupportGlobalModule && !hasRemote && ret == 0) {
				// 如果支持数据容灾并且没有对方集群，只读取全局策略
			global = new StructResGlobal();
			ret = ConfigFileStreamFactory.readConfigFileObject(in,
					BackupConstants.SECTION_GLOBAL_STRATEGY, global);
			if (0 != ret && 501 != ret) {
				return ret;
			}
			return 0;
		}
		
		remoteCluster = new ClusterConfig();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_REMOTE_CLUSTER, remoteCluster);
		if (0 != ret && 501 != ret) {
			return ret;
		}
		if (501 == ret) {
			// The file holds no remote cluster.
			remoteCluster = null;
		}
		
		// Unlike remoteCluster, hbts, links and global keep a freshly built object when their
		// section returns 501.
		hbts = new StructHbtList();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_HBTS, hbts);
		if (0 != ret && 501 != ret) {
			return ret;
		}
		
		links = new struct_tcpcom_link_group_list();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_DATA_LINKS, links);
		if (0 != ret && 501 != ret) {
			return ret;
		}
		
		global = new StructResGlobal();
		ret = ConfigFileStreamFactory.readConfigFileObject(in,
				BackupConstants.SECTION_GLOBAL_STRATEGY, global);
		if (0 != ret && 501 != ret) {
			return ret;
		}
		
		useDiff = in.readAttribute("UserDiffVerify", false);
		dataCfg = new DataConfig();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_DATA, dataCfg);
		// Any nonzero result drops the data config; 501 then counts as success, while other codes
		// are still returned to the caller.
		if (0 != ret) {
			dataCfg = null;
			if (501 == ret) {
				ret = 0;
			}
		}
		
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		// hasRemote is recomputed from remoteCluster rather than taken from the last read, so
		// setRemoteCluster(null) is enough to get the short layout.
		hasRemote = (null != remoteCluster);
		out.writeAttribute(ATTR_HASREMOTE_CLUSTER, hasRemote);
		out.writeAttribute(ATTR_DEF_ACTIVE_IS_DATA_SOURCE, defActiveIsDataSource);
		
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_LOCAL_CLUSTER, localCluster);
		if (hasRemote) {
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_REMOTE_CLUSTER, remoteCluster);
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_HBTS, hbts);
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_DATA_LINKS, links);
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_GLOBAL_STRATEGY, global);
			out.writeAttribute("UserDiffVerify", useDiff);
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_DATA, dataCfg);
		} else if (RoseConst.isSupportGlobalModule) {
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_GLOBAL_STRATEGY, global);
		}
	}

	/**
	 * @return 全局策略
	 */
	public StructResGlobal getGlobal() {
		return global;
	}
	
	/**
	 * 设置全局策略
	 * 
	 * @param global 全局策略
	 */
	public void setGlobal(StructResGlobal global) {
		this.global = global;
	}

	public boolean isUseDiff() {
		return useDiff;
	}

	public void setUseDiff(boolean useDiff) {
		this.useDiff = useDiff;
	}

	/**
	 * 如果有远程服务器，标记是否默认本地为数据源服务器。
	 * @return 是否默认本地为数据源服务器
	 */
	public boolean isDefActiveIsDataSource() {
		return defActiveIsDataSource;
	}

	/**
	 * 如果有远程服务器时，标记 默认本地为数据源服务器
	 * @param defActiveIsDataSource 是否默认本地为数据源服务器
	 */
	public void setDefActiveIsDataSource(boolean defActiveIsDataSource) {
		this.defActiveIsDataSource = defActiveIsDataSource;
	}

	/**
	 * @return the localCluster
	 */
	public ClusterConfig getLocalCluster() {
		return localCluster;
	}

	/**
	 * @param localCluster the localCluster to set
	 */
	public void setLocalCluster(ClusterConfig localCluster) {
		this.localCluster = localCluster;
	}

	/**
	 * @return the remoteCluster
	 */
	public ClusterConfig getRemoteCluster() {
		return remoteCluster;
	}

	/**
	 * @param remoteCluster the remoteCluster to set
	 */
	public void setRemoteCluster(ClusterConfig remoteCluster) {
		this.remoteCluster = remoteCluster;
	}

	/**
	 * @return the links
	 */
	public struct_tcpcom_link_group_list getLinks() {
		return links;
	}

	/**
	 * @param links the links to set
	 */
	public void setLinks(struct_tcpcom_link_group_list links) {
		this.links = links;
	}

	/**
	 * @return the hbts
	 */
	public StructHbtList getHbts() {
		return hbts;
	}

	/**
	 * @param hbts the hbts to set
	 */
	public void setHbts(StructHbtList hbts) {
		// A null argument is ignored, so heartbeats cannot be cleared through this setter.
		if (null == hbts) {
			return;
		}
		this.hbts = hbts;
	}
	
	/**
	 * 获取全局数据连接
	 * 
	 * @return 全局数据连接
	 */
	public StructNewConnection getGlobalConnection() {
		// Returns null when no data section was read or set.
		return (null == dataCfg ? null : dataCfg.getConn());
	}
	
	/**
	 * 设置全局数据连接，对应与代码中 {@link #getGlobalConnection()}
	 * 
	 * @param conn 配置模块中的连接
	 * @see #getGlobalConnection()
	 */
	public void setGlobalConnection(StructNewConnection conn) {
		// Builds the data config on first use, so setting only a connection leaves the dataset
		// null until setGlobalDataset is called.
		if (null == dataCfg) {
			dataCfg = new DataConfig();
		}
		dataCfg.setConn(conn);
	}
	
	/**
	 * 获取全局数据集信息 
	 * @return 全局数据集信息
	 */
	public struct_client_dataset getGlobalDataset() {
		return (null == dataCfg ? null : dataCfg.getDataset());
	}
	
	/**
	 * 设置全局数据集信息
	 * 
	 * @param dataset 数据集信息
	 * @see #getGlobalDataset()
	 */
	public void setGlobalDataset(struct_client_dataset dataset) {
		if (null == dataCfg) {
			dataCfg = new DataConfig();
		}
		dataCfg.setDataset(dataset);
	}
	
	/**
	 * 映射主机名称，以在根据配置工具中的主机名修改IO双机节点名称
	 * 
	 * @param hostId 主机ID
	 * @param hostName 映射的主机名
	 */
	public void mapHost(String hostId, String hostName) {
		// hostMap goes from id to name and hostReverseMap from name to id. Example:
		// mapHost("h1","A") stores h1 to A and A to h1; a later mapHost("h1","B") stores h1 to B,
		// removes A and adds B to h1. Null arguments are ignored.
		if ( (null == hostId) || (null == hostName)) {
			return;
		}
		String old = hostMap.get(hostId);
		// When isEqual reports the stored name as unchanged, neither map is touched.
		if (RoseString.isEqual(old, hostName, true)) {
			// 如果未修改则直接退出
			return;
		}
		hostMap.put(hostId, hostName);
		// If two ids are mapped to one name, the reverse map keeps only the latest id for that
		// name.
		if (null == old) {
			hostReverseMap.put(hostName, hostId);
		} else {
			hostReverseMap.remove(old);
			hostReverseMap.put(hostName, hostId);
		}
	}

	/**
	 * 获取映射主机名称
	 * 
	 * @param hostId 主机ID
	 * @return 映射后的主机ID
	 */
	public String getMappedHost(String hostId) {
		if (null == hostId)
			return null;
		// The argument is looked up as an id first and then as a name, so after mapHost("h1","A")
		// getMappedHost("h1") gives "A" and getMappedHost("A") gives "h1".
		String result = hostMap.get(hostId);
		if (null == result) {
			result = hostReverseMap.get(hostId);
		}
		return result;
	}

	/**
	 * 清空映射的主机清单
	 */
	public void clearMappedHost() {
		// Both maps are cleared together so the forward and reverse entries stay in step.
		hostMap.clear();
		hostReverseMap.clear();
	}

	/**
	 * Reads a file the backup dialog wrote.
	 * 
	 * @return the backup, or null when the file cannot be read or holds no job
	 */
	public static BackupUnitObject readFile(String filePath) {
		// The file is decoded as UTF-8 and closed by try-with-resources; a missing file raises
		// FileNotFoundException, which is an IOException, and so yields null.
		BackupUnitObject data = new BackupUnitObject();
		try (java.io.Reader file = new java.io.InputStreamReader(new java.io.FileInputStream(filePath),
				java.nio.charset.StandardCharsets.UTF_8)) {
			// Only a result of 0 is accepted here, so a 501 for the outermost section also gives
			// null.
			if (0 != ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(file),
					BackupConstants.SECTION_CFG_UNIT, data)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// A unit read without a local cluster, or whose local cluster has no job, is refused as
		// well.
		return (null == data.localCluster || null == data.localCluster.getJob()) ? null : data;
	}
}
