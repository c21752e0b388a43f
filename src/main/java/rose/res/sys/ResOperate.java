/*
 * Static helpers for the resource configuration screens. They read each ResHost's resource cache
 * (cast to ResourceCacheImpl), the lists that ResSys derives from that cache, and the server
 * vectors that InterfaceExtOperate supplies. Queries filter resources by type, group or
 * dependency, and check whether a name or group already exists on one host or on several. Other
 * helpers produce default names, tree icons, one-line summaries and OS codes. Some calls send
 * numbered commands through ResSys.executeCommand and treat tag_i == 0 as success, with the
 * payload in tag_o. The class keeps no state of its own, so each call reflects whatever the cache
 * holds at that moment.
 */
package rose.res.sys;

import util.RoseTools;

import java.awt.Window;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.data.ResourceCacheImpl;
import rose.res.resImage.ResImages;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructProcessInfo;
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResDNSRecord;
import rose.res.struct.StructResDnsData;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResPlugData;
import rose.res.struct.StructResProcessData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * ResOperate类是为外部程序提供直接访问资源配置的类型操作接口.
 */
public class ResOperate {
	/**
	 * Reads one resource's status from the host's cache, keyed by group GUID and resource id; no
	 * command is sent to the server.
	 */
	public static StructResStatus getResourceStatus( ResHost exec, StructRsbGUID groupID, int resourceId ) {
		ResourceCacheImpl resCache = (ResourceCacheImpl ) exec.getResourceCache() ;
		return resCache.getResourceStatus( groupID , resourceId ) ;
	}

	/**
	 * Returns the host's resources of one type across all groups, in cache order. Returns null
	 * when the cached list is null or empty, but an empty vector when the list has entries and
	 * none match, so callers must handle both results.
	 */
	public static Vector<StructResBaseInfo> getResourceList( ResHost resHost, int resType ) {
		Vector<StructResBaseInfo> vecResList = ResSys.getVecBaseInfo( resHost ) ;
		if( vecResList == null || vecResList.size() == 0 ) {
			return null ;
		}
		StructResBaseInfo item = null;
		Vector<StructResBaseInfo> vecList = new Vector<StructResBaseInfo>();
		Iterator<StructResBaseInfo> it = vecResList.iterator() ;
		while( it.hasNext() ) {
			item = (StructResBaseInfo) it.next();
			if( item.getResourceType() == resType ) {
				vecList.add( item );
			}
		}
		return vecList ;
	}

	/**
	 * Applies the same type filter to one group's list, taken from ResSys.getResBaseInfoList. It
	 * has the same null-versus-empty distinction as getResourceList.
	 */
	public static Vector<StructResBaseInfo> getResourceListByResGroupID( ResHost resHost, StructRsbGUID resGroupID, int resType ) {
		Vector<StructResBaseInfo> vecResList = ResSys.getResBaseInfoList( resHost, resGroupID).getResInfoList();
		if( vecResList == null || vecResList.size() == 0 ) {
			return null ;
		}
		StructResBaseInfo item = null;
		Vector<StructResBaseInfo> vecList = new Vector<StructResBaseInfo>() ;
		Iterator<StructResBaseInfo> it = vecResList.iterator() ;
		while( it.hasNext() ) {
			item = (StructResBaseInfo) it.next();
			if( item.getResourceType() == resType ) {
				vecList.add( item );
			}
		}
		return vecList ;
	}

	/**
	 * Finds resources that point at a given NIC or disk group. It starts from getResourceList, so
	 * only resources of resType are seen, then compares the group GUID held in each one's private
	 * data. A type other than the three handled gives an empty vector, and a null from
	 * getResourceList is passed straight through.
	 */
	public static Vector<StructResBaseInfo> getDiskOrNicGroupInUse( ResHost resHost, StructRsbGUID groupId, int resType ) {
		Vector<StructResBaseInfo> vecResList = getResourceList( resHost, resType ) ;
		if( vecResList == null ) {
			return null ;
		}

		Vector<StructResBaseInfo> vecResInfoList = new Vector<StructResBaseInfo>();
		Iterator<StructResBaseInfo> it = vecResList.iterator() ;
		StructResBaseInfo resInfo = null;
		StructResVolumeData volumeRes = null;
		StructResArbitralDiskData arbitralRes = null;
		StructResIpData ipRes = null;
		while( it.hasNext() ) {
			resInfo = (StructResBaseInfo ) it.next();
			// 0 = IP, 1 = volume, 9 = arbitral disk
			if( resType == 0  ) {
				// This cast holds because getResourceList already limited the items to resType,
				// and resType 0 selects IP resources.
				ipRes = (StructResIpData ) resInfo.getPrivateData();
				if( ipRes.getNicGroupId().isEqual( groupId) ) {
					vecResInfoList.add( resInfo );
				}
			}
			else if( resType == 1 ){
				volumeRes = (StructResVolumeData ) resInfo.getPrivateData();
				if( volumeRes.getDiskGroupId().isEqual( groupId ) ) {
					vecResInfoList.add( resInfo );
				}
			}
			else if( resType == 9 ){
				arbitralRes = (StructResArbitralDiskData ) resInfo.getPrivateData();
				if( arbitralRes.getDiskGroupID().isEqual( groupId ) ) {
					vecResInfoList.add( resInfo );
				}
			}
		}

		return vecResInfoList ;
	}

	/**
	 * Matches by disk group name with ResString.isEqual against the host's cached list. A missing
	 * list object and an empty vector both give false.
	 */
	public static boolean isExistDiskGroup( ResHost resHost, String diskGroupName ) {
		ResourceCacheImpl resCacheImpl = ( ( ResourceCacheImpl ) resHost.getResourceCache() ) ;
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList( false ) ;
		if( diskGroupList == null ) {
			return false ;
		}
		Vector<StructDiskGroup> vecDiskGroupList = diskGroupList.getDiskGroupList() ;
		if( vecDiskGroupList == null || vecDiskGroupList.size() == 0 ) {
			return false ;
		}
		else {
			for( int j = 0 ; j < vecDiskGroupList.size() ; j++ ) {
				if( ResString.isEqual( vecDiskGroupList.get(j).getDiskGroupName() , diskGroupName ) ) {
					return true ;
				}
			}
			return false ;
		}
	}

	/**
	 * Maps a resource type to a name stem and delegates with an empty prefix. Type 2 and any
	 * unlisted type get the fixed string "res", with no uniqueness check.
	 */
	public static String getDefaultResourceName( ResHost resHost, StructRsbGUID groupID, int resType ) {
		switch( resType ) {
			case 0:
				return getDefaultResourceName( resHost, groupID, "", "IP" );
			case 1:
				return getDefaultResourceName( resHost, groupID, "", "Volume" );
			case 3:
				return getDefaultResourceName( resHost, groupID, "",  "Alias" );
			case 4:
				return getDefaultResourceName( resHost, groupID, "", "FileShare" );
			case 5:
				return getDefaultResourceName( resHost, groupID, "", "NT" );
			case 6:
				return getDefaultResourceName( resHost, groupID, "", "Process" );
			case 7:
				return getDefaultResourceName( resHost, groupID, "", "UserDef" );
			case 8:
				return getDefaultResourceName( resHost, groupID, "", "Plug" );
			case 9:
				return getDefaultResourceName( resHost, groupID, "", "Arbitral" );
			case 10:
				return getDefaultResourceName( resHost, groupID, "", "External" );
			case 11:
				return getDefaultResourceName( resHost, groupID, "", "Dns" );
			default:
				return "res" ;
		}
	}

	/**
	 * Builds candidate names of the form prefix-sign#n for n = 1, 2, ... and returns the first one
	 * that isExistResource does not find in the group. For example, with sign "IP", prefix "db",
	 * and "db-IP#1" and "db-IP#2" already used, the result is "db-IP#3". With a null group id, the
	 * first candidate is returned at once.
	 */
	public static String getDefaultResourceName( ResHost resHost, StructRsbGUID groupID, String prefix, String sign )
	{
		int count = 1 ;
		// When ResString.isNull accepts the prefix, neither the prefix nor the dash appears, so
		// the overload above produces names like "Volume#1".
		prefix = ( !ResString.isNull( prefix )) ?(prefix + "-") : "" ;
		String resName = null ;

		while (true) {
			// The post-increment uses the current count and then advances it, so a rejected name
			// makes the next pass try the next number.
			resName = prefix + sign + '#' + (count++);
			if ((null != groupID) && isExistResource( resHost, groupID, resName)) {
				continue;
			}
			return resName;
		}
	}

	/**
	 * True as soon as any host in the list has a disk group with this name. A null or empty list
	 * gives false.
	 */
	public static boolean isExistDiskGroup( Vector<ResHost> srvList, String diskGroupName ) {
		if( srvList == null || srvList.size() == 0 ) {
			return false ;
		}
		for( int i = 0 ; i < srvList.size() ; i++ ) {
			if( isExistDiskGroup( srvList.get(i), diskGroupName ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Compares resName only with names in the given group, so the same name in another group does
	 * not count. A null group gives false before the cache is read.
	 */
	public static boolean isExistResource( ResHost resHost, StructRsbGUID groupID, String resName ) {
		if( groupID == null ) {
			return false ;
		}

		ResourceCacheImpl resCache = (ResourceCacheImpl) resHost
			    .getResourceCache();
		Vector<String> vecResource = resCache
			    .getResNameListByGroupID( groupID );
		if ( vecResource == null || vecResource.size() == 0)
		{
		    return false;
		}
		String resource = null;
		for ( int i = 0; i < vecResource.size(); i++)
		{
		    resource = vecResource.get( i );
		    if ( ResString.isEqual( resource, resName ) )
		    {
		    	return true;
		    }
		}
		return false ;
	}

	/**
	 * Checks against every resource name the host's cache holds, whatever group it belongs to.
	 */
	public static boolean isExistResource( ResHost resHost, String resName ) {
		ResourceCacheImpl resCache = (ResourceCacheImpl) resHost.getResourceCache() ;
		Vector<String> vecResource = resCache.getAllResourceList();
		if( vecResource == null || vecResource.size() == 0 ) {
		    return false ;
		}
		String resource = null ;
		for( int i = 0 ; i < vecResource.size() ; i++ ) {
			resource = vecResource.get(i) ;
			if( ResString.isEqual( resource, resName ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Cluster-wide form of the name check: it stops at the first host whose cache holds the name.
	 * A null or empty list gives false.
	 */
	public static boolean isExistResource( Vector<ResHost> srvList, String resourceName ) {
		if( srvList == null || srvList.size() == 0 ) {
			return false ;
		}
		for( int i = 0 ; i < srvList.size() ; i++ ) {
			if( isExistResource( srvList.get(i) , resourceName ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * True as soon as any host reports a NIC group with this name. A null or empty list gives
	 * false.
	 */
	public static boolean isExistNicGroup( Vector<ResHost> srvList, String nicGroupName ) {
		if( srvList == null || srvList.size() == 0 ) {
			return false ;
		}
		for( int i = 0 ; i < srvList.size() ; i++ ) {
			if( isExistNicGroup( srvList.get(i), nicGroupName ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * A null host gives false instead of reading a cache. Otherwise it matches by NIC group name
	 * in the same way as isExistDiskGroup.
	 */
	public static boolean isExistNicGroup( ResHost resHost, String nicGroupName ) {
		if( resHost != null ) {
			ResourceCacheImpl resCacheImpl = ( ( ResourceCacheImpl ) resHost.getResourceCache() ) ;
			StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList( false ) ;
			if( nicGroupList == null ) {
				return false ;
			}
			Vector<StructNicGroup> vecNicGroupList = nicGroupList.getNicGroupList() ;
			if( vecNicGroupList == null || vecNicGroupList.size() == 0 ) {
				return false ;
			}
			else {
				for( int j = 0 ; j < vecNicGroupList.size() ; j++ ) {
					if( ResString.isEqual( vecNicGroupList.get(j).getNicGroupName() , nicGroupName ) ) {
						return true ;
					}
				}
			}
		}
		return false ;
	}

	/**
	 * Pure delegation: extOperate decides how the remote file chooser is shown and what string
	 * comes back.
	 */
	public static String showRemoteFile( Window parent, InterfaceExtOperate extOperate,  ResHost resHost, String defaultPath ) {
		return extOperate.showRemoteFile(parent, resHost, defaultPath) ;
	}

	/**
	 * Two-level lookup. The status picks the icon family (online normal, offline, pending,
	 * abnormal, partly configured, config error, error, auto recovery, temp stop, standby), and
	 * the type picks that resource's icon within the family. Statuses 3 and 11 share the
	 * online-normal set. Any status or type without a case, type 2 included, leaves icon null, so
	 * callers must allow for a null result. Example: type 1 with status 6 gives the volume
	 * offline-normal icon.
	 */
	public static Icon getResourceIcon( int resType, int resStatus )
	{
		Icon icon = null ;
		// outer switch: resource status, inner switch: resource type
		switch( resStatus ) {
			case 3 :
	        case 11 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_online_normal ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_online_normal ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_online_normal ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_online_normal ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_online_normal ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_online_normal ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_online_normal ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_online_normal ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_online_normal ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_online_normal ;
						break ;
					case 11 :
						icon = ResImages.icon_view_tree_dns_res_online_normal;
						break ;
					default:
						break ;
				}
	        	break ;
	        }
	        case 6 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_offline_normal ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_offline_normal ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_offline_normal ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_offline_normal ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_offline_normal ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_offline_normal ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_offline_normal ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_offline_normal ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_offline_normal ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_offline_normal ;
						break ;
					case 11 :
						icon = ResImages.icon_view_tree_dns_res_offline_normal;
						break ;
					default:
						break ;
				}
	        	break ;
	        }
	        case 4 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_online_pending ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_online_pending ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_online_pending ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_online_pending ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_online_pending ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_online_pending ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_online_pending ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_online_pending ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_online_pending ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_online_pending ;
						break ;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_online_pending;
						break ;
					default:
						break ;
				}
	        	break ;
	        }
	        case 7 :
			{
				switch (resType)
				{
					case 0:
						icon = ResImages.icon_view_tree_ip_res_offline_pending;
						break;
					case 1:
						icon = ResImages.icon_view_tree_volume_res_offline_pending;
						break;
					case 3:
						icon = ResImages.icon_view_tree_alias_res_offline_pending;
						break;
					case 4:
						icon = ResImages.icon_view_tree_file_share_res_offline_pending;
						break;
					case 5:
						icon = ResImages.icon_view_tree_nt_service_res_offline_pending;
						break;
					case 6:
						icon = ResImages.icon_view_tree_process_res_offline_pending;
						break;
					case 7:
						icon = ResImages.icon_view_tree_user_define_res_offline_pending;
						break;
					case 8:
						icon = ResImages.icon_view_tree_plug_res_offline_pending;
						break;
					case 9:
						icon = ResImages.icon_view_tree_arbitral_res_offline_pending;
						break;
					case 10:
						icon = ResImages.icon_view_tree_external_res_offline_pending;
						break;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_offline_pending;
						break;
					default:
						break ;
				}
				break;
			}
	        case 10 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_online_abnormal ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_online_abnormal ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_online_abnormal ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_online_abnormal ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_online_abnormal ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_online_abnormal ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_online_abnormal ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_online_abnormal ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_online_abnormal ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_online_abnormal ;
						break ;
					case 11 :
						icon = ResImages.icon_view_tree_dns_res_online_abnormal ;
						break ;
					default:
						break ;
				}
	        	break ;
	        }
	        case 5 :
			{
				switch (resType)
				{
					case 0:
						icon = ResImages.icon_view_tree_ip_res_online_config_part_ok;
						break;
					case 1:
						icon = ResImages.icon_view_tree_volume_res_online_config_part_ok;
						break;
					case 3:
						icon = ResImages.icon_view_tree_alias_res_online_config_part_ok;
						break;
					case 4:
						icon = ResImages.icon_view_tree_file_share_res_online_config_part_ok;
						break;
					case 5:
						icon = ResImages.icon_view_tree_nt_service_res_online_config_part_ok;
						break;
					case 6:
						icon = ResImages.icon_view_tree_process_res_online_config_part_ok;
						break;
					case 7:
						icon = ResImages.icon_view_tree_user_define_res_online_config_part_ok;
						break;
					case 8:
						icon = ResImages.icon_view_tree_plug_res_online_config_part_ok;
						break;
					case 9:
						icon = ResImages.icon_view_tree_arbitral_res_online_config_part_ok;
						break;
					case 10:
						icon = ResImages.icon_view_tree_external_res_online_config_part_ok;
						break;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_online_config_part_ok;
						break;
					default:
						break ;
				}
				break;
			}
	        case 0 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_config_error ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_config_error ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_config_error ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_config_error ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_config_error ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_config_error ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_config_error ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_config_error ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_config_error ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_config_error ;
						break ;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_config_error;
						break ;
					default:
						break ;
				}
	            break;
	        }
	        case 1 : {
	        	switch( resType ) {
		        	case 0 :
						icon = ResImages.icon_view_tree_ip_res_error ;
						break ;
					case 1 :
						icon = ResImages.icon_view_tree_volume_res_error ;
						break ;
					case 3 :
						icon = ResImages.icon_view_tree_alias_res_error ;
						break ;
					case 4 :
						icon = ResImages.icon_view_tree_file_share_res_error ;
						break ;
					case 5 :
						icon = ResImages.icon_view_tree_nt_service_res_error ;
						break ;
					case 6 :
						icon = ResImages.icon_view_tree_process_res_error ;
						break ;
					case 7 :
						icon = ResImages.icon_view_tree_user_define_res_error ;
						break ;
					case 8 :
						icon = ResImages.icon_view_tree_plug_res_error ;
						break ;
					case 9 :
						icon = ResImages.icon_view_tree_arbitral_res_error ;
						break ;
					case 10 :
						icon = ResImages.icon_view_tree_external_res_error ;
						break ;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_error;
						break ;
					default:
						break ;
				}
	            break;
	        }
	        case 2 :
			{
				switch (resType)
				{
					case 0:
						icon = ResImages.icon_view_tree_ip_res_auto_recovery;
						break;
					case 1:
						icon = ResImages.icon_view_tree_volume_res_auto_recovery;
						break;
					case 3:
						icon = ResImages.icon_view_tree_alias_res_auto_recovery;
						break;
					case 4:
						icon = ResImages.icon_view_tree_file_share_res_auto_recovery;
						break;
					case 5:
						icon = ResImages.icon_view_tree_nt_service_res_auto_recovery;
						break;
					case 6:
						icon = ResImages.icon_view_tree_process_res_auto_recovery;
						break;
					case 7:
						icon = ResImages.icon_view_tree_user_define_res_auto_recovery;
						break;
					case 8:
						icon = ResImages.icon_view_tree_plug_res_auto_recovery;
						break;
					case 9:
						icon = ResImages.icon_view_tree_arbitral_res_auto_recovery;
						break;
					case 10:
						icon = ResImages.icon_view_tree_external_res_auto_recovery;
						break;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_auto_recovery;
						break;
					default:
						break ;
				}
				break;
			}
	        case 8 :
			{
				switch (resType)
				{
					case 0:
						icon = ResImages.icon_view_tree_ip_res_temp_stop;
						break;
					case 1:
						icon = ResImages.icon_view_tree_volume_res_temp_stop;
						break;
					case 3:
						icon = ResImages.icon_view_tree_alias_res_temp_stop;
						break;
					case 4:
						icon = ResImages.icon_view_tree_file_share_res_temp_stop;
						break;
					case 5:
						icon = ResImages.icon_view_tree_nt_service_res_temp_stop;
						break;
					case 6:
						icon = ResImages.icon_view_tree_process_res_temp_stop;
						break;
					case 7:
						icon = ResImages.icon_view_tree_user_define_res_temp_stop;
						break;
					case 8:
						icon = ResImages.icon_view_tree_plug_res_temp_stop;
						break;
					case 9:
						icon = ResImages.icon_view_tree_arbitral_res_temp_stop;
						break;
					case 10:
						icon = ResImages.icon_view_tree_external_res_temp_stop;
						break;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_temp_stop;
						break;
					default:
						break ;
				}
				break;
			}
	        case 12 :
			{
				switch (resType)
				{
					case 0:
						icon = ResImages.icon_view_tree_ip_res_temp_stop_standby;
						break;
					case 1:
						icon = ResImages.icon_view_tree_volume_res_temp_stop_standby;
						break;
					case 3:
						icon = ResImages.icon_view_tree_alias_res_temp_stop_standby;
						break;
					case 4:
						icon = ResImages.icon_view_tree_file_share_res_temp_stop_standby;
						break;
					case 5:
						icon = ResImages.icon_view_tree_nt_service_res_temp_stop_standby;
						break;
					case 6:
						icon = ResImages.icon_view_tree_process_res_temp_stop_standby;
						break;
					case 7:
						icon = ResImages.icon_view_tree_user_define_res_temp_stop_standby;
						break;
					case 8:
						icon = ResImages.icon_view_tree_plug_res_temp_stop_standby;
						break;
					case 9:
						icon = ResImages.icon_view_tree_arbitral_res_temp_stop_standby;
						break;
					case 10:
						icon = ResImages.icon_view_tree_external_res_temp_stop_standby;
						break;
					case 11:
						icon = ResImages.icon_view_tree_dns_res_temp_stop_standby;
						break;
					default:
						break ;
				}
				break;
			}
			default :
				break ;
		}
		return icon ;
	}

	/**
	 * Builds the one-line summary of a resource's private data that a list shows. Each case casts
	 * the private data to the class for its type, so the type and the private data must agree.
	 * resHost may be null; then group names that would come from the host are left out. Types 2,
	 * 10 and any unknown type print the type to standard output and return null.
	 */
	public static String getResourceListValue( StructResBaseInfo resBaseInfo, ResHost resHost ) {
		StringBuffer buff = new StringBuffer() ;
		int resType = resBaseInfo.getResourceType() ;

		switch( resType ) {
			case 0 :
				StructResIpData IPRes = (StructResIpData) resBaseInfo.getPrivateData() ;
				// family 0 = none, 1 = IPv4, otherwise IPv6
				if( IPRes.getIPFamify() != 0 ) {
					if( IPRes.getIPFamify() == 1 ) {
						// IPv4: the active address, a slash, and the prefix length converted to a
						// dotted mask by ResTools.prefix2mask and toIPString.
						buff.append( ResTools.toIPString( IPRes.getActiveIp4Address() ) + " / " + ResTools.toIPString( ResTools.prefix2mask( IPRes.getPrefixLen() )) ) ;
					}
					else {
						// IPv6: the address, a slash, and the prefix length written as a plain
						// number.
						buff.append( RoseTools.ip62str(IPRes.getIPAddr().getInet6().getIpAddress()) + " / " + Integer.toString( IPRes.getPrefixLen() ) ) ;
					}
				}
				if( resHost != null ) {
					ResourceCacheImpl resCacheImpl = (ResourceCacheImpl ) resHost.getResourceCache() ;
					StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList( false ) ;
					if( nicGroupList != null ) {
						StructNicGroup nicGroup = nicGroupList.getNicGroup( IPRes.getNicGroupId() ) ;
						if( nicGroup != null ) {
							// The NIC group name is appended right after the address text with no
							// separator. When the family is 0, only the name appears.
							buff.append( nicGroup.getNicGroupName() ) ;
						}
					}
				}
				return buff.toString();
			case 1 :
				StructResVolumeData volumeRes = (StructResVolumeData)resBaseInfo.getPrivateData() ;
				if( resHost != null ) {
					StructDiskGroupList diskGrouplist = ResSys.getDiskGroupList( resHost ) ;
					if( diskGrouplist != null ) {
						StructDiskGroup diskGroup = diskGrouplist.getDiskGroup( volumeRes.getDiskGroupId() ) ;
						if( diskGroup != null ) {
							// Shows the disk group name followed by "; " and then the mount point
							// list. With no host or no matching group, only the mount point list
							// remains.
							buff.append( diskGroup.getDiskGroupName() + "; " ) ;
						}
					}
				}
				buff.append( volumeRes.getMountPointList() );
				return buff.toString();
			case 3 :
				StructResAliasData aliasRes = (StructResAliasData) resBaseInfo.getPrivateData() ;
				buff.append( aliasRes.getAliasName() ) ;
				return buff.toString();
			case 4 :
				StructResFsData fileShareRes = (StructResFsData)resBaseInfo.getPrivateData() ;
				buff.append( fileShareRes.getFileShareName() + " ; " + fileShareRes.getFileSharePath() ) ;
				return buff.toString();
			case 5 :
				StructResNtServiceData ntServiceRes = (StructResNtServiceData)resBaseInfo.getPrivateData() ;
				buff.append( ntServiceRes.getServiceName() ) ;
				return buff.toString();
			case 6 :
				StructResProcessData processRes = (StructResProcessData)resBaseInfo.getPrivateData() ;
				Vector<StructProcessInfo> vecProcessInfo = processRes.getProcessInfoList() ;
				// Joins process names with " ; " and adds no separator after the last one, so
				// three names give "a ; b ; c". An empty list gives an empty string.
				for( int i = 0 ; i < vecProcessInfo.size() ; i++ ) {
					buff.append( vecProcessInfo.get(i).getProcessName() );
					if( i != vecProcessInfo.size() -1 ) {
						buff.append( " ; " ) ;
					}
				}
				return buff.toString();
			case 7 :
				StructResUserDefData userDefineRes = (StructResUserDefData)resBaseInfo.getPrivateData() ;
				Vector<Short> portList = userDefineRes.getTCPPortList() ;
				// Each port part is added only when its vector is non-empty. The start and stop
				// scripts get " ; " after them; the agent script, which comes last, does not.
				if( portList != null && portList.size() > 0 ) {
					buff.append( "TCP:" ) ;
					buff.append( userDefineRes.getTCPPortListStr() ) ;
				}
				portList = userDefineRes.getUDPPortList() ;
				if( portList != null && portList.size() > 0 ) {
					buff.append( "UDP:" ) ;
					buff.append( userDefineRes.getUDPPortListStr() ) ;
				}
				String strScript = userDefineRes.getStartScript();
				if( !ResString.isNull( strScript ) ) {
					buff.append( strScript + " ; " ) ;
				}
				strScript = userDefineRes.getStopScript();
				if( !ResString.isNull( strScript ) ) {
					buff.append( strScript + " ; " ) ;
				}
				strScript = userDefineRes.getAgentScript();
				if( !ResString.isNull( strScript ) ) {
					buff.append( strScript ) ;
				}
				return buff.toString();
			case 8 :
				StructResPlugData plugRes = (StructResPlugData)resBaseInfo.getPrivateData() ;
				// Plug resources return their data string directly, bypassing buff.
				return plugRes.getResPlugDataList() ;
			case 9 :
				StructResArbitralDiskData arbitralData = (StructResArbitralDiskData)resBaseInfo.getPrivateData() ;
				if( resHost != null ) {
					StructDiskGroupList diskGrouplist = ResSys.getDiskGroupList( resHost ) ;
					if( diskGrouplist != null ) {
						StructDiskGroup diskGroup = diskGrouplist.getDiskGroup( arbitralData.getDiskGroupID() ) ;
						if( diskGroup != null ) {
							buff.append( diskGroup.getDiskGroupName() + "; " ) ;
						}
					}
				}
				// An arbitral disk shows only its disk group name plus "; ", or an empty string
				// when the host or group is missing.
				return buff.toString();
			case 11 :
				StructResDnsData dnsData = (StructResDnsData)resBaseInfo.getPrivateData() ;
				Vector<StructResDNSRecord> recordList = dnsData.getResDnsRecord() ;
				for( int i = 0 ; i < recordList.size() ; i++ ) {
					buff.append( recordList.get(i).getDomainName() )  ;
					if( i != recordList.size() -1 ) {
						buff.append( " ; " ) ;
					}
				}
				return buff.toString();
			default :
				System.out.println( "type : " + resType ) ;
				break ;
		}
		return null ;
	}

	/**
	 * Returns the host's resources whose dependency list contains resId, that is, the resources
	 * that depend on that one. Returns null when the host's list is null or empty.
	 */
	public static Vector<StructResBaseInfo> getDepentResourceList( ResHost resHost, int resId ) {
		Vector<StructResBaseInfo> vecResList = getResourceInfoList( resHost ) ;
		if( vecResList == null || vecResList.size() == 0 ) {
			return null ;
		}

		StructResBaseInfo item = null;
		Vector<StructResBaseInfo> vecList = new Vector<StructResBaseInfo>();
		Vector<Integer> vecDependIdList = null;

		Iterator<StructResBaseInfo> it = vecResList.iterator() ;
		while( it.hasNext() ) {
			item = (StructResBaseInfo) it.next();
			vecDependIdList = item.getDependResIdList();
			// resId is autoboxed to Integer, so contains compares by value through equals.
			if( vecDependIdList.contains( resId ) ){
				vecList.add( item );
			}
		}
		return vecList ;
	}

	/**
	 * Reads the full base-info list straight from the cache rather than through ResSys.
	 */
	private static Vector<StructResBaseInfo> getResourceInfoList( ResHost resHost ) {
		ResourceCacheImpl resCacheImpl = ( (ResourceCacheImpl) resHost.getResourceCache() ) ;
		return resCacheImpl.getVecBaseInfo() ;
	}

	/**
	 * Walks the servers in order and returns the first NIC group that matches groupID. Returns
	 * null when no server has it or when the server vector is null or empty.
	 */
	public static StructNicGroup getNicGroup( InterfaceExtOperate extOperate, StructRsbGUID groupID ) {
		StructNicGroup nic = null;
		Vector<ResHost> serverList = extOperate.getServerVector() ;
		if( serverList == null || serverList.size() == 0 ) {
			return null ;
		}
		for( int i = 0 ; i < serverList.size() ; i++ ) {
			ResHost resHost = (ResHost) serverList.get( i );
			if( resHost != null ) {
				StructNicGroupList nicGroupList = ResSys.getNicGroupList( resHost, false );
				if( nicGroupList != null ) {
					nic = nicGroupList.getNicGroup( groupID );
					if( nic != null ) {
						return nic ;
					}
				}
			}
		}
		return nic ;
	}

	/**
	 * Same search for disk groups, using the per-host getDiskGroup overload for each server that
	 * is not null.
	 */
	public static StructDiskGroup getDiskGroup( InterfaceExtOperate extOperate, StructRsbGUID groupID ) {
		StructDiskGroup disk = null;
		Vector<ResHost> serverList = extOperate.getServerVector() ;
		if( serverList == null || serverList.size() == 0 ) {
			return null ;
		}
		for( int i = 0 ; i < serverList.size() ; i++ ) {
			ResHost resHost = (ResHost) serverList.get( i );
			if( resHost != null ) {
				disk = ResOperate.getDiskGroup( resHost, groupID ) ;
				if( disk != null ) {
					return disk ;
				}
			}
		}
		return disk ;
	}

	/**
	 * Wraps each server in a ResObject with tag_s set to the server name and host set to the
	 * server itself, keeping the server vector's order. A null server vector gives a new empty
	 * vector.
	 */
	public static Vector<ResObject> getServerList( InterfaceExtOperate extOperate ) {
		Vector<ResHost> srvList = extOperate.getServerVector() ;
		Vector<ResObject> list = new Vector<ResObject>();
		if( srvList == null ) {
			return new Vector<ResObject>() ;
		}
		for( int i = 0 ; i < srvList.size() ; i++ ) {
			ResObject item = new ResObject();
			item.tag_s = ((ResHost)srvList.get(i)).getServerName() ;
			item.host = (ResHost)srvList.get(i);
			list.add(item);
		}
		return list ;
	}


	/**
	 * Reads the group status from the host's cache without sending a command.
	 */
	public static StructResGroupStatus getResourceGroupStatus( ResHost resHost, StructRsbGUID groupId ) {
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl ) resHost.getResourceCache() ;
		return resCacheImpl.getResGroupStatus( groupId ) ;
	}


	/**
	 * True unless some online, logged-on server reports a cluster account that does not allow
	 * running without an arbitral disk. Servers that are offline, not logged on, or whose command
	 * fails are skipped, so an empty vector, or one where every server is skipped, returns true.
	 */
	public static boolean isAllServerIgnoreArbitral( Vector<ResHost> vecServer ) {
		for( int i = 0 ; i < vecServer.size() ; i++ ) {
			ResHost resHost = vecServer.get(i) ;
			if( ResSys.isServerOnline( resHost ) && ResSys.isServerLogon( resHost ) ) {
				// command 53 returns the cluster account; result 0 means success
				ResObject out = ResSys.executeCommand( resHost, new StructResSysCmd( 53, null )) ;
				if( out.tag_i == 0 ) {
					StructClusterAccount clusterAccount = (StructClusterAccount)out.tag_o ;
					if( !clusterAccount.isAllowNoArbitral() ) {
						return false ;
					}
				}
			}
		}
		return true ;
	}

	/**
	 * Looks up the status with the base info's own group id and resource id.
	 */
	public static int getResStatus( ResHost resHost, StructResBaseInfo resBaseInfo ) {
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl ) resHost.getResourceCache() ;
		return resCacheImpl.getResStatus( resBaseInfo.getResGroupId(),  resBaseInfo.getResourceId() ) ;
	}

	/**
	 * Compares by group GUID, not by name, and stops at the first match. An empty vector gives
	 * false.
	 */
	public static boolean isExistSameDiskGroup( Vector<StructDiskGroup> vec, StructRsbGUID groupId ) {
		for( int i = 0 ; i < vec.size() ; i++ ) {
			if( vec.get( i ).getGroupId().isEqual( groupId ) ) {
				return true ;
			}
		}
		return false ;
	}

	public static boolean isExistSameNicGroup( Vector<StructNicGroup> vec, StructRsbGUID groupId ) {
		for( int i = 0 ; i < vec.size() ; i++ ) {
			if( vec.get( i ).getGroupId().isEqual( groupId ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Applies the same GUID test to the host's cached disk group list.
	 */
	public static boolean isExistSameDiskGroupInResHost( ResHost resHost, StructRsbGUID diskGroupId ) {
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl ) resHost.getResourceCache() ;
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList( false ) ;
		if( isExistSameDiskGroup( diskGroupList.getDiskGroupList() , diskGroupId ) ) {
			return true ;
		}
		return false ;
	}

	// 0 = Windows, 1 = Unix, 2 = Solaris, 16 = unknown
	public static int getClusterOsType( InterfaceExtOperate extOperate ) {
		if( extOperate.isWindowsCluster() ) {
			return 0 ;
		}
		if( extOperate.isUnixCluster() ) {
			return 1 ;
		}
		if( extOperate.isSolarisCluster() ) {
			return 2 ;
		}
		return 16 ;
	}

	/**
	 * Returns 0 when the server vector is null, otherwise its size.
	 */
	public static int getServerCount( InterfaceExtOperate extOperate ) {
		if( extOperate.getServerVector() == null ) {
			return 0 ;
		}
		return extOperate.getServerVector().size() ;
	}

	/**
	 * A null cluster server list gives false; otherwise ResSys decides from that list.
	 */
	public static boolean isClusterExistMonitorUser( InterfaceExtOperate extOperate) {
	    if ( extOperate.getClusterAllServer() == null  )
	    {
	    	return false;
	    }
	    return ResSys.isHasMonitorUser( extOperate.getClusterAllServer() );
	}

	/**
	 * A null cluster server list gives false; otherwise ResSys checks the list for a pending
	 * server.
	 */
	public static boolean isExistServerUnitPending( InterfaceExtOperate extOperate) {
	    if ( extOperate.getClusterAllServer() == null  )
	    {
	    	return false;
	    }
	    return ResSys.isServerPending( extOperate.getClusterAllServer() );
	}

	/**
	 * Converts the cluster-wide server list into ResObject entries through ResSys. A null list
	 * gives a new empty vector.
	 */
	public static Vector<ResObject> getClusterAllServer( InterfaceExtOperate extOperate) {
	    if ( extOperate.getClusterAllServer() == null  )
	    {
	    	return new Vector<ResObject>();
	    }
	    return ResSys.getResObjectSrvListByServerList(  extOperate.getClusterAllServer() );
	}


	/**
	 * This helper and the two below test the OS codes returned by getClusterOsType and getOSType.
	 */
	public static boolean isWindowsCluster( int osType )
	{
	    return 0 == osType;
	}

	public static boolean isUnixCluster( int osType ) {
		return 1 == osType;
	}

	public static boolean isSolarisCluster( int osType ) {
	    return 2 == osType;
	}

	/**
	 * Uses only the first entry's host to decide the OS type. A null or empty list gives 16, the
	 * same fallback that getClusterOsType uses.
	 */
	public static int getOSType( Vector<ResObject> serverList ) {
	    if ( serverList == null || serverList.isEmpty() )
	    {
	    	return 16;
	    }
	    ResHost resHost = (ResHost)serverList.get( 0 ).host;
	    return resHost.getOSType();
	}

	/**
	 * This helper and the three below append res to a base page taken from extOperate. A null
	 * extOperate gives null.
	 */
	public static String getResWizardHelpPage(InterfaceExtOperate extOperate, String res) {
		if (extOperate == null)
		    return null;
		String str = extOperate.getAppWizardHelpPage();
		return str + res;
	}

	public static String getDiskGroupWizardHelpPage(InterfaceExtOperate extOperate, String res) {
		if (extOperate == null)
		    return null;
		String str = extOperate.getDiskGroupWizardHelpPage();
		return str + res;
	}

	public static String getNicGroupWizardHelpPage(InterfaceExtOperate extOperate, String res) {
		if (extOperate == null)
		    return null;
		String str = extOperate.getNicGroupWizardHelpPage();
		return str + res;
	}


	public static String getResHelpPage(InterfaceExtOperate extOperate, String res) {
		if (extOperate == null)
		    return null;
		String str = extOperate.getResHelpPage();
		return str + res;
	}

	/**
	 * Per-host disk group lookup. Returns null when the cache has no disk group list, otherwise
	 * whatever the list returns for groupId.
	 */
	public static StructDiskGroup getDiskGroup( ResHost resHost, StructRsbGUID groupId ){
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getResourceCache() ;
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList( false ) ;
		if( diskGroupList == null ) {
			return null ;
		}
		return diskGroupList.getDiskGroup( groupId ) ;
	}


	/**
	 * Wraps servers the same way getServerList does, but only those that extOperate reports as
	 * related to resHost.
	 */
	public static Vector<ResObject> getRelationServer( InterfaceExtOperate extOperate, ResHost resHost ) {
		Vector<ResHost> srvList = extOperate.getRelationServer( resHost );
		Vector<ResObject> list = new Vector<ResObject>();
		if( srvList == null ) {
			return new Vector<ResObject>() ;
		}
		for( int i = 0 ; i < srvList.size() ; i++ ) {
			ResObject item = new ResObject();
			item.tag_s = ((ResHost)srvList.get(i)).getServerName() ;
			item.host = (ResHost)srvList.get(i);
			list.add(item);
		}
		return list ;
	}

	/**
	 * Linear search that compares GUIDs with isEqual and returns the first matching host, or null
	 * if none matches.
	 */
	public static ResHost findResHostByServerGUIDInList( Vector<ResHost> serverList, StructRsbGUID guid ) {
		for( int i = 0 ; i < serverList.size() ; i++ ) {
			if( guid.isEqual( ((ResHost)serverList.get(i)).getServerGUID() ) ) {
				return (ResHost)serverList.get(i) ;
			}
		}
		return null ;
	}

	/**
	 * Walks the disk group's node list in order and returns the first host whose own cached copy
	 * of the group has its rebuild-disk value equal to 1. Returns null when no node qualifies.
	 */
	public static ResHost getMinNodeDiskGroupHost( InterfaceExtOperate extOperate, StructDiskGroup diskGroup ) {
		Vector<StructRsbGUID> serverGuids = diskGroup.getNodeList() ;
		for( int i = 0 ; i < serverGuids.size() ; i++ ) {
			ResHost resHost = ResOperate.findResHostByServerGUIDInList( extOperate.getServerVector() , serverGuids.get( i ) ) ;
			StructDiskGroup minDiskGroup = ResOperate.getDiskGroup( resHost, diskGroup.getGroupId() ) ;
			if( minDiskGroup != null && minDiskGroup.getRebuildDisk() == 1  ) {
				return resHost ;
			}
		}
		return null ;
	}

	/**
	 * Adds one entry per GUID, in order. A GUID with no matching server adds null, so positions in
	 * the result line up with nodeList.
	 */
	public static Vector<ResHost> getResHostList( InterfaceExtOperate extOperate, Vector<StructRsbGUID> nodeList ) {
		Vector<ResHost> serverList = new Vector<ResHost>();
		for( int i = 0 ; i < nodeList.size() ; i++ ) {
			ResHost resHost = ResOperate.findResHostByServerGUIDInList( extOperate.getServerVector() , nodeList.get( i ) ) ;
			serverList.add( resHost ) ;
		}
		return serverList ;
	}

	/**
	 * True when none of res's dependency ids is the id of a resource in resList. j reaches
	 * resList.size() only if the loop never breaks. Example: res depends on [5] and the list ids
	 * are [3, 4], so the result is true.
	 */
	private static boolean isDependResNotInList( StructResBaseInfo res, Vector<StructResBaseInfo> resList ) {
		int j =0  ;
		for( j = 0 ; j < resList.size() ; j++ ) {
			if( res.getDependResIdList().contains( new  Integer(resList.get(j).getResourceId()) ) ) {
				break ;
			}
		}
		return j >= resList.size() ;
	}

	/**
	 * Selects resources that have no dependency inside the list: those with an empty dependency
	 * list, or whose dependencies all lie outside it. Selected items are removed from the caller's
	 * resList, so it keeps only resources that still depend on a member. Calling again on that
	 * remainder yields the next batch in dependency order. A null list gives null, and null
	 * entries stay in place.
	 */
	public static Vector<StructResBaseInfo> getNoDependResInList( Vector<StructResBaseInfo> resList ) {
		if( resList == null) {
			return null ;
		}

		// The snapshot is taken before any removal, so dependencies are checked against the
		// original membership. A resource that depends on one picked earlier in the same pass
		// therefore stays behind for a later call.
		Vector<StructResBaseInfo> list = new Vector<StructResBaseInfo>( resList ) ;
		Vector<StructResBaseInfo> vec = new Vector<StructResBaseInfo>();
		for( int i = 0 ; i < resList.size() ; i++ ) {
			StructResBaseInfo res = resList.get(i) ;
			if( res != null ) {
				if( res.getDependResIdList().isEmpty() ) {
					vec.add(res) ;
					// Decrementing i keeps the index on the element that shifted into the removed
					// slot, so no element is skipped.
					resList.remove(i--) ;
				}
				else if( ResOperate.isDependResNotInList( res , list ) ) {
					vec.add(res) ;
					resList.remove(i--) ;
				}
			}
		}
		return vec ;
	}

	/**
	 * True only when every node of the NIC group maps to a server in the cluster list. An empty
	 * node list gives true, and a GUID with no matching server gives false.
	 */
	public static boolean isNicGroupExistCluster( InterfaceExtOperate extOperate, StructNicGroup nicGroup ) {
		Vector<StructRsbGUID> serverGuids = nicGroup.getNodeList() ;

		for( int i = 0 ; i < serverGuids.size() ; i++ ) {
			ResHost resHost = ResOperate.findResHostByServerGUIDInList( extOperate.getServerVector() , serverGuids.get( i ) ) ;
			if( !isExistCluster( extOperate, resHost ) ) {
				return false ;
			}
		}
		return true ;
	}

	/**
	 * The same every-node check, applied to a disk group's node list.
	 */
	public static boolean isDiskGroupExistCluster( InterfaceExtOperate extOperate, StructDiskGroup diskGroup ) {
		Vector<StructRsbGUID> serverGuids = diskGroup.getNodeList() ;

		for( int i = 0 ; i < serverGuids.size() ; i++ ) {
			ResHost resHost = ResOperate.findResHostByServerGUIDInList( extOperate.getServerVector() , serverGuids.get( i ) ) ;
			if( !isExistCluster( extOperate, resHost ) ) {
				return false ;
			}
		}
		return true ;
	}

	/**
	 * Uses identity (==), so resHost must be the same object that getClusterAllServer returns, not
	 * just one with an equal GUID. A null host, or a null or empty cluster list, gives false.
	 */
	private static boolean isExistCluster( InterfaceExtOperate extOperate, ResHost resHost ) {
		Vector<ResHost> clusterServerList = extOperate.getClusterAllServer() ;
		if( resHost == null || clusterServerList == null || clusterServerList.isEmpty() ) {
			return false ;
		}
		for( int i = 0 ; i < clusterServerList.size() ; i++ ) {
			if( clusterServerList.get(i) == resHost ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Counts the online servers in the cluster and is true only when exactly one is online. Two
	 * online gives false, and so does none.
	 */
	public static boolean isOneHostOnline( InterfaceExtOperate extOperate ) {
		Vector<ResHost> clusterServerList = extOperate.getClusterAllServer() ;
		int onlineCnt = 0 ;

		if( clusterServerList == null || clusterServerList.isEmpty() ) {
			return false ;
		}
		for( int i = 0 ; i < clusterServerList.size() ; i++ ) {
			if( clusterServerList.get(i).isServerOnline() ) {
				onlineCnt ++ ;
			}
		}

		return onlineCnt == 1 ;
	}

	/**
	 * Keeps the group's resources whose type appears in vecResType, in the group's order. The
	 * break stops at the first matching type, so a type listed twice does not add a resource
	 * twice. A null group list gives an empty vector.
	 */
	public static Vector<StructResBaseInfo> getResBaseInfoByResTypes(ResHost resHost, StructRsbGUID groupID, Vector<Integer> vecResType ) {
		Vector<StructResBaseInfo> result = new Vector<StructResBaseInfo>() ;
		StructResBaseInfoList baseInfoList = ResSys.getResBaseInfoList( resHost, groupID ) ;
		if( baseInfoList != null ) {
			Vector<StructResBaseInfo> vecBaseInfo = baseInfoList.getResInfoList() ;

			for( int i = 0; i < vecBaseInfo.size() ; i++ ) {
				for( int j = 0; j < vecResType.size() ; j++ ) {
					if( ((Integer)vecResType.get(j)).intValue() == vecBaseInfo.get( i ).getResourceType() ) {
						result.add(vecBaseInfo.get( i )) ;
						break ;
					}
				}
			}
		}
		return result ;
	}

	/**
	 * Collects the mount points of every volume resource in the group, formatted for the host's OS
	 * type by getMountPointVec.
	 */
	public static Vector<String> getVolumeList(ResHost resHost, StructRsbGUID resGroupID) {
		Vector<String> volumeList = new Vector<String>() ;
		Vector<Integer> vecType = new Vector<Integer>() ;
		// 1 = volume resource type
		vecType.add( Integer.valueOf(1)) ;

		Vector<StructResBaseInfo> vecBaseInfo = getResBaseInfoByResTypes( resHost, resGroupID, vecType ) ;

		for( int i = 0 ; i < vecBaseInfo.size() ; i++ ) {
			StructResVolumeData volume = (StructResVolumeData ) vecBaseInfo.get(i).getPrivateData();
			volumeList.addAll( volume.getMountPointVec( resHost.getOSType() ) ) ;
		}

		return volumeList ;
	}

	/**
	 * Fetches the full resource object for each resource in the group by sending command 34 with
	 * its group and resource id, skipping types 12 and 2. A failed command (tag_i non-zero) drops
	 * that resource without notice. User-defined resources (type 7) also get their agent config
	 * file attached, which sends one more command for each of them.
	 */
	public static Vector<StructResBase> getResourceDetail( ResHost resHost, StructRsbGUID groupID ) {
		Vector<StructResBaseInfo> baseInfoList = ResSys.getResBaseInfoList( resHost , groupID).getResInfoList() ;
		Vector<StructResBase> vecRes = new Vector<StructResBase>();

		for( int i = 0 ; i < baseInfoList.size() ; i++ ) {
			StructResBaseInfo resBaseInfo = baseInfoList.get(i) ;
			if( resBaseInfo.getResourceType() == 12 ||
				resBaseInfo.getResourceType() == 2 ) {
				continue ;
			}
			StructResGidRid resID = new StructResGidRid( groupID , resBaseInfo.getResourceId() ) ;
			ResObject out = ResSys.executeCommand( resHost, new StructResSysCmd( 34, resID )) ;
			if( out.tag_i == 0 ) {
				StructResBase resBase = (StructResBase )out.tag_o ;
				if( resBase.getResType() == 7 ) {
					StructResUserDefData userDef = ( StructResUserDefData)resBase.getPrivateData() ;
					userDef.setAgentConfFile( getAgeConfFile( resHost, userDef ) ) ;
				}
				vecRes.add( resBase ) ;
			}
		}
		return vecRes ;
	}

	/**
	 * Acts only for script types 4 and 2. It takes the second element that
	 * ResTools.parseQuotationMark returns for the agent script, and the first parameter that
	 * parseParam finds in it is the file name. Command 55 is sent for that file, and on success
	 * the returned object is kept with the untrimmed name set. A failed command, or any earlier
	 * step that finds nothing, returns null.
	 */
	private static StructAgentConfFile getAgeConfFile( ResHost resHost, StructResUserDefData userDef ) {
		StructAgentConfFile agentConfFile = null ;
		if( userDef.getScriptType() == 4 || userDef.getScriptType() == 2 ) {
			Vector<String> vec = ResTools.parseQuotationMark( userDef.getAgentScript() ) ;
			if( vec.size() > 1 ) {
				String fileName = null ;
				Vector<String> param = ResTools.parseParam( vec.get(1) ) ;
				if( param.size() > 0 ) {
					fileName = param.get(0);
				}
				if( fileName != null ) {
					agentConfFile = new StructAgentConfFile() ;
					// The install bin path and the trimmed file name are joined without inserting
					// a separator.
					String tmpPath = resHost.getInstallBinPath() + fileName.trim() ;
					agentConfFile.setPath(tmpPath) ;
					ResObject out = ResSys.executeCommand( resHost, new StructResSysCmd( 55, agentConfFile )) ;
					if( out.tag_i == 0 ) {
						agentConfFile = ( StructAgentConfFile )out.tag_o ;
						agentConfFile.setFileName(fileName) ;
					}
					else {
						agentConfFile = null;
					}
				}
			}
		}
		return agentConfFile ;
	}

	/**
	 * Scans IP resources on the given hosts, or on every cluster server when hostList is null, for
	 * one whose address string equals ipStr. The resource with id modifyResId is skipped so it is
	 * never matched against itself. The first match returns true, after an error dialog when
	 * isShowTip is set; otherwise the result is false.
	 */
	public static boolean isActiveIPExist( InterfaceExtOperate extOperate, Vector<ResHost> hostList, String ipStr, int modifyResId, boolean isShowTip ) {
		hostList = hostList == null ? extOperate.getClusterAllServer()  : hostList ; 
		for( int i = 0 ; i < hostList.size() ; i++ ) {
			ResHost resHost = hostList.get( i ) ;
			Vector<StructResBaseInfo> resBaseInfoList = ResSys.getVecBaseInfo(resHost) ;

			for( int j = 0 ; j < resBaseInfoList.size() ; j++ ) {
				StructResBaseInfo resBaseInfo = resBaseInfoList.get( j ) ;
				if( resBaseInfo.getResourceType() == 0 &&
						resBaseInfo.getResourceId() != modifyResId  ) {
					// The comparison is on address strings through ResString.isEqual, so the two
					// addresses match only when their text forms are the same.
					String compareIp =  ((StructResIpData)resBaseInfo.getPrivateData()).getIPAddr().getIpAddrStr() ;
					if( ResString.isEqual( compareIp, ipStr ) ) {
						if( isShowTip ) {
							ResComponentFactory.showErrorDialog( ResLanguage.msgbox_exist_the_same_active_ip.toString() );
						}
						return true ;
					}
				}
			}
		}
		return false ;
	}



}
