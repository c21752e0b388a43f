package standin;

import static standin.AgentStandIn.found;
import static standin.AgentStandIn.list;
import static standin.AgentStandIn.read;
import static standin.AgentStandIn.seedEach;
import static standin.ConsoleCommands.job;
import static standin.GlobalCommands.connection;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;

import resource.monitor.ResMonServer;

import rseStruct.RseStructByte;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructLogonReply;
import struct.StructModifyHAGroup;
import struct.StructNewConnection;
import struct.StructResGroupInfo;
import struct.StructRsbGUID;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_status_info;

/**
 * STAND-IN answers to what the replace wizard sends: the agent's identity before log-on, its HA
 * groups (seeded from its HaGroup nodes), creating, modifying and deleting groups and jobs,
 * reading and deleting connections, a job's resources (kept by ResCommands) and its system
 * resource monitor settings. Jobs, datasets and connections are the state the other areas keep.
 */
public class ReplaceCommands {
	/** The HA groups and the jobs' monitor settings of one agent. */
	public static class State {
		public final List<StructHAGroupInfo> groups = new ArrayList<StructHAGroupInfo>();
		/** Each job's monitor settings as the console reads them, by job name. */
		public final Map<String, byte[]> monitors = new HashMap<String, byte[]>();
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "HaGroup", () -> {
			StructRsbGUID guid = new StructRsbGUID();
			guid.setGuidString(in.readAttribute("Guid", ""));
			StructHAGroupInfo grp = new StructHAGroupInfo(guid, in.readAttribute("Name", ""), in.readAttribute("Cluster", ""));
			grp.setPeerHostId(in.readAttribute("Peer", ""));
			state.groups.add(grp);
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_IDENTIFY, (agent, sock, data) -> identify(agent, sock));
		commands.put(IOServer.CMD_GET_GROUP_LIST, (agent, sock, data) -> {
			State state = agent.part(State.class);
			synchronized (state) {
				return list(sock, state.groups);
			}
		});
		commands.put(IOServer.CMD_CREATE_GROUP, ReplaceCommands::createGroup);
		commands.put(2380, ReplaceCommands::modifyGroup);
		commands.put(IOServer.CMD_DELETE_GROUP, ReplaceCommands::deleteGroup);
		commands.put(2378, (agent, sock, data) -> setJob(agent, read(sock, data, new struct_app_service_create()).getJob(), true));
		commands.put(2379, (agent, sock, data) -> setJob(agent, read(sock, data, new struct_app_service_create()).getJob(), false));
		commands.put(50, (agent, sock, data) -> sock.toBytes(connection(agent, read(sock, data, new StructNewConnection()).getConnectionID()), null));
		commands.put(IOServer.CMD_DELETE_CONNECTION, ReplaceCommands::deleteConnection);
		commands.put(2473, ReplaceCommands::queryResources);
		commands.put(2472, ReplaceCommands::createResources);
		commands.put(ResMonServer.CMD_GET_JOB_MONITOR, ReplaceCommands::queryMonitor);
		commands.put(ResMonServer.CMD_SET_JOB_MONITOR, (agent, sock, data) -> {
			String jobName = new SocketInput(data).readIOCString();
			found(job(agent, jobName));
			State state = agent.part(State.class);
			synchronized (state) {
				state.monitors.put(jobName, data);
			}
			return null;
		});
	}

	/**
	 * Who the agent is, as its log-on reply tells: asked before log-on too.
	 */
	static byte[] identify(Agent agent, PRCCSocket sock) throws IOException {
		StructLogonReply reply = new StructLogonReply();
		reply.setInfo(PRCCSocket.PROTOCOL_CURRENT, agent.osType, false, agent.guid, agent.hostId, agent.name);
		return sock.toBytes(reply, null);
	}

	/**
	 * The agent's group of that GUID, or null.
	 */
	static StructHAGroupInfo group(Agent agent, StructRsbGUID guid) {
		State state = agent.part(State.class);
		synchronized (state) {
			for (StructHAGroupInfo grp : state.groups) {
				if (grp.getGuid().isEqual(guid)) {
					return grp;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps a new group; a GUID the agent holds already is refused.
	 */
	private static byte[] createGroup(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructHAGroupInfo grp = read(sock, data, new StructHAGroupInfo());
		State state = agent.part(State.class);
		synchronized (state) {
			if (null != group(agent, grp.getGuid())) {
				throw new AgentError(AgentStandIn.ERR_INVALID);
			}
			state.groups.add(grp);
		}
		return null;
	}

	/**
	 * The group of the old GUID becomes the one given, in its place.
	 */
	private static byte[] modifyGroup(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructModifyHAGroup req = read(sock, data, new StructModifyHAGroup());
		State state = agent.part(State.class);
		synchronized (state) {
			state.groups.set(state.groups.indexOf(found(group(agent, req.getOldGuid()))), req.getGroup());
		}
		return null;
	}

	/**
	 * Removes the group and its jobs; asked to, the jobs' datasets, connections and resources too.
	 * The consoles are told the job list changed.
	 */
	private static byte[] deleteGroup(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructDelHAGroup req = read(sock, data, new StructDelHAGroup());
		State state = agent.part(State.class);
		synchronized (state) {
			state.groups.remove(found(group(agent, req.getGuid())));
		}
		ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
		synchronized (jobs) {
			for (int i = jobs.jobs.size() - 1; i >= 0; i--) {
				struct_app_service_object job = jobs.jobs.get(i);
				if (job.getBase().getGuid().isEqual(req.getGuid())) {
					jobs.jobs.remove(i);
					jobs.jobStates.remove(i);
					if (req.isDeleteConfig()) {
						deleteConfig(agent, job);
					}
				}
			}
		}
		agent.notifyConsoles(IOServer.NOTIFY_JOB_LIST, null);
		return null;
	}

	/**
	 * Removes the dataset and connection named after the job, and its resource group.
	 */
	private static void deleteConfig(Agent agent, struct_app_service_object job) {
		BackupCommands.State backup = agent.part(BackupCommands.State.class);
		synchronized (backup.datasets) {
			backup.datasets.removeIf(ds -> ds.isThis(job.getName()));
		}
		List<StructNewConnection> conns = new ArrayList<StructNewConnection>(backup.connections);
		for (StructNewConnection conn : conns) {
			if (conn.getConnectionName().equalsIgnoreCase(job.getName())) {
				removeConnection(agent, conn);
			}
		}
		ResCommands.State res = agent.part(ResCommands.State.class);
		synchronized (res) {
			res.groups.remove(job.getBase().getResGuid().getGuidString());
		}
	}

	/**
	 * Creates a job, standing by on this agent (a name the agent holds already is refused), or
	 * modifies the job of its name, which keeps its state. The consoles are told the job list
	 * changed.
	 */
	private static byte[] setJob(Agent agent, struct_app_service_object job, boolean create) throws AgentError {
		ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
		synchronized (jobs) {
			if (create) {
				if (null != job(agent, job.getName())) {
					throw new AgentError(AgentStandIn.ERR_INVALID);
				}
				jobs.jobs.add(job);
				jobs.jobStates.add(struct_status_info.S_APP_SERVICE_STANDBY);
			} else {
				jobs.jobs.set(jobs.jobs.indexOf(found(job(agent, job.getName()))), job);
			}
		}
		agent.notifyConsoles(IOServer.NOTIFY_JOB_LIST, null);
		return null;
	}

	private static byte[] deleteConnection(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		removeConnection(agent, connection(agent, read(sock, data, new struct_connection_id()).getId()));
		return null;
	}

	/**
	 * Removes the connection with its status and verify settings.
	 */
	private static void removeConnection(Agent agent, StructNewConnection conn) {
		List<StructNewConnection> conns = agent.part(BackupCommands.State.class).connections;
		synchronized (conns) {
			conns.remove(conn);
		}
		List<struct_connection_status> status = agent.part(ViewCommands.State.class).connections;
		synchronized (status) {
			status.removeIf(st -> st.getConnectID() == conn.getConnectionID());
		}
		GlobalCommands.State verify = agent.part(GlobalCommands.State.class);
		synchronized (verify) {
			verify.diffVerify.remove(conn.getConnectionID());
			verify.smartSync.remove(conn.getConnectionID());
		}
	}

	/**
	 * The job's resource group with its resources in the resource module's bytes.
	 */
	private static byte[] queryResources(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_app_service_object job = found(job(agent, read(sock, data, new StructAnsiString()).getString()));
		ResCommands.State res = agent.part(ResCommands.State.class);
		List<byte[]> list = new ArrayList<byte[]>();
		synchronized (res) {
			List<rose.res.struct.StructResBase> group = res.groups.get(job.getBase().getResGuid().getGuidString());
			if (group == null) {
				throw new AgentError(ResCommands.ERR_GROUP_NOT_EXIST);
			}
			for (rose.res.struct.StructResBase one : group) {
				list.add(one.toByteArray(agent.osType).getByteArray());
			}
		}
		return sock.toBytes(new StructResGroupInfo(job.getName(), job.getBase().getResGuid(), list), null);
	}

	/**
	 * Keeps the resource group with its resources, in place of one of the same GUID.
	 */
	private static byte[] createResources(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructResGroupInfo info = read(sock, data, new StructResGroupInfo());
		List<rose.res.struct.StructResBase> group = new ArrayList<rose.res.struct.StructResBase>();
		ResCommands.State res = agent.part(ResCommands.State.class);
		synchronized (res) {
			for (byte[] bytes : info.getResources()) {
				rose.res.struct.StructResBase one = new rose.res.struct.StructResBase();
				if (!one.toObject(new RseStructByte(bytes), agent.osType)) {
					throw new AgentError(AgentStandIn.ERR_INVALID);
				}
				res.nextId = Math.max(res.nextId, one.getResourceId() + 1);
				group.add(one);
			}
			res.groups.put(info.getResGroupGuid().getGuidString(), group);
		}
		return null;
	}

	/**
	 * The job's monitor settings: those set, else the job's name with no monitored items.
	 */
	private static byte[] queryMonitor(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		String jobName = found(job(agent, read(sock, data, new StructAnsiString()).getString())).getName();
		State state = agent.part(State.class);
		synchronized (state) {
			if (state.monitors.containsKey(jobName)) {
				return state.monitors.get(jobName);
			}
		}
		SocketOutput out = new SocketOutput();
		out.writeIOCString(jobName);
		out.writeInt(0);
		return out.toByteArray();
	}
}
