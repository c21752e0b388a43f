package server;

import network.SocketSerializable;

import struct.struct_status_info;

/**
 * One host of a cluster: the agent of that host and the host's id in the cluster.
 */
public class ClusterHostServer {
	private final int cluSrvId;
	private final IOServer srv;

	public ClusterHostServer(int cluSrvId, IOServer srv) {
		this.cluSrvId = cluSrvId;
		this.srv = srv;
	}

	public IOServer getIoServer() {
		return srv;
	}

	public String getServerName() {
		return srv.getServerName();
	}

	public String get_host_id() {
		return srv.get_host_id();
	}

	public int getClusterSrvId() {
		return cluSrvId;
	}

	/**
	 * The host's last HA status, or null before its agent gave one.
	 */
	public struct_status_info getHaStatusInfo() {
		return srv.get_model().get_ha_status_info();
	}

	/**
	 * Sends a command to the host's agent and waits for its reply.
	 */
	public PrServerCmdResult execClusterHostCmd(int cmd, SocketSerializable data, boolean wait) {
		return srv.exec_server_cmd(cmd, data, wait);
	}

	/**
	 * Sends a command to the host's agent off the event thread (see PrRawServerAsync); refresh
	 * reloads the agent's model after a success.
	 */
	public PrServerCmdResult exeClusterServerAsyncCmd(int cmd, SocketSerializable data, boolean wait, boolean refresh) {
		return PrRawServerAsync.exec_server_cmd(cmd, data, wait, srv, refresh);
	}
}
