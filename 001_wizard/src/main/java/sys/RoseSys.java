package sys;

import java.util.HashMap;
import extend.RFileChooser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import network.SocketSerializable;

import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;
import javax.swing.JFileChooser;

import language.GuiLanguageTools;

import panel.PanelSrvOptLicense;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructSetLicense;

import util.RoseObject;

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

	/**
	 * A chooser for the licence file of the server with that host id.
	 */
	public static RFileChooser showSelectLicenseDialog(PanelSrvOptLicense panel, String hostId) {
		RFileChooser chooser = new RFileChooser();
		chooser.setDialogTitle(GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE") + " " + hostId);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		return chooser;
	}

	/**
	 * Sends the licence file to the agent.
	 * 
	 * @return tag_b true when the agent took it, tag_i the error (0 ok, -1 file unreadable), tag_o
	 *         the agent's licence then (StructGetLicense)
	 */
	public static RoseObject doSetLicense(IOServer srv, String filePath) {
		RoseObject ret = new RoseObject();
		StructSetLicense license = new StructSetLicense();
		try {
			license.setData(Files.readAllBytes(Paths.get(filePath)));
		} catch (IOException e) {
			ret.tag_i = -1;
			return ret;
		}
		PrServerCmdResult r = srv.exec_server_cmd(IOServer.CMD_SET_LICENSE, license, true);
		ret.tag_b = r.isSuccessful();
		ret.tag_i = r.getError();
		ret.tag_o = r.getObject();
		return ret;
	}
}
