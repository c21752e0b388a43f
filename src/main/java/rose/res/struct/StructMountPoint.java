package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One mount point of a volume resource: a name length byte (bytes plus terminator), 3 pad bytes
 * and the name.
 */
public class StructMountPoint extends ResAbstractStruct {

	private byte nameLen = 0;
	private String mountPointName = null;

	public String getMountPointName() {
		return mountPointName;
	}

	public void setMountPointName(String name) {
		mountPointName = name;
		// "/data" gives 6, counting the terminator; the value is cast to byte and read back as
		// unsigned, so lengths up to 255 round trip.
		nameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		nameLen = in.readByte();
		in.skipBytes(3);
		// The length is read as unsigned, so 200 reads 200 bytes rather than a negative count.
		mountPointName = in.readAnsiString(ResTools.byteToUByte(nameLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(nameLen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(mountPointName);
	}
}
