package standin;

import static standin.AgentStandIn.found;
import static standin.AgentStandIn.read;
import static standin.ConsoleCommands.job;
import static standin.ReplaceCommands.group;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;

import rose.res.command.ResCmdId;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructAnsiString;
import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.StructRsbGUID;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_status_info;

import util.RoseTools;

/**
 * STAND-IN answers to what the configuration wizard changes beyond the replace wizard's groups
 * (ReplaceCommands): jobs created in a group (2370) and deleted, and the parameters a new
 * connection starts from. As the agents of a group keep the same jobs, a job created or deleted on
 * one agent is created or deleted on the group's other host too when this stand-in has loaded it;
 * each job has a resource group of its resource GUID. The consoles are told the job list and the
 * HA status changed.
 */
public class ConfigCommands {
	/** An agent error: the name is used already. */
	public static final int ERR_NAME_EXIST = 183;

	/** The agents loaded, by host id, for the jobs a group's agents share. */
	private static final Map<String, Agent> agents = new HashMap<String, Agent>();

	static void seed(Agent agent, ConfigFileInput in) {
		synchronized (agents) {
			agents.put(agent.hostId.toUpperCase(), agent);
		}
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(2370, ConfigCommands::createJob);
		commands.put(IOServer.CMD_DELETE_JOB, ConfigCommands::deleteJob);
		commands.put(IOServer.CMD_GET_CONN_DEFAULT_PARAM, (agent, sock, data) -> {
			StructNewConnection conn = new StructNewConnection();
			conn.setTargetLock(1);
			return sock.toBytes(conn, null);
		});
	}

	/**
	 * The loaded agents of the group: this agent and its other host.
	 */
	private static List<Agent> groupAgents(Agent agent, StructHAGroupInfo grp) {
		List<Agent> list = new ArrayList<Agent>();
		list.add(agent);
		synchronized (agents) {
			Agent other = agents.get(grp.getPeerHostId().toUpperCase());
			if (null != other && other != agent) {
				list.add(other);
			}
		}
		return list;
	}

	/**
	 * Adds the job to the agents of its group (a group the agent does not hold, or a name one of
	 * them holds, is refused): active on the server it names as default active (1: the host with
	 * the bigger id), standby on the other; its resource group is made.
	 */
	private static byte[] createJob(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_app_service_object job = read(sock, data, new struct_app_service_create()).getJob();
		StructHAGroupInfo grp = group(agent, job.getBase().getGuid());
		if (null == grp) {
			throw new AgentError(AgentStandIn.ERR_INVALID);
		}
		List<Agent> list = groupAgents(agent, grp);
		for (Agent one : list) {
			if (null != job(one, job.getName())) {
				throw new AgentError(ERR_NAME_EXIST);
			}
		}
		boolean bigIsActive = 1 == job.getBase().getDefauluActiveServer();
		for (Agent one : list) {
			struct_app_service_object copy = read(sock, data, new struct_app_service_create()).getJob();
			String otherHostId = one == agent ? grp.getPeerHostId() : agent.hostId;
			boolean isBig = one.hostId.compareToIgnoreCase(otherHostId) > 0;
			ConsoleCommands.State jobs = one.part(ConsoleCommands.State.class);
			synchronized (jobs) {
				jobs.jobs.add(copy);
				jobs.jobStates.add(isBig == bigIsActive ? struct_status_info.S_APP_SERVICE_ACTIVE
						: struct_status_info.S_APP_SERVICE_STANDBY);
			}
			rose.res.struct.StructRsbGUID resGuid = RoseTools.convert2ResStructGuid(copy.getBase().getResGuid());
			ResCommands.State res = one.part(ResCommands.State.class);
			synchronized (res) {
				res.groups.put(resGuid.getGuidString(), new ArrayList<rose.res.struct.StructResBase>());
			}
			changed(one, ResCmdId.BCAST_KERNEL_CMD_CREATE_RES_GROUP, resGuid);
		}
		return null;
	}

	/**
	 * Removes the job, with its resource group, from the agent.
	 */
	private static void removeJob(Agent agent, struct_app_service_object job) throws IOException {
		ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
		synchronized (jobs) {
			int at = jobs.jobs.indexOf(job);
			jobs.jobs.remove(at);
			jobs.jobStates.remove(at);
		}
		rose.res.struct.StructRsbGUID resGuid = RoseTools.convert2ResStructGuid(job.getBase().getResGuid());
		ResCommands.State res = agent.part(ResCommands.State.class);
		synchronized (res) {
			res.groups.remove(resGuid.getGuidString());
		}
		changed(agent, ResCmdId.BCAST_KERNEL_CMD_DEL_RES_GROUP, resGuid);
	}

	/**
	 * Deletes the job of that name from every agent of its group.
	 */
	private static byte[] deleteJob(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		String name = read(sock, data, new StructAnsiString()).getString();
		struct_app_service_object job = found(job(agent, name));
		StructHAGroupInfo grp = group(agent, job.getBase().getGuid());
		List<Agent> list = (null == grp) ? new ArrayList<Agent>(List.of(agent)) : groupAgents(agent, grp);
		for (Agent one : list) {
			struct_app_service_object other = job(one, name);
			if (null != other) {
				removeJob(one, other);
			}
		}
		return null;
	}

	/**
	 * Tells the consoles of the agent that a resource group was made or removed, and that its job
	 * list and HA status changed.
	 */
	private static void changed(Agent agent, int bcastId, rose.res.struct.StructRsbGUID resGuid) throws IOException {
		ResCommands.broadcast(agent, bcastId, resGuid);
		agent.notifyConsoles(IOServer.NOTIFY_JOB_LIST, null);
		agent.notifyConsoles(IOServer.NOTIFY_HA_STATUS, ConsoleCommands.haStatus(agent));
	}
}
