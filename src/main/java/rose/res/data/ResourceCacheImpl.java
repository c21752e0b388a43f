/*
 * Keeps a local cache of resource groups, their resources and statuses, NIC and disk groups, and
 * the NIC and IP lists. The data is fetched through ResSys.executeCommand with numeric command
 * codes and then kept current by pushed messages. loadData fills the cache only when the reported
 * version is UI-compatible. dealMsg decodes each message, sends it to an add, modify or delete
 * helper, then signals the ResHost with what changed. Base-info, NIC and disk data sit under
 * mResDataLock and group statuses under mStatusLock, while most update paths first poll
 * isInitialize until loadData has finished.
 */
package rose.res.data;

import java.util.Vector;

import rose.base.InterfaceResourceCache;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDllVersion;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGroup;
import rose.res.struct.StructResGroupList;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

import rseStruct.RseStructByte;

public class ResourceCacheImpl implements InterfaceResourceCache{
	/**
	 * Change kinds passed to the refresh helpers, which pick add, modify or delete handling from
	 * them.
	 */
	private static final int TYPE_ADD = 0;
	private static final int TYPE_MODIFY = 1;
	private static final int TYPE_DELETE = 2;
	
	private ResHost mResHost = null;
	/**
	 * Holds one base-info list per resource group, matched by group ID; guarded by mResDataLock.
	 */
	private Vector<StructResBaseInfoList> mBaseInfoVec = new Vector<StructResBaseInfoList>();
	/**
	 * Holds one status object per resource group, searched by group ID; guarded by mStatusLock.
	 */
	private Vector<StructResGroupStatus> mStructResGroupStatus = new Vector<StructResGroupStatus>();
	private StructDllVersion mDllVersion = null;
	private Vector<StructIpAddr> mIpList = null;
	private StructNicList mNicList = null;
	private StructNicGroupList mNicGroupList = null;
	private StructDiskGroupList mDiskGroupList = null;
	private Object mStatusLock = new Object();
	private Object mResDataLock = new Object();
	/**
	 * Set while loadData runs; waitLoadData polls it so that updates and reloads do not act on a
	 * half-built cache.
	 */
	private boolean isInitialize = false;
	/**
	 * Once set by loadData, it lets ReloadSystemInfo run; nothing in this class sets it back to
	 * false.
	 */
	private boolean mIsUICompatible = false;
	
	public ResourceCacheImpl(ResHost resHost){
		mResHost = resHost;
	}
	
	@Override
	public void loadData(){
		synchronized (mResDataLock) {
			isInitialize = true;
		}
		loadDllVersion();
		
		if(mDllVersion != null && mDllVersion.isUICompatible()){
			mIsUICompatible = true;
			loadResourceGroupList();
			loadDiskGroupList();
			loadNicGroupList();
			loadNicList();
		}
		
		isInitialize = false;
		// A compatible version refreshes every view. A version that is present but not compatible
		// shows an error dialog instead, and the caches stay empty.
		if(mIsUICompatible == true){
			mResHost.resDataChange(ResHost.SignalType.ALL);	
		}else if(mDllVersion != null){
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					ResLanguage.msgbox_res_ui_version_uncompatible.toString(), 
					null, 
					0, 
					mResHost));
		}
	}
	
	/**
	 * Polls every 100 ms until loadData clears isInitialize. An interrupt only prints a stack
	 * trace and the loop goes on.
	 */
	private void waitLoadData(){
		while(isInitialize){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void clearData(){
		// Waits for any load in progress, then empties every cache except the version. Sending the
		// ALL signal afterwards makes listeners redraw from the empty state.
		waitLoadData();
		synchronized (mResDataLock) {
			mBaseInfoVec.clear();
			mStructResGroupStatus.clear();
			mDiskGroupList = null;
			mNicGroupList = null;
			mIpList = null;
			mNicList = null;
		}
		 
		mResHost.resDataChange(ResHost.SignalType.ALL);	
	}
	
	@Override
	public void dealMsg(RseStructByte data, int osType){
		ResHost.SignalType signal = ResHost.SignalType.INVALID;
		StructResSysCmd cmdHead = new StructResSysCmd();
		cmdHead.toObject(data, osType);
		
		switch(cmdHead.getCmdID()){
		case 4131:
			StructRsbGUID createResGroup = new StructRsbGUID();
			createResGroup = (StructRsbGUID) cmdHead.getData();
			createResGroup(createResGroup);
			signal = ResHost.SignalType.RES;	
			break;
		case 4132:
			StructRsbGUID delResGroup = new StructRsbGUID();
			delResGroup = (StructRsbGUID) cmdHead.getData();
			delResGroup(delResGroup);
			signal = ResHost.SignalType.RES;	
			break;
		case 4114:
			StructResBaseInfo createResBaseInfo = new StructResBaseInfo();
			createResBaseInfo = (StructResBaseInfo) cmdHead.getData();
			refreshResBaseInfo(createResBaseInfo, null, TYPE_ADD);
			signal = ResHost.SignalType.RES;	
			break;
		case 4116:
			StructResGidRid delRes = new StructResGidRid();
			delRes = (StructResGidRid) cmdHead.getData();
			refreshResBaseInfo(null, delRes, TYPE_DELETE);
			signal = ResHost.SignalType.RES;	
			break;
		case 4115:
			StructResBaseInfo modifyResBaseInfo = new StructResBaseInfo();
			modifyResBaseInfo = (StructResBaseInfo) cmdHead.getData();
			refreshResBaseInfo(modifyResBaseInfo, null, TYPE_MODIFY);
			signal = ResHost.SignalType.RES;	
			break;
		case 4124:
			StructResGroupStatus resGroupStaus = new StructResGroupStatus();
			resGroupStaus = (StructResGroupStatus) cmdHead.getData();
			updateResourceGroupStatus(resGroupStaus);
			signal = ResHost.SignalType.RES;	
			break;
		case 4100:
			StructNicGroup createNicGroup = (StructNicGroup) cmdHead.getData();
			refreshNicGroup(
					createNicGroup, null, 
					TYPE_ADD);
			signal = ResHost.SignalType.NIC;
			break;
		case 4102:
			StructRsbGUID nicGroupID = (StructRsbGUID) cmdHead.getData();
			refreshNicGroup(
					null, nicGroupID, 
					TYPE_DELETE);
			signal = ResHost.SignalType.NIC;
			break;
		case 4101:
			StructNicGroup modifyNicGroup = (StructNicGroup) cmdHead.getData();
			refreshNicGroup(
					modifyNicGroup, null, 
					TYPE_MODIFY);
			signal = ResHost.SignalType.NIC;
			break;
		case 4105:
			StructDiskGroup createDiskGroup = (StructDiskGroup) cmdHead.getData();
			refreshDiskGroup(
					createDiskGroup, null, 
					TYPE_ADD);
			signal = ResHost.SignalType.DISK;
			break;
		case 4107:
			StructRsbGUID diskGroupID = (StructRsbGUID) cmdHead.getData();
			refreshDiskGroup(
					null, diskGroupID, 
					TYPE_DELETE);
			signal = ResHost.SignalType.DISK;
			break;
		case 4106:
			StructDiskGroup modifyDiskGroup = (StructDiskGroup) cmdHead.getData();
			refreshDiskGroup(
					modifyDiskGroup, null, 
					TYPE_MODIFY);
			signal = ResHost.SignalType.DISK;
			break;
		default:
			break;
		}
		mResHost.resDataChange(signal);	
	}
	
	/**
	 * Applies one resource add, modify or delete to its group's base-info list. On add or modify,
	 * resource types 12 and 2 are ignored. The type test comes first, so a delete, which passes a
	 * null resBaseInfo, never dereferences it.
	 */
	private void refreshResBaseInfo(StructResBaseInfo resBaseInfo, StructResGidRid resGidRid, int type){
		if((type == TYPE_ADD || type == TYPE_MODIFY)
				&& (resBaseInfo.getResourceType() == 12 
				|| resBaseInfo.getResourceType() == 2)){
			return;
		}
		StructResBaseInfoList oldBaseInfoList = null;
		StructResBaseInfoList newBaseInfoList = new StructResBaseInfoList();
		StructRsbGUID groupID = null;
		
		waitLoadData();
		synchronized (mResDataLock) {
			if((type == TYPE_ADD || type == TYPE_MODIFY)){
				groupID = resBaseInfo.getResGroupId();
			}else{
				groupID = resGidRid.getGroupId();
			}
			
			// The loop runs to the end, so if several lists carried the same group ID, the last
			// one would be chosen.
			for(int i = 0; i < mBaseInfoVec.size(); i++ ){
				StructResBaseInfoList baseInfoList = mBaseInfoVec.get(i);
				if(groupID.isEqual(baseInfoList.getResGroupID())){
					oldBaseInfoList = baseInfoList;
				}
			}
			
			// An event for a group not in the cache is dropped; createResGroup or a reload must
			// add the group first.
			if(oldBaseInfoList == null){
				return;
			}

			// The group's list is replaced by a new list object that takes over the old group ID
			// and resource list, and that object is appended at the end. So each change moves the
			// group to the back of mBaseInfoVec.
			mBaseInfoVec.remove(oldBaseInfoList);
			newBaseInfoList.setResGroupID(oldBaseInfoList.getResGroupID());
			newBaseInfoList.setResInfoList(oldBaseInfoList.getResInfoList());
			
			if(type ==  TYPE_ADD){
				newBaseInfoList.addResourceBaseInfo(resBaseInfo);
			}else if(type == TYPE_MODIFY){
				newBaseInfoList.modifyResourceBaseInfo(resBaseInfo);
			}else if(type == TYPE_DELETE){
				newBaseInfoList.deleteResourceBaseInfo(resGidRid.getResId().getResourceId());
			}
			mBaseInfoVec.addElement(newBaseInfoList);
		}
	}
	
	/**
	 * Copies the cached NIC groups into a new list, applies the change there, and swaps the field
	 * to the new object. If no NIC group list has been loaded yet, the event is ignored.
	 */
	private void refreshNicGroup(StructNicGroup nicGroup, StructRsbGUID groupID, int type){
		StructNicGroupList newNicGroupList = new StructNicGroupList();
		
		waitLoadData();
		synchronized (mResDataLock) {
			if(mNicGroupList == null){
				return;
			}
			
			newNicGroupList.addNicGroupList(mNicGroupList.getNicGroupList());
			if(type == TYPE_MODIFY){
				newNicGroupList.modifyNicGroup(nicGroup);
			}else if(type == TYPE_ADD){
				newNicGroupList.addNicGroup(nicGroup);
			}else if(type == TYPE_DELETE){
				newNicGroupList.deleteNicGroup(groupID);
			}
			mNicGroupList = newNicGroupList;	
		}
	}
	
	/**
	 * Works like refreshNicGroup for disk groups. Events that arrive before any disk group list
	 * has loaded are ignored.
	 */
	private void refreshDiskGroup(StructDiskGroup diskGroup, StructRsbGUID groupID, int type){
		StructDiskGroupList newDiskGroupList = new StructDiskGroupList();
		
		waitLoadData();
		synchronized (mResDataLock) {
			if(mDiskGroupList == null){
				return;
			}
			newDiskGroupList.addNicGroupList(mDiskGroupList.getDiskGroupList());
			
			if(type == TYPE_MODIFY){
				newDiskGroupList.modifyDiskGroup(diskGroup);
			}else if(type == TYPE_ADD){
				newDiskGroupList.addDiskGroup(diskGroup);
			}else if(type == TYPE_DELETE){
				newDiskGroupList.deleteDiskGroup(groupID);
			}
			mDiskGroupList = newDiskGroupList;
		}
	}
	
	/**
	 * Drops the group from both caches, taking the data lock and the status lock one after the
	 * other, never both at once.
	 */
	private void delResGroup(StructRsbGUID delResGroup){
		waitLoadData();
		synchronized (mResDataLock) {
			removeResBaseInfo(delResGroup);
		}
		waitLoadData();
		synchronized (mStatusLock) {
			removeResGroupStatus(delResGroup);
		}
	}
	/**
	 * Adds an empty base-info list and a status that carry only the new group ID. Later resource
	 * add, modify or delete messages for this group then find it instead of being dropped.
	 */
	private void createResGroup(StructRsbGUID createResGroup){
		StructResGroupStatus resGroupStatus = new StructResGroupStatus();
		StructResBaseInfoList baseInfoList = new StructResBaseInfoList();
		resGroupStatus.setGroupID(createResGroup);
		baseInfoList.setResGroupID(createResGroup);
		waitLoadData();
		synchronized (mResDataLock) {
			mBaseInfoVec.addElement(baseInfoList);
		}
		waitLoadData();
		synchronized (mStatusLock) {
			mStructResGroupStatus.addElement(resGroupStatus);
		}
	}
	
	/**
	 * Refetches one group's resources and status from the service. The status lock is taken inside
	 * the data lock here, so both are held at once.
	 */
	public void ReloadResGroup(StructRsbGUID groupID){
		waitLoadData();
		synchronized (mResDataLock) {
			loadResBaseInfo(groupID);
			loadResGroupStatus(groupID);
		}
	}
	
	/**
	 * Command 1 fetches the version. On a nonzero result mDllVersion keeps its previous value.
	 */
	private boolean loadDllVersion() {
		ResObject out = ResSys.executeCommand(
				mResHost,
				new StructResSysCmd(
						1,
						null));
		if(out.tag_i == 0){
			mDllVersion = (StructDllVersion) out.tag_o;
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Command 32 lists the groups. On success each group's resources and status are fetched one by
	 * one; on failure the caches are left as they are.
	 */
	private boolean loadResourceGroupList() {
		StructResGroupList resGroupList;
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(32, null));
		
		if (out.tag_i != 0) {
			return false;
		}
		
		resGroupList = (StructResGroupList)out.tag_o;
		refreshResourceGroupList(resGroupList);

		return true;
	}
	
	private void refreshResourceGroupList(StructResGroupList resGroupList) {
		Vector<StructResGroup> vecResGroup = resGroupList.getResourceGroup();
		for (int i = 0; i < vecResGroup.size(); i++) {
			StructResGroup resGroup = vecResGroup.get(i);
			loadResBaseInfo(resGroup.getRsbGuid());
			loadResGroupStatus(resGroup.getRsbGuid());
		}
	}
	
	/**
	 * Replaces the cached entry for one group using command 33. Any old entry is removed first, so
	 * repeated reloads do not duplicate the group. On success the fetched list is tagged with
	 * groupId and stored. Result code 285212698 leaves the group with no entry at all. Any other
	 * failure stores an empty list, so the group still appears with zero resources. It returns
	 * true in every case.
	 */
	private boolean loadResBaseInfo(StructRsbGUID groupId){
		StructResBaseInfoList resBaseInfoList = null;
		
		removeResBaseInfo(groupId);
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(33, groupId));
		
		synchronized (mResDataLock) {
			if(out.tag_i == 0){
				resBaseInfoList = (StructResBaseInfoList)out.tag_o;

				resBaseInfoList.setResGroupID(groupId);
				mBaseInfoVec.add(resBaseInfoList);
			}else if(out.tag_i != 285212698){
				resBaseInfoList = new StructResBaseInfoList();
				resBaseInfoList.setResGroupID(groupId);
				mBaseInfoVec.add(resBaseInfoList);
			}
		}
		return true;
	}
	
	/**
	 * Removes only the first entry whose group ID matches, then stops.
	 */
	private void removeResBaseInfo(StructRsbGUID groupId){
		StructResBaseInfoList baseInfoList;
		synchronized (mResDataLock) {
			for(int i = 0; i < mBaseInfoVec.size(); i++){
				baseInfoList = mBaseInfoVec.get(i);
				if(baseInfoList.getResGroupID().isEqual(groupId)){
					mBaseInfoVec.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Command 29 fetches the group status. Only on success is the old status swapped out, so a
	 * failed call keeps the last known status.
	 */
	private void loadResGroupStatus(StructRsbGUID groupId){
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(29, groupId));
		
		if( out.tag_i == 0){
			synchronized (mStatusLock) {
				removeResGroupStatus(groupId);
				mStructResGroupStatus.addElement((StructResGroupStatus)out.tag_o);
			}
		}
	}
	
	/**
	 * Takes no lock of its own; both callers hold mStatusLock around it.
	 */
	private void removeResGroupStatus(StructRsbGUID groupId){
		for(int i = 0; i < mStructResGroupStatus.size(); i++ ){
			StructResGroupStatus item = mStructResGroupStatus.get(i);
			if(groupId.isEqual(item.getResGroupId())){
				mStructResGroupStatus.remove(item);
			}
		}
	}
	
	/**
	 * Command 2 fetches the NIC list. The IP cache is then rebuilt as one flat vector of the IPs
	 * of all NICs. For example, two NICs with 2 and 1 addresses give an mIpList of 3. The vector
	 * is reused and cleared, not replaced.
	 */
	public boolean loadNicList(){
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(2, null));
		
		if(out.tag_i == 0){
			synchronized (mResDataLock) {
				mNicList = (StructNicList)out.tag_o;
				if(mIpList == null){
					mIpList = new Vector<StructIpAddr>();
				}
				mIpList.clear();
				// 更新　mIpList的缓存 
				for(int i = 0; i < mNicList.getNicCount(); i++){
					StructNicInfo nicInfo = (StructNicInfo)mNicList.getNicInfoList().get(i);
					mIpList.addAll(nicInfo.getIpList());
				}
			}
			
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Command 3 fetches the NIC groups. A failure keeps the previously cached list.
	 */
	private boolean loadNicGroupList(){
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(3, null));
		
		if(out.tag_i == 0){
			synchronized (mResDataLock) {
				mNicGroupList = (StructNicGroupList)out.tag_o;	
			}
		}else{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Command 8 fetches the disk groups. A failure keeps the previously cached list.
	 */
	private boolean loadDiskGroupList(){
		ResObject out = ResSys.executeCommand(mResHost, 
				new StructResSysCmd(8, null));

		if(out.tag_i == 0){
			synchronized (mResDataLock) {
				mDiskGroupList = (StructDiskGroupList)out.tag_o;
			}	
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns whether the fetch succeeded, after waiting for any initial load.
	 */
	public boolean ReloadDiskGroupList(){
		
		waitLoadData();
		synchronized (mResDataLock) {
			return loadDiskGroupList();
		}
	}
	
	/**
	 * Replaces, in place, the first status with the same group ID. A status for a group not in the
	 * cache is discarded rather than added. This path does not wait on isInitialize.
	 */
	private void updateResourceGroupStatus(StructResGroupStatus resGroupStaus){
		synchronized(mStatusLock){
			for(int i = 0; i < mStructResGroupStatus.size(); i++){
				if(resGroupStaus.getResGroupId().isEqual(
						(mStructResGroupStatus.get(i)).getResGroupId()))
				{
					mStructResGroupStatus.setElementAt(resGroupStaus, i);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns -1 when either the group or the resource is unknown. Otherwise it returns the
	 * resource's status as seen at the group's owner level.
	 */
	public int getResStatus(StructRsbGUID resGroupID, int resourceId){
		StructResGroupStatus resGroupStatus = getResGroupStatus(resGroupID);
		if(resGroupStatus == null){
			return -1;
		}
		
		StructResStatus resStatus = resGroupStatus.getResourceStatus(resourceId);
		if(resStatus == null){
			return -1;
		}
		
		return resStatus.getResRealStatus(resGroupStatus.getOwnerLevel());
	}
	
	public StructResStatus getResourceStatus(StructRsbGUID guid, int resourceId){
		StructResGroupStatus resGroupStatus = null;
		
		synchronized (mStatusLock) {
			int cnt = mStructResGroupStatus.size();
			for(int i = 0; i < cnt; i++ ){
				resGroupStatus = mStructResGroupStatus.get(i);
				if(guid.isEqual(resGroupStatus.getResGroupId())){
					if(resGroupStatus == null){
						continue;
					}
					return resGroupStatus.getResourceStatus(resourceId);
				}
			}
		}
		
		return null;
	}
	
	public Vector<String> getAllResourceList(){
		Vector<String> vec = new Vector<String>();
		Vector<StructResBaseInfo> resBaseInfos = getVecBaseInfo();
		for(int i = 0; i < resBaseInfos.size(); i++){
			StructResBaseInfo item = resBaseInfos.get(i);
			vec.add(item.getResourceName());
		}
		return vec;
	}
	
	/**
	 * Flattens the resources of every group into a new vector, built under the data lock. Callers
	 * can iterate it without holding that lock.
	 */
	public Vector<StructResBaseInfo> getVecBaseInfo(){
		Vector<StructResBaseInfo> baseInfos = new Vector<StructResBaseInfo>();
		synchronized (mResDataLock) {
			int cnt = mBaseInfoVec.size();
			for(int i = 0; i < cnt; i++){
				baseInfos.addAll(mBaseInfoVec.get(i).getResInfoList());
			}
		}	
		return baseInfos;
	}
	
	public StructDllVersion getDllVersion(){
		return mDllVersion; 
	}
	
	public StructNicList getNicList(){
		return mNicList;
	}
	
	/**
	 * Returns an empty array rather than null when no NIC data has loaded.
	 */
	public StructIpAddr[] getIPList(){
		if(mIpList == null || mIpList.isEmpty()) 
			return new StructIpAddr[0];
		
		StructIpAddr[] ipAddrs = new StructIpAddr[mIpList.size()];
		for(int i = 0; i < mIpList.size(); i++){
			ipAddrs[i] = (StructIpAddr)mIpList.get(i);
		}
		return ipAddrs;
	}
	
	public StructResGroupStatus getResGroupStatus(StructRsbGUID groupId){
		synchronized (mStatusLock) {
			for( int i = 0; i < mStructResGroupStatus.size(); i++ ){
				StructResGroupStatus item = mStructResGroupStatus.get(i);
				if(groupId.isEqual(item.getResGroupId())){
					return item;
				}
			}
			return null;
		}
	}
	
	public Vector<StructResBaseInfo> getResourceList(StructRsbGUID guid){
		Vector<StructResBaseInfo> resList = new Vector<StructResBaseInfo>(); 
		Vector<StructResBaseInfo> srcResList = getVecBaseInfo();
		for(int i = 0; i < srcResList.size(); i++){
			StructResBaseInfo item = srcResList.get(i); 
			if(guid.isEqual(item.getResGroupId())){
				resList.addElement(item);
			}
		}
		
		return resList;
	}
	
	public StructResBaseInfoList getResBaseInfoList(StructRsbGUID resGroupID){
		synchronized (mResDataLock) {
			int cnt = mBaseInfoVec.size();
			StructResBaseInfoList baseInfoList;
			for(int i = 0; i < cnt; i++){
				baseInfoList = ((StructResBaseInfoList)mBaseInfoVec.get(i));
				if(resGroupID.isEqual(baseInfoList.getResGroupID())){
					return baseInfoList;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * With reload set, the disk groups are refetched under the data lock before the field is
	 * returned. If that fetch fails, the older list is returned.
	 */
	public StructDiskGroupList getDiskGroupList(boolean reload){

		synchronized (mResDataLock) {
			if(reload == true){
				loadDiskGroupList();
			}
			return this.mDiskGroupList;
		}	
	}
	
	public StructNicGroupList getNicGroupList(boolean reload){

		synchronized (mResDataLock) {
			if(reload == true){
				loadNicGroupList();
			}
			return this.mNicGroupList;
		}
	}
	
	/**
	 * Returns an empty vector when the group is not cached.
	 */
	public Vector<String> getResNameListByGroupID(StructRsbGUID groupID){
		Vector<String> vecResName = new Vector<String>();
		StructResBaseInfoList baseInfoList = getResBaseInfoList(groupID);
		if(baseInfoList == null){
			return vecResName;
		}
		for(int i = 0; i < baseInfoList.getResBaseCount(); i++){
			vecResName.add(baseInfoList.getResBaseInfoIndex(i).getResourceName());
		}
		return vecResName;
	}

	@Override
	public StructResInfo getResInfo(StructRsbGUID resGroupID, int resType) {
		int onlineCnt = 0;
		int resCnt = 0;
		StructResInfo resInfo = new StructResInfo();
		StructResBaseInfoList baseInfoList = getResBaseInfoList(resGroupID);
		int type = -1;
		if(resType != 12){
			type = ResSys.convertResTypeToInnerResType(resType);
		}else{
			StructResGroupStatus resGroupStatus = getResGroupStatus(resGroupID);
			if(null != resGroupStatus){
			    resInfo.setResGroupStatus(resGroupStatus.getWholeResourceStatus());
			}
		}
		
		switch(type){
		case 1:  //仲裁盘
			resInfo.setVolumnList(ResOperate.getVolumeList(mResHost, resGroupID));
			break;
		default:
			break;
		}
		
		// With no cached base info, the result carries only the status or volume data set above.
		if(baseInfoList == null){
			return resInfo;
		}
		
		boolean isFind = false;
		StructResIpData ipData;
		StructResStatus status;
		for(int i = 0; i < baseInfoList.getResBaseCount(); i++){
			StructResBaseInfo baseInfo = baseInfoList.getResBaseInfoIndex(i);
			if(resType != 12 
				&& baseInfo.getResourceType() != type)
				continue;
			//获取IP信息
			if(resType == 0 && !isFind){
				ipData = (StructResIpData)baseInfo.getPrivateData();
				if(ipData.getIPAddr().getFamily() != 0){
					isFind = true;
					resInfo.setFirstActiveIp(ipData.getIPAddr().getIpAddrStr());
				}
				
			}
			
			//获取各个资源状态和最终资源组状态
			status = getResourceStatus(resGroupID, baseInfo.getResourceId());
			if(status != null){
				if(status.isOnlineStatus()){
					onlineCnt++;
				}
				
				if(status.isErrorStatus()){
					resInfo.setErrorStatus(true);
				}
			}
			resCnt++;
		}
		resInfo.setOnlineResCnt(onlineCnt);
		resInfo.setResCount(resCnt);
		return resInfo;
	}

	/**
	 * Refetches the groups and their resources under the data lock, then signals RES once that
	 * lock is released.
	 */
	@Override
	public void ReloadAllResBaseInfo() {
	    waitLoadData();
		synchronized (mResDataLock) {
	        loadResourceGroupList();
		}
        mResHost.resDataChange(ResHost.SignalType.RES); 
	}

	@Override
	public void ReloadSystemInfo() {
	    // Does nothing until loadData has found a compatible version. Otherwise it refetches the
	    // NIC and IP caches and signals NIC.
	    if(mIsUICompatible == false){
	        return;
	    }
	    
		loadNicList();
        mResHost.resDataChange(ResHost.SignalType.NIC);
	}
}
