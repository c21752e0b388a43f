package server;

import java.util.List;
import java.util.Vector;

import network.SocketSerializable;

import struct.StructHAGroupInfo;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_status_info;

/**
 * One host of an HA cluster as the views and dialogs see it: the agent of the host and the id the
 * views know it by.
 */
public class ClusterHostServer {
	private final IOServer ioServer;
	private final int cluSrvId;

	ClusterHostServer(IOServer ioServer, int cluSrvId) {
		this.ioServer = ioServer;
		this.cluSrvId = cluSrvId;
	}

	public IOServer getIoServer() {
		return ioServer;
	}

	public String getServerName() {
		return ioServer.getServerName();
	}

	public String get_host_id() {
		return ioServer.get_host_id();
	}

	/**
	 * The id RoseSys.getCluHostServer finds this host by.
	 */
	public int getClusterSrvId() {
		return cluSrvId;
	}

	/**
	 * The host's latest HA status, or null while none has been read.
	 */
	public struct_status_info getHaStatusInfo() {
		return ioServer.get_model().get_ha_status_info();
	}

	/**
	 * Sends a command to the host's agent and waits for its reply.
	 */
	public PrServerCmdResult execClusterHostCmd(int cmd, SocketSerializable data, boolean wait) {
		return ioServer.exec_server_cmd(cmd, data, wait);
	}

	/**
	 * Sends a command to the host's agent off the event thread (see PrRawServerAsync); refresh
	 * reloads the agent's model after a success.
	 */
	public PrServerCmdResult exeClusterServerAsyncCmd(int cmd, SocketSerializable data, boolean wait, boolean refresh) {
		return PrRawServerAsync.exec_server_cmd(cmd, data, wait, ioServer, refresh);
	}

	/**
	 * The host's HA group: the first its agent lists; null when it lists none.
	 */
	public StructHAGroupInfo getHostGroupInfo() {
		// Each call makes a new round trip to the agent. The vector is never null, because
		// queryGroupList gives an empty one when the list cannot be read.
		Vector<StructHAGroupInfo> groups = ioServer.queryGroupList();
		return groups.isEmpty() ? null : groups.get(0);
	}

	/**
	 * The host's jobs of its HA group.
	 */
	public List<struct_app_service_object> getAppServerObjects() {
		List<struct_app_service_object> list = new Vector<struct_app_service_object>();
		StructHAGroupInfo grp = getHostGroupInfo();
		Vector<struct_app_service_object> jobs = ioServer.get_model().get_ha_job_list();
		// No group or no job list gives an empty list, not null.
		for (int i = 0; grp != null && jobs != null && i < jobs.size(); i++) {
			if (jobs.get(i).getBase().getGuid().isEqual(grp.getGuid())) {
				list.add(jobs.get(i));
			}
		}
		return list;
	}

	/**
	 * The host's datasets of the jobs of its HA group: those named after a job or its global.
	 */
	public List<struct_client_dataset> getSourceDatasetList() {
		List<struct_client_dataset> list = new Vector<struct_client_dataset>();
		List<struct_app_service_object> jobs = getAppServerObjects();
		// This is a blocking round trip. When it fails, the result is an empty list.
		PrServerCmdResult r = ioServer.exec_server_cmd(IOServer.CMD_GET_DATASET_LIST, null, true);
		if (r.isSuccessful()) {
			for (struct_client_dataset ds : ioServer.get_model().readList((byte[]) r.getObject(), struct_client_dataset::new)) {
				for (struct_app_service_object job : jobs) {
					// A dataset matches by a job's name or by its global's GUID string. The break
					// keeps the dataset listed once when several jobs match.
					if (ds.isThis(job.getName()) || ds.isThis(job.getGlobal().getGuid().getGuidString())) {
						list.add(ds);
						break;
					}
				}
			}
		}
		return list;
	}
}
