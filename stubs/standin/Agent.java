package standin;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;

import struct.StructRsbGUID;

/**
 * STAND-IN state of one agent, seeded from an Agent node of the seed file. Each area of commands
 * keeps its own part of the state (see part).
 */
public class Agent {
	public String name;
	public int port;
	public String user;
	public String password;
	public String hostId;
	public StructRsbGUID guid = new StructRsbGUID();
	public int osType;
	public String osInfo;

	private final Map<Class<?>, Object> parts = new HashMap<Class<?>, Object>();
	private final List<PRCCSocket> sessions = new ArrayList<PRCCSocket>();

	void seed(ConfigFileInput in) throws IOException {
		name = in.readAttribute("Name", "");
		port = in.readAttribute("Port", 7330);
		user = in.readAttribute("User", "admin");
		password = in.readAttribute("Password", "");
		hostId = in.readAttribute("HostId", "");
		guid.setGuidString(in.readAttribute("Guid", ""));
		osType = in.readAttribute("OsType", 1);
		osInfo = in.readAttribute("OsInfo", "");
		ConsoleCommands.seed(this, in);
		SnapshotCommands.seed(this, in);
		VersionCommands.seed(this, in);
		BackupCommands.seed(this, in);
		HbtCommands.seed(this, in);
		ResCommands.seed(this, in);
		ResDiskCommands.seed(this, in);
		ViewCommands.seed(this, in);
		ResFileCommands.seed(this, in);
		ConfigCommands.seed(this, in);
		ReplaceCommands.seed(this, in);
	}

	/**
	 * The state an area of commands keeps for this agent, made on first use.
	 */
	public synchronized <T> T part(Class<T> type) {
		Object p = parts.get(type);
		if (p == null) {
			try {
				p = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			parts.put(type, p);
		}
		return type.cast(p);
	}

	synchronized void addSession(PRCCSocket sock) {
		sessions.add(sock);
	}

	synchronized void removeSession(PRCCSocket sock) {
		sessions.remove(sock);
	}

	synchronized void closeSessions() {
		for (PRCCSocket sock : sessions) {
			sock.close();
		}
		sessions.clear();
	}

	/**
	 * Tells every logged-on console something it did not ask for.
	 */
	public void notifyConsoles(int cmd, byte[] data) {
		List<PRCCSocket> list;
		synchronized (this) {
			list = new ArrayList<PRCCSocket>(sessions);
		}
		for (PRCCSocket sock : list) {
			try {
				sock.sendFrame(PRCCSocket.KIND_NOTIFY, cmd, 0, data);
			} catch (IOException e) {
				removeSession(sock);
			}
		}
	}
}
