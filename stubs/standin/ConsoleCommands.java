/*
 * Handlers answer from two per-agent lists filled at seeding: NICs as name, address, prefix and
 * state strings, and jobs with a state list kept at the same indexes. ConfigCommands reuses
 * haStatus for its notifications and GlobalCommands reuses job for lookups by name. The HA status
 * carries states and names for at most eight jobs, so later jobs are left out of it.
 */
package standin;

import static standin.AgentStandIn.list;
import static standin.AgentStandIn.read;
import static standin.AgentStandIn.seedEach;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;
import network.SocketOutput;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructLogon;
import struct.StructRsbGUID;
import struct.struct_app_service_object;
import struct.struct_host_alias;

import util.RoseTools;

/**
 * STAND-IN answers to the console's own commands: log-on, log-off (which ends the session),
 * system information, HA status and the job list, from the agent's seeded NICs and jobs.
 */
public class ConsoleCommands {
	public static final int CMD_LOGON = IOServer.CMD_LOGON;
	public static final int CMD_SET_ALIAS = 12;

	/** The NICs and jobs of one agent. */
	public static class State {
		public final List<String[]> nics = new ArrayList<String[]>();
		public final List<struct_app_service_object> jobs = new ArrayList<struct_app_service_object>();
		public final List<Integer> jobStates = new ArrayList<Integer>();
	}

	static void seed(final Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "Nic", () -> {
			state.nics.add(new String[] { in.readAttribute("Name", ""), in.readAttribute("Ip", ""),
					in.readAttribute("Prefix", "24"), in.readAttribute("State", "0") });
		});
		seedEach(in, "Job", () -> {
			struct_app_service_object job = new struct_app_service_object();
			StructRsbGUID guid = new StructRsbGUID();
			guid.setGuidString(in.readAttribute("Guid", ""));
			job.getBase().setGuid(guid);
			job.getBase().setName(in.readAttribute("Name", ""));
			job.getBase().setType(in.readAttribute("Type", 5));
			job.getBase().setDefaultActiveServer(in.readAttribute("DefaultActiveServer", 1));
			job.getDataset().setUsedConnName(in.readAttribute("ConnName", ""));
			ConfigFileStreamFactory.readConfigFileObject(in, "Global", job.getGlobal());
			state.jobs.add(job);
			state.jobStates.add(in.readAttribute("State", 49));
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(CMD_LOGON, ConsoleCommands::logon);
		commands.put(IOServer.CMD_LOGOFF, (agent, sock, data) -> null);
		commands.put(IOServer.CMD_GET_SYS_INFO, ConsoleCommands::sysInfo);
		commands.put(IOServer.CMD_GET_HA_STATUS, (agent, sock, data) -> haStatus(agent));
		commands.put(IOServer.CMD_GET_JOB_LIST, (agent, sock, data) -> {
			State state = agent.part(State.class);
			synchronized (state) {
				return list(sock, state.jobs);
			}
		});
		commands.put(CMD_SET_ALIAS, ConsoleCommands::setAlias);
	}

	private static byte[] logon(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		StructLogon req = read(sock, data, new StructLogon());
		if (!agent.user.equals(req.getUser()) || !agent.password.equals(req.getPassword())) {
			throw new AgentError(AgentStandIn.ERR_LOGON);
		}
		return ReplaceCommands.identify(agent, sock);
	}

	/**
	 * Renames the agent; an empty alias is refused.
	 */
	private static byte[] setAlias(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_host_alias alias = read(sock, data, new struct_host_alias());
		if (alias.getAlias() == null || alias.getAlias().trim().isEmpty()) {
			throw new AgentError(AgentStandIn.ERR_INVALID);
		}
		agent.name = alias.getAlias().trim();
		return null;
	}

	/**
	 * StructSysInfo as it reads it: host id, versions (the seeded package version with the
	 * replication, driver and HA builds), name, OS, and one address per NIC.
	 */
	private static byte[] sysInfo(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		State state = agent.part(State.class);
		VersionCommands.State version = agent.part(VersionCommands.State.class);
		String[] pkg = version.pkgVer.split("\\.");
		SocketOutput out = new SocketOutput();
		out.writeFixed(agent.hostId, 16);
		for (int build : new int[] { version.repBuild, version.driverBuild, version.haSvnLog }) {
			for (int i = 0; i < 3; i++) {
				out.writeInt(i < pkg.length && !pkg[i].isEmpty() ? Integer.parseInt(pkg[i]) : 0);
			}
			out.writeInt(build);
		}
		out.writeIOWCString(agent.name);
		out.writeIOWCString(agent.osInfo);
		out.writeInt(state.nics.size());
		out.writeByte(0);
		out.writeByte(0);
		out.writePadBytes(2);
		for (String[] nic : state.nics) {
			out.writeInt(1);
			out.writeByte(1);
			out.writeByte(Integer.parseInt(nic[2]));
			out.writePadBytes(2);
			out.writeInt(RoseTools.strToIpv4(nic[1]));
			out.writePadBytes(12);
		}
		return out.toByteArray();
	}

	/**
	 * struct_status_info in its current layout: counts and flags, the per-job path states, and each
	 * job's state and name.
	 */
	static byte[] haStatus(Agent agent) throws IOException {
		State state = agent.part(State.class);
		SocketOutput out = new SocketOutput();
		out.writeByte(0);
		out.writeByte(state.nics.size());
		out.writeByte(state.jobs.size());
		out.writePadBytes(13);
		for (int i = 0; i < 8; i++) {
			out.writeByte(i < state.jobs.size() ? 1 : 0);
		}
		out.writePadBytes(8 + 8 + 8 + 4 + 5 + 3 + 2 + 6);
		int nicStatus = 0;
		for (int i = 0; i < state.nics.size(); i++) {
			nicStatus |= Integer.parseInt(state.nics.get(i)[3]) << i;
		}
		out.writeInt(nicStatus);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			out.writeByte(i < state.jobs.size() ? state.jobStates.get(i) : 0);
			if (i < state.jobs.size()) {
				names.append(i == 0 ? "" : ";").append(state.jobs.get(i).getName());
			}
		}
		out.writeIOCString(names.toString());
		return out.toByteArray();
	}

	/**
	 * The agent's job of that name, or null.
	 */
	static struct_app_service_object job(Agent agent, String name) {
		State state = agent.part(State.class);
		synchronized (state) {
			for (struct_app_service_object job : state.jobs) {
				if (job.isThis(name)) {
					return job;
				}
			}
		}
		return null;
	}
}
