package server;

import network.SocketSerializable;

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
}
