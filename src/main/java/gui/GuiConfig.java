/*
 * Reads the console settings once, on first use, into two static holders: the option object and
 * the list of agents to log on to. The file named by console.config is read when it exists;
 * otherwise the bundled resource is read. Settings reads and writes one node with the same
 * attribute names, so a committed file reads back as it was written. Every public accessor is
 * synchronized and calls load first, and reload makes the next accessor read the settings again.
 */
package gui;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import server.IOServer;

import struct.param.param_gui_option_config;
import struct.param.param_gui_server_config;

/**
 * The console's settings: language, view scales, whether the detail pane shows, and the agents to
 * log on to. They are read from the settings file named by the system property console.config
 * (console.conf in the working directory by default); while that file does not exist the settings
 * shipped with the program are used, and commit writes the file.
 */
public class GuiConfig {
	public static final String CONFIG_PROPERTY = "console.config";
	private static final String DEFAULT_CONFIG = "/console.conf";
	private static final String NODE = "Console";

	private static param_gui_option_config option;
	private static Vector<param_gui_server_config> servers;

	/**
	 * A non-null option marks the settings as loaded; reload clears it, and each load replaces the
	 * server list with a new one.
	 */
	private static synchronized void load() {
		if (option != null) {
			return;
		}
		option = new param_gui_option_config();
		servers = new Vector<param_gui_server_config>();
		File file = getFile();
		// When neither the file nor the resource exists, in is null; option then keeps its
		// defaults and the server list stays empty.
		try (InputStream in = file.exists() ? new FileInputStream(file) : GuiConfig.class.getResourceAsStream(DEFAULT_CONFIG)) {
			if (in != null) {
				ConfigFileInput cfg = new ConfigFileInput(new InputStreamReader(in, StandardCharsets.UTF_8));
				ConfigFileStreamFactory.readConfigFileObject(cfg, NODE, new Settings());
			}
		} catch (IOException e) {
			// After a read error, option stays non-null, so whatever was read before the error is
			// kept and nothing is read again until reload.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the settings file again on the next use.
	 */
	public static synchronized void reload() {
		option = null;
	}

	private static File getFile() {
		return new File(System.getProperty(CONFIG_PROPERTY, "console.conf"));
	}

	/** The settings as one node of the settings file. */
	private static class Settings implements ConfigFileObject {
		public int readObject(ConfigFileInput in) throws IOException {
			option.setLanguage(in.readAttribute("Language", ""));
			option.setCluListViewScale(Double.parseDouble(in.readAttribute("DetailViewScale", "1.0")));
			option.setGrpListViewScale(Double.parseDouble(in.readAttribute("ThumbViewScale", "1.0")));
			option.setViewDetailDisplay(in.readAttribute("DetailDisplay", true));
			// Entries whose Server node does not read with result 0 are left out, so the list can
			// be shorter than ServerCount: a count of 3 with the second node failing gives 2
			// agents.
			int count = in.readAttribute("ServerCount", 0);
			for (int i = 0; i < count; i++) {
				final param_gui_server_config srv = new param_gui_server_config();
				int ret = ConfigFileStreamFactory.readConfigFileObject(in, "Server", new ConfigFileObject() {
					public int readObject(ConfigFileInput in) throws IOException {
						srv.setServerIP(in.readAttribute("Host", "127.0.0.1"));
						// A missing Port keeps the default port of a new param_gui_server_config.
						srv.setServerPort(in.readAttribute("Port", srv.getServerPort()));
						srv.setLogonInfo(in.readAttribute("User", ""), in.readAttribute("Password", ""), (byte) 0);
						return 0;
					}

					public void writeObject(ConfigFileOutput out) throws IOException {
					}
				});
				if (ret == 0) {
					servers.add(srv);
				}
			}
			return 0;
		}

		public void writeObject(ConfigFileOutput out) throws IOException {
			out.writeAttribute("Language", option.getLanguageName() == null ? "" : option.getLanguageName());
			out.writeAttribute("DetailViewScale", String.valueOf(option.getCluListViewScale()));
			out.writeAttribute("ThumbViewScale", String.valueOf(option.getGrpListViewScale()));
			out.writeAttribute("DetailDisplay", option.isDetailDisplay());
			// Written as the list's size, so reading the file back reads exactly this many Server
			// nodes.
			out.writeAttribute("ServerCount", servers.size());
			for (final param_gui_server_config srv : servers) {
				ConfigFileStreamFactory.writeConfigFileObject(out, "Server", new ConfigFileObject() {
					public int readObject(ConfigFileInput in) throws IOException {
						return 0;
					}

					public void writeObject(ConfigFileOutput out) throws IOException {
						out.writeAttribute("Host", srv.getServerIP());
						out.writeAttribute("Port", srv.getServerPort());
						out.writeAttribute("User", srv.getUserName());
						out.writeAttribute("Password", srv.getPassword());
					}
				});
			}
		}
	}

	public static synchronized int getLanguageID() {
		load();
		return option.getLanguageID();
	}

	public static synchronized double getDetailViewScale() {
		load();
		return option.getCluListViewScale();
	}

	public static synchronized double getThumbViewScale() {
		load();
		return option.getGrpListViewScale();
	}

	public static synchronized boolean isDetailDisplay() {
		load();
		return option.isDetailDisplay();
	}

	public static synchronized void setViewDetailDisplay(boolean display) {
		load();
		option.setViewDetailDisplay(display);
	}

	/**
	 * The agents to log on to.
	 */
	public static synchronized Vector<param_gui_server_config> getServerList() {
		load();
		// A shallow copy: callers can change the list without touching the settings, but the
		// entries are the same objects that commit writes.
		return new Vector<param_gui_server_config>(servers);
	}

	/**
	 * Adds the agent to the log-on list; an agent already listed gets the user and password it
	 * logged on with.
	 */
	public static synchronized void insertServer(IOServer srv) {
		load();
		for (param_gui_server_config cfg : servers) {
			if (cfg.getServerIP().equals(srv.get_sock_info().get_ip()) && cfg.getServerPort() == srv.get_sock_info().get_port()) {
				cfg.setLogonInfo(srv.getUser(), srv.getPassword(), (byte) 0);
				return;
			}
		}
		param_gui_server_config cfg = new param_gui_server_config(srv.getServerName(), srv.get_host_id(),
				srv.get_sock_info().get_ip(), srv.get_sock_info().get_port());
		cfg.setLogonInfo(srv.getUser(), srv.getPassword(), (byte) 0);
		servers.add(cfg);
	}

	/**
	 * Writes the settings file.
	 */
	public static synchronized void commit() {
		load();
		try {
			// The file is always written at the console.config path, even when the settings came
			// from the bundled resource, so every later load reads this file.
			ConfigFileOutput out = ConfigFileStreamFactory.getFileOutput(getFile().getPath());
			try {
				ConfigFileStreamFactory.writeConfigFileObject(out, NODE, new Settings());
				out.flush();
			} finally {
				// Closing in finally releases the file even when the write throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
