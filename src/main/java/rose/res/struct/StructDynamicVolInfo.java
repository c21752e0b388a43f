package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResTools;

import rseIO.RseInputStream;

/**
 * A volume as the agent lists it on its dynamic disks: the volume (StructDynamicVolBase), its
 * size in MB, a disk count byte, 3 pad bytes and the numbers of the disks it lies on (padded to
 * 4). Written into a disk group it is the volume alone.
 */
public class StructDynamicVolInfo extends StructDynamicVolBase {

	private int size = 0;
	private byte[] diskNoList = new byte[0];

	public int getSize() {
		return size;
	}

	public byte[] getDiskNoList() {
		return diskNoList;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		super.readObject(in, osType);
		size = in.readInt();
		// The disk count is read as unsigned, so a count byte of 200 gives 200 disk numbers
		// instead of a negative array size.
		diskNoList = new byte[ResTools.byteToUByte(in.readByte())];
		in.skipBytes(3);
		in.readFully(diskNoList);
		// The disk numbers are padded to 4, so 5 numbers are followed by 3 pad bytes before the
		// next record.
		in.skipBytes(RseInputStream.getPadCount(diskNoList.length));
	}
}
