package sys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import network.SocketSerializable;

import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

/**
 * Helpers over the agents the console knows.
 */
public class RoseSys {

	public static IOServer getIoServerById(int ioId) {
		return IOServerManager.getInstance().findServerByIoId(ioId);
	}

	/**
	 * The agent with that host id, or null.
	 */
	public static IOServer getIoServerByHostId(String hostId) {
		if (hostId == null) {
			return null;
		}
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			if (hostId.equalsIgnoreCase(srv.get_host_id())) {
				return srv;
			}
		}
		return null;
	}

	public static List<IOServer> getAllServer() {
		return new Vector<IOServer>(IOServerManager.getInstance().getServerList());
	}

	/**
	 * True when the agent is online, logged on and its HA service has answered; false for null.
	 */
	public static boolean isServerReady(IOServer srv) {
		return srv != null && srv.is_online() && srv.get_logon_model().is_logon() && srv.get_model().is_ha_alive();
	}

	private static final Map<Integer, ClusterHostServer> cluHostServers = new HashMap<Integer, ClusterHostServer>();

	/**
	 * The cluster host with that id, or null. A cluster host's id is the io id of its agent; the
	 * same object is given for the same id each time.
	 */
	public static synchronized ClusterHostServer getCluHostServer(int cluSrvId) {
		ClusterHostServer host = cluHostServers.get(cluSrvId);
		if (host == null) {
			IOServer srv = getIoServerById(cluSrvId);
			if (srv == null) {
				return null;
			}
			host = new ClusterHostServer(cluSrvId, srv);
			cluHostServers.put(cluSrvId, host);
		}
		return host;
	}

	/**
	 * Sends a command to a cluster host's agent and waits for its reply.
	 */
	public static PrServerCmdResult executeCluHostServerCommand(int cmd, SocketSerializable data, ClusterHostServer cluSrv) {
		return cluSrv.execClusterHostCmd(cmd, data, true);
	}
}
