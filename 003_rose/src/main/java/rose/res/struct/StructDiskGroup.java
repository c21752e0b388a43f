package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A disk group as one agent sees it: group id, type, name length (bytes plus terminator), node
 * count, a pad byte, the node GUIDs, the name, then the disk data of the type. A basic group holds
 * one StructBasicDiskData and an arbitration group one StructArbitralDiskData. A dynamic group
 * holds a disk count, a volume count and 2 pad bytes, the disk numbers and the disk fixed flags
 * (each list padded to 4), the 16-byte disk ids and the volumes.
 */
public class StructDiskGroup extends ResAbstractStruct {

	public static final byte TYPE_BASIC = 0;
	public static final byte TYPE_DYNAMIC = 1;
	public static final byte TYPE_ARBITRAL = 2;

	private StructRsbGUID groupId = new StructRsbGUID();
	private byte type = TYPE_BASIC;
	private byte nameLen = 0;
	private String groupName = null;
	private Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();

	private StructBasicDiskData basicDisk = new StructBasicDiskData();
	private StructArbitralDiskData arbitralDisk = new StructArbitralDiskData();

	private byte[] diskNoList = new byte[0];
	private byte[] diskFixedList = new byte[0];
	private Vector<byte[]> diskIdList = new Vector<byte[]>();
	private StructDynamicVolBase[] volList = new StructDynamicVolBase[0];

	public StructRsbGUID getGroupId() {
		return groupId;
	}

	public int getType() {
		return type;
	}

	public String getDiskGroupName() {
		return groupName;
	}

	public Vector<StructRsbGUID> getNodeList() {
		return nodeList;
	}

	public byte getDiskFixed() {
		return type == TYPE_ARBITRAL ? arbitralDisk.getFixed() : basicDisk.getFixed();
	}

	public byte getDiskNo() {
		return type == TYPE_ARBITRAL ? arbitralDisk.getDiskNo() : basicDisk.getDiskNo();
	}

	public int getPartitionCount() {
		return type == TYPE_BASIC ? basicDisk.getPartitionCount() : 0;
	}

	public String getDiskId() {
		return type == TYPE_ARBITRAL ? arbitralDisk.getDiskId() : basicDisk.getDiskId();
	}

	public String getDevName() {
		return type == TYPE_ARBITRAL ? arbitralDisk.getDevName() : basicDisk.getDevName();
	}

	public int getRebuildDisk() {
		return type == TYPE_ARBITRAL ? arbitralDisk.getRebuildDisk() : 0;
	}

	public byte[] getDiskNoList() {
		return diskNoList;
	}

	public byte[] getDynamicDiskFixed() {
		return diskFixedList;
	}

	public StructDynamicVolBase[] getDynamicVolList() {
		return volList;
	}

	/**
	 * The dynamic disk ids as StructResourceConfig.parseArray(str, 3) reads them back: each id's
	 * bytes joined by ',' and ended by ';'.
	 */
	public String getDiskIDListStr() {
		StringBuilder sb = new StringBuilder();
		for (byte[] id : diskIdList) {
			for (int i = 0; i < id.length; i++) {
				sb.append(i > 0 ? "," : "").append(id[i]);
			}
			sb.append(';');
		}
		return sb.toString();
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		groupId.readObject(in, osType);
		type = in.readByte();
		nameLen = in.readByte();
		int nodeCnt = ResTools.byteToUByte(in.readByte());
		in.skipBytes(1);
		nodeList = new Vector<StructRsbGUID>();
		for (int i = 0; i < nodeCnt; i++) {
			StructRsbGUID node = new StructRsbGUID();
			node.readObject(in, osType);
			nodeList.add(node);
		}
		groupName = in.readAnsiString(ResTools.byteToUByte(nameLen));
		switch (type) {
		case TYPE_BASIC:
			basicDisk.readObject(in, osType);
			break;
		case TYPE_ARBITRAL:
			arbitralDisk.readObject(in, osType);
			break;
		case TYPE_DYNAMIC:
			int diskCnt = ResTools.byteToUByte(in.readByte());
			int volCnt = ResTools.byteToUByte(in.readByte());
			in.skipBytes(2);
			diskNoList = readBytes(in, diskCnt);
			diskFixedList = readBytes(in, diskCnt);
			diskIdList = new Vector<byte[]>();
			for (int i = 0; i < diskCnt; i++) {
				diskIdList.add(readBytes(in, 16));
			}
			volList = new StructDynamicVolBase[volCnt];
			for (int i = 0; i < volCnt; i++) {
				volList[i] = new StructDynamicVolBase();
				volList[i].readObject(in, osType);
			}
			break;
		default:
			break;
		}
	}

	private static byte[] readBytes(RseInputStream in, int count) throws IOException {
		byte[] data = new byte[count];
		in.readFully(data);
		in.skipBytes(RseInputStream.getPadCount(count));
		return data;
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		groupId.writeObject(out, osType);
		out.writeByte(type);
		out.writeByte(nameLen);
		out.writeByte(nodeList.size());
		out.writePadBytes(1);
		for (StructRsbGUID node : nodeList) {
			node.writeObject(out, osType);
		}
		out.writeANSIStringByPad(groupName);
		switch (type) {
		case TYPE_BASIC:
			basicDisk.writeObject(out, osType);
			break;
		case TYPE_ARBITRAL:
			arbitralDisk.writeObject(out, osType);
			break;
		case TYPE_DYNAMIC:
			out.writeByte(diskNoList.length);
			out.writeByte(volList.length);
			out.writePadBytes(2);
			writeBytes(out, diskNoList);
			writeBytes(out, diskFixedList);
			for (byte[] id : diskIdList) {
				writeBytes(out, id);
			}
			for (StructDynamicVolBase vol : volList) {
				vol.writeObject(out, osType);
			}
			break;
		default:
			break;
		}
	}

	private static void writeBytes(RseOutputStream out, byte[] data) throws IOException {
		out.write(data);
		out.writePadBytes(RseInputStream.getPadCount(data.length));
	}
}
