package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of a volume resource: its disk group id, a mount point count byte, the file system
 * check flag, the force import flag, the unit of the error time (0: the resource group is not
 * switched on a mount point error), the error time (2 bytes), 2 pad bytes and the mount points.
 */
public class StructResVolumeData extends ResAbstractStruct {

	/** Units of the time a mount point may fail before the resource group is switched. */
	public static final int VOLUME_ERR_TIME_TYPE_SECOND = 1;
	public static final int VOLUME_ERR_TIME_TYPE_MINUTE = 2;

	private StructRsbGUID diskGroupId = new StructRsbGUID();
	private byte fsCheck = 0;
	private byte forceImport = 0;
	private byte volumeErrTimeType = 0;
	private short volumeErrTime = 0;
	private Vector<StructMountPoint> vecMountPoint = new Vector<StructMountPoint>();

	public StructRsbGUID getDiskGroupId() {
		return diskGroupId;
	}

	public void setDiskGroupId(StructRsbGUID id) {
		diskGroupId = id;
	}

	public boolean isFsCheck() {
		return fsCheck != 0;
	}

	public void setFsChkType(boolean check) {
		fsCheck = (byte) (check ? 1 : 0);
	}

	public boolean isForceImport() {
		return forceImport != 0;
	}

	public void setForceImport(boolean force) {
		forceImport = (byte) (force ? 1 : 0);
	}

	/**
	 * True when a mount point error switches the resource group, i.e. an error time unit is set.
	 */
	public boolean isSwitchResGroup() {
		return volumeErrTimeType != 0;
	}

	public int getVolumeErrTimeType() {
		return volumeErrTimeType;
	}

	public void setVolumeErrTimeType(int type) {
		// 0 means no switching on a mount point error; 1 and 2 are the units above.
		volumeErrTimeType = (byte) type;
	}

	public int getVolumeErrTime() {
		return volumeErrTime;
	}

	public void setVolumeErrTime(int time) {
		// The time is kept in 2 signed bytes: 40000 reads back as -25536, so only 0 to 32767 reads
		// back unchanged.
		volumeErrTime = (short) time;
	}

	public Vector<StructMountPoint> getVecMountPointList() {
		return vecMountPoint;
	}

	public void setMountPointList(Vector<StructMountPoint> list) {
		vecMountPoint = list;
	}

	/**
	 * The mount point names joined by "; ".
	 */
	public String getMountPointList() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vecMountPoint.size(); i++) {
			sb.append(i > 0 ? "; " : "").append(vecMountPoint.get(i).getMountPointName());
		}
		return sb.toString();
	}

	/**
	 * The mount point names; they read the same on every OS type.
	 */
	public Vector<String> getMountPointVec(int osType) {
		Vector<String> list = new Vector<String>();
		for (StructMountPoint item : vecMountPoint) {
			list.add(item.getMountPointName());
		}
		return list;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		diskGroupId.readObject(in, osType);
		// The count is one unsigned byte, 0 to 255, and must equal the number of mount points that
		// follow.
		int count = ResTools.byteToUByte(in.readByte());
		fsCheck = in.readByte();
		forceImport = in.readByte();
		volumeErrTimeType = in.readByte();
		volumeErrTime = in.readShort();
		// Skips the 2 pad bytes that writeObject writes; fields are read in the same order they
		// are written.
		in.skipBytes(2);
		// A new list, so reading into a used object neither adds to its old mount points nor
		// changes a list given to setMountPointList.
		vecMountPoint = new Vector<StructMountPoint>();
		for (int i = 0; i < count; i++) {
			StructMountPoint item = new StructMountPoint();
			item.readObject(in, osType);
			vecMountPoint.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		diskGroupId.writeObject(out, osType);
		// The count is one byte, so the list must hold at most 255 mount points to read back as
		// written.
		out.writeByte(vecMountPoint.size());
		out.writeByte(fsCheck);
		out.writeByte(forceImport);
		out.writeByte(volumeErrTimeType);
		out.writeShort(volumeErrTime);
		out.writePadBytes(2);
		for (StructMountPoint item : vecMountPoint) {
			item.writeObject(out, osType);
		}
	}
}
