package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The dynamic disks of one agent and the volumes on them: a disk count byte, a volume count byte,
 * 2 pad bytes, then each disk (number, fixed flag, 2 pad bytes, 16-byte id) and each volume
 * (StructDynamicVolInfo). Read only.
 */
public class StructDynamicDiskInfo extends ResAbstractStruct {

	private byte[] diskNo = new byte[0];
	private byte[] diskFixed = new byte[0];
	private Vector<byte[]> diskId = new Vector<byte[]>();
	private Vector<StructDynamicVolInfo> volumes = new Vector<StructDynamicVolInfo>();

	public int getDiskCount() {
		return diskNo.length;
	}

	public int getDiskNo(int index) {
		// Read unsigned. For example, a stored byte -1 gives 255.
		return ResTools.byteToUByte(diskNo[index]);
	}

	private int indexOf(int no) {
		// The first disk with that number wins when numbers repeat.
		for (int i = 0; i < diskNo.length; i++) {
			if (getDiskNo(i) == no) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The id of the disk of that number; null when there is none.
	 */
	public byte[] getDiskIdByNo(int no) {
		int i = indexOf(no);
		return i < 0 ? null : diskId.get(i);
	}

	public byte getDiskFixedByNo(int no) {
		int i = indexOf(no);
		// An unknown number gives 0.
		return i < 0 ? 0 : diskFixed[i];
	}

	/**
	 * The number of the disk with that id; -1 when there is none.
	 */
	public int getDiskNoById(byte[] id) {
		for (int i = 0; i < diskId.size(); i++) {
			// Ids are compared by content, and the first match wins.
			if (Arrays.equals(diskId.get(i), id)) {
				return getDiskNo(i);
			}
		}
		return -1;
	}

	public Vector<StructDynamicVolInfo> getVolumeList() {
		return volumes;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		int diskCnt = ResTools.byteToUByte(in.readByte());
		int volCnt = ResTools.byteToUByte(in.readByte());
		in.skipBytes(2);
		diskNo = new byte[diskCnt];
		diskFixed = new byte[diskCnt];
		diskId = new Vector<byte[]>();
		for (int i = 0; i < diskCnt; i++) {
			diskNo[i] = in.readByte();
			diskFixed[i] = in.readByte();
			// Each disk takes 20 bytes. For example, 3 disks take 60 bytes after the 4-byte
			// header.
			in.skipBytes(2);
			byte[] id = new byte[16];
			in.readFully(id);
			diskId.add(id);
		}
		volumes = new Vector<StructDynamicVolInfo>();
		for (int i = 0; i < volCnt; i++) {
			StructDynamicVolInfo vol = new StructDynamicVolInfo();
			vol.readObject(in, osType);
			volumes.add(vol);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
	}
}
