package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of a file share resource: a share name length byte, a pad byte, a 2-byte path length
 * (each length counts bytes plus terminator), then the share name and the path.
 */
public class StructResFsData extends ResAbstractStruct {

	private byte nameLen = 0;
	private short pathLen = 0;
	private String fileShareName = null;
	private String fileSharePath = null;

	public String getFileShareName() {
		return fileShareName;
	}

	public String getFileSharePath() {
		return fileSharePath;
	}

	public void setFileShareName(String name) {
		fileShareName = name;
		nameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	public void setFileSharePath(String path) {
		fileSharePath = path;
		// The cast keeps the low 16 bits, which the reader takes as unsigned.
		pathLen = (short) ResString.strLenIncludeEnd(path);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		nameLen = in.readByte();
		// One pad byte keeps the 2-byte path length on a 2-byte boundary: 1 + 1 = 2.
		in.skipBytes(1);
		pathLen = in.readShort();
		// The name comes before the path, and both lengths are read as unsigned, so a name of up
		// to 255 and a path of up to 65535 bytes are read.
		fileShareName = in.readAnsiString(ResTools.byteToUByte(nameLen));
		fileSharePath = in.readAnsiString(ResTools.shortToUShort(pathLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(nameLen);
		out.writePadBytes(1);
		out.writeShort(pathLen);
		out.writeANSIStringByPad(fileShareName);
		out.writeANSIStringByPad(fileSharePath);
	}
}
