package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResGidRidFlag;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructRsbGUID;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import standin.AgentStandIn.AgentError;

/**
 * STAND-IN state of the agent's resources, which ResCommands hands on: bringing a resource online
 * (21), taking it offline (24), detaching it (25), and the application update of a group (30
 * begin, 31 end); the status of a group (29) tells them. Each change, and each resource created or
 * deleted, is broadcast to the consoles as a state change (4124). Every resource starts offline.
 */
public class ResStateCommands {
	/** Status bits of a resource and of a group, as StructResStatus and StructResGroupStatus read them. */
	private static final int ONLINE = 0x0001;
	private static final int DETACHED = 0x0002;
	private static final int APP_UPDATING = 0x0200;

	/** The resource states of one agent. */
	public static class State {
		/** Status bits of each resource, by "group GUID/resource id". */
		public final Map<String, Integer> status = new HashMap<String, Integer>();
		/** The GUIDs of the groups whose application is being updated. */
		public final Set<String> updating = new HashSet<String>();
	}

	static ResAbstractStruct answer(Agent agent, ResCommands.State resources, int cmd, ResAbstractStruct data)
			throws Exception {
		State state = agent.part(State.class);
		if (cmd == ResCmdId.KERNEL_CMD_GET_RES_GROUP_STATUS) {
			return status(state, resources, (StructRsbGUID) data);
		}
		// the flag struct writes its fields in this order: group, resource id, flag
		StructResGidRidFlag req = (StructResGidRidFlag) data;
		RseInputStream in = new RseInputStream(req.toByteArray(agent.osType).getByteArray());
		StructRsbGUID groupId = new StructRsbGUID();
		groupId.readObject(in, agent.osType);
		int resId = in.readInt();
		List<StructResBase> list = resources.groups.get(groupId.getGuidString());
		if (list == null) {
			throw new AgentError(ResCommands.ERR_GROUP_NOT_EXIST);
		}
		String key = groupId.getGuidString() + "/" + resId;
		int bits = state.status.containsKey(key) ? state.status.get(key) : 0;
		switch (cmd) {
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_BEGIN:
			state.updating.add(groupId.getGuidString());
			break;
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_END:
			state.updating.remove(groupId.getGuidString());
			break;
		default:
			boolean found = false;
			for (StructResBase res : list) {
				found |= res.getResourceId() == resId;
			}
			if (!found) {
				throw new AgentError(ResCommands.ERR_RES_NOT_EXIST);
			}
			bits = cmd == ResCmdId.KERNEL_CMD_ONLINE_RES ? ONLINE : cmd == ResCmdId.KERNEL_CMD_DETACH_RES ? DETACHED : 0;
			state.status.put(key, bits);
			break;
		}
		changed(agent, resources, groupId);
		return null;
	}

	/**
	 * The group's status as StructResGroupStatus reads it: the group is online and owned here
	 * while a resource of it is online.
	 */
	private static StructResGroupStatus status(State state, ResCommands.State resources, StructRsbGUID groupId)
			throws Exception {
		List<StructResBase> list = resources.groups.get(groupId.getGuidString());
		if (list == null) {
			throw new AgentError(ResCommands.ERR_GROUP_NOT_EXIST);
		}
		RseOutputStream res = new RseOutputStream();
		int group = state.updating.contains(groupId.getGuidString()) ? APP_UPDATING : 0;
		for (StructResBase r : list) {
			Integer bits = state.status.get(groupId.getGuidString() + "/" + r.getResourceId());
			group |= bits == null ? 0 : bits & ONLINE;
			res.writeByte(r.getResourceId());
			res.writeByte(0);
			res.writeShort(bits == null ? 0 : bits);
		}
		RseOutputStream out = new RseOutputStream();
		groupId.writeObject(out, 0);
		out.writeByte(list.size());
		out.writeByte(0);
		out.writePadBytes(2);
		out.writeInt(group);
		out.writeInt(group & ONLINE);
		out.write(res.toByteArray());
		StructResGroupStatus status = new StructResGroupStatus();
		status.readObject(new RseInputStream(out.toByteArray()), 0);
		return status;
	}

	/**
	 * Tells the consoles the group's new status, as the agent does after each change.
	 */
	static void changed(Agent agent, ResCommands.State resources, StructRsbGUID groupId) throws Exception {
		ResCommands.broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_RES_STATE_CHANGE,
				status(agent.part(State.class), resources, groupId));
	}
}
