package standin;

import static standin.AgentStandIn.seedEach;
import static standin.ResCommands.broadcast;
import static standin.ResCommands.raw;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import standin.AgentStandIn.AgentError;

/**
 * STAND-IN answers to the resource module's disk commands, which ResCommands hands on: the
 * agent's cluster disks (ResDisk nodes: number, id, device name, partitions, drive letters, fixed
 * flag, whether it is dynamic), the volumes on its dynamic disks (ResVolume nodes) and its disk
 * groups (DiskGroup nodes: a basic group on one disk). Creating, changing and deleting a disk group
 * is broadcast to the consoles as the agent does. These disks are not the snapshot area's Disk
 * nodes.
 */
public class ResDiskCommands {
	/** Agent errors of disk groups. */
	public static final int ERR_DISK_GROUP_EXIST = 0x11000012;
	public static final int ERR_DISK_GROUP_NOT_EXIST = 0x11000013;

	/** One disk of the agent. */
	public static class Disk {
		public int no;
		public String id;
		public String dev;
		public String letters;
		public int partitions;
		public int fixed;
		public boolean dynamic;
	}

	/** The disk state of one agent. */
	public static class State {
		public final List<Disk> disks = new ArrayList<Disk>();
		/** Label, size in MB and the disk numbers ("3;4") of each dynamic volume. */
		public final List<String[]> volumes = new ArrayList<String[]>();
		public final List<StructDiskGroup> groups = new ArrayList<StructDiskGroup>();
	}

	static void seed(final Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "ResDisk", () -> {
			Disk disk = new Disk();
			disk.no = in.readAttribute("No", 0);
			disk.id = in.readAttribute("Id", "");
			disk.dev = in.readAttribute("Dev", "");
			disk.letters = in.readAttribute("Letters", "");
			disk.partitions = in.readAttribute("Partitions", 0);
			disk.fixed = in.readAttribute("Fixed", 0);
			disk.dynamic = in.readAttribute("Dynamic", false);
			state.disks.add(disk);
		});
		seedEach(in, "ResVolume", () -> {
			state.volumes.add(new String[] { in.readAttribute("Label", ""), in.readAttribute("Size", "0"),
					in.readAttribute("Disks", "") });
		});
		seedEach(in, "DiskGroup", () -> {
			StructDiskGroup group = new StructDiskGroup();
			group.getGroupId().setGuidString(in.readAttribute("Guid", ""));
			group.setDiskGroupName(in.readAttribute("Name", ""));
			group.setChkTimeOut((short) in.readAttribute("ChkTimeOut", 120));
			for (Disk disk : state.disks) {
				if (disk.id.equals(in.readAttribute("Disk", ""))) {
					group.setBasicDisk((byte) disk.no, (byte) disk.fixed, disk.id,
							agent.osType == 0 ? disk.letters.length() : disk.partitions);
					group.setDevName(agent.osType == 0 ? null : disk.dev);
				}
			}
			for (String node : in.readAttribute("Nodes", "").split(";")) {
				StructRsbGUID guid = new StructRsbGUID();
				guid.setGuidString(node);
				group.getNodeList().add(guid);
			}
			state.groups.add(group);
		});
	}

	private static StructDiskGroup find(State state, StructRsbGUID id) throws AgentError {
		for (StructDiskGroup group : state.groups) {
			if (group.getGroupId().isEqual(id)) {
				return group;
			}
		}
		throw new AgentError(ERR_DISK_GROUP_NOT_EXIST);
	}

	/**
	 * The reply to a disk command of ResCmdId.
	 */
	static ResAbstractStruct answer(Agent agent, int cmd, ResAbstractStruct data) throws Exception {
		State state = agent.part(State.class);
		switch (cmd) {
		case ResCmdId.KERNEL_CMD_GET_ALL_DISK_LIST:
			return raw(diskList(state, agent.osType));
		case ResCmdId.KERNEL_CMD_GET_DISK_GROUP_LIST:
			StructDiskGroupList list = new StructDiskGroupList();
			for (StructDiskGroup group : state.groups) {
				list.addDiskGroup(group);
			}
			return list;
		case ResCmdId.KERNEL_CMD_CREATE_DISK_GROUP:
			StructDiskGroup created = (StructDiskGroup) data;
			if (!created.getGroupId().isValid()) {
				created.setGroupId(ResSys.generateGUID());
			}
			for (StructDiskGroup group : state.groups) {
				if (group.getGroupId().isEqual(created.getGroupId())) {
					throw new AgentError(ERR_DISK_GROUP_EXIST);
				}
			}
			state.groups.add(created);
			broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP, created);
			return created.getGroupId();
		case ResCmdId.KERNEL_CMD_MODIFY_DISK_GROUP:
			StructDiskGroup modified = (StructDiskGroup) data;
			state.groups.set(state.groups.indexOf(find(state, modified.getGroupId())), modified);
			broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_MODIFY_DISK_GROUP, modified);
			return null;
		case ResCmdId.KERNEL_CMD_DEL_DISK_GROUP:
			state.groups.remove(find(state, (StructRsbGUID) data));
			broadcast(agent, ResCmdId.BCAST_KERNEL_CMD_DEL_DISK_GROUP, data);
			return null;
		case ResCmdId.KERNEL_CMD_DISKLOCKTEST:
			return null;
		default:
			throw new AgentError(AgentStandIn.ERR_UNKNOWN_CMD);
		}
	}

	private static byte[] id(String hex) {
		byte[] id = new byte[16];
		StructDiskInfo.StringToDiskId(hex, id);
		return id;
	}

	/**
	 * StructDiskInfo as it reads it: the basic disks (StructBasicDiskList: on os type 0 the drive
	 * letters, elsewhere the device name), then the dynamic disks and their volumes.
	 */
	private static byte[] diskList(State state, int os) throws IOException {
		RseOutputStream out = new RseOutputStream();
		List<Disk> basic = new ArrayList<Disk>();
		List<Disk> dynamic = new ArrayList<Disk>();
		for (Disk disk : state.disks) {
			(disk.dynamic ? dynamic : basic).add(disk);
		}
		out.writeByte(basic.size());
		out.writePadBytes(3);
		for (Disk disk : basic) {
			String text = os == 0 ? disk.letters : disk.dev;
			int len = text.isEmpty() ? 0 : text.getBytes().length + 1;
			out.writeByte(disk.no);
			out.writeByte(os == 0 ? (len == 0 ? 0xFF : len) : disk.partitions);
			out.writeByte(os == 0 ? 0 : len);
			out.writeByte(disk.fixed);
			out.write(id(disk.id));
			out.writeANSIStringByPad(text);
		}
		out.writeByte(dynamic.size());
		out.writeByte(state.volumes.size());
		out.writePadBytes(2);
		for (Disk disk : dynamic) {
			out.writeByte(disk.no);
			out.writeByte(disk.fixed);
			out.writePadBytes(2);
			out.write(id(disk.id));
		}
		for (String[] vol : state.volumes) {
			out.writeByte(vol[0].getBytes().length + 1);
			out.writePadBytes(3);
			out.writeANSIStringByPad(vol[0]);
			out.writeInt(Integer.parseInt(vol[1]));
			String[] nos = vol[2].split(";");
			out.writeByte(nos.length);
			out.writePadBytes(3);
			for (String no : nos) {
				out.writeByte(Integer.parseInt(no));
			}
			out.writePadBytes(RseInputStream.getPadCount(nos.length));
		}
		return out.toByteArray();
	}
}
