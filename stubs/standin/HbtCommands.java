/*
 * Keeps one agent's heartbeat lists and stored TCP link list in a State part, which seed fills
 * from config and the hbt handler reads and replaces while holding the lock on that State. The hbt
 * handler takes the command id, skips a 24-byte header, and reads the length-prefixed payload. It
 * answers version, list and status queries with the stored structures. A set-heartbeat request
 * deletes the entries of its GUID, recreates each listed info with status 1, and sends delete,
 * create and state-change notices to the consoles in that order.
 */
package standin;

import static standin.AgentStandIn.read;
import static standin.AgentStandIn.seedEach;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import network.PRCCSocket;

import rose.hbt.struct.StructBase;
import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtDataSocket;
import rose.hbt.struct.StructHbtDelete;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.struct.StructHbtInfoGroupList;
import rose.hbt.struct.StructHbtStatus;
import rose.hbt.struct.StructHbtStatusGroupList;
import rose.hbt.struct.StructHbtVersion;
import rose.hbt.struct.StructIpAddr;

import rseIO.RseInputStream;

import rseStruct.RseStructByte;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructRsbGUID;
import struct.tcpcom.struct_tcpcom_link_group_list;

import util.RoseTools;

/**
 * STAND-IN answers of the agent's heartbeat plug-in: its heartbeats and their states, seeded from
 * the agent's Hbt nodes (one heartbeat end each). Setting a heartbeat replaces the one of that GUID
 * (no ends: deletes it), starts it in the normal state and tells the consoles so. The agent also
 * keeps the data links the console stores on it.
 */
public class HbtCommands {
	/** The heartbeats of one agent. */
	public static class State {
		public final StructHbtInfoGroupList infos = new StructHbtInfoGroupList();
		public final StructHbtStatusGroupList statuses = new StructHbtStatusGroupList();
		public struct_tcpcom_link_group_list links = new struct_tcpcom_link_group_list();
	}

	static void seed(final Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "Hbt", () -> {
			StructHbtInfo info = new StructHbtInfo();
			info.m_grpHost = guid(in.readAttribute("Guid", ""));
			info.m_tgtHost = guid(in.readAttribute("Peer", ""));
			info.m_type = 1;
			info.m_interval = in.readAttribute("Interval", (byte) 5);
			info.m_maxMisses = in.readAttribute("MaxMisses", (byte) 3);
			info.m_hbtFlag = in.readAttribute("Flag", (byte) 0);
			byte prefix = in.readAttribute("Prefix", (byte) 24);
			info.m_dataSocket = new StructHbtDataSocket();
			info.m_dataSocket.m_localIP = ip(in.readAttribute("LocalIp", ""), prefix);
			info.m_dataSocket.m_remoteIP = ip(in.readAttribute("RemoteIp", ""), prefix);
			info.m_dataSocket.m_localPort = in.readAttribute("Port", (short) 3000);
			info.m_dataSocket.m_remotePort = info.m_dataSocket.m_localPort;
			state.infos.HbtCreate(info);
			state.statuses.m_list.add(status(info, in.readAttribute("Status", 1)));
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_HBT, HbtCommands::hbt);
		commands.put(IOServer.CMD_SET_TCPCOM_LINKS, (agent, sock, data) -> {
			agent.part(State.class).links = read(sock, data, new struct_tcpcom_link_group_list());
			return null;
		});
		commands.put(IOServer.CMD_GET_TCPCOM_LINKS, (agent, sock, data) -> sock.toBytes(agent.part(State.class).links, null));
	}

	private static StructGuid guid(String hex) {
		StructRsbGUID g = new StructRsbGUID();
		g.setGuidString(hex);
		return new StructGuid(g.getGuid());
	}

	private static StructIpAddr ip(String ip, byte prefix) {
		byte[] addr = ByteBuffer.allocate(4).putInt(RoseTools.strToIpv4(ip)).array();
		return new StructIpAddr(StructIpAddr.FAMILY_IPV4, prefix, addr);
	}

	private static StructHbtStatus status(StructHbtInfo info, int value) {
		StructHbtStatus status = new StructHbtStatus();
		status.m_tgtHost = info.getRemoteGuid();
		status.m_hbtGuid = info.getGroupGuid();
		status.m_status = value;
		return status;
	}

	/**
	 * A StructCmd frame in; the reply frame (the id with HBT_RSP_MASK) out.
	 */
	private static byte[] hbt(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		State state = agent.part(State.class);
		RseInputStream in = new RseInputStream(data);
		int id = in.readInt();
		in.skipBytes(16 + 2 + 6);
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		StructBase reply = null;
		synchronized (state) {
			switch (id) {
			case StructCmd.HBT_CMD_GET_VERSION:
				reply = new StructHbtVersion();
				break;
			case StructCmd.HBT_CMD_GET_ALL_HBTS:
				reply = state.infos;
				break;
			case StructCmd.HBT_CMD_QUERY_ALL_HBT_STATUS:
				reply = state.statuses;
				break;
			case StructCmd.HBT_CMD_SET_HBT:
				StructHbtInfoGroup grp = new StructHbtInfoGroup();
				if (!grp.toObject(new RseStructByte(payload))) {
					throw new AgentError(AgentStandIn.ERR_INVALID);
				}
				setHbt(agent, state, grp);
				break;
			default:
				throw new AgentError(AgentStandIn.ERR_UNKNOWN_CMD);
			}
			return new StructCmd(id + StructCmd.HBT_RSP_MASK, null, reply).toByteArray().getByteArray();
		}
	}

	private static void setHbt(Agent agent, State state, StructHbtInfoGroup grp) {
		StructHbtDelete del = new StructHbtDelete();
		del.m_hbtGuid = grp.hbtGuid;
		state.infos.HbtDelete(del);
		state.statuses.m_list.removeIf(s -> s.m_hbtGuid.equals(grp.hbtGuid));
		notify(agent, StructCmd.HBT_CMD_NOTIFY_DELETE_HBT, del);
		for (int i = 0; i < grp.m_count; i++) {
			state.infos.HbtCreate(grp.m_list[i]);
			state.statuses.m_list.add(status(grp.m_list[i], 1));
			notify(agent, StructCmd.HBT_CMD_NOTIFY_CREATE_HBT, grp.m_list[i]);
		}
		notify(agent, StructCmd.HBT_CMD_NOTIFY_STATE_CHANGE, state.statuses);
	}

	private static void notify(Agent agent, int cmdId, StructBase data) {
		agent.notifyConsoles(IOServer.CMD_HBT, new StructCmd(cmdId, null, data).toByteArray().getByteArray());
	}
}
