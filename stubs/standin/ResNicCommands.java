package standin;

import static standin.ResCommands.broadcast;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import standin.AgentStandIn.AgentError;

/**
 * STAND-IN answers to the resource module's NIC group commands, which ResCommands hands on: a
 * new group joins the agent's NIC groups (ResCommands.State), a modified one replaces its old
 * self, a deleted one leaves them; each change is broadcast to the consoles as the agent does.
 */
public class ResNicCommands {
	/** Agent errors of NIC groups. */
	public static final int ERR_NIC_GROUP_EXIST = 0x1100000E;
	public static final int ERR_NIC_GROUP_NOT_EXIST = 0x1100000F;

	static ResAbstractStruct answer(Agent agent, ResCommands.State state, int cmd, ResAbstractStruct data)
			throws Exception {
		if (cmd == ResCmdId.KERNEL_CMD_CREATE_NIC_GROUP) {
			StructNicGroup created = (StructNicGroup) data;
			if (!created.getGroupId().isValid()) {
				created.setGroupId(ResSys.generateGUID());
			}
			for (StructNicGroup group : state.nicGroups) {
				if (group.isThis(created.getGroupId()) || group.isThis(created.getNicGroupName())) {
					throw new AgentError(ERR_NIC_GROUP_EXIST);
				}
			}
			state.nicGroups.add(created);
			broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP, created);
			return created.getGroupId();
		}
		if (cmd == ResCmdId.KERNEL_CMD_MODIFY_NIC_GROUP) {
			StructNicGroup modified = (StructNicGroup) data;
			for (int i = 0; i < state.nicGroups.size(); i++) {
				if (state.nicGroups.get(i).isThis(modified.getGroupId())) {
					state.nicGroups.set(i, modified);
					broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_MODIFY_NIC_GROUP, modified);
					return null;
				}
			}
			throw new AgentError(ERR_NIC_GROUP_NOT_EXIST);
		}
		for (StructNicGroup group : state.nicGroups) {
			if (group.isThis((StructRsbGUID) data)) {
				state.nicGroups.remove(group);
				broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_DEL_NIC_GROUP, data);
				return null;
			}
		}
		throw new AgentError(ERR_NIC_GROUP_NOT_EXIST);
	}
}
