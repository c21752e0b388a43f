package standin;

import static standin.AgentStandIn.list;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.IOServer;

import standin.AgentStandIn.Command;

import struct.StructNewConnection;
import struct.struct_client_dataset;

/**
 * STAND-IN answers to the queries a configuration backup reads: the agent's datasets, data
 * connections, seeded from its Dataset and Connection nodes (in the layout of the structs' own
 * configuration form), and the data link groups the heartbeat plug-in keeps, seeded from its
 * DataLinks node.
 */
public class BackupCommands {

	/** The datasets, connections and data links of one agent. */
	public static class State {
		public final List<struct_client_dataset> datasets = new ArrayList<struct_client_dataset>();
		public final List<StructNewConnection> connections = new ArrayList<StructNewConnection>();
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		State state = agent.part(State.class);
		struct_client_dataset ds = new struct_client_dataset();
		while (0 == ConfigFileStreamFactory.readConfigFileObject(in, "Dataset", ds)) {
			state.datasets.add(ds);
			ds = new struct_client_dataset();
		}
		StructNewConnection conn = new StructNewConnection();
		while (0 == ConfigFileStreamFactory.readConfigFileObject(in, "Connection", conn)) {
			state.connections.add(conn);
			conn = new StructNewConnection();
		}
		ConfigFileStreamFactory.readConfigFileObject(in, "DataLinks", agent.part(HbtCommands.State.class).links);
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_GET_DATASET_LIST, (agent, sock, data) -> list(sock, agent.part(State.class).datasets));
		commands.put(IOServer.CMD_GET_CONNECTION_LIST, (agent, sock, data) -> list(sock, agent.part(State.class).connections));
	}
}
