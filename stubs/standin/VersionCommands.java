package standin;

import static standin.AgentStandIn.seedOne;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.Map;

import network.SocketOutput;

import server.IOServer;

import standin.AgentStandIn.Command;

/**
 * STAND-IN answers to the build information queries, from the agent's seeded Version node.
 */
public class VersionCommands {

	/** The seeded build information of one agent. */
	public static class State {
		public String pkgVer = "";
		public int repBuild;
		public String repBuildTime = "";
		public int driverBuild;
		public String driverBuildTime = "";
		public int haSvnLog;
		public String haBuildTime = "";
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedOne(in, "Version", () -> {
			state.pkgVer = in.readAttribute("Package", "");
			state.repBuild = in.readAttribute("RepBuild", 0);
			state.repBuildTime = in.readAttribute("RepBuildTime", "");
			state.driverBuild = in.readAttribute("DriverBuild", 0);
			state.driverBuildTime = in.readAttribute("DriverBuildTime", "");
			state.haSvnLog = in.readAttribute("HaSvnLog", 0);
			state.haBuildTime = in.readAttribute("HaBuildTime", "");
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_GET_REP_VERSION, (agent, sock, data) -> {
			State state = agent.part(State.class);
			SocketOutput out = new SocketOutput();
			out.writeIOWCString(state.pkgVer);
			out.writeInt(state.repBuild);
			out.writeIOWCString(state.repBuildTime);
			out.writeInt(state.driverBuild);
			out.writeIOWCString(state.driverBuildTime);
			return out.toByteArray();
		});
		commands.put(IOServer.CMD_GET_HA_VERSION, (agent, sock, data) -> {
			State state = agent.part(State.class);
			SocketOutput out = new SocketOutput();
			out.writeInt(state.haSvnLog);
			out.writeIOWCString(state.haBuildTime);
			return out.toByteArray();
		});
	}
}
