/*
 * Every resource frame arrives through the one registered command: run decodes a StructResSysCmd
 * with the agent's OS type, and answer dispatches on its command id while holding the lock on the
 * agent's resource State. Disk, state, NIC-group and file commands are passed to other classes,
 * and unknown ids raise ERR_UNKNOWN_CMD. Resource ids come from one per-agent counter, nextId,
 * which starts at 1 and is shared by all groups. Seeding a ResGroup links only those jobs already
 * held in the console state when it runs, matched by their Job attribute. Lists are written by
 * hand and wrapped by raw, which writes fixed bytes and reads nothing. baseInfo trims a resource's
 * bytes to the prefix that StructResBaseInfo consumes.
 */
package standin;

import static standin.AgentStandIn.seedEach;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructDllVersion;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGroup;
import rose.res.struct.StructResGroupList;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseStructByte;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.struct_app_service_object;

import util.RoseTools;

/**
 * STAND-IN answers to the resource module's commands (StructResSysCmd frames inside
 * IOServer.CMD_RES_COMMAND): the agent's NIC groups, resource groups, resources and NT services,
 * seeded from the NicGroup, ResGroup (with Resource: an IP address resource) and NtService nodes
 * of an Agent. Creating, changing and deleting a resource is broadcast to the consoles as the
 * agent does. The resources' states are ResStateCommands'.
 */
public class ResCommands {
	/** Agent errors of the resource module. */
	public static final int ERR_GROUP_NOT_EXIST = 0x1100001A;
	public static final int ERR_RES_NOT_EXIST = 0x1100001B;
	public static final int ERR_RES_NAME_EXIST = 0x1100001C;

	/** The resource state of one agent. */
	public static class State {
		public final List<StructNicGroup> nicGroups = new ArrayList<StructNicGroup>();
		/** The resources of each group, by the group's GUID string. */
		public final Map<String, List<StructResBase>> groups = new LinkedHashMap<String, List<StructResBase>>();
		/** Name, display name, start type, status of each NT service. */
		public final List<String[]> services = new ArrayList<String[]>();
		public int nextId = 1;
	}

	static void seed(final Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "NicGroup", () -> {
			StructNicGroup group = new StructNicGroup();
			group.setGroupId(guid(in.readAttribute("Guid", "")));
			group.setNicGroupName(in.readAttribute("Name", ""));
			state.nicGroups.add(group);
		});
		seedEach(in, "ResGroup", () -> {
			final StructRsbGUID groupId = guid(in.readAttribute("Guid", ""));
			final List<StructResBase> list = new ArrayList<StructResBase>();
			state.groups.put(groupId.getGuidString(), list);
			ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
			for (struct_app_service_object job : jobs.jobs) {
				if (job.getName().equals(in.readAttribute("Job", ""))) {
					job.getBase().getResGuid().setGuidString(groupId.getGuidString());
				}
			}
			seedEach(in, "Resource", () -> {
				StructResBase res = new StructResBase();
				res.setResGroupGUID(groupId);
				res.setResourceId(state.nextId++);
				res.setResourceName(in.readAttribute("Name", ""));
				StructResIpData ip = new StructResIpData();
				ip.setIPFamify(StructIpAddr.FAMILY_IPV4);
				ip.setActiveIpAddress(RoseTools.strToIpv4(in.readAttribute("Ip", "")));
				ip.setIP4PrefixLen(ResTools.prefix2mask((byte) in.readAttribute("Prefix", 24)));
				ip.setNicGroupId(guid(in.readAttribute("NicGroup", "")));
				res.setPrivateData(ip, (byte) StructResBaseInfo.RES_IP);
				list.add(res);
			});
		});
		seedEach(in, "NtService", () -> {
			state.services.add(new String[] { in.readAttribute("Name", ""), in.readAttribute("Display", ""),
					in.readAttribute("StartType", "1"), in.readAttribute("Status", "6") });
		});
	}

	private static StructRsbGUID guid(String text) {
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(text);
		return guid;
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_RES_COMMAND, ResCommands::run);
	}

	/** A payload written as the bytes it holds, for structs whose own writer writes nothing. */
	static ResAbstractStruct raw(final byte[] bytes) {
		return new ResAbstractStruct() {
			public void readObject(RseInputStream in, int osType) {
			}

			public void writeObject(RseOutputStream out, int osType) throws IOException {
				out.write(bytes);
			}
		};
	}

	/**
	 * Decodes the resource command, answers it with its reply frame (command id plus RSP_MASK).
	 */
	private static byte[] run(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		int os = agent.osType;
		StructResSysCmd req = new StructResSysCmd();
		if (!req.toObject(new RseStructByte(data), os)) {
			throw new AgentError(AgentStandIn.ERR_INVALID);
		}
		State state = agent.part(State.class);
		ResAbstractStruct reply;
		synchronized (state) {
			reply = answer(agent, state, req.getCmdID(), req.getData());
		}
		return new StructResSysCmd(req.getCmdID() | ResCmdId.RSP_MASK, reply).toByteArray(os).getByteArray();
	}

	private static ResAbstractStruct answer(Agent agent, State state, int cmd, ResAbstractStruct data) throws Exception {
		int os = agent.osType;
		RseOutputStream out = new RseOutputStream();
		switch (cmd) {
		case ResCmdId.KERNEL_CMD_GET_VERSION:
			return new StructDllVersion();
		case ResCmdId.KERNEL_CMD_GET_NIC_LIST:
			return raw(nicList(agent));
		case ResCmdId.KERNEL_CMD_GET_NIC_GROUP_LIST:
			out.writeByte(state.nicGroups.size());
			out.writePadBytes(3);
			for (StructNicGroup group : state.nicGroups) {
				group.writeObject(out, os);
			}
			return raw(out.toByteArray());
		case ResCmdId.KERNEL_CMD_GET_ALL_DISK_LIST:
		case ResCmdId.KERNEL_CMD_GET_DISK_GROUP_LIST:
		case ResCmdId.KERNEL_CMD_CREATE_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_MODIFY_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_DEL_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_DISKLOCKTEST:
			return ResDiskCommands.answer(agent, cmd, data);
		case ResCmdId.KERNEL_CMD_GET_RES_GROUP_LIST:
			StructResGroupList groups = new StructResGroupList();
			for (String id : state.groups.keySet()) {
				StructResGroup group = new StructResGroup();
				group.getRsbGuid().setGuidString(id);
				groups.getResourceGroup().add(group);
			}
			return groups;
		case ResCmdId.KERNEL_CMD_GET_RES_GROUP_STATUS:
		case ResCmdId.KERNEL_CMD_ONLINE_RES:
		case ResCmdId.KERNEL_CMD_OFFLINE_RES:
		case ResCmdId.KERNEL_CMD_DETACH_RES:
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_BEGIN:
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_END:
			return ResStateCommands.answer(agent, state, cmd, data);
		case ResCmdId.KERNEL_CMD_GET_RES_BASE_INFO_LIST:
			List<StructResBase> list = group(state, (StructRsbGUID) data);
			out.writeByte(list.size());
			out.writePadBytes(3);
			for (StructResBase res : list) {
				out.write(baseInfo(res, os));
			}
			return raw(out.toByteArray());
		case ResCmdId.KERNEL_CMD_GET_RES_DETAIL_INFO:
			return find(state, (StructResGidRid) data);
		case ResCmdId.KERNEL_CMD_CREATE_RES:
			return create(agent, state, (StructResBase) data);
		case ResCmdId.KERNEL_CMD_MODIFY_RES:
			return modify(agent, state, (StructResBase) data);
		case ResCmdId.KERNEL_CMD_DEL_RES:
			StructResGidRid delId = (StructResGidRid) data;
			group(state, delId.getGroupId()).remove(find(state, delId));
			broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_DEL_RES, delId);
			ResStateCommands.changed(agent, state, delId.getGroupId());
			return null;
		case ResCmdId.KERNEL_CMD_GET_FILE_SHARE_ACL:
			if (find(state, (StructResGidRid) data).getResType() != StructResBaseInfo.RES_FILE_SHARED) {
				throw new AgentError(AgentStandIn.ERR_INVALID);
			}
			return null;
		case ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST:
			return raw(serviceList(state));
		case ResCmdId.KERNEL_CMD_CREATE_NIC_GROUP:
		case ResCmdId.KERNEL_CMD_MODIFY_NIC_GROUP:
		case ResCmdId.KERNEL_CMD_DEL_NIC_GROUP:
			return ResNicCommands.answer(agent, state, cmd, data);
		case ResCmdId.KERNEL_CMD_GET_CLUSTER_ACCOUNT:
		case ResCmdId.KERNEL_CMD_GET_AGENT_CONF_FILE:
		case ResCmdId.KERNEL_CMD_SET_AGENT_CONF_FILE:
			return ResFileCommands.answer(agent, cmd, data);
		default:
			throw new AgentError(AgentStandIn.ERR_UNKNOWN_CMD);
		}
	}

	private static List<StructResBase> group(State state, StructRsbGUID id) throws AgentError {
		List<StructResBase> list = state.groups.get(id.getGuidString());
		if (list == null) {
			throw new AgentError(ERR_GROUP_NOT_EXIST);
		}
		return list;
	}

	private static StructResBase find(State state, StructResGidRid id) throws AgentError {
		for (StructResBase res : group(state, id.getGroupId())) {
			if (res.getResourceId() == id.getResId().getResourceId()) {
				return res;
			}
		}
		throw new AgentError(ERR_RES_NOT_EXIST);
	}

	/**
	 * Stores a new resource under a new id; its name must be free in the group.
	 */
	private static StructResGidRid create(Agent agent, State state, StructResBase res) throws Exception {
		List<StructResBase> list = group(state, res.getResGroupGUID());
		for (StructResBase other : list) {
			if (other.getResourceName().equals(res.getResourceName())) {
				throw new AgentError(ERR_RES_NAME_EXIST);
			}
		}
		res.setResourceId(state.nextId++);
		list.add(res);
		broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_CREATE_RES, raw(baseInfo(res, agent.osType)));
		ResStateCommands.changed(agent, state, res.getResGroupGUID());
		return new StructResGidRid(res.getResGroupGUID(), res.getResourceId());
	}

	private static StructResGidRid modify(Agent agent, State state, StructResBase res) throws Exception {
		StructResGidRid id = new StructResGidRid(res.getResGroupGUID(), res.getResourceId());
		List<StructResBase> list = group(state, res.getResGroupGUID());
		list.set(list.indexOf(find(state, id)), res);
		broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_MODIFY_RES, raw(baseInfo(res, agent.osType)));
		return id;
	}

	/**
	 * Tells the consoles what the resource command changed, as the agent broadcasts it.
	 */
	static void broadcast(Agent agent, int bcastId, ResAbstractStruct data) {
		agent.notifyConsoles(IOServer.NOTIFY_RES_COMMAND,
				new StructResSysCmd(bcastId, data).toByteArray(agent.osType).getByteArray());
	}

	/**
	 * The resource as StructResBaseInfo reads it: StructResBase's bytes up to its private data.
	 */
	public static byte[] baseInfo(StructResBase res, int os) throws IOException {
		byte[] all = res.toByteArray(os).getByteArray();
		RseInputStream in = new RseInputStream(all);
		new StructResBaseInfo().readObject(in, os);
		return Arrays.copyOf(all, all.length - in.available());
	}

	/**
	 * StructNicList as it reads it: each seeded NIC with its one IPv4 address.
	 */
	private static byte[] nicList(Agent agent) throws IOException {
		List<String[]> nics = agent.part(ConsoleCommands.State.class).nics;
		RseOutputStream out = new RseOutputStream();
		out.writeByte(nics.size());
		out.writePadBytes(3);
		for (int i = 0; i < nics.size(); i++) {
			String[] nic = nics.get(i);
			out.writeByte(i);
			out.writeByte(0);
			out.writeByte(1);
			out.writeByte(0);
			out.writeByte(nic[0].length() * 2);
			out.write(new byte[27]);
			byte[] inner = new byte[40];
			System.arraycopy(nic[0].getBytes(), 0, inner, 0, nic[0].length());
			out.write(inner);
			out.writeInt(0);
			StructIpAddr ip = new StructIpAddr();
			ip.setFamily(StructIpAddr.FAMILY_IPV4);
			ip.setPrefixLen((byte) Integer.parseInt(nic[2]));
			ip.setActiveIp4Address(RoseTools.strToIpv4(nic[1]));
			ip.writeObject(out, agent.osType);
			out.writeUnicodeString(nic[0], nic[0].length());
		}
		return out.toByteArray();
	}

	/**
	 * StructNtServiceList as it reads it.
	 */
	private static byte[] serviceList(State state) throws IOException {
		RseOutputStream out = new RseOutputStream();
		out.writeShort(state.services.size());
		out.writePadBytes(2);
		for (int i = 0; i < state.services.size(); i++) {
			String[] s = state.services.get(i);
			out.writeShort(i);
			out.writeByte(Integer.parseInt(s[2]));
			out.writeByte(Integer.parseInt(s[3]));
			out.writeShort(0);
			out.writeByte(s[0].getBytes().length + 1);
			out.writeByte(s[1].getBytes().length + 1);
			out.writeANSIStringByPad(s[0]);
			out.writeANSIStringByPad(s[1]);
		}
		return out.toByteArray();
	}
}
