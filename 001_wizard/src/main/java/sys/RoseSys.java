package sys;

import java.util.List;
import java.util.Vector;

import server.IOServer;
import server.IOServerManager;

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
}
