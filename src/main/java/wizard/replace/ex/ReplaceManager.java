/*
 * Replaces the standby server of an active server's HA group with a replace server, driven by a
 * wizard. The setters capture the active, standby and replace servers, the active group, the jobs
 * and the datasets. setJobList builds the connection-id lists and the excluded-server list from
 * the jobs, and it must run after setActSrv and setActSrvGroup because it reads both. execute then
 * builds the group, jobs, datasets, connections, verify settings and resources on the replace
 * server while rewriting the active server's group, jobs and connections. It logs each step to a
 * PanelDetail and returns 0 or the first error code.
 */
package wizard.replace.ex;

import additionalFunctions.ResAdditionalFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import language.GuiLanguage;
import language.GuiLanguageTools;

import resource.monitor.ResMonServer;

import rmtools.ResMonTools;

import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructModifyHAGroup;
import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.StructResGroupInfo;
import struct.StructRsbGUID;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dif_verify;
import struct.struct_host_node_list;
import struct.struct_intelligent_sync_tech;
import struct.struct_new_global_cnn;
import struct.struct_one_string;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;

public class ReplaceManager {
	private IOServer actSrv = null;	// active server
	private IOServer stdSrv = null;	// standby server
	private IOServer rmtStdSrv = null;
	private IOServer repSrv = null; // replace server
	private StructHAGroupInfo actSrvGrp = null;
	private List<struct_app_service_object> jobList = null;
	private List<String[]> stdSrvNicNamelist = null;
	private List<struct_client_dataset> dsList = null;
	/**
	 * One entry per job that uses a connection: tag_s holds the job name and tag_i holds the
	 * connection id on the active server, or -1 when that server has no such connection.
	 */
	private List<RoseObject> connIdList = new ArrayList<RoseObject>();
	/**
	 * Same layout as connIdList, but keyed by the lowercased GUID string of each global that has
	 * remote info and a replication connection.
	 */
	private List<RoseObject> remoteConnIdList = new ArrayList<RoseObject>();
	
	/**
	 * Starts empty rather than null, so the isEmpty checks in execute still work when the matching
	 * id list is empty and no query replaces it.
	 */
	private List<StructNewConnection> localConns = new ArrayList<StructNewConnection>();
	private List<StructNewConnection> remoteConns = new ArrayList<StructNewConnection>();
	
	/**
	 * Both maps are keyed by connection name (job name or lowercased global GUID). Each is either
	 * fully loaded or cleared on the first failed query.
	 */
	private HashMap<String, struct_dif_verify> difVerifyMap = new HashMap<String, struct_dif_verify>();
	private HashMap<String, struct_intelligent_sync_tech> smartVerifyMap = new HashMap<String, struct_intelligent_sync_tech>();
	/**
	 * Set only at the very end of a fully successful execute.
	 */
	private boolean isFinished = false;
	private boolean containsGlobalRemote = false;
	private List<IOServer> exclueSrvList = new ArrayList<IOServer>();
	
    // ==================================================================================
    // 数据查询
    // ==================================================================================
    public boolean isNeedSetLicense() {
    	// With no replace server chosen there is nothing to license yet, so this reports false
    	// instead of failing.
    	if(null == this.repSrv) {
    		return false;
    	}
    	
    	return !this.repSrv.isValidLicense();
    }
    
	public boolean isActiveServerSmall() {
		// Requires actSrvGrp to be set first, because it passes that group's GUID.
		return !actSrv.isBigServer(this.actSrvGrp.getGuid());
	}
	
	public List<String[]> getStdSrvNicNamelist() {
		return stdSrvNicNamelist;
	}
	

    private List<StructNewConnection> queryConnectionsFromServer(List<RoseObject> connIdList, PanelDetail detailPnl, 
    		boolean isLocal) {
    	// The active server's OS type is used to fill defaults for every connection, the remote
    	// ones included.
    	int osType = this.actSrv.get_server_type();
		List<StructNewConnection> list = new ArrayList<StructNewConnection>();
		int errNo = 0;
		String prefix = "[" + this.actSrv.getServerName() + " : ";
		for(RoseObject obj : connIdList) {
			StructNewConnection conn = new StructNewConnection();
			// A -1 id marks a connection that does not exist, so a placeholder carries the name
			// instead. createNewConnections later looks up a dataset by this name and skips it if
			// none exists.
			if(-1 == obj.tag_i) { // 标识为失效的连接，取数据集名称作为连接名称
				conn.setConnectionName(obj.tag_s);
				conn.setDatasetName(obj.tag_s);
			} else {
				conn.setConnectionID(obj.tag_i);
				
				// 查询连接的默认参数
				PrServerCmdResult result = this.actSrv.exec_server_cmd(50, conn, true);
				errNo = result.getError();
				if(0 != errNo) {
					detailPnl.addLine(prefix + 
							GuiLanguage.msgbox_get_default_parameter_faild.toString() + "] " +
							getErrorStr(errNo)
							);
					// Returns null rather than a partial list. execute treats null as failure and
					// maps it to 32767.
					return null;
				}
				
				conn = (StructNewConnection)result.getObject();
			}
			
			// Defaults are applied after the server query, so they also fill the placeholder
			// connections built above.
			RoseSys.setConnectionDefaultValue(conn, osType);
			conn.setIsLocal(isLocal);
			list.add(conn);
		}
		
		return list;
    }
    
    private List<struct_new_global_cnn> queryConnectionGroup(List<RoseObject> connIdList, PanelDetail detailPnl) {
		List<struct_new_global_cnn> list = new ArrayList<struct_new_global_cnn>();
		int errNo = 0;
		
		String prefix = "[" + this.actSrv.getServerName() + " : ";
		for(RoseObject obj : connIdList) {
			struct_one_string str = new struct_one_string();
			// For remote entries tag_s is the lowercased global GUID string, so the group is
			// queried by that name.
			str.setStr(obj.tag_s);
			
			// 查询连接分组
			PrServerCmdResult result = this.actSrv.exec_server_cmd(178, str, true);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + obj.tag_s + "] " +
						getErrorStr(errNo)
						);
				return null;
			}
			
			struct_new_global_cnn conn = (struct_new_global_cnn)result.getObject();
			list.add(conn);
		}
		
		return list;
    }
    

    
    private int loadVerify() {
    	int errNo = 0;

    	// A copy is made so that remote ids can be appended without changing connIdList, which
    	// deleteActiveServerConnections iterates later.
    	List<RoseObject> list = new ArrayList<RoseObject>(connIdList);
    	list.addAll(remoteConnIdList);
    	
    	// The smart-verify error short-circuits, so diff verify is never loaded after it fails. If
    	// smart verify is off, only the diff-verify result is returned.
    	if(RoseConst.isSupportIntelligentTech) {
    		errNo = loadSmartVerify(list);
    		
    		if(0 != errNo) {
    			return errNo;
    		}
    	}

    	if(RoseConst.isSupportDifVerify) {
    		errNo = loadDiffVerify(list);
    	}
    	
    	return errNo;
    }
    
    private int loadSmartVerify(List<RoseObject> conns) {
    	int errNo = 0;
    	
		for(RoseObject elem : conns) {
			// The id struct is built before the -1 check, but it is only sent for real
			// connections.
			struct_connection_id idStruct = new struct_connection_id(elem.tag_i);
			if(-1 == elem.tag_i) { // 不存在的连接
				continue;
			}
			// 查询连接的智能校验设置
	    	PrServerCmdResult res = this.actSrv.executeCommand(73, idStruct); 
	    	errNo = res.getError();
	    	if(0 != errNo) {
	    		// Clearing on failure keeps a partial map from reaching setVerify; an empty map
	    		// makes setVerify skip this setting entirely.
	    		this.smartVerifyMap.clear();
	    		break;
	    	}
	    	
	    	struct_intelligent_sync_tech smartVerify = (struct_intelligent_sync_tech)res.getObject();
	    	this.smartVerifyMap.put(elem.tag_s, smartVerify);
		}
    	
    	return errNo;
    }
    
    private int loadDiffVerify(List<RoseObject> conns) {
    	int errNo = 0;
    	
		for(RoseObject elem : conns) {
			struct_connection_id idStruct = new struct_connection_id(elem.tag_i);

			if(-1 == elem.tag_i) { // 不存在的连接
				continue;
			}
			// 查询连接的差异校验设置
			PrServerCmdResult res = this.actSrv.executeCommand(75, idStruct); 
	    	errNo = res.getError();
	    	if(0 != errNo) {
	    		// Mirrors loadSmartVerify: all entries are dropped on the first error, and the
	    		// loop ends with that error.
	    		this.difVerifyMap.clear();
	    		break;
	    	}
	    	
	    	struct_dif_verify diffVerify = (struct_dif_verify)res.getObject();
	    	this.difVerifyMap.put(elem.tag_s, diffVerify);
    	}
    	
    	return errNo;
    }
    
    // ==================================================================================
    // 功能执行
    // ==================================================================================
    // 这个方法要在appService列表设置后执行
    public List<IOServer> getExclueServerList() {
    	return this.exclueSrvList;
    }
    
    /**
     * For each server that is logged on but lacks a valid license, the check-license flag is set
     * before the logon-model command is issued. Servers that are logged off or already licensed
     * are left untouched.
     */
    public void logoutWithoutValidLicense() {
    	List<IOServer> ioSrvList = IOServerManager.getInstance().getServerList();
    	for(IOServer ioSrv : ioSrvList) {
    		if(!ioSrv.get_logon_model().is_logon()) {
    			continue;
    		}
    		
    		if(ioSrv.get_logon_model().is_valid_license()) {
    			continue;
    		}
    		
			ioSrv.get_logon_model().set_check_license_flag(true);
			RoseSys.executeIOServerCommand(2, null, ioSrv);
    	}
    }
    
	public int execute(PanelDetail detailPnl) {
		// On failure nothing has been created yet, so the error is returned without any rollback.
		RoseObject retObj = createReplaceServerGroup(detailPnl);
		if(0 != retObj.tag_i) {
			return retObj.tag_i;
		}
		
		// On success tag_o carries the new group, whose GUID ties the jobs and local connections
		// created below to it.
		StructHAGroupInfo newGroup = (StructHAGroupInfo)retObj.tag_o;
		StructRsbGUID guid = newGroup.getGuid();
		updateJobList(guid);
		
		int errNo = createReplaceServerJobList(detailPnl);
		if(0 != errNo) {
			// deleteReplaceServerGroup acts only on the replace server, so any group or job
			// changes already applied to the active server are not undone by these rollbacks.
			deleteReplaceServerGroup(guid);
			return errNo;
		}
		
		if(!this.dsList.isEmpty()) {
			errNo = createReplaceServerDatasets(detailPnl);
			if(0 != errNo) {
				deleteReplaceServerGroup(guid);
				return errNo;
			}
		}
		
		// The active group is rewritten with the new group's remote view of the replace server,
		// before the active server's jobs are modified.
		errNo = modifyActiveServerGroup(newGroup.createRemoteGrpInfo(this.repSrv), detailPnl);
		if(0 == errNo) {
			errNo = modifyActiveServerJobList(detailPnl);
			
			if(0 == errNo) {
				if(!connIdList.isEmpty()) {
					this.localConns = queryConnectionsFromServer(this.connIdList, detailPnl, true);
					if(null == this.localConns) {
						// 32767 stands for a failed query whose own error code was already logged
						// inside the query method.
						errNo = 32767;
					}
				}
				
				List<struct_new_global_cnn> cnnGrpList = null;
				if(errNo == 0 && !remoteConnIdList.isEmpty()) {
					this.remoteConns = queryConnectionsFromServer(this.remoteConnIdList, detailPnl, false);
					// The remote connections and their connection groups are both queried. If
					// either returns null, the whole chain below is skipped.
					cnnGrpList = queryConnectionGroup(this.remoteConnIdList, detailPnl);
					if(null == this.remoteConns || null == cnnGrpList) {
						errNo = 32767;
					}
				}
				
				if(0 == errNo) {
					errNo = loadVerify();
					
					if(errNo == 0 && !localConns.isEmpty()) {
						// Local connections are deleted from the active server before they are
						// recreated. updateConnection then gives them the active server's node
						// list, so the copies made on the replace server carry that list.
						errNo = deleteActiveServerConnections(detailPnl);
						if(0 == errNo) {
							updateConnection(this.localConns, this.actSrv);
						}
					}
					
					if(errNo == 0 && (!localConns.isEmpty() || !remoteConns.isEmpty())) {
						List<StructNewConnection> list = new ArrayList<StructNewConnection>(localConns);
						list.addAll(remoteConns);
						
						// Local and remote connections are created together on the replace server.
						// Local ones join the new group, as createNewConnections sets their group
						// GUID.
						errNo = createNewConnections(this.repSrv, detailPnl, guid, list);
						if(0 == errNo) {
							if(null != cnnGrpList) {
								errNo = createConnectionGroup(this.repSrv, detailPnl, cnnGrpList);
							}
							
							if(0 == errNo) {
								// The return value of setVerify is not checked here, so a verify
								// failure does not stop the chain.
								setVerify(this.repSrv, detailPnl);
								
								if(!localConns.isEmpty()) {
									// The node list is now switched to the replace server's, and
									// the local connections are recreated on the active server.
									// Each side's connections therefore point at the other
									// server's nodes.
									updateConnection(this.localConns, this.repSrv);
									errNo = createNewConnections(this.actSrv, detailPnl, guid, this.localConns);
									if(0 == errNo) {
										setVerify(this.actSrv, detailPnl);
									}
								}
							}
						}
					}
				}
			}
		}
		
		if(0 != errNo) {
			deleteReplaceServerGroup(guid);
			return errNo;
		}
		
		// Resources are created last, after all connection work has succeeded.
		errNo = createReplaceServerResource(detailPnl);
		if(0 != errNo) {
			deleteReplaceServerGroup(guid);
			return errNo;
		}
		
		// Clearing the standby config and marking the run finished happen only when every earlier
		// step has returned 0.
		this.clearStdServerConfig();
		
		this.isFinished = true;
		return 0;
	}
	
	// Create Group
    private RoseObject createReplaceServerGroup(PanelDetail detailPnl) {
		String prefix = "[" + this.repSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_create_group.tag_s
				);
		// The replace server's group is created in the active group's cluster.
		RoseObject retObj = RoseSys.createGrp(this.repSrv, this.actSrv, true, actSrvGrp.getClusterName());
		if(0 == retObj.tag_i) {
			detailPnl.addLine(prefix + 
					GuiLanguage.wizard_detail_info_create_group_succ.tag_s
					);
		} else {
			detailPnl.addLine(prefix + 
					getErrorStr(retObj.tag_i)
					);
		}
		
		return retObj;
    }
    
    private void deleteReplaceServerGroup(StructRsbGUID guid) {
    	// The false flag differs from the true used in clearStdServerConfig.
    	StructDelHAGroup delGrp = new StructDelHAGroup(guid, false);
    	RoseSys.deleteGrp(this.repSrv, delGrp);
    }
    
    // Create JobList
    private int createReplaceServerJobList(PanelDetail detailPnl) {
    	String prefix = "[" + this.repSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_create_app_service.tag_s
				);
		
    	int errNo = 0;
		// One request object is reused for every job, with its job replaced on each pass.
		struct_app_service_create struct1 = new struct_app_service_create();
		
		prefix = "[" + this.repSrv.getServerName() + " : ";
		// The loop stops at the first failure, so the jobs before it stay created until execute
		// deletes the group.
		for(struct_app_service_object job : this.jobList) {
			RoseSys.waitIoSrvIdle(this.repSrv);
			struct1.setJob(job);
			
			// 在替换Server上创建应用服务
			PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(2378, struct1, true, this.repSrv, false);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + job.getName() + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + job.getName() + "] " + 
					GuiLanguage.wizard_detail_info_create_app_service_succ.tag_s
					);
		}
		
		return errNo;
    }
    
    // Create Datasets
    private int createReplaceServerDatasets(PanelDetail detailPnl) {
    	String prefix = "[" + this.repSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_create_dataset.tag_s
				);
		int errNo = 0;
		
		prefix = "[" + this.repSrv.getServerName() + " : ";
		for(struct_client_dataset ds : this.dsList) {
			// 创建数据集
			PrServerCmdResult result = this.repSrv.exec_server_cmd(33, ds, true);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + ds.getDatasetName() + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + ds.getDatasetName() + "] " + 
					GuiLanguage.wizard_detail_info_create_dataset_succ.tag_s
					);
		}
		
		return errNo;
    }
    
    private int createReplaceServerResource(PanelDetail detailPnl) {
    	String prefix = "[" + this.repSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_create_res.tag_s
				);
		
		// All resources are read from the active server before anything is created. A single
		// failed query aborts with 32767, and nothing has been created at that point.
		List<StructResGroupInfo> list = queryResourceFromActiveServer(detailPnl);
		if(null == list) {
			return 32767;
		}
		
    	prefix = "[" + this.repSrv.getServerName() + " : ";

    	int errNo = 0;
		for(StructResGroupInfo res : list) {
			RoseSys.waitIoSrvIdle(this.repSrv);
			
			String jobName = res.getJobName();
			
			// 创建资源
			PrServerCmdResult result = this.repSrv.exec_server_cmd(2472, res, true);
			errNo = result.getError();
			if(0 == errNo) {
				if(RoseConst.isSupportSysersMonitor) {
					// When sysmon support is on, a resource counts as done only if the follow-up
					// sysmon call also returns 0.
					errNo = createReplaceServerSysMon(jobName);
				}
				
				if(0 == errNo) {
					detailPnl.addLine(prefix + jobName + "] " + 
							GuiLanguage.wizard_detail_info_create_res_succ.tag_s
							);
					// Success skips the shared error log and break below. Both failure paths,
					// resource creation and sysmon, fall through to them.
					continue;
				}
			}
			
			detailPnl.addLine(prefix + jobName + "] " + 
					getErrorStr(errNo)
					);
			
			break;
		}
		
		return errNo;
    }
    
    private List<StructResGroupInfo> queryResourceFromActiveServer(PanelDetail detailPnl) {
    	List<StructResGroupInfo> list = new ArrayList<StructResGroupInfo>();
    	// A single string struct is reused, with its value reset to each job name before the
    	// query.
    	StructAnsiString jobName = new StructAnsiString();
    	
		String prefix = "[" + this.actSrv.getServerName() + " : ";
		for(struct_app_service_object job : this.jobList) { 
			String nameStr = job.getName();
			jobName.setString(nameStr);
			
			RoseSys.waitIoSrvIdle(this.actSrv);
			
			// 查询资源
			PrServerCmdResult result = this.actSrv.exec_server_cmd(2473, jobName, true);
			int errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + nameStr + "] " + 
						getErrorStr(errNo)
						);
				return null;
			}
			
	    	list.add((StructResGroupInfo)result.getObject());
			detailPnl.addLine(prefix + nameStr + "] " + 
					GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_GET_RESOURCE_SUCC")
					);
		}
		
		return list;
    }
    
    private int createReplaceServerSysMon(String jobName) {
    	ResAdditionalFunctions func = ResMonTools.getAdditionFunctions();
    	
		RoseSys.waitIoSrvIdle(this.repSrv);
		
		// The job's standby resource monitoring is moved from the active server's view to the
		// replace server.
		return func.replaceStandbyResm(jobName, new ResMonServer(this.actSrv), new ResMonServer(this.repSrv));
    }
    
    private int modifyActiveServerGroup(StructHAGroupInfo newGroup, PanelDetail detailPnl) {
    	String prefix = "[" + this.actSrv.getServerName() + "] ";
    	
		detailPnl.addLine(prefix + 
				GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_START_MODIFY_GROUP")
				);
		
		RoseSys.waitIoSrvIdle(this.actSrv);
		// 修改分组信息
		PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(2380,
				new StructModifyHAGroup(this.actSrvGrp.getGuid(), newGroup), true, this.actSrv, true);
		
		int errNo = result.getError();
		if(0 != errNo) {
			detailPnl.addLine(prefix + 
					getErrorStr(errNo)
					);
		} else {
			detailPnl.addLine(prefix + 
					GuiLanguageTools.getResource("MSG_MODIFY_GROUP_SUCCESS")
					);
		}
    	
		return errNo;
    }
    
    private int modifyActiveServerJobList(PanelDetail detailPnl) {
    	String prefix = "[" + this.actSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_modify_app_service.tag_s
				);
		
    	int errNo = 0;
		struct_app_service_create struct1 = new struct_app_service_create();
		
		prefix = "[" + this.actSrv.getServerName() + " : ";
		for(struct_app_service_object job : this.jobList) {
			// The jobs sent here are the clones made in setJobList, which carry default active
			// server 1, an incremented modify sign and the new group GUID from updateJobList.
			struct1.setJob(job);
			
			RoseSys.waitIoSrvIdle(this.actSrv);

			// 修改应用服务
			PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(2379, struct1, true, this.actSrv, false);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + job.getName() + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + job.getName() + "] " + 
					GuiLanguage.wizard_detail_info_modify_app_service_succ.tag_s
					);
		}
		
		return errNo;
    }
    
    private int deleteActiveServerConnections(PanelDetail detailPnl) {
    	String prefix = "[" + this.actSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_delete_conn.tag_s
				);
		
    	int errNo = 0;
		
		prefix = "[" + this.actSrv.getServerName() + " : ";
		for(RoseObject obj : this.connIdList) {
			// Placeholders with id -1 were never on the server, so there is nothing to delete.
			if(-1 == obj.tag_i) { // 不存在的连接
				continue;
			}
			
			// Ids are narrowed to short for the server call.
			errNo = this.actSrv.deleteConnection((short)obj.tag_i);
			if(0 != errNo) {
				detailPnl.addLine(prefix + obj.tag_s + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + obj.tag_s + "] " + 
					GuiLanguage.wizard_detail_info_delete_conn_succ.tag_s
					);
		}
		
		return errNo;
    }
    
    private int createNewConnections(IOServer ioSrv, PanelDetail detailPnl, StructRsbGUID guid, List<StructNewConnection> connList) {
    	String prefix = "[" + ioSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguage.wizard_detail_info_start_create_conn.tag_s
				);
		
		prefix = "[" + ioSrv.getServerName() + " : ";
		int errNo = 0;
		for(StructNewConnection conn : connList) {
			// Each connection is cloned against the target server's socket, so one list can be
			// sent to both servers in turn.
			StructNewConnection cloneConn = conn.clone(ioSrv.getSocket());
			String nameStr = conn.getConnectionName();
			
			// The dataset is looked up by connection name on the target server's model.
			// Connections whose dataset is missing there are skipped silently and do not count as
			// errors.
			int dsId = ioSrv.get_model().queryDatasetId(nameStr);
			if(-1 == dsId) { // 数据集不存在则跳过该连接
				continue;
			}
			
			cloneConn.setDatasetID(dsId);
			
			// Only local connections are attached to the new group's GUID. Remote ones keep
			// whatever group they came with.
			if(cloneConn.bLocal()) {
				cloneConn.setConnGroupGUID(guid);
			}
			
			// 创建连接
			PrServerCmdResult result = ioSrv.exec_server_cmd(49, cloneConn, true);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + nameStr + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + nameStr + "] " + 
					GuiLanguageTools.getResource("MSG_CREATE_CNN_SUCCESS") 
					);
		}

    	return errNo;
    }
    
    private int createConnectionGroup(IOServer ioSrv, PanelDetail detailPnl, List<struct_new_global_cnn> connList) {
    	String prefix = "[" + ioSrv.getServerName() + "] ";
		detailPnl.addLine(prefix + 
				GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_START_CREATE_CNN_GROUP")
				);
		
		prefix = "[" + ioSrv.getServerName() + " : ";
		int errNo = 0;
		// Groups are created in the order queryConnectionGroup returned them, stopping at the
		// first error.
		for(struct_new_global_cnn conn : connList) {
			String nameStr = conn.getName();
			
			// 创建连接分组
			PrServerCmdResult result = ioSrv.exec_server_cmd(176, conn, true);
			errNo = result.getError();
			if(0 != errNo) {
				detailPnl.addLine(prefix + nameStr + "] " + 
						getErrorStr(errNo)
						);
				break;
			}
			
			detailPnl.addLine(prefix + nameStr + "] " + 
					GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_CREATE_CNN_GROUP_SUCC") 
					);
		}
		
		return errNo;
    }
    
    private int setVerify(IOServer ioSrv, PanelDetail detailPnl) {
    	int errNo = 0;
    	
    	// The server's connection status is reloaded before the lookups below read connection ids
    	// by name from the same model.
    	if(RoseConst.isSupportIntelligentTech || RoseConst.isSupportDifVerify) {
    		ioSrv.get_model().load_connection_status();
    	}
    	
    	if(!this.smartVerifyMap.isEmpty()) {
    		errNo = setSmartVerify(detailPnl, ioSrv);
    		if(0 != errNo) {
    			return errNo;
    		}
    	}
    	
    	// Diff verify runs only if smart verify did not fail, or if no smart-verify settings were
    	// loaded.
    	if(!this.difVerifyMap.isEmpty()) {
    		errNo = setDiffVerify(detailPnl, ioSrv);
    	}
    	
    	return errNo;
    }
    
    private int setSmartVerify(PanelDetail detailPnl, IOServer ioSrv) {
    	String prefix = "[" + ioSrv.getServerName();
    	detailPnl.addLine(prefix + "] " + 
    			GuiLanguageTools.getResource("START_SET_SMART_VERIFY")
    			);
    	
    	int errNo = 0;
    	prefix = prefix + " : ";
    	for(Map.Entry<String, struct_intelligent_sync_tech> entry : smartVerifyMap.entrySet()) {
    		String key = entry.getKey();
    		// Names without a connection on this server give -1, which survives the short cast and
    		// is skipped.
    		short connId = (short)ioSrv.get_model().get_connection_id(key);
    		if(-1 == connId) {
    			continue;
    		}
    		
    		struct_intelligent_sync_tech struct1 = entry.getValue();
    		// The stored struct itself gets this server's connection id, so applying it to a
    		// second server overwrites the id set for the first.
    		struct1.setCnnId(connId);
    		errNo = ioSrv.setSmartVerify(struct1);
    		if(0 == errNo) {
    			detailPnl.addLine(prefix + key + "] " + 
    					GuiLanguage.succ_enable_smart_sync.tag_s
    					);
    		} else {
    			detailPnl.addLine(prefix + key + "] " + 
    					getErrorStr(errNo)
    					);
    			
    			break;
    		}
    	}
    	
    	return errNo;
    }
    
    private int setDiffVerify(PanelDetail detailPnl, IOServer ioSrv) {
    	String prefix = "[" + ioSrv.getServerName();
    	detailPnl.addLine(prefix + "] " + 
    			GuiLanguage.wizard_detail_info_start_set_diff.tag_s
    			);
    	
    	int errNo = 0;
    	prefix = prefix + " : ";
    	for(Map.Entry<String, struct_dif_verify> entry : this.difVerifyMap.entrySet()) {
    		// Entries that were not in use on the active server are not copied.
    		if(!entry.getValue().isUsed()) {
    			continue;
    		}
    		
    		String key = entry.getKey();
    		short connId = (short)ioSrv.get_model().get_connection_id(key);
    		if(-1 == connId) {
    			continue;
    		}
    		
    		errNo = ioSrv.setDiffVerify(connId);
    		if(0 == errNo) {
    			detailPnl.addLine(prefix + key + "] " + 
    					GuiLanguage.wizard_detail_info_set_diff_succ.tag_s
    					);
    		} else {
    			detailPnl.addLine(prefix + key + "] " + 
    					getErrorStr(errNo)
    					);
    			
    			break;
    		}
    	}
    	
    	return errNo;
    }
    
    // ==================================================================================
    // 界面相关方法
    // ==================================================================================
    public RoseObject getDetailPanelParam() {
    	// One step parameter is built per job, in job-list order. Only jobs that use a connection
    	// get a dataset, and it may be null if no dataset matches the job name.
    	int size = this.jobList.size();
    	PanelDetail.StepDetailParam[] params = new PanelDetail.StepDetailParam[size];
    	for(int index=0; index<size; index++) {
    		PanelDetail.StepDetailParam param = new PanelDetail.StepDetailParam();
    		
    		struct_app_service_object job = this.jobList.get(index);
    		param.setJob(job);
    		
    		if(job.isUseConn()) {
    			String jobName = job.getName();
    			param.setDataset(this.queryDataset(jobName));
    		}
    		
    		params[index] = param;
    	}
    	
    	RoseObject param = new RoseObject();
    	// The result packs the active server in tag_o, the replace server in extend and the step
    	// array in list.
    	param.tag_o = this.actSrv;
    	param.extend = this.repSrv;
    	param.list = params;
    	
    	return param;
    }
    
    public List<RoseObject> getWelcomePageData() {
    	List<RoseObject> list = new ArrayList<RoseObject>();
    	
    	for(struct_app_service_object job : this.jobList) {
    		RoseObject elem = new RoseObject();
    		elem.tag_s = job.getName(); // appName
    		elem.tag_b = RoseSys.isActiveServer(this.actSrv, elem.tag_s); // isStart
    		if(RoseConst.SUPPORT_BIND_GLOBAL) {
    			// With global binding supported, a job whose global is bound on the active server
    			// is shown as not started, even if the server is active for it.
    			elem.tag_b &= !this.actSrv.isGlobalBinded(job.getGlobal().getGuid());
    		}
    		
    		list.add(elem);
    	}
    	
    	return list;
    }
    
    public String getWelcomePageTipText() {
    	String actSrvIp = this.actSrv.get_sock_info().get_ip();
    	String stdSrvIp = this.stdSrv.get_sock_info().get_ip();
    	// The active IP fills the first and third placeholders of the tip text and the standby IP
    	// fills the second.
    	String[] params = new String[]{
    			actSrvIp,
    			stdSrvIp,
    			actSrvIp,
    	};
    	
    	String language = GuiLanguageTools.getResource("REPLACE_APP_TIPS");
    	if(RoseConst.SUPPORT_BIND_GLOBAL) {
    		language += GuiLanguageTools.getResource("OR_DEL_BINDING");
    	}
    	return RoseString.convertFormatString(language, params);
    }
    
    private void add2ExclueServerList(List<IOServer> ioSrvList) {
    	for(IOServer ioSrv : ioSrvList) {
    		// Duplicates are skipped, so a remote server shared by several globals appears once.
    		if(!this.exclueSrvList.contains(ioSrv)) {
    			this.exclueSrvList.add(ioSrv);
    		}
    	}
    }
    
    public GlobalParam getGlobalParam() {
    	GlobalParam param = new GlobalParam();
    	param.globalName = "";
    	
    	GroupInfo grpInfo = new GroupInfo();
    	grpInfo.grpName = "";
    	
    	// The servers are listed in the order standby, replace, active. When the replace server is
    	// the standby server, the list holds two entries instead of three.
    	grpInfo.ioSrvList.add(this.stdSrv);
    	
    	// 替换Server与备用Server不同时才加入
    	if(!this.stdSrv.is_this(this.repSrv.get_server_io_id())) {
        	grpInfo.ioSrvList.add(this.repSrv);
    	}
    	
    	grpInfo.ioSrvList.add(this.actSrv);
    	param.grpList.add(grpInfo);
    	
    	param.containsRemote = this.containsGlobalRemote;
    	return param;
    }
    
    // ==================================================================================
    // 属性Get/Set方法
    // ==================================================================================
	public IOServer getActSrv() {
		return actSrv;
	}

	public void setActSrv(IOServer actSrv) {
		this.actSrv = actSrv;
		// The active server is always excluded. It is added directly, without the duplicate check
		// in add2ExclueServerList.
		this.exclueSrvList.add(actSrv);
	}

	public IOServer getStdSrv() {
		return stdSrv;
	}

	public void setStdSrv(IOServer stdSrv) {
		this.stdSrv = stdSrv;
	}
	
	public void setRmtStdSrv(IOServer rmtStdSrv) {
		this.rmtStdSrv = rmtStdSrv;
	}

	public IOServer getRepSrv() {
		return repSrv;
	}

	public void setRepSrv(IOServer repSrv) {
		this.repSrv = repSrv;
	}

	public StructHAGroupInfo getActSrvGroup() {
		return actSrvGrp;
	}

	public void setActSrvGroup(StructHAGroupInfo actSrvGroup) {
		this.actSrvGrp = actSrvGroup;
	}

	public List<struct_app_service_object> getJobList() {
		return jobList;
	}

	public void setJobList(List<struct_app_service_object> jobList) {
		this.jobList = new ArrayList<struct_app_service_object>();
		this.stdSrvNicNamelist = new ArrayList<String[]>(); 
		
		// This value comes from isActiveServerSmall and decides which NIC name each job reports.
		boolean isBigSrv = this.isActiveServerSmall();
		for(struct_app_service_object job : jobList) {
			// The stored jobs are clones, so later changes here leave the caller's list alone. The
			// nic-name list keeps one entry per job at the same index.
			struct_app_service_object cloneJob = job.clone(this.actSrv.getSocket());
			cloneJob.getBase().setDefaultActiveServer(1);
			cloneJob.getBase().incModifySign();
			
			this.jobList.add(cloneJob);
			
			this.stdSrvNicNamelist.add(job.getIp().getServerNicName(isBigSrv));
		}
		
		// This loop reads the caller's original jobs rather than the clones.
		for(struct_app_service_object job : jobList) {
			if(job.isUseConn()) {
				RoseObject obj = new RoseObject();
				obj.tag_s = job.getName();
				// Connection ids come from the active server's model, and -1 here becomes the "no
				// connection" marker used throughout execute.
				obj.tag_i = actSrv.get_model().get_connection_id(job.getName());
				this.connIdList.add(obj);
			}
			
			// 包含Remote信息且存在复制连接时，记录该连接
			StructResGlobal global = job.getGlobal();
			if(global.containsRemoteInfo() && global.hasRepConn()) {
				String name = global.getGuid().getGuidString().toLowerCase();
				RoseObject obj = new RoseObject();
				obj.tag_s = name;
				obj.tag_i = actSrv.get_model().get_connection_id(name);
				this.remoteConnIdList.add(obj);
			}
			
			this.add2ExclueServerList(global.getRemoteServerList());
		}
	}
	
	public void updateJobList(StructRsbGUID guid) {
		for(struct_app_service_object job : this.jobList) {
			// This runs after the group is created and before the jobs are sent, so every job on
			// both servers points to the new group.
			job.getBase().setGuid(guid);
		}
	}

	public void setDsList(List<struct_client_dataset> dsList) {
		this.dsList = new ArrayList<struct_client_dataset>();
		for(struct_client_dataset ds : dsList) {
			// Datasets are cloned so that server calls cannot change the caller's objects. This
			// must be set before execute, which reads dsList directly.
			this.dsList.add((struct_client_dataset)ds.clone());
		}
	}

	public void setContainsGlobalRemote(boolean containsGlobalRemote) {
		this.containsGlobalRemote = containsGlobalRemote;
	}
	
	public boolean isFinished() {
		return this.isFinished;
	}
	
	// ==================================================================================
	// 辅助方法
	// ==================================================================================
	private struct_client_dataset queryDataset(String jobName) {
		for(struct_client_dataset ds : this.dsList) {
			// The first dataset matching the job name wins; null means there is no match.
			if(ds.isThis(jobName)) {
				return ds;
			}
		}
		
		return null;
	}
	
	private String getErrorStr(int errNo) {
		// For example, errNo 12 gives the localized error text followed by " [ERROR_NO:12]".
		return GuiLanguageTools.getErrorLog(errNo) + " [ERROR_NO:" + errNo + "]";
	}
	
	// 将连接的集群节点列表更新为目标Server的节点列表
	private void updateConnection(List<StructNewConnection> conns, IOServer tgtSrv) {
		// One node-list instance built from the target server is shared by every connection in the
		// list.
		struct_host_node_list hostNodes = struct_host_node_list.newInstance(tgtSrv);
		
		for(StructNewConnection elem : conns) {
			elem.setHostNodeList(hostNodes);
		}
	}
	
	// 备用Server在线时，删除其上原有的分组配置
	private void clearStdServerConfig() {
		if(this.stdSrv.is_online()) {
			// This is skipped when the standby server is offline, so its old group stays in place
			// until it is removed another way.
			RoseSys.deleteGroup(this.stdSrv, new StructDelHAGroup(getActSrvGroup().getGuid(), true));
		}
	}
	
	// ==================================================================================
	// 内部类
	// ==================================================================================
	public static class GlobalParam {
		private String globalName;
		/**
		 * Filled from containsGlobalRemote when getGlobalParam builds it.
		 */
		private boolean containsRemote = false; // 是否包含角色为Remote的业务组
		private List<GroupInfo> grpList = new ArrayList<GroupInfo>();
		
		public String getGlobalName() {
			return globalName;
		}

		public void setGlobalName(String globalName) {
			this.globalName = globalName;
		}

		public List<GroupInfo> getGrpList() {
			return grpList;
		}
		
		public boolean containsRemote() {
			return this.containsRemote;
		}
	}
	
	public static class GroupInfo {
		private String grpName;
		private List<IOServer> ioSrvList = new ArrayList<IOServer>();
		
		public String getGrpName() {
			return grpName;
		}

		public void setGrpName(String grpName) {
			this.grpName = grpName;
		}

		public List<IOServer> getIoSrvList() {
			return ioSrvList;
		}
		
		public boolean isSingleHostGroup() {
			// True only when the group lists exactly one server.
			return 1 == ioSrvList.size();
		}
	}
}
