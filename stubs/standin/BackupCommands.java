package standin;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

import standin.AgentStandIn.Command;

import struct.StructNewConnection;
import struct.struct_client_dataset;
import struct.tcpcom.struct_tcpcom_link_group_list;

/**
 * STAND-IN answers to the queries a configuration backup reads: the agent's datasets, data
 * connections and data link groups, seeded from its Dataset, Connection and DataLinks nodes (in
 * the layout of the structs' own configuration form).
 */
public class BackupCommands {

	/** The datasets, connections and data links of one agent. */
	public static class State {
		public final List<struct_client_dataset> datasets = new ArrayList<struct_client_dataset>();
		public final List<StructNewConnection> connections = new ArrayList<StructNewConnection>();
		public final struct_tcpcom_link_group_list links = new struct_tcpcom_link_group_list();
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
		ConfigFileStreamFactory.readConfigFileObject(in, "DataLinks", state.links);
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_GET_DATASET_LIST, (agent, sock, data) -> list(sock, agent.part(State.class).datasets));
		commands.put(IOServer.CMD_GET_CONNECTION_LIST, (agent, sock, data) -> list(sock, agent.part(State.class).connections));
		commands.put(IOServer.CMD_GET_LINK_GROUPS, (agent, sock, data) -> sock.toBytes(agent.part(State.class).links, null));
	}

	/**
	 * An int count, then the structs.
	 */
	private static byte[] list(PRCCSocket sock, List<? extends SocketSerializable> items) throws Exception {
		SocketOutput out = new SocketOutput();
		out.writeInt(items.size());
		for (SocketSerializable item : items) {
			item.write_object(sock, out, null);
		}
		return out.toByteArray();
	}
}
