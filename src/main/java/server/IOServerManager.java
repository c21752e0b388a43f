package server;

import gui.GuiConfig;

import java.util.List;
import java.util.Vector;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import network.SocketAddr;

import struct.param.param_gui_server_config;

/**
 * The agents the console knows: one IOServer for each agent of the settings file.
 */
public class IOServerManager {
	private static final IOServerManager instance = new IOServerManager();

	private final Vector<IOServer> servers = new Vector<IOServer>();
	/**
	 * Io ids are handed out only here and only go up from 1. Servers made by createServer take one
	 * too, even if never installed, so the ids of known servers can have gaps.
	 */
	private int nextIoId = 1;

	public static IOServerManager getInstance() {
		return instance;
	}

	/**
	 * Makes an IOServer for each agent of the settings file and starts logging on to it.
	 */
	public static void initialize() {
		for (param_gui_server_config cfg : GuiConfig.getServerList()) {
			// Each server starts logging on as soon as it is known, in settings-file order.
			instance.addServer(cfg).start();
		}
	}

	public synchronized IOServer addServer(param_gui_server_config cfg) {
		IOServer srv = new IOServer(nextIoId++, cfg.getServerIP(), cfg.getServerPort(), cfg.getUserName(),
				cfg.getPassword());
		servers.add(srv);
		return srv;
	}

	public Vector<IOServer> getServerList() {
		// A copy, so callers can walk it while other threads add servers.
		return new Vector<IOServer>(servers);
	}

	public IOServer findServerByIoId(int ioId) {
		for (IOServer srv : getServerList()) {
			if (srv.is_this(ioId)) {
				return srv;
			}
		}
		return null;
	}

	/**
	 * Takes every server of remove out of list.
	 */
	public static void filterServerList(List<IOServer> list, List<IOServer> remove) {
		// removeAll matches by equals, so every entry equal to one in remove goes, not just the
		// first.
		list.removeAll(remove);
	}

	/**
	 * Adds to list each server of add that it does not hold yet.
	 */
	public static void mergerServerList(List<IOServer> list, List<IOServer> add) {
		for (IOServer srv : add) {
			if (!list.contains(srv)) {
				list.add(srv);
			}
		}
	}

	/**
	 * MsgCenter messages of the replace wizard: connect to the agent at an address (tag_o a
	 * SocketAddr; the reply's object is a new server, known to the agent's identity but not
	 * installed, its error 0 or the connect error), and install a server (tag_o the IOServer).
	 */
	public static final int MSG_CONNECT_SERVER = 4097;
	public static final int MSG_INSTALL_SERVER = 4098;

	static {
		// One Installer serves both messages. It is registered when this class is first loaded.
		Installer installer = new Installer();
		MsgCenter.msg_handle_register(MSG_CONNECT_SERVER, installer, "connectServer");
		MsgCenter.msg_handle_register(MSG_INSTALL_SERVER, installer, "installServer");
	}

	/**
	 * A server for the agent at that address with the next io id, not yet among the known ones; it
	 * logs on once given a user and password.
	 */
	public synchronized IOServer createServer(String ip, int port) {
		// Not added to servers; installServer does that.
		return new IOServer(nextIoId++, ip, port, "", "");
	}

	/**
	 * Adds the server to the known ones, unless it is there already.
	 */
	public synchronized void installServer(IOServer srv) {
		if (!servers.contains(srv)) {
			servers.add(srv);
		}
	}

	/** Handles the replace wizard's messages. */
	public static class Installer implements MsgClient {
		public void connectServer(Object owner, MsgParam param, MsgOut out) {
			SocketAddr addr = (SocketAddr) param.tag_o;
			IOServer srv = instance.createServer(addr.get_ip(), addr.get_port());
			int err = srv.identify();
			out.set_result(err);
			// The reply carries a server only when identify succeeded; otherwise it holds just the
			// error.
			if (err == 0) {
				out.set_object(srv);
			}
		}

		public void installServer(Object owner, MsgParam param, MsgOut out) {
			instance.installServer((IOServer) param.tag_o);
		}
	}
}
