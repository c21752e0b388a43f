package server;

import gui.GuiConfig;

import java.util.List;
import java.util.Vector;

import struct.param.param_gui_server_config;

/**
 * The agents the console knows: one IOServer for each agent of the settings file.
 */
public class IOServerManager {
	private static final IOServerManager instance = new IOServerManager();

	private final Vector<IOServer> servers = new Vector<IOServer>();
	private int nextIoId = 1;

	public static IOServerManager getInstance() {
		return instance;
	}

	/**
	 * Makes an IOServer for each agent of the settings file and starts logging on to it.
	 */
	public static void initialize() {
		for (param_gui_server_config cfg : GuiConfig.getServerList()) {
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
}
