package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of a volume resource: its disk group id, a mount point count byte, 3 pad bytes and the
 * mount points.
 */
public class StructResVolumeData extends ResAbstractStruct {

	private StructRsbGUID diskGroupId = new StructRsbGUID();
	private Vector<StructMountPoint> vecMountPoint = new Vector<StructMountPoint>();

	public StructRsbGUID getDiskGroupId() {
		return diskGroupId;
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
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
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
		out.writeByte(vecMountPoint.size());
		out.writePadBytes(3);
		for (StructMountPoint item : vecMountPoint) {
			item.writeObject(out, osType);
		}
	}
}
