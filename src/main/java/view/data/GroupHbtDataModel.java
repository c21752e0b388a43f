/*
 * Computes heartbeat path status values for a group, used to draw its status icons in the
 * roll-call view. One updateData overload sets the group guid with local and remote servers. The
 * other sets a list of server/job-name pairs plus a local job name. An empty ioSrvs list makes the
 * job name come from matching the group guid in the local server's HA job list; otherwise
 * localJobName is used. Every status comes from getSrvHbtStatus, which gives 0 for a server that
 * is not ready.
 */
package view.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rose.base.InterfaceHbtHost;

import server.ClusterHostManager;
import server.IOServer;

import struct.StructRsbGUID;
import struct.struct_app_service_object;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;

public class GroupHbtDataModel 
{
	private StructRsbGUID groupGuid;		//管道guid
	private IOServer localServer;		//本管道所在的服务器
	private IOServer remoteServer;		//点名所需要获取的管道对象所在的服务器
	
	/**
	 * Each entry carries an IOServer in tag_o and its job name in tag_s. Empty means guid-lookup
	 * mode.
	 */
	List<RoseObject> ioSrvs = new ArrayList<>(); 
	private String localJobName = "";
	
	/*
	** 函数功能 ：更新用于获取管道状态的数据
	** 参数含义 ：<1>groupGuid	：管道guid
	**			<2>oneServer	：管道所在的服务器
	**			<3>otherServer	：备服务器
	*/
	public void updateData(StructRsbGUID groupGuid, IOServer oneServer, IOServer otherServer) 
	{
		this.groupGuid = groupGuid;
		this.localServer = oneServer;
		this.remoteServer = otherServer;
	}
	
	public void updateData(List<RoseObject> ioSrvs,String localJobName) 
	{
		this.ioSrvs = ioSrvs;
		this.localJobName = localJobName;
	}
	
	/*
	** 函数功能 ：获取管道的状态，并在点名界面用于画该管道上方的状态图标
	** 返回值含义 ：管道状态值，无法获取时为0
	*/
	public int getGroupHbtStatus() 
	{
		if (null == this.localServer) 
		{
			return 0;
		}		
		// 从服务器对象获取管道名
		String jobName = "";
		// If no job matches the guid, jobName stays empty and is still passed on to the status
		// query.
		if(this.ioSrvs.isEmpty())
		{
			Vector<struct_app_service_object> jobList = this.localServer.get_model().get_ha_job_list();
			if (null == jobList || null == this.groupGuid) 
			{
				return 0;
			}
			// 查询服务名
			for (struct_app_service_object job : jobList) 
			{
				if (job.getBase().getGuid().isEqual(this.groupGuid)) 
				{
					jobName = job.getName();
					break;
				}
			}
		}
		else
		{
			jobName = this.localJobName;
		}

		// 从心跳信息对象中获取管道的网络状态（点名状态信息）
		struct_status_info status = this.localServer.get_model().get_ha_status_info();
		if (null == status) 
		{
			return 0;
		}
		int gHbtStatus = 0;
		// With the global module supported, the larger of the group path and global path status is
		// taken.
		if (RoseConst.isSupportGlobalModule)
		{
			gHbtStatus = Math.max(getSrvHbtStatus(this.localServer,jobName,false),
					getSrvHbtStatus(this.localServer,jobName,true));
		}
		else
			gHbtStatus = getSrvHbtStatus(this.localServer,jobName,false);
		return gHbtStatus;
	}
	
	/*
	** 函数功能 ：获取当前管道的点名服务器数量
	** 返回值含义 ：服务器的数量
	**			<1>本服务器和远程服务器不是同一个时为2
	**			<2>本服务器和远程服务器是同一个（这种情况下远程点名服务器就是本服务器）时为1
	*/
	public int getServerCount() 
	{
		// localServer must be set here, as it is dereferenced whenever remoteServer is non-null.
		if (null != this.remoteServer && this.localServer.get_server_io_id() != this.remoteServer.get_server_io_id())
		{
			return 2;
		}
		return 1;
	}
	
	/*
	** 函数功能 ：获取本管道所属的集群模型
	** 返回值含义 ：本管道所属的集群模型
	*/
	public ClusterHostManager getClusterHostManager() 
	{
		String oneHostId = null == localServer ? "" : localServer.get_host_id();
		String otherHostId = null == remoteServer ? "" : remoteServer.get_host_id();
		return RoseSys.queryClusterDataModel(oneHostId, otherHostId);
	}
	
	public List<RoseObject> getLocalGroupHbtStatus()
	{
		List<RoseObject> ret = new ArrayList<>();
		// In guid-lookup mode both servers get the same status, and both must be set.
		if(this.ioSrvs.isEmpty())
		{
			int status = getGroupHbtStatus();
			ret.add(new RoseObject(this.localServer.getServerName(), status));
			ret.add(new RoseObject(this.remoteServer.getServerName(), status));	
		}
		else
		{
			for(RoseObject elem : this.ioSrvs)
			{
				IOServer srv = (IOServer)elem.tag_o;
				if(this.localServer == srv)
				{
					ret.add(new RoseObject(srv.getServerName(),getSrvHbtStatus(srv,elem.tag_s,false)));
				}
				// The extra check keeps a server that is both local and remote from being listed
				// twice.
				if(this.remoteServer == srv && this.localServer != srv)
				{
					ret.add(new RoseObject(srv.getServerName(),getSrvHbtStatus(srv,elem.tag_s,false)));
				}
			}
		}
		return ret;
	}
	
	public List<RoseObject> getAllGroupHbtStatus()
	{
		List<RoseObject> ret = new ArrayList<>();
		for(RoseObject elem : this.ioSrvs)
		{
			IOServer srv = (IOServer)elem.tag_o;
			ret.add(new RoseObject(srv.getServerName(),getSrvHbtStatus(srv,elem.tag_s,true)));
		}
		return ret;
	}

	private int getSrvHbtStatus(IOServer srv,String jobName,boolean isGlobal)
	{
		int status = 0;
		if (RoseSys.isServerReady(srv)) //判断服务器是否就绪
		{	
			if (isGlobal)
				status = srv.get_model().get_ha_status_info().getGlobalPathStatus(jobName);
			else
				status = srv.get_model().get_ha_status_info().getGroupPathStatus(jobName);
		}
		return status;
	}
	public InterfaceHbtHost getLocalServer() 
	{
		return this.localServer.getHbtHostServer();
	}
	
	public Vector<InterfaceHbtHost> getLocalServerList()
	{
		Vector<InterfaceHbtHost> list = new Vector<>();
		// The list holds only the remote server's heartbeat host.
		list.add(this.remoteServer.getHbtHostServer());
		return list;
	}
	
	public Vector<InterfaceHbtHost> getGlobalServerList()
	{
		Vector<InterfaceHbtHost> list = new Vector<>();
		for(int i = 0 ; i <  ioSrvs.size(); i++)
			list.add(((IOServer)ioSrvs.get(i).tag_o).getHbtHostServer());
		return list;
	}
}
