package standin;

import static standin.AgentStandIn.found;
import static standin.AgentStandIn.list;
import static standin.AgentStandIn.read;
import static standin.ConsoleCommands.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;
import network.SocketInput;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructGlobalBindInfo;
import struct.StructGlobalBindUnit;
import struct.StructNewConnection;
import struct.StructRsbGUID;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_dataset_id;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_new_global_cnn;
import struct.struct_one_string;

/**
 * STAND-IN answers to what global jobs change and read: datasets and connections (kept with the
 * backup's state, connection status with the views'), the verify settings of connections,
 * connection groups, the globals of jobs (kept with the jobs) and global bindings. A set command
 * changes the state, its query reads it back; an unknown id or name is refused.
 */
public class GlobalCommands {
	/** The verify settings, connection groups and bindings of one agent. */
	public static class State {
		public final Map<Integer, struct_dif_verify> diffVerify = new HashMap<Integer, struct_dif_verify>();
		public final Map<Integer, struct_intelligent_sync_tech> smartSync = new HashMap<Integer, struct_intelligent_sync_tech>();
		public final List<struct_new_global_cnn> globalCnns = new ArrayList<struct_new_global_cnn>();
		public final List<StructGlobalBindUnit> binds = new ArrayList<StructGlobalBindUnit>();
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(33, GlobalCommands::createDataset);
		commands.put(34, GlobalCommands::modifyDataset);
		commands.put(49, GlobalCommands::createConnection);
		commands.put(51, GlobalCommands::modifyConnection);
		commands.put(72, (agent, sock, data) -> {
			struct_intelligent_sync_tech req = read(sock, data, new struct_intelligent_sync_tech());
			connection(agent, req.getCnnId());
			agent.part(State.class).smartSync.put((int) req.getCnnId(), req);
			return null;
		});
		commands.put(73, (agent, sock, data) -> {
			int id = read(sock, data, new struct_connection_id()).getId();
			struct_intelligent_sync_tech st = agent.part(State.class).smartSync.get(id);
			if (null == st) {
				st = new struct_intelligent_sync_tech();
				st.setCnnId((short) connection(agent, id).getConnectionID());
			}
			return sock.toBytes(st, null);
		});
		commands.put(74, (agent, sock, data) -> {
			struct_dif_verify req = read(sock, data, new struct_dif_verify());
			connection(agent, req.getCnnId());
			agent.part(State.class).diffVerify.put((int) req.getCnnId(), req);
			return null;
		});
		commands.put(75, (agent, sock, data) -> {
			int id = read(sock, data, new struct_connection_id()).getId();
			struct_dif_verify st = agent.part(State.class).diffVerify.get(id);
			return sock.toBytes(null != st ? st : new struct_dif_verify((short) connection(agent, id).getConnectionID(), false), null);
		});
		commands.put(176, (agent, sock, data) -> setGlobalCnn(agent, read(sock, data, new struct_new_global_cnn()), true));
		commands.put(178, (agent, sock, data) -> sock.toBytes(globalCnn(agent, read(sock, data, new struct_one_string()).getStr()), null));
		commands.put(179, (agent, sock, data) -> setGlobalCnn(agent, read(sock, data, new struct_new_global_cnn()), false));
		commands.put(2465, GlobalCommands::modifyJobGlobal);
		commands.put(IOServer.CMD_SET_GLOBAL_BIND, GlobalCommands::setBind);
		commands.put(IOServer.CMD_GET_GLOBAL_BIND_LIST, (agent, sock, data) -> {
			State state = agent.part(State.class);
			synchronized (state) {
				return list(sock, state.binds);
			}
		});
		commands.put(IOServer.CMD_GET_GLOBAL_BIND_UNIT, GlobalCommands::queryBind);
	}

	/**
	 * Gives the dataset the next free id.
	 */
	private static byte[] createDataset(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_client_dataset ds = read(sock, data, new struct_client_dataset());
		List<struct_client_dataset> datasets = agent.part(BackupCommands.State.class).datasets;
		synchronized (datasets) {
			int id = 0;
			for (struct_client_dataset one : datasets) {
				id = Math.max(id, one.getDatasetID());
			}
			ds.setDatasetID(id + 1);
			datasets.add(ds);
		}
		struct_dataset_id reply = new struct_dataset_id();
		reply.setID((short) ds.getDatasetID());
		return sock.toBytes(reply, null);
	}

	private static byte[] modifyDataset(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_client_dataset ds = read(sock, data, new struct_client_dataset());
		List<struct_client_dataset> datasets = agent.part(BackupCommands.State.class).datasets;
		synchronized (datasets) {
			for (int i = 0; i < datasets.size(); i++) {
				if (datasets.get(i).getDatasetID() == ds.getDatasetID()) {
					datasets.set(i, ds);
					return null;
				}
			}
		}
		throw new AgentError(AgentStandIn.ERR_INVALID);
	}

	/**
	 * The agent's connection of that id; refused when it holds none.
	 */
	static StructNewConnection connection(Agent agent, int id) throws AgentError {
		List<StructNewConnection> conns = agent.part(BackupCommands.State.class).connections;
		synchronized (conns) {
			for (StructNewConnection conn : conns) {
				if (conn.getConnectionID() == id) {
					return conn;
				}
			}
		}
		throw new AgentError(AgentStandIn.ERR_INVALID);
	}

	/**
	 * Gives the connection the next free id (its name must be free); its status shows it connected
	 * to its first target.
	 */
	private static byte[] createConnection(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructNewConnection conn = read(sock, data, new StructNewConnection());
		List<StructNewConnection> conns = agent.part(BackupCommands.State.class).connections;
		synchronized (conns) {
			int id = 0;
			for (StructNewConnection one : conns) {
				id = Math.max(id, one.getConnectionID());
				if (one.getConnectionName().equalsIgnoreCase(conn.getConnectionName())) {
					throw new AgentError(ConfigCommands.ERR_NAME_EXIST);
				}
			}
			conn.setConnectionID(id + 1);
			conns.add(conn);
		}
		struct_connection_status st = new struct_connection_status();
		String target = conn.getHostNodeList().getHostNodes().isEmpty() ? "" : conn.getHostNodeList().getHostNodes().get(0).getTargetHostIdIn();
		st.setStatus(conn.getConnectionID(), conn.getConnectionName(), target, struct_connection_status.CNNT_CONNECTED,
				struct_connection_status.TRANS_NORMAL, 0, 0);
		agent.part(ViewCommands.State.class).connections.add(st);
		return null;
	}

	/**
	 * Takes the target lock and orphan settings; the connection keeps its name, dataset and targets.
	 */
	private static byte[] modifyConnection(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructNewConnection req = read(sock, data, new StructNewConnection());
		StructNewConnection conn = connection(agent, req.getConnectionID());
		conn.setTargetLock(req.isUseTargetLock() ? 1 : 0);
		conn.setFunDelOrphan(req.isFunDelOrphan());
		return null;
	}

	private static struct_new_global_cnn globalCnn(Agent agent, String name) throws AgentError {
		for (struct_new_global_cnn cnn : agent.part(State.class).globalCnns) {
			if (cnn.getName().equalsIgnoreCase(name)) {
				return cnn;
			}
		}
		throw new AgentError(AgentStandIn.ERR_INVALID);
	}

	/**
	 * Creates a connection group (one of that name is replaced) or modifies one that exists.
	 */
	private static byte[] setGlobalCnn(Agent agent, struct_new_global_cnn cnn, boolean create) throws AgentError {
		State state = agent.part(State.class);
		synchronized (state) {
			if (create) {
				state.globalCnns.removeIf(one -> one.getName().equalsIgnoreCase(cnn.getName()));
			} else {
				state.globalCnns.remove(globalCnn(agent, cnn.getName()));
			}
			state.globalCnns.add(cnn);
		}
		return null;
	}

	/**
	 * The job of that name takes the global; the consoles are told the job list changed.
	 */
	private static byte[] modifyJobGlobal(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		SocketInput in = new SocketInput(data);
		String jobName = in.readIOWCString();
		ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
		synchronized (jobs) {
			found(job(agent, jobName)).getGlobal().read_object(sock, in, null);
			agent.notifyConsoles(IOServer.NOTIFY_JOB_LIST, null);
		}
		return null;
	}

	/**
	 * Keeps the binding, replacing the one of its GUID; a binding without globals removes it.
	 */
	private static byte[] setBind(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructGlobalBindUnit unit = read(sock, data, new StructGlobalBindUnit());
		State state = agent.part(State.class);
		synchronized (state) {
			state.binds.removeIf(one -> one.getGuid().isEqual(unit.getGuid()));
			if (!unit.isInvalid()) {
				state.binds.add(unit);
			}
		}
		return null;
	}

	/**
	 * The binding that holds the global.
	 */
	private static byte[] queryBind(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructRsbGUID global = read(sock, data, new StructRsbGUID());
		State state = agent.part(State.class);
		synchronized (state) {
			for (StructGlobalBindUnit unit : state.binds) {
				for (StructGlobalBindInfo info : unit.getList()) {
					if (info.getGuid().isEqual(global)) {
						return sock.toBytes(unit, null);
					}
				}
			}
		}
		throw new AgentError(AgentStandIn.ERR_INVALID);
	}
}
