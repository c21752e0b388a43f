package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A disk group as one agent sees it: group id, type, name length (bytes plus terminator), node
 * count, a pad byte, the disk check interval (2 bytes), the standby monitor flag, the automatic
 * disk number flag, the node GUIDs, the name, then the disk data of the type. A basic group holds
 * one StructBasicDiskData and an arbitration group one StructArbitralDiskData. A dynamic group
 * holds a disk count, a volume count, its flag and its hardware lock byte, the disk numbers and
 * the disk fixed flags (each list padded to 4), the 16-byte disk ids and the volumes.
 */
public class StructDiskGroup extends ResAbstractStruct {

	public static final byte TYPE_BASIC = 0;
	public static final byte TYPE_DYNAMIC = 1;
	public static final byte TYPE_ARBITRAL = 2;

	private StructRsbGUID groupId = new StructRsbGUID();
	private byte type = TYPE_BASIC;
	/**
	 * Must match groupName, since readObject reads the name with this many bytes. The cast keeps
	 * only the low byte, so names of 255 bytes or more wrap. For example, "disk1" gives 6.
	 */
	private byte nameLen = 0;
	private String groupName = null;
	private Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();
	private short chkTimeOut = 0;
	private byte standByMonitor = 0;
	private byte autoDiskNumber = 0;

	private StructBasicDiskData basicDisk = new StructBasicDiskData();
	private StructArbitralDiskData arbitralDisk = new StructArbitralDiskData();

	private byte[] diskNoList = new byte[0];
	private byte[] diskFixedList = new byte[0];
	private Vector<byte[]> diskIdList = new Vector<byte[]>();
	private StructDynamicVolBase[] volList = new StructDynamicVolBase[0];
	private byte dynamicFlag = 0;
	private byte dynamicHardWareLock = 0;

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
		// For a dynamic group these getters read basicDisk, which readObject does not fill for
		// that type.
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

	public Vector<byte[]> getDiskIdList() {
		return diskIdList;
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
		// Bytes are written as signed decimals. For example, ids {1,-1} and {2} give "1,-1;2;",
		// and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (byte[] id : diskIdList) {
			for (int i = 0; i < id.length; i++) {
				sb.append(i > 0 ? "," : "").append(id[i]);
			}
			sb.append(';');
		}
		return sb.toString();
	}

	public void setGroupId(StructRsbGUID id) {
		groupId = id;
	}

	public void setType(int type) {
		// Only the low byte is kept. A value other than 0, 1 or 2 makes readObject and writeObject
		// skip the disk data entirely.
		this.type = (byte) type;
	}

	public void setBasicDiskType() {
		type = TYPE_BASIC;
	}

	public void setDynamicDiskType() {
		type = TYPE_DYNAMIC;
	}

	public void setArbitralDiskType() {
		type = TYPE_ARBITRAL;
	}

	public boolean isBasicDiskGroup() {
		return type == TYPE_BASIC;
	}

	public boolean isDynamicDiskGroup() {
		return type == TYPE_DYNAMIC;
	}

	public boolean isArbitralDiskGroup() {
		return type == TYPE_ARBITRAL;
	}

	public void setDiskGroupName(String name) {
		groupName = name;
		// nameLen is written separately from the name, so both must always be set together here.
		nameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	public void setNodeList(Vector<StructRsbGUID> list) {
		// The vector is copied, but the GUID objects are shared with the caller's list.
		nodeList = new Vector<StructRsbGUID>(list);
	}

	/**
	 * The interval of the disk check.
	 */
	public short getChkTimeOut() {
		return chkTimeOut;
	}

	public void setChkTimeOut(short timeOut) {
		chkTimeOut = timeOut;
	}

	public boolean isStandByMonitor() {
		return standByMonitor != 0;
	}

	public void setStandByMonitor(boolean monitor) {
		standByMonitor = (byte) (monitor ? 1 : 0);
	}

	public boolean isAutoDiskNumber() {
		return autoDiskNumber != 0;
	}

	public void setAutoDiskNumber(boolean auto) {
		autoDiskNumber = (byte) (auto ? 1 : 0);
	}

	/**
	 * The hardware lock of the group's disks; an arbitration disk has none.
	 */
	public byte getSupportHardWareLock() {
		return type == TYPE_BASIC ? basicDisk.getHardWareLock() : type == TYPE_DYNAMIC ? dynamicHardWareLock : 0;
	}

	public void setHardWareLock(byte lock) {
		// Both the basic and the dynamic lock are set, so the value holds for whichever type the
		// group has or is given later.
		basicDisk.setHardWareLock(lock);
		dynamicHardWareLock = lock;
	}

	/**
	 * The flag the agent keeps with the group's disk data, e.g. 16 while the nodes do not agree.
	 */
	public byte getDiskFlag() {
		return type == TYPE_BASIC ? basicDisk.getDiskFlag()
				: type == TYPE_ARBITRAL ? arbitralDisk.getDiskFlag() : dynamicFlag;
	}

	public void setFlag(int flag) {
		// All three flag fields are set, so getDiskFlag returns this value for any type. The
		// dynamic flag keeps only the low byte.
		basicDisk.setDiskFlag(flag);
		arbitralDisk.setDiskFlag(flag);
		dynamicFlag = (byte) flag;
	}

	/**
	 * The disk of a basic group on this node: number, fixed flag, id and partition count.
	 */
	public void setBasicDisk(byte diskNo, byte fixed, String diskId, int partitionCount) {
		basicDisk.setDiskNo(diskNo);
		basicDisk.setFixed(fixed);
		basicDisk.setDiskId(diskId);
		basicDisk.setPartitionCount(partitionCount);
	}

	public void setArbitralDisk(byte diskNo, byte fixed, String diskId) {
		arbitralDisk.setDiskNo(diskNo);
		arbitralDisk.setFixed(fixed);
		arbitralDisk.setDiskId(diskId);
	}

	public void setDiskFixed(byte fixed) {
		basicDisk.setFixed(fixed);
		arbitralDisk.setFixed(fixed);
	}

	/**
	 * The device name of the disk on this node, on systems other than os type 0.
	 */
	public void setDevName(String dev) {
		basicDisk.setDevName(dev);
		arbitralDisk.setDevName(dev);
	}

	/**
	 * 1 asks the node to make the arbitration disk anew.
	 */
	public void setRebuildDisk(int rebuild) {
		arbitralDisk.setRebuildDisk((byte) rebuild);
	}

	/**
	 * The disks of a dynamic group on this node (numbers, ids, fixed flags) and its volumes.
	 */
	public void setDynamicDisk(Vector<Byte> diskNos, Vector<byte[]> diskIds, Vector<StructDynamicVolBase> vols,
			Vector<Byte> fixed) {
		// fixed needs at least diskNos.size() entries, and any extra ones are ignored. writeObject
		// sends diskNoList.length as the disk count followed by every entry of diskIdList, so
		// diskIds must have the same number of entries, each 16 bytes, as readObject expects.
		diskNoList = new byte[diskNos.size()];
		diskFixedList = new byte[diskNos.size()];
		for (int i = 0; i < diskNoList.length; i++) {
			diskNoList[i] = diskNos.get(i);
			diskFixedList[i] = fixed.get(i);
		}
		diskIdList = new Vector<byte[]>(diskIds);
		volList = vols.toArray(new StructDynamicVolBase[vols.size()]);
	}

	public void copyBasicDisk(StructDiskGroup other) {
		try {
			// A clone, so the setters on this group act on its own copy.
			basicDisk = other.basicDisk.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void copyArbitralDisk(StructDiskGroup other) {
		StructArbitralDiskData from = other.arbitralDisk;
		arbitralDisk = new StructArbitralDiskData();
		arbitralDisk.setDiskFlag(from.getDiskFlag());
		arbitralDisk.setRebuildDisk((byte) from.getRebuildDisk());
		arbitralDisk.setDiskNo(from.getDiskNo());
		arbitralDisk.setFixed(from.getFixed());
		arbitralDisk.setDiskId(from.getDiskId());
		arbitralDisk.setDevName(from.getDevName());
	}

	public void copyDynamicDisk(StructDiskGroup other) {
		// The arrays and the vector are new, but the id arrays and volume objects are shared with
		// other.
		diskNoList = other.diskNoList.clone();
		diskFixedList = other.diskFixedList.clone();
		diskIdList = new Vector<byte[]>(other.diskIdList);
		volList = other.volList.clone();
		dynamicFlag = other.dynamicFlag;
		dynamicHardWareLock = other.dynamicHardWareLock;
	}

	/**
	 * The name of the disk as the node shows it; a dynamic group's own name.
	 */
	public String getDisplayName() {
		return type == TYPE_BASIC ? basicDisk.getDisplayName()
				: type == TYPE_ARBITRAL ? arbitralDisk.getDisplayName() : groupName;
	}

	/**
	 * One item per volume of a dynamic group: its label, with the volume as tag_o.
	 */
	public Vector<ResObject> getDynamicVolumeLabel() {
		Vector<ResObject> list = new Vector<ResObject>();
		for (StructDynamicVolBase vol : volList) {
			list.add(new ResObject(vol, vol.getVolumeLabel()));
		}
		return list;
	}

	/**
	 * True when other holds the same settings and disks; the flag is left out.
	 */
	public boolean compare(StructDiskGroup other) {
		if (other == null) {
			return false;
		}
		// The flag is set to other's for the comparison and then restored through setFlag. This
		// leaves all three flag fields at the flag of this group's type, not only the one
		// getDiskFlag reads.
		byte flag = getDiskFlag();
		setFlag(other.getDiskFlag());
		boolean same = compareAndFlag(other);
		setFlag(flag);
		return same;
	}

	/**
	 * True when other holds the same settings, disks and flag, in the forms of every os type.
	 */
	public boolean compareAndFlag(StructDiskGroup other) {
		// Compares the serialized forms for os types 0 and 1, so every field written in either
		// form must match.
		return other != null
				&& Arrays.equals(toByteArray(0).getByteArray(), other.toByteArray(0).getByteArray())
				&& Arrays.equals(toByteArray(1).getByteArray(), other.toByteArray(1).getByteArray());
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		groupId.readObject(in, osType);
		type = in.readByte();
		nameLen = in.readByte();
		// Counts are unsigned, from 0 to 255. writeObject keeps only the low byte of
		// nodeList.size(), so more than 255 nodes would not read back.
		int nodeCnt = ResTools.byteToUByte(in.readByte());
		// Matches the single pad byte writeObject puts after the node count.
		in.skipBytes(1);
		chkTimeOut = in.readShort();
		standByMonitor = in.readByte();
		autoDiskNumber = in.readByte();
		nodeList = new Vector<StructRsbGUID>();
		for (int i = 0; i < nodeCnt; i++) {
			StructRsbGUID node = new StructRsbGUID();
			node.readObject(in, osType);
			nodeList.add(node);
		}
		groupName = in.readAnsiString(ResTools.byteToUByte(nameLen));
		// For an unknown type nothing more is read, so any disk data is left in the stream.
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
			dynamicFlag = in.readByte();
			dynamicHardWareLock = in.readByte();
			// Each list is followed by pad bytes up to a multiple of 4. For example, 5 disks take
			// 5 bytes plus 3 pad bytes, while 16-byte ids need no pad.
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

	/**
	 * Reads count bytes and skips the pad that writeBytes adds after them. A count of 0 reads
	 * nothing.
	 */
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
		out.writeShort(chkTimeOut);
		out.writeByte(standByMonitor);
		out.writeByte(autoDiskNumber);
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
			// The disk count comes from diskNoList while the ids come from diskIdList, so the two
			// must have the same length.
			out.writeByte(diskNoList.length);
			out.writeByte(volList.length);
			out.writeByte(dynamicFlag);
			out.writeByte(dynamicHardWareLock);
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

	/**
	 * Takes other's arbitration disk as a node of os type other than 0 holds it: flag, rebuild
	 * flag, disk id and device name.
	 */
	public void copyArbitralDiskForLinux(StructDiskGroup other) {
		// The disk number and fixed flag are not copied and keep the defaults of a new
		// StructArbitralDiskData.
		StructArbitralDiskData from = other.arbitralDisk;
		arbitralDisk = new StructArbitralDiskData();
		arbitralDisk.setDiskFlag(from.getDiskFlag());
		arbitralDisk.setRebuildDisk((byte) from.getRebuildDisk());
		arbitralDisk.setDiskId(from.getDiskId());
		arbitralDisk.setDevName(from.getDevName());
	}

	/**
	 * True for a group that is on no agent yet (its id is not set), which is to be created.
	 */
	public boolean isCreateDiskGroup() {
		// A null id also counts as not yet created.
		return groupId == null || !groupId.isValid();
	}
}
