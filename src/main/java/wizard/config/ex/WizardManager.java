/*
 * Collects the choices made in a cluster configuration wizard and, in execute, turns them into
 * server objects: an HA group, an application job, an optional local dataset and connection,
 * resources, and for a remote wizard a cross-group dataset, connections, a global connection and
 * an updated global record. Setters and the update methods keep separate local and remote copies
 * of dataset and connection options, chosen by an isRemote flag. execute runs the steps in a fixed
 * order and stops at the first non-zero code. Later steps read per-server dataset and connection
 * IDs cached by earlier ones. A non-null ParamLocalGroup makes this a remote wizard, and a
 * non-null BackupUnitObject makes it a recover wizard.
 */
package wizard.config.ex;

import dialog.Dlg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import language.GuiLanguage;
import language.GuiLanguageTools;

import rose.ResManager;
import rose.base.InterfaceResourceWizard;
import rose.base.ResHost;

import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;
import server.ResourceManager;

import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.StructResIp;
import struct.StructRsbGUID;
import struct.param.StructParamLog;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_id;
import struct.struct_dataset_rule;
import struct.struct_host_node_list;
import struct.struct_intelligent_sync_tech;
import struct.struct_new_global_cnn;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;
import sys.SysTools;

import util.RoseJobPriorityComBox;
import util.RoseString;
import util.RoseTools;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;
import wizard.backuprestore.ex.JobConfig;

public final class WizardManager {
	
	private IOServer actSrv;
	private IOServer stdSrv;
	/**
	 * Set to true whenever either server changes; only the public getter and setter read or reset
	 * it.
	 */
	private boolean needRefreshHbtComPnl;
	/**
	 * Non-null exactly when this is a remote wizard; remote paths dereference it without null
	 * checks.
	 */
	private ParamLocalGroup localGrp;

	//jobex的创建数据
	private struct_app_service_create job = new struct_app_service_create();
	/**
	 * Updated only by setJobType: false when both job type and app type are unchanged, true
	 * otherwise.
	 */
	private boolean isJobTypeChanged = false;
	private String instanceName;

	/**
	 * Per-server dataset and connection IDs; an entry must exist for a server before
	 * doCreateDataset or doCreateConnection targets it.
	 */
	private HashMap<IOServer, IDCache> idCacheMap = new HashMap<IOServer, IDCache>();
	private struct_client_dataset localDataset = new struct_client_dataset();
	private StructNewConnection localConn = null;
	private boolean isDelOrphanFiles = false;
	/**
	 * Target lock status for the local connection, copied into localConn by buildConnection.
	 */
	private int tagetLockStatus;
	private struct_intelligent_sync_tech smartVerify = null;
	private boolean isUseDifVerify = false;
	
	private struct_client_dataset rmDataset = new struct_client_dataset();
	private StructNewConnection rmConn = null;
	/**
	 * Whether a cross-group connection is wanted; gates createRemoteData in execute and sets the
	 * replication flag in updateGlobal.
	 */
	private boolean isRmUsedCnn = false;
	private boolean isRmDelOrphanFiles = false;
	private int rmTagetLockStatus;
	private struct_intelligent_sync_tech rmSmartVerify = null;
	private boolean isRmUseDifVerify = false;
	
	private String grpName = "";
	/**
	 * Filled by getGroupName when a group already exists; execute renames the group only when this
	 * differs from grpName.
	 */
	private String oldGrpName = "";
	private String globalName = "";
	private boolean containsDataLink = false;
	/**
	 * Non-null while recovering from a saved configuration; several steps then reuse saved values
	 * instead of defaults.
	 */
	private BackupUnitObject cfgData = null;
	private InterfaceResourceWizard resWizard = null;
	/**
	 * Servers chosen as active or standby that lack a valid license; isNeedSetLicense is true
	 * while it is non-empty.
	 */
	private List<IOServer> nonLicSrvList = new ArrayList<IOServer>();
	private RoseJobPriorityComBox jobOrderComBox;

	public WizardManager(ParamLocalGroup localGrp){
		this.localGrp = localGrp;
		// The resource wizard is created up front so later calls can hand it servers, priority and
		// recovery data.
		resWizard = ResManager.getResourceWizard(new ResourceManager(null));
		if(null != localGrp){
			// In a remote wizard the local group supplies default resource settings for the remote
			// group.
			localGrp.setDefaultResourceForRemoteGroup(resWizard);
		}
		RoseSys.setJobStrategyDefaultValue(job.getJob());
	}
	
	public void setConfigData(BackupUnitObject data){
		this.cfgData = data;
		if(null == data){
			return;
		}
		// A remote wizard restores from the saved remote cluster, a local wizard from the saved
		// local cluster; getRemoteCluster must be non-null in the remote case.
		JobConfig job = isRemoteWizard() ? data.getRemoteCluster().getJob() : data.getLocalCluster().getJob();
		this.job.getJob().setBase(job.getBase());
		this.job.getJob().setDataset(job.getStrategy());
		this.job.getJob().setUpgrade(job.getUpgrade());
		this.job.getJob().setResIp(job.getResIp());
		this.job.getJob().setGlobal(data.getGlobal());
		// Also feeds the saved resource data to the resource wizard, keyed by the saved job name
		// and app type.
		resWizard.setRecoverWizardData(job.getResData(), job.getBase().getName(), job.getBase().getResAppType());
		return;
	}
	
	public boolean isRecoverWizard(){
		BackupUnitObject data = getConfigData();
		return (null != data);
	}
	
	public BackupUnitObject getConfigData(){
		return this.cfgData;
	}
	
	public IOServer getCfgLocalActSrv(){
		if(cfgData == null) return null;
		// Turns the saved small host id into a live server; the result is null when no config is
		// loaded.
		return RoseSys.getIoServerByHostId(cfgData.getLocalCluster().getSmallHostId());
	}
	
	public IOServer getCfgLocalStdSrv(){
		if(cfgData == null) return null;
		return RoseSys.getIoServerByHostId(cfgData.getLocalCluster().getBigHostId());
	}
	
	public IOServer getCfgRemoteActSrv(){
		if(cfgData == null || cfgData.getRemoteCluster() == null) return null;
		return RoseSys.getIoServerByHostId(cfgData.getRemoteCluster().getSmallHostId());
	}
	
	public IOServer getCfgRemoteStdSrv(){
		if(cfgData == null || cfgData.getRemoteCluster() == null){
			return null; 
		}
		return RoseSys.getIoServerByHostId(cfgData.getRemoteCluster().getBigHostId());
	}
	
	public boolean isCfgRemoteSignleServer(){
		// Compares references, so this is also true when both lookups return null, e.g. when there
		// is no config or no remote cluster.
		return (getCfgRemoteActSrv() == getCfgRemoteStdSrv());
	}
	
	public boolean needRestoryRemoteCluster(){
		// True only for a local wizard whose saved configuration includes a remote cluster.
		if(null == cfgData || (localGrp != null)){
			return false;
		}
		return (cfgData.getRemoteCluster() == null) ? false : true;
	}
	
	public boolean isRemoteWizard(){
		return (localGrp != null);
	}
	
	public ParamLocalGroup getLocalGroupInfo(){
		return this.localGrp;
	}
	
	public List<String> getLocalVolumePathList(){
		return resWizard.getLocalVolumeList();
	}
	
	public boolean isSingleHost(){
		// False when no active server is chosen yet; true when active and standby are the same
		// server.
		return (null == actSrv) ? false : actSrv.equals(stdSrv);
	}
	
	public String getGroupName(){
		// Needs both servers set. When no group links them it returns a default name without
		// touching oldGrpName.
		StructHAGroupInfo grp = RoseSys.getGroupInfo(actSrv, stdSrv.get_host_id());
		if(null == grp){
			// Under the OEM flag the default name comes from language resources; otherwise fixed
			// English text is used.
			if(RoseConst.isOemWHRT){
				return isRemoteWizard() ? GuiLanguageTools.getResource("TXT_DEF_REMOTE_GROUP_NAME") : GuiLanguageTools.getResource("TXT_DEF_LOCAL_GROUP_NAME");
			}
			else{
				return isRemoteWizard() ? "Remote Cluster" : "Local Cluster";
			}
		}
		oldGrpName = grp.getClusterName();
		return oldGrpName;
	}
	
	public void setGroupName(String grpName){
		this.grpName = grpName;
	}
	
	public String getGlobalName(){
		// An empty name is filled lazily from localGrp, so it relies on a remote wizard at that
		// point.
		if(RoseString.isNull(globalName)){
			globalName = localGrp.getGlobalName();
		}
		return globalName;
	}
	
	public void setGlobalName(String globalName){
		this.globalName = globalName;
	}
	
	public void mappedConfigHosts(){
		if(null == cfgData) return;
		// Maps the saved host ids onto the servers picked now. The host saved as the job's active
		// host maps to actSrv and the other to stdSrv. Example: if the saved active id equals the
		// small id, then small maps to actSrv and big to stdSrv. The standby mapping is skipped
		// when stdSrv is null.
		ClusterConfig cluster = isRemoteWizard() ? cfgData.getRemoteCluster() : cfgData.getLocalCluster();
		String smHostId = cluster.getSmallHostId();
		String bigHostId = cluster.getBigHostId();
        if(cluster.getJob().getActiveHostId().equalsIgnoreCase(smHostId)){
        	cfgData.mapHost(smHostId, actSrv.get_host_id());
        	if(null != stdSrv){
        		cfgData.mapHost(bigHostId, stdSrv.get_host_id());
        	}
        }
        else{
        	cfgData.mapHost(bigHostId, actSrv.get_host_id());
        	if(null != stdSrv){
            	cfgData.mapHost(smHostId, stdSrv.get_host_id());
        	}
        }
	}
	
	public boolean isNeedRefreshHbtComPnl(){
		return needRefreshHbtComPnl;
	}
	
	public boolean isRemoteContainsConnection(){
		return isRmUsedCnn;
	}
	
	public void setNeedRefreshHbtComPnl(boolean needRefreshHbtComPnl) {
		this.needRefreshHbtComPnl = needRefreshHbtComPnl;
	}
	
	public boolean isNeedSetLicense(){
		return !nonLicSrvList.isEmpty();
	}
	
	public int[] getResCurrentPath(){
		return resWizard.getCurrentPath();
	}
	
	public int execute(PanelDetail detailPnl){
		int ret = 0;
		detailPnl.printLine(GuiLanguage.wizard_detail_info_start_configure.tag_s);
		// Reuses an existing group between the two servers and only renames it; otherwise it
		// clears leftover half-built groups first, then creates one.
		StructHAGroupInfo grp = RoseSys.getTwoServerGroup(actSrv, stdSrv);
		if(null != grp){
			if(!oldGrpName.equals(grpName)){
				ret = modifyGroupName(grp.getGuid(), detailPnl);
				if(0 != ret) return ret;
			}
		}
		else{
			detailPnl.printLine(GuiLanguage.wizard_detail_info_start_create_group.tag_s);
			deleteOldIncompleteRelation();
			grp = createGroup(detailPnl);
		}
		if(null == grp){
			// 32767 serves as the generic failure code here, in createResource and in
			// buildConnection.
			return 32767;
		}
		detailPnl.printLine(GuiLanguage.wizard_detail_info_start_create_app_service.tag_s);
		// Exceptions thrown while creating the job become -1 and are logged, so execute still
		// returns a code.
		try{
			ret = createJob(grp, detailPnl);
		}
		catch(Exception e){
			ret = -1;
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_app_service_faild.tag_s + e.getMessage());
		}
		if(0 != ret) return ret;
		// The local dataset and connection exist only when the job uses a connection. A failure
		// here or later deletes the job created above.
		if(job.getJob().isUseConn()){
			ret = createLocalData(detailPnl, grp);
			if(0 != ret){
				rollback(false);
				return ret;
			}
		}
		detailPnl.printLine(GuiLanguage.wizard_detail_info_start_create_res.tag_s);
		ret = createResource(getJobName(), detailPnl);
		if(0 != ret){
			rollback(false);
			return ret;
		}
		// The remote IDs are cached before createRemoteData because its dataset and connection
		// loops also target the local group's servers.
		if(isRemoteWizard()){
			if(isRmUsedCnn){
				initRemoteIDCache();
				ret = createRemoteData(detailPnl, grp);
				if(0 != ret){
					rollback(true);
					return ret;
				}
			}
			// Always runs in a remote wizard. Its failure rolls back both the job and the local
			// group.
			ret = updateLocalGlobal(detailPnl);
			if(0 != ret){
				rollback(true);
				return ret;
			}
		}
		detailPnl.printLine(GuiLanguage.wizard_detail_info_all_configure_succ.tag_s);
		detailPnl.printLine(GuiLanguage.wizard_detail_info_end_configure.tag_s);
		return 0;
	}
	
	public String getDefaultJobName(){
		if( (RoseProduct.OEM_DEF != 0) && (!"".equals("")) ){
			return "#";
		}
		// Asks for a job name that is usable on the current server pair.
		return RoseSys.getUsbaleJobName(actSrv, stdSrv, true);
	}
	
	public void logoutWithoutValidLicense(){
		List<IOServer> ioSrvList = IOServerManager.getInstance().getServerList();
		for (final IOServer ioSrv : ioSrvList) {
			// For each logged-on server without a valid license, it flags the license check and
			// issues command 2 on that server.
			if(ioSrv.get_logon_model().is_logon() && (!ioSrv.get_logon_model().is_valid_license())){
				ioSrv.get_logon_model().set_check_license_flag(true);
				RoseSys.executeIOServerCommand(2,
						null, ioSrv);
			}
		}
	}
	
	public List<IOServer> getLocalGroupServerList(){
		return this.localGrp.getNoneRepeatServerList();
	}
	
	public List<IOServer> getCurNoneRepeatServerList() {
		// The active server comes first; the standby is added only when it differs, so a single
		// host yields one entry. Needs actSrv set.
		List<IOServer> list = new ArrayList<IOServer>();
		list.add(this.actSrv);
		if(!this.actSrv.equals(this.stdSrv)){
			list.add(this.stdSrv);
		}
		return list;
	}
	
	public IOServer getActSrv() {
		return actSrv;
	}
	
	public int getOsType(){
		return actSrv.get_server_type();
	}

	public void setActSrv(IOServer actSrv) {
		// Drops the previous active server from the unlicensed list before adding the new one if
		// it is unlicensed and not already present.
		this.nonLicSrvList.remove(this.actSrv);
		this.actSrv = actSrv;
		if(!actSrv.isValidLicense() && (!this.nonLicSrvList.contains(actSrv)) ){
			this.nonLicSrvList.add(actSrv);
		}
		// When only single-host remote setups are allowed, the standby follows the active server.
		if(isRemoteWizard() && RoseConst.SINGLE_HOST_ONLY_REMOTE){
			this.stdSrv = actSrv;
		}
		needRefreshHbtComPnl = true;
	}

	public IOServer getStdSrv() {
		return stdSrv;
	}

	public void setStdSrv(IOServer stdSrv) {
		// The old standby is removed only when it is not also the active server, so a shared
		// unlicensed server stays listed.
		if(actSrv != this.stdSrv){
			this.nonLicSrvList.remove(this.stdSrv);
		}
		this.stdSrv = stdSrv;
		if(!stdSrv.isValidLicense() && (!this.nonLicSrvList.contains(stdSrv)) ){
			this.nonLicSrvList.add(stdSrv);
		}
		needRefreshHbtComPnl = true;
	}

	public int getJobType() {
		return this.job.getJob().getBase().getType();
	}
	
	public int getAppType(){
		return this.job.getJob().getBase().getResAppType();
	}

	/**
	 * 注意本方法的调用可能会对isJobTypeChanged产生影响
	 * @param jobType
	 * @param resAppType
	 */
	public void setJobType(int jobType, int resAppType) {
		int old = getJobType();
		int oldApp = getAppType();
		// The flag is cleared only when both values match. Any difference sets it and stores both
		// new values.
		if(old == jobType && 
				oldApp == resAppType){
			this.isJobTypeChanged = false;
		}
		else{
			this.isJobTypeChanged = true;
			this.job.getJob().getBase().setType(jobType);
			this.job.getJob().getBase().setResAppType(resAppType);
		}
		return ;
	}

	public boolean isJobTypeChanged(){
		return this.isJobTypeChanged;
	}

	public struct_app_service_object getJob() {
		return job.getJob();
	}
	
	public String getJobName() {
		return job.getJob().getBase().getName();
	}

	public void setJobName(String jobName) {
		this.job.getJob().getBase().setName(jobName);
		return ;
	}
	
	public void setJobLevel(int jobOrder) {
		job.getJob().getBase().setbJobOrder(jobOrder);
	}
	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public void updateResourceRequestedParam(){
		// The active server owns the resources, and every unique server is registered as a
		// resource host.
		resWizard.setOwnerServer(actSrv.getResIOSrv());
		Vector<ResHost> vec = new Vector<ResHost>();
		for(IOServer elem : this.getCurNoneRepeatServerList()){
			vec.add(elem.getResIOSrv());
		}
		// When that OEM flag is set, a priority combo box is shared with the resource wizard. It
		// is created once and updated afterwards, with the group GUID (null before a group exists)
		// and the job order (-1 unless restoring from a config).
		if (RoseConst.isOemSunYard) {
			StructHAGroupInfo grp = RoseSys.getTwoServerGroup(actSrv, stdSrv);
			String guid = grp == null ? null : grp.getGuid()
					.getGuidString();
			jobOrderComBox = (RoseJobPriorityComBox) resWizard.getPriority();
			int jobOrder = -1;
			if (cfgData != null) {
				jobOrder = job.getJob().getBase().getbJobOrder();
			}
			if (jobOrderComBox == null) {
				jobOrderComBox = new RoseJobPriorityComBox(
						getCurNoneRepeatServerList(), guid, false,jobOrder);
				resWizard.setPriority(jobOrderComBox);
			} else
				jobOrderComBox.update(getCurNoneRepeatServerList(), guid, false,jobOrder);
		}
		resWizard.setServers(vec);
	}
	
	public void updateDataset(Vector<struct_dataset_rule> rules, short type, int flag, boolean isRemote){
		if(isRemote){
			// The remote dataset is named after the lowercased global GUID, so localGrp must be
			// set.
			rmDataset.setDatasetName(localGrp.getGlobalGuid().getGuidString().toLowerCase());
			rmDataset.setDRVector(rules);
			rmDataset.setDsType(type);
			rmDataset.setDsFlag(flag);
			rmDataset.setLocal(false);
		}
		else{
			// The local dataset takes the current job name, so the job name should be set before
			// this call.
			localDataset.setDatasetName(getJobName());
			localDataset.setDRVector(rules);
			localDataset.setDsType(type);
			localDataset.setDsFlag(flag);
			localDataset.setLocal(true);
		}
	}
	
	public void updateConnection(boolean isUsed, int tgtLockStatus, boolean isDelOrphanFiles, boolean isRemote){
		if(isRemote){
			isRmUsedCnn = isUsed;
			rmTagetLockStatus = tgtLockStatus;
			isRmDelOrphanFiles = isDelOrphanFiles;
		}
		else{
			// For the local side, "used" is recorded by setting the job dataset's used connection
			// name to the job name, or to null when unused.
			this.job.getJob().getDataset().setUsedConnName(isUsed ? this.getJobName() : null);
			this.tagetLockStatus = tgtLockStatus;
			this.isDelOrphanFiles = isDelOrphanFiles;
		}
		return;
	}
	
	public void updateSmartVerify(struct_intelligent_sync_tech smartVerify, boolean isRemote){
		if(isRemote){
			this.rmSmartVerify = smartVerify;
		}
		else{
			this.smartVerify = smartVerify;
		}
		return;
	}
	
	public void updateUseDifVerify(boolean isUseDifVerify, boolean isRemote){
		if(isRemote){
			this.isRmUseDifVerify = isUseDifVerify;
		}
		else{
			this.isUseDifVerify = isUseDifVerify;
		}
		return;
	}

	public List<IOServer> getNonLicSrvList() {
		return nonLicSrvList;
	}
	
	public void clearNonLicenseServerList(){
		this.nonLicSrvList.clear();
	}
	
	public List<Object> getSupportResourceList(){
		return resWizard.getSupportResList();
	}
	
	public InterfaceResourceWizard getResWizard(){
		return resWizard;
	}
	
	public boolean isContainsDataLink(){
		return this.containsDataLink;
	}
	
	public void setContainsDataLink(boolean containsDataLink){
		this.containsDataLink = containsDataLink;
	}
	
	public ParamDetailInfo getDetailPanelParam(boolean isRemote){
		ParamDetailInfo param = new ParamDetailInfo();
		// Builds the summary for the detail panel from the stored choices. The connection shown is
		// the temporary one, not the one built during execute.
		param.setActSrvName(this.actSrv.getServerName());
		param.setJob(this.job.getJob());
		if(isRemote){
			param.setDataset(this.rmDataset);
		}
		else{
			param.setDataset(this.localDataset);
		}
		param.setConn(getTempConnection(isRemote));
		param.setResInfo(this.resWizard.getDetail());
		param.setUseDifVerify(isRemote ? isRmUseDifVerify : isUseDifVerify);
		return param;
	}
	
	// 如果用户什么也都没有设置，则临时构造一个连接设置
	private StructNewConnection getTempConnection(boolean isRemote) {
		// Only the target lock and orphan-deletion settings are filled; all other fields keep the
		// defaults of a new struct.
		StructNewConnection conn = new StructNewConnection();
		conn.setTargetLock(isRemote?rmTagetLockStatus:tagetLockStatus);
		conn.setFunDelOrphan(isRemote?isRmDelOrphanFiles:isDelOrphanFiles);
		return conn;
	}

	private void deleteOldIncompleteRelation() {
		// Only a local wizard clears old groups. Each server is checked for a group recorded
		// toward the other one.
		if(isRemoteWizard()) return;
		boolean needWait = false;
		StructHAGroupInfo grp = RoseSys.getGroupInfo(actSrv, stdSrv.get_host_id());
		if(grp != null) needWait = RoseSys.deleteGroup(actSrv, new StructDelHAGroup(grp.getGuid()));
		grp = RoseSys.getGroupInfo(stdSrv, actSrv.get_host_id());
		if(grp != null) needWait = RoseSys.deleteGroup(stdSrv, new StructDelHAGroup(grp.getGuid()));
		// Waits until the group state is idle so that createGroup does not run against a deletion
		// still in progress.
		if(needWait){
			RoseSys.waitGroupIdle(actSrv, stdSrv);
		}
	}

	private StructHAGroupInfo createGroup(PanelDetail detailPnl) {
		// The single-host flag is true when active and standby are the same server.
		StructHAGroupInfo grp = RoseSys.createGroup(actSrv, stdSrv, (actSrv.equals(stdSrv)), grpName);
		if(null == grp){
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_group_faild.tag_s);
		}
		else{
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_group_succ.tag_s);
		}
		return grp;
	}

	private int modifyGroupName(StructRsbGUID guid, PanelDetail detailPnl) {
		int ret = 0;
		// Renames on each unique server and stops at the first error; renames already applied are
		// not undone.
		for(IOServer elem : this.getCurNoneRepeatServerList()){
			ret = elem.modifyGroupName(this.grpName, guid);
			if(0 != ret) break;
		}
		if(0 != ret){
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
		}
		return ret;

	}

	private int createJob(StructHAGroupInfo grp, PanelDetail detailPnl) {
		// A fresh resource GUID is made on each call; createResource later commits the resources
		// under it.
		job.getJob().getBase().setResGuid(StructRsbGUID.generateGuid());
		job.getJob().getBase().setGuid(grp.getGuid());
		// Default active server is 1 when actSrv is the big server of the group, and 0 otherwise.
		job.getJob().getBase().setDefaultActiveServer(actSrv.isBigServer(grp.getGuid()) ? 1 : 0);
		// Single start is enabled exactly when the job uses no connection.
		job.getJob().getDataset().setSingleStart(!job.getJob().isUseConn());
		if(RoseConst.isSupportGlobalModule){
			StructResIp.StructHAIpAddr[] ips = new StructResIp.StructHAIpAddr[2];
			if(isRemoteWizard()){
				StructResGlobal global = null;
				// A new remote setup adopts the local group's global record; a recovery keeps the
				// global restored from the config.
				if(cfgData == null){
					global = localGrp.getGlobal();
					job.getJob().setGlobal(global);
				}
				else{
					global = job.getJob().getGlobal();
				}
				// The remote side's global is not default active; updateLocalGlobal marks the
				// local group's copy active instead.
				global.setIsDefActive(false);
				ips[0] = RoseSys.getAValideIpV4Addr(localGrp.getActSrv());
				ips[1] = RoseSys.getAValideIpV4Addr(localGrp.getStdSrv());
				this.updateGlobal(global, StructResGlobal.RemoteGroupInfo.getInstance(localGrp.getNoneRepeatServerList(), localGrp.getJob(), ips));
			}
			else{
				if(cfgData == null){
					StructResGlobal global = job.getJob().getGlobal();
					// A new local job gets a global named from the job, e.g. job "web" gives
					// "Global#web".
					global.initialize("Global#" + job.getJob().getName());
				}
			}
		}
		// Command 2370 sends the job to the active server only.
		PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(2370, job, true, actSrv, false);
		int ret = result.getError();
		if(0 == ret){
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_app_service_succ.tag_s);
			// The ID cache is reset only after the job exists, so every later dataset and
			// connection step finds entries for the current servers.
			this.initLocalIDCache();
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
		}
		return ret;
	}
	
	private void updateGlobal(StructResGlobal global, StructResGlobal.RemoteGroupInfo rmGrpInfo){
		global.setName(this.globalName);
		if(cfgData == null){
			// The sign increment is bumped only for a fresh configuration, not when restoring.
			global.modifySignIncrement();
		}
		// The arbitral IP comes from the local group's job, and replication follows the
		// remote-connection choice.
		global.setArbitralIp(localGrp.getJob().getIp());
		global.setRepConn(isRmUsedCnn);
		global.setRemoteGroupInfo(rmGrpInfo);
	}
	
	private void initLocalIDCache(){
		// Clearing drops entries from any earlier run; initRemoteIDCache later adds the other
		// group's servers without clearing.
		this.idCacheMap.clear();
		for(final IOServer elem : this.getCurNoneRepeatServerList()){
			this.idCacheMap.put(elem, new IDCache());
		}
	}
	
	private int updateLocalGlobal(PanelDetail detailPnl){
		StructResIp.StructHAIpAddr[] ips = new StructResIp.StructHAIpAddr[2];
		// Points the local group's global at this group's servers, job and addresses, marks it
		// default active, and saves it through the local group.
		StructResGlobal global = localGrp.getGlobal();
		ips[0] = RoseSys.getAValideIpV4Addr(actSrv);
		ips[1] = RoseSys.getAValideIpV4Addr(stdSrv);
		this.updateGlobal(global, StructResGlobal.RemoteGroupInfo.getInstance(getCurNoneRepeatServerList(), job.getJob(), ips));
		if(!global.isDefActive()){
			global.setIsDefActive(true);
		}
		int ret = this.localGrp.updateJobGlobal(global);
		if(0 != ret){
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
		}
		return ret;
	}
	
	private int createLocalData(PanelDetail detailPnl, StructHAGroupInfo grp) {
		detailPnl.printLine(GuiLanguage.wizard_detail_info_start_create_dataset.tag_s);
		// The order matters: the dataset ID feeds the connection, and the connection ID feeds both
		// verify settings. smartVerify must be non-null when intelligent tech is supported.
		int ret = createLocalDataset(grp, detailPnl);
		if(0 != ret) return ret;
		detailPnl.printLine(GuiLanguage.wizard_detail_info_start_create_conn.tag_s);
		ret = createLocalConnection(grp, detailPnl);
		if(0 != ret) return ret;
		if(RoseConst.isSupportIntelligentTech && smartVerify.isEnable()){
			ret = this.doSetSmartVerify(getCurNoneRepeatServerList(), this.smartVerify, detailPnl);
			if(0 != ret) return ret;
		}
		if(RoseConst.isSupportDifVerify && isUseDifVerify){
			ret = doSetDiffVerify(this.getCurNoneRepeatServerList(), detailPnl);
			if(0 != ret) return ret;
		}
		return ret;
	}
	
	private int createLocalDataset(StructHAGroupInfo grp, PanelDetail detailPnl){
		int ret  = doCreateDataset(getCurNoneRepeatServerList(), localDataset); 
		if(0 == ret){
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_dataset_succ.tag_s);
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			String errStr = GuiLanguageTools.getResource(SysTools.getErrorKey(ret));
			String hexErrno = RoseTools.toHexString(ret);
			// Besides logging, it shows an error dialog with the hex error code and the localized
			// message.
			Dlg.showMessage(detailPnl, hexErrno + errStr + GuiLanguage.msgbox_new_dataset_failed, 0, GuiLanguage.msgbox_title_error, 0);
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_dataset_faild.tag_s);
		}
		return ret;
	}

	private int createLocalConnection(StructHAGroupInfo grp, PanelDetail detailPnl) {
		// Fills localConn from server defaults; it fails only when those defaults cannot be
		// fetched.
		int ret = buildConnection(true, getJobName(), grp.getGuid());
		if(ret != 0){
			detailPnl.printLine(GuiLanguage.msgbox_get_default_parameter_faild.tag_s);
			return ret;
		}
		// The same struct is sent twice: first to the active server with the standby as its host
		// node, then to the standby with the active server as its node. A single host receives
		// both calls.
		localConn.setHostNodeList(struct_host_node_list.newInstance(stdSrv));
		ret = doCreateConnection(localConn, actSrv);
		if(0 == ret){
			localConn.setHostNodeList(struct_host_node_list.newInstance(actSrv));
			ret = doCreateConnection(localConn, stdSrv);
		}
		if(0 == ret){
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_conn_succ.tag_s);
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_conn_faild.tag_s);
		}
		return ret;
	}
	
	private int createResource(String jobName, PanelDetail detailPnl){
		// Commits the resources under the job's resource GUID; the jobName argument is not used.
		boolean excResult = resWizard.commit(RoseTools.convert2ResStructGuid(job.getJob().getBase().getResGuid()));
		if(excResult){
			detailPnl.printLine(GuiLanguage.wizard_detail_info_create_res_succ.tag_s);
			return 0;
		}
		detailPnl.printLine(GuiLanguage.wizard_detail_info_create_res_failed.tag_s);
		return 32767;
	}
	
	private void initRemoteIDCache(){
		// Adds entries for the local group's servers while keeping this group's entries from
		// initLocalIDCache.
		for(final IOServer elem : localGrp.getNoneRepeatServerList()){
			idCacheMap.put(elem, new IDCache());
		}
	}
	
	private int createRemoteData(PanelDetail detailPnl, StructHAGroupInfo grp){
		detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_START_CREATE_REMOTE_DATASET"));
		// Runs dataset, then connection, then global connection, then verify settings. Verify
		// settings go to both groups' servers, because each received a connection.
		int ret = createRemoteDataset(detailPnl);
		if(0 != ret) return ret;
		detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_START_CREATE_REMOTE_CONN"));
		ret = createRemoteConnection(detailPnl);
		if(0 != ret) return ret;
		detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_START_CREATE_CNN_GROUP"));
		ret = createGlobalConnection(detailPnl);
		if(0 != ret) return ret;
		if(RoseConst.isSupportIntelligentTech && rmSmartVerify.isEnable()){
			List<IOServer> ioSrvs = new ArrayList<IOServer>(this.getCurNoneRepeatServerList());
			ioSrvs.addAll(this.localGrp.getNoneRepeatServerList());
			ret = this.doSetSmartVerify(ioSrvs, this.rmSmartVerify, detailPnl);
			if(0 != ret) return ret;
		}
		if(RoseConst.isSupportDifVerify && isRmUseDifVerify){
			List<IOServer> ioSrvs = new ArrayList<IOServer>(this.getCurNoneRepeatServerList());
			ioSrvs.addAll(this.localGrp.getNoneRepeatServerList());
			ret = doSetDiffVerify(ioSrvs, detailPnl);
		}
		return ret;
	}
	
	private int createRemoteDataset(PanelDetail detailPnl){
		// An OS type of 1 is treated as Linux when marking share-disk volumes.
		boolean isLinux = (this.getOsType() == 1);
		// This group's servers get share flags from the remote volume list, unless single host.
		// The flags are then replaced with the local volume list for the local group's servers,
		// unless that group is single host.
		if(!isSingleHost()){
			rmDataset.setShareDiskFlag(resWizard.getRemoteVolumeList(), isLinux);
		}
		int ret = doCreateDataset(getCurNoneRepeatServerList(), rmDataset);
		if(0 == ret){
			if(!this.localGrp.isSingleHost()){
				rmDataset.clearShareDiskFlag();
				rmDataset.setShareDiskFlag(resWizard.getLocalVolumeList(), isLinux);
			}
			ret = doCreateDataset(this.localGrp.getNoneRepeatServerList(), rmDataset);
		}
		if(0 == ret){
			detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_CREATE_REMOTE_DATASET_SUCC"));
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			String errStr = GuiLanguageTools.getResource(SysTools.getErrorKey(ret));
			String hexErrno = RoseTools.toHexString(ret);
			Dlg.showMessage(detailPnl, hexErrno + errStr + GuiLanguage.msgbox_new_dataset_failed, 0, GuiLanguage.msgbox_title_error, 0);
			detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_CREATE_REMOTE_DATASET_FAILED"));
		}
		return ret;
	}
	
	private int createRemoteConnection(PanelDetail detailPnl){
		// The connection name and dataset name both equal the remote dataset name, and the
		// connection group is the global GUID.
		int ret = buildConnection(false, rmDataset.getDatasetName(), localGrp.getGlobalGuid());
		if(ret != 0){
			detailPnl.printLine(GuiLanguage.msgbox_get_default_parameter_faild.tag_s);
			return ret;
		}
		List<IOServer> localGrpSrvs = this.localGrp.getNoneRepeatServerList();
		List<IOServer> curSrvs = this.getCurNoneRepeatServerList();
		// Each side's servers get a connection whose host node list names the other side's
		// servers.
		rmConn.setHostNodeList(struct_host_node_list.newInstance(localGrpSrvs));
		ret = doCreateConnection(rmConn, curSrvs);
		if(0 == ret){
			rmConn.setHostNodeList(struct_host_node_list.newInstance(curSrvs));
			ret = doCreateConnection(rmConn, localGrpSrvs);
		}
		if(0 == ret){
			detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_CREATE_REMOTE_CONN_SUCC"));
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			detailPnl.printLine(GuiLanguageTools.getResource("WIZARD_CREATE_REMOTE_CONN_FAILED"));
		}
		return ret;
	}
	
	private int createGlobalConnection(PanelDetail detailPnl){
		struct_new_global_cnn globalCnn = new struct_new_global_cnn();
		globalCnn.setName(rmConn.getConnectionName());
		globalCnn.setControlFileName("");
		List<IOServer> curSrvs = this.getCurNoneRepeatServerList();
		// A single-server group gets an empty local connection name; otherwise the job name is
		// used. The local group's servers then use that group's job name.
		String localCnnName = (curSrvs.size() == 1 ? "" : this.getJobName());
		globalCnn.setLocalCnnName(localCnnName);
		int ret = doCreateGlobalConn(curSrvs, globalCnn);
		if(0 == ret){
			globalCnn.setLocalCnnName(this.localGrp.getJob().getName());
			ret = doCreateGlobalConn(this.localGrp.getNoneRepeatServerList(), globalCnn);
		}
		String msgLanguage;
		if(0 == ret){
			msgLanguage = "WIZARD_DETAIL_INFO_CREATE_CNN_GROUP_SUCC";
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			msgLanguage = "WIZARD_DETAIL_INFO_CREATE_CNN_GROUP_FAILED";
		}
		detailPnl.printLine(GuiLanguageTools.getResource(msgLanguage));
		return ret;
	}
	
	private int doCreateGlobalConn(List<IOServer> ioSrvs, struct_new_global_cnn globalCnn){
		int ret = 0;
		for(final IOServer elem : ioSrvs){
			// Command 176 runs on each server in turn and stops at the first error; an empty list
			// returns 0.
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(176, globalCnn, true, elem, false);
			ret = out.getError();
			if(0 != ret) break;
		}
		return ret;
	}
	
	private int doCreateDataset(List<IOServer> ioSrvs, struct_client_dataset dataset){
		int ret = 0;
		// Stops at the first failing server and returns its code; an empty list returns 0.
		for(final IOServer elem : ioSrvs){
			ret = doCreateDataset(elem, dataset);
			if(0 != ret) break;
		}
		return ret;
	}
	
	private int doCreateDataset(final IOServer ioSrv, struct_client_dataset dataset){
		IDCache cache = idCacheMap.get(ioSrv);
		// The ID is reset to -1 before each send; the ID the server returns is cached for that
		// server.
		dataset.setDatasetID(-1);
		PrServerCmdResult result = ioSrv.executeCommand(33, dataset);
		int ret = result.getError();
		if(0 == ret){
			struct_dataset_id dsId = (struct_dataset_id )result.getObject();
			cache.datasetId = dsId.getID();
		}
		return ret;
	}
	
	private int buildConnection(boolean isLocal, final String name, final StructRsbGUID guid) {
		// Defaults come from the active server; a null result returns 32767 and leaves localConn
		// and rmConn unchanged.
		StructNewConnection conn = RoseSys.getConnectDefaultParam(actSrv);
		if(null == conn) return 32767;
		RoseSys.setConnectionDefaultValue(conn, getOsType());
		conn.setIsLocal(isLocal);
		conn.setConnectionID(-1);
		conn.setConnectionName(name);
		conn.setDatasetName(name);
		conn.setConnGroupGUID(guid);
		// The side flag picks which lock and orphan settings apply and which field keeps the
		// connection for later steps.
		if(isLocal){
			conn.setTargetLock(tagetLockStatus);
			conn.setFunDelOrphan(this.isDelOrphanFiles);
			this.localConn = conn;
		}
		else{
			conn.setTargetLock(rmTagetLockStatus);
			conn.setFunDelOrphan(this.isRmDelOrphanFiles);
			this.rmConn = conn;
		}
		return 0;
	}
	
	private int doCreateConnection(StructNewConnection conn, List<IOServer> ioSrvs){
		int ret = 0;
		for(final IOServer elem : ioSrvs){
			ret = doCreateConnection(conn, elem);
			if(0 != ret) break;
		}
		return ret;
	}

	private int doCreateConnection(StructNewConnection conn, final IOServer ioSrv) {
		IDCache cache = idCacheMap.get(ioSrv);
		// Uses the dataset ID cached for this server, so the dataset must have been created there
		// first.
		conn.setDatasetID(cache.datasetId);
		PrServerCmdResult result =ioSrv.executeCommand(49, conn);
		int ret = result.getError();
		if(0 == ret){
			// Reloads the connection status and then reads the new connection's ID by name,
			// narrowed to short.
			ioSrv.get_model().load_connection_status();
			cache.connId = (short)ioSrv.get_model().get_connection_id(conn.getConnectionName());
		}
		return ret;
	}
	
	private int doSetSmartVerify(List<IOServer> ioSrvs, struct_intelligent_sync_tech struct, PanelDetail detailPnl){
		int ret = 0;
		for(final IOServer elem : ioSrvs){
			// The one struct is reused, and its connection ID is rewritten for each server before
			// sending.
			struct.setCnnId(idCacheMap.get(elem).connId);
			ret = elem.setSmartVerify(struct);
			if(0 != ret) break;
		}
		if(0 == ret){
			detailPnl.printLine(GuiLanguage.succ_enable_smart_sync.tag_s);
		}
		else{
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			detailPnl.printLine(GuiLanguage.unsucc_enable_smart_sync.tag_s);
		}
		return ret;
	}

	private int doSetDiffVerify(List<IOServer> ioSrvs, PanelDetail detailPnl){
		int ret = 0;
		for(final IOServer elem : ioSrvs){
			// Reads each server's cached connection ID; it stops at the first failure.
			ret = elem.setDiffVerify(idCacheMap.get(elem).connId);
			if(0 != ret) break;		
		}
		if(ret != 0){
			detailPnl.printLine(StructParamLog.getErrorStr(ret) + "[" + ret + "]");
			detailPnl.printLine(GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_FAILED"));
		}
		else{
			detailPnl.printLine(GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_SUCCESS"));
		}
		return ret;
	}
	
	private void rollback(boolean isRemoteData){
		// The job is deleted by name on the active server only; remote failures also roll back the
		// local group.
		this.actSrv.deleteJob(this.getJobName());
		if(isRemoteData){
			this.localGrp.rollback();
		}
	}
	
	private class IDCache{
		/**
		 * -1 means no ID has been assigned yet for that server.
		 */
		short connId = -1;
		short datasetId = -1;
	}
}
