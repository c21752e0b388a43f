package standin;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

/**
 * STAND-IN for the cluster agent, which is a host program that commands cluster machines and is
 * not rebuilt here. It listens on loopback, reads the console's frames, decodes each request with
 * the project's own struct classes, and answers from state kept in memory and seeded from
 * stubs/agents.conf. It fails nothing over and starts no process. Every agent reports itself
 * unlicensed and refuses every licence key.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.AgentStandIn
 * [-Dexec.args="stubs/agents.conf node1"] (no agent name: all agents of the file).
 */
public class AgentStandIn {
	/** An agent error: the request's data is not valid. */
	public static final int ERR_INVALID = 87;
	/** An agent error: the user name or password is wrong. */
	public static final int ERR_LOGON = 1326;
	/** An agent error: the command is not known. */
	public static final int ERR_UNKNOWN_CMD = 1;

	/** One command of the console: decodes the payload, changes or reads the agent, answers. */
	public interface Command {
		byte[] run(Agent agent, PRCCSocket sock, byte[] data) throws Exception;
	}

	/** A command's refusal, answered with its error code. */
	public static class AgentError extends Exception {
		private static final long serialVersionUID = 1L;
		public final int code;

		public AgentError(int code) {
			super("agent error " + code);
			this.code = code;
		}
	}

	private static final Map<Integer, Command> commands = new HashMap<Integer, Command>();

	static {
		ConsoleCommands.register(commands);
		SnapshotCommands.register(commands);
		LicenseCommands.register(commands);
		VersionCommands.register(commands);
		BackupCommands.register(commands);
		HbtCommands.register(commands);
		ResCommands.register(commands);
		ViewCommands.register(commands);
		GlobalCommands.register(commands);
		ConfigCommands.register(commands);
		ReplaceCommands.register(commands);
	}

	private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	private final List<Agent> served = new ArrayList<Agent>();

	/**
	 * Reads the agents of a seed file.
	 */
	public static List<Agent> loadAgents(String seedFile) throws IOException {
		final List<Agent> agents = new ArrayList<Agent>();
		ConfigFileInput in = new ConfigFileInput(new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8));
		seedEach(in, "Agent", () -> {
			Agent agent = new Agent();
			agent.seed(in);
			agents.add(agent);
		});
		return agents;
	}

	/**
	 * Starts listening for the agent on its loopback port (port 0: any free port, which is then
	 * the agent's port).
	 */
	public void serve(final Agent agent) throws IOException {
		final ServerSocket ss = new ServerSocket(agent.port, 50, InetAddress.getLoopbackAddress());
		agent.port = ss.getLocalPort();
		listeners.add(ss);
		served.add(agent);
		Thread t = new Thread("standin-" + agent.name) {
			public void run() {
				while (!ss.isClosed()) {
					try {
						final PRCCSocket sock = new PRCCSocket(ss.accept());
						Thread session = new Thread("standin-session-" + agent.name) {
							public void run() {
								session(agent, sock);
							}
						};
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Stops listening and drops every console connection.
	 */
	public void stop() {
		for (ServerSocket ss : listeners) {
			try {
				ss.close();
			} catch (IOException e) {
			}
		}
		listeners.clear();
		for (Agent agent : served) {
			agent.closeSessions();
		}
		served.clear();
	}

	private static void session(Agent agent, PRCCSocket sock) {
		boolean logon = false;
		try {
			while (true) {
				PRCCSocket.Frame f = sock.readFrame();
				if (f.kind != PRCCSocket.KIND_REQUEST) {
					continue;
				}
				if (!logon && f.cmd == IOServer.CMD_IDENTIFY) {
					sock.sendFrame(PRCCSocket.KIND_REPLY, f.cmd, 0, ReplaceCommands.identify(agent, sock));
					continue;
				}
				int status = 0;
				byte[] reply = null;
				Command cmd = commands.get(f.cmd);
				if (!logon && f.cmd != ConsoleCommands.CMD_LOGON) {
					status = ERR_LOGON;
				} else if (cmd == null) {
					status = ERR_UNKNOWN_CMD;
				} else {
					try {
						reply = cmd.run(agent, sock, f.data);
					} catch (AgentError e) {
						status = e.code;
					} catch (Exception e) {
						e.printStackTrace();
						status = ERR_INVALID;
					}
				}
				if (f.cmd == ConsoleCommands.CMD_LOGON && status == 0) {
					logon = true;
					agent.addSession(sock);
				} else if (f.cmd == IOServer.CMD_LOGOFF && status == 0) {
					logon = false;
					agent.removeSession(sock);
				}
				sock.sendFrame(PRCCSocket.KIND_REPLY, f.cmd, status, reply);
			}
		} catch (IOException e) {
			agent.removeSession(sock);
			sock.close();
		}
	}

	public static void main(String[] args) throws IOException {
		String seed = args.length > 0 ? args[0] : "stubs/agents.conf";
		AgentStandIn standIn = new AgentStandIn();
		for (Agent agent : loadAgents(seed)) {
			if (args.length < 2 || agent.name.equals(args[1])) {
				standIn.serve(agent);
				System.out.println("Agent stand-in " + agent.name + " listening on 127.0.0.1:" + agent.port);
			}
		}
		synchronized (standIn) {
			try {
				standIn.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/** What one seed node gives the agent; it reads the node's attributes from the seed file. */
	interface SeedNode {
		void read() throws IOException;
	}

	/**
	 * Reads the node of that name at the seed file's current place, if there is one.
	 */
	static boolean seedOne(ConfigFileInput in, String name, final SeedNode node) throws IOException {
		return 0 == ConfigFileStreamFactory.readConfigFileObject(in, name, new ConfigFileObject() {
			public int readObject(ConfigFileInput in) throws IOException {
				node.read();
				return 0;
			}

			public void writeObject(ConfigFileOutput out) {
			}
		});
	}

	/**
	 * Reads every node of that name at the seed file's current place, in their order.
	 */
	static void seedEach(ConfigFileInput in, String name, SeedNode node) throws IOException {
		while (seedOne(in, name, node)) {
		}
	}

	/**
	 * The request's payload read into obj.
	 */
	static <T extends SocketSerializable> T read(PRCCSocket sock, byte[] data, T obj) throws IOException {
		sock.readStruct(data, obj, null);
		return obj;
	}

	/**
	 * An int count, then the structs.
	 */
	static byte[] list(PRCCSocket sock, List<? extends SocketSerializable> items) throws Exception {
		SocketOutput out = new SocketOutput();
		out.writeInt(items.size());
		for (SocketSerializable item : items) {
			item.write_object(sock, out, null);
		}
		return out.toByteArray();
	}

	/**
	 * The object a request names; refused when the agent holds none (null).
	 */
	static <T> T found(T obj) throws AgentError {
		if (null == obj) {
			throw new AgentError(ERR_INVALID);
		}
		return obj;
	}
}
