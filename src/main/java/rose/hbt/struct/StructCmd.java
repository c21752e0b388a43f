/*
 * Frames one heartbeat-server command message: a header of command ID, source GUID, version and
 * six pad bytes, then a length-prefixed body. getStruct picks the body type from the command ID.
 * The struct version from getStructVersion and the wire version set from the constructor's host
 * decide how many version-conversion steps reading and writing apply to the body.
 */
package rose.hbt.struct;

import java.io.IOException;

import rose.base.InterfaceHbtData;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

public class StructCmd extends RseAbstractStruct {

	/* HBT server 接受的命令 */
	public static final int HBT_CMD_GET_VERSION = 0xF100;

	public static final int HBT_CMD_SET_HBT = 0xF107;		/* 创建心跳 */
	public static final int HBT_CMD_SET_HOST_HBT = 0xF108;	/* 为指定主机创建心跳 */
	public static final int HBT_CMD_GET_HBT = 0xF109;
	public static final int HBT_CMD_GET_ALL_HBTS = 0xF10A;
	
	public static final int HBT_CMD_QUERY_HOST_ALL_HBT_STATUS = 0xF10C;	/* 查询指定主机的所有的心跳状态 */
	public static final int HBT_CMD_QUERY_ALL_HBT_STATUS = 0xF10D;	/* 查询所有心跳的状态 */
	
	public static final int HBT_CMD_QUERY_REG_HOSTS_IP_LIST = 0xF10E;
	
	
	public static final int HBT_CMD_GET_HOSTINFO = 0xF111;
	public static final int HBT_CMD_GET_REMOTE_HOSTINFO = 0xF112;

	/* HBT server 主动发送的命令 */
	public static final int HBT_CMD_NOTIFY_CREATE_HBT = 0xF201;
	public static final int HBT_CMD_NOTIFY_MODIFY_HBT = 0xF202;
	public static final int HBT_CMD_NOTIFY_DELETE_HBT = 0xF203;
	public static final int HBT_CMD_NOTIFY_STATE_CHANGE = 0xF204;	/* 心跳状态改变 */
	public static final int HBT_CMD_NOTIFY_RESET_HBT_CONFIG = 0xF205;

	/* 给应答的命令加上应答掩码 */
	public static final int HBT_RSP_MASK = 0x01000000;

	/* 命令ID */
	private int m_cmdId;

	/* 源地址 */
	private StructGuid m_guid = new StructGuid();

	/* version等 */
	private short m_version = 0;

	/* 数据 */
	private StructBase m_data;

	/**
	 * With a null host the wire version stays 0; the GUID is not set here.
	 */
	public StructCmd(int cmd, InterfaceHbtData host, StructBase data) {
		m_cmdId = cmd;
		m_data = data;
		if (host != null)
			m_version = (short) host.getCmdVersion(cmd);
	}

	public void readObject(RseInputStream in) throws IOException {
		// 读取命令ID
		int len;
		// Field order must match writeObject: 4-byte ID, 16-byte GUID, 2-byte version, 6 pad
		// bytes, 4-byte body length.
		m_cmdId = in.readInt();
		m_guid.readObject(in);
		m_version = in.readShort();
		in.skipBytes(6);
		len = in.readInt();
		if (len > 0) {
			// getStruct returns null for commands without a body type, leaving m_data null.
			m_data = getStruct(m_cmdId);
			if (m_data != null) {
				doReadObject(in, m_data, getStructVersion(m_cmdId), m_version);
			}
		}
	}

	/**
	 * Reads an older-format body into a newer struct by recursion: each level reads into tgt's
	 * one-step-lower form, then lifts it back with fromLowVersion. E.g. tgtVer 2 and objVer 0 give
	 * two downgrades, one read and two upgrades.
	 */
	private void doReadObject(RseInputStream in, StructBase tgt, int tgtVer, int objVer) throws IOException {
		if (tgtVer > objVer) {
			StructBase sb = tgt.toLowVersion(false);
			doReadObject(in, sb, tgtVer - 1, objVer);
			tgt.fromLowVersion(sb);
		} else {
			tgt.readObject(in);
		}
	}

	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(m_cmdId);
		m_guid.writeObject(out);
		out.writeShort(m_version);
		out.writePadBytes(6);
		if (m_data != null) {
			RseStructByte data;
			int uiVer;
			StructBase sb = m_data;
			// One toLowVersion step per version above m_version, e.g. struct version 2 and
			// m_version 1 give one step.
			for (uiVer = getStructVersion(m_cmdId); uiVer > m_version; uiVer--) {
				sb = sb.toLowVersion(true);
			}
			data = sb.toByteArray();
			out.writeInt(data.length());
			out.write(data.getByteArray());
		} else {
			// 写命令长度
			out.writeInt(0);
		}
	}

	public int getCmdId() {
		return m_cmdId;
	}

	public StructGuid getGuid() {
		return m_guid;
	}

	public StructBase getData() {
		return m_data;
	}

	/**
	 * Response IDs are the request ID plus HBT_RSP_MASK, e.g. 0xF10A + 0x01000000 = 0x0100F10A;
	 * unlisted commands return null.
	 */
	public static StructBase getStruct(int cmd) {
		switch (cmd) {
		case HBT_CMD_NOTIFY_CREATE_HBT:
		case HBT_CMD_NOTIFY_MODIFY_HBT:
			return new StructHbtInfo();
		case HBT_CMD_NOTIFY_DELETE_HBT:
			return new StructHbtDelete();
		case HBT_CMD_NOTIFY_STATE_CHANGE:
		case HBT_CMD_QUERY_ALL_HBT_STATUS + HBT_RSP_MASK:
			return new StructHbtStatusGroupList();
		case HBT_CMD_GET_ALL_HBTS + HBT_RSP_MASK:
			return new StructHbtInfoGroupList();
		case HBT_CMD_QUERY_REG_HOSTS_IP_LIST + HBT_RSP_MASK:
			return new StructHbtHostsIpList();			
			
		case HBT_CMD_GET_HOSTINFO + HBT_RSP_MASK:
		case HBT_CMD_GET_REMOTE_HOSTINFO + HBT_RSP_MASK:
			return new StructHostInfo();
		default:
			break;
		}
		return null;
	}

	private static class CmdVersion {
		int cmd;
		short ver;

		CmdVersion(int cmd, int ver) {
			this.cmd = cmd;
			this.ver = (short) ver;
		}
	}

	private static final CmdVersion[] m_cmdVersion = {

	};

	/**
	 * Matches only the low 16 bits, so 0x0100F10A finds the 0xF10A entry; an unmatched ID means
	 * version 0.
	 */
	public static int getStructVersion(int cmd) {
		int i;
		for (i = 0; i < m_cmdVersion.length; i++) {
			if (m_cmdVersion[i].cmd == (cmd & 0xFFFF)) {
				return m_cmdVersion[i].ver;
			}
		}
		return 0;
	}
}
