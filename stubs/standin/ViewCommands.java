package standin;

import static standin.AgentStandIn.list;
import static standin.AgentStandIn.seedEach;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.SocketOutput;

import server.IOServer;

import standin.AgentStandIn.Command;

import struct.struct_connection_status;

/**
 * STAND-IN answers to what the main window's views read: the agent's HA system information (its
 * NICs by name) and the status of the connections it is the source or the target of, seeded from
 * the agent's ConnectionStatus and TargetConnection nodes.
 */
public class ViewCommands {
	/** The connections of one agent. */
	public static class State {
		public final List<struct_connection_status> connections = new ArrayList<struct_connection_status>();
		/** Each: name, source host id, state, mount point changed (0/1). */
		public final List<String[]> targets = new ArrayList<String[]>();
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "ConnectionStatus", () -> {
			struct_connection_status cnnt = new struct_connection_status();
			cnnt.setStatus(in.readAttribute("Id", 0), in.readAttribute("Name", ""), in.readAttribute("Target", ""),
					in.readAttribute("State", struct_connection_status.CNNT_CONNECTED),
					in.readAttribute("Trans", struct_connection_status.TRANS_NORMAL),
					Long.parseLong(in.readAttribute("Speed", "0")), Long.parseLong(in.readAttribute("Left", "0")));
			state.connections.add(cnnt);
		});
		seedEach(in, "TargetConnection", () -> {
			state.targets.add(new String[] { in.readAttribute("Name", ""), in.readAttribute("Source", ""),
					in.readAttribute("State", "2"), in.readAttribute("MountPointChanged", "0") });
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_GET_HA_SYS_INFO, (agent, sock, data) -> haSysInfo(agent));
		commands.put(IOServer.CMD_GET_CONNECTION_STATUS, (agent, sock, data) -> list(sock, agent.part(State.class).connections));
		commands.put(IOServer.CMD_GET_TARGET_CONNECTION_STATUS, (agent, sock, data) -> targetStatus(agent));
	}

	/**
	 * StructHASysInfo as it reads it: NIC count, the home path, then each NIC's name and alias.
	 */
	private static byte[] haSysInfo(Agent agent) throws IOException {
		List<String[]> nics = agent.part(ConsoleCommands.State.class).nics;
		String home = "/opt/ha";
		SocketOutput out = new SocketOutput();
		out.writeByte(nics.size());
		out.writeByte(0);
		out.writeShort(home.getBytes().length + 1);
		out.writeInt(agent.osType);
		out.writeANSIString(home);
		for (String[] nic : nics) {
			out.writeIOWCString(nic[0]);
			out.writeIOWCString(nic[0]);
		}
		return out.toByteArray();
	}

	/**
	 * struct_target_connection_status as it reads it, for each connection this agent is the target
	 * of.
	 */
	private static byte[] targetStatus(Agent agent) throws IOException {
		State state = agent.part(State.class);
		SocketOutput out = new SocketOutput();
		out.writeInt(state.targets.size());
		for (String[] tgt : state.targets) {
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(Integer.parseInt(tgt[2]));
			out.writePadBytes(4 * 5);
			out.writeByte(Integer.parseInt(tgt[3]));
			out.writePadBytes(3);
			out.writeFixed(tgt[1], 16);
			out.writeIOWCString("");
			out.writeIOWCString(tgt[0]);
			out.writeIOWCString(tgt[0]);
			out.writeIOWCString(agent.name);
		}
		return out.toByteArray();
	}
}
