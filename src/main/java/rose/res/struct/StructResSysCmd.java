/*
 * Frames each resource command, reply or broadcast for the wire and picks the struct of its
 * payload. The constructor takes the version from the table by the id with its reply and broadcast
 * bits cleared. readObject copies the payload out by its stated length and hands it to the struct
 * that getStruct returns for the id. writeObject serializes the payload first so that its length
 * can be written before its bytes.
 */
package rose.res.struct;

import java.io.EOFException;
import java.io.IOException;

import rose.res.command.ResCmdId;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseStructByte;

/**
 * Frame of one resource command, reply or broadcast: 4-byte command id, 2-byte command version,
 * 2 pad bytes, 4-byte payload length, then the payload. The payload's struct follows from the
 * command id (see getStruct).
 */
public class StructResSysCmd extends ResAbstractStruct {

	private int cmdId = ResCmdId.KERNEL_CMD_INVALID;
	private short version = 0;
	private ResAbstractStruct data = null;

	public StructResSysCmd() {
	}

	/**
	 * The version is the one ResCmdId.m_uiCmdVersionArray holds for the command.
	 */
	public StructResSysCmd(int cmdId, ResAbstractStruct data) {
		this.cmdId = cmdId;
		this.data = data;
		// Clearing both mask bits maps a reply or broadcast id to its base command, so all three
		// share one version entry; an id whose base is at or past KERNEL_CMD_MAX keeps version 0.
		int base = cmdId & ~(ResCmdId.RSP_MASK | ResCmdId.CMD_BCAST_MASK);
		if (base < ResCmdId.KERNEL_CMD_MAX) {
			this.version = ResCmdId.m_uiCmdVersionArray[base];
		}
	}

	public int getCmdID() {
		return cmdId;
	}

	public ResAbstractStruct getData() {
		return data;
	}

	/**
	 * An empty struct of the payload that a command, reply (id plus RSP_MASK) or broadcast (id
	 * plus CMD_BCAST_MASK) carries; null when it carries none.
	 */
	public static ResAbstractStruct getStruct(int cmdId) {
		// Any id not listed gives null, and readObject then skips that payload.
		switch (cmdId) {
		case ResCmdId.KERNEL_CMD_CREATE_NIC_GROUP:
		case ResCmdId.KERNEL_CMD_MODIFY_NIC_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_MODIFY_NIC_GROUP:
			return new StructNicGroup();
		case ResCmdId.KERNEL_CMD_CREATE_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_MODIFY_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_DISKLOCKTEST:
		case ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_MODIFY_DISK_GROUP:
			return new StructDiskGroup();
		case ResCmdId.KERNEL_CMD_DEL_NIC_GROUP:
		case ResCmdId.KERNEL_CMD_DEL_DISK_GROUP:
		case ResCmdId.KERNEL_CMD_GET_RES_GROUP_STATUS:
		case ResCmdId.KERNEL_CMD_GET_RES_BASE_INFO_LIST:
		case ResCmdId.RSP_KERNEL_CMD_CREATE_NIC_GROUP:
		case ResCmdId.RSP_KERNEL_CMD_MODIFY_NIC_GROUP:
		case ResCmdId.RSP_KERNEL_CMD_CREATE_DISK_GROUP:
		case ResCmdId.RSP_KERNEL_CMD_MODIFY_DISK_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_DEL_NIC_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_DEL_DISK_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES_GROUP:
		case ResCmdId.BCAST_KERNEL_CMD_DEL_RES_GROUP:
			return new StructRsbGUID();
		case ResCmdId.KERNEL_CMD_CREATE_RES:
		case ResCmdId.KERNEL_CMD_MODIFY_RES:
		case ResCmdId.RSP_KERNEL_CMD_GET_RES_DETAIL_INFO:
			return new StructResBase();
		case ResCmdId.KERNEL_CMD_GET_RES_DETAIL_INFO:
		case ResCmdId.KERNEL_CMD_DEL_RES:
		case ResCmdId.KERNEL_CMD_GET_FILE_SHARE_ACL:
		case ResCmdId.RSP_KERNEL_CMD_CREATE_RES:
		case ResCmdId.RSP_KERNEL_CMD_MODIFY_RES:
		case ResCmdId.BCAST_KERNEL_CMD_DEL_RES:
			return new StructResGidRid();
		case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES:
		case ResCmdId.BCAST_KERNEL_CMD_MODIFY_RES:
			return new StructResBaseInfo();
		case ResCmdId.KERNEL_CMD_ONLINE_RES:
		case ResCmdId.KERNEL_CMD_OFFLINE_RES:
		case ResCmdId.KERNEL_CMD_DETACH_RES:
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_BEGIN:
		case ResCmdId.KERNEL_CMD_RES_APP_UPDATE_END:
			return new StructResGidRidFlag();
		case ResCmdId.KERNEL_CMD_GET_AGENT_CONF_FILE:
		case ResCmdId.KERNEL_CMD_SET_AGENT_CONF_FILE:
		case ResCmdId.RSP_KERNEL_CMD_GET_AGENT_CONF_FILE:
			return new StructAgentConfFile();
		case ResCmdId.RSP_KERNEL_CMD_GET_VERSION:
			return new StructDllVersion();
		case ResCmdId.RSP_KERNEL_CMD_GET_NIC_LIST:
			return new StructNicList();
		case ResCmdId.RSP_KERNEL_CMD_GET_NIC_GROUP_LIST:
			return new StructNicGroupList();
		case ResCmdId.RSP_KERNEL_CMD_GET_DISK_GROUP_LIST:
			return new StructDiskGroupList();
		case ResCmdId.RSP_KERNEL_CMD_GET_ALL_DISK_LIST:
			return new StructDiskInfo();
		case ResCmdId.RSP_KERNEL_CMD_GET_RES_GROUP_STATUS:
		case ResCmdId.BCAST_KERNEL_CMD_RES_STATE_CHANGE:
			return new StructResGroupStatus();
		case ResCmdId.RSP_KERNEL_CMD_GET_RES_GROUP_LIST:
			return new StructResGroupList();
		case ResCmdId.RSP_KERNEL_CMD_GET_RES_BASE_INFO_LIST:
			return new StructResBaseInfoList();
		case ResCmdId.RSP_KERNEL_CMD_GET_CLUSTER_ACCOUNT:
			return new StructClusterAccount();
		case ResCmdId.KERNEL_CMD_EXE_APP_COMMAND:
		case ResCmdId.RSP_KERNEL_CMD_EXE_APP_COMMAND:
			return new StructStrParam();
		case ResCmdId.RSP_KERNEL_CMD_GET_NT_SRV_LIST:
			return new StructNtServiceList();
		default:
			return null;
		}
	}

	/**
	 * The payload is read from its own length of bytes, so a payload the id does not map to is
	 * skipped and leaves the data null.
	 */
	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		cmdId = in.readInt();
		version = in.readShort();
		in.skipBytes(2);
		int len = in.readInt();
		// Cleared before the checks, so an empty or failed read never leaves the payload of a
		// previous frame behind.
		data = null;
		// The stated length is checked against what the stream reports left before any buffer is
		// made; for example, a length of 4096 with 100 bytes left throws EOFException.
		if (len > in.available()) {
			throw new EOFException();
		}
		// A length of zero or less reads nothing and leaves data null.
		if (len > 0) {
			// The payload goes into its own buffer, so its whole length is consumed even when the
			// struct reads fewer bytes or no struct is known, and the next frame starts at the
			// right place.
			byte[] payload = new byte[len];
			in.readFully(payload);
			data = getStruct(cmdId);
			if (data != null) {
				// The struct reads from a stream over just the payload bytes, so it cannot read on
				// into the data that follows.
				data.readObject(new RseInputStream(payload), osType);
			}
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeInt(cmdId);
		out.writeShort(version);
		out.writePadBytes(2);
		// A null payload is written with length 0, which readObject reads back as null data.
		if (data == null) {
			out.writeInt(0);
		} else {
			// Serializing to bytes first gives the exact length to write in front of the payload.
			RseStructByte payload = data.toByteArray(osType);
			out.writeInt(payload.length());
			out.write(payload.getByteArray());
		}
	}
}
