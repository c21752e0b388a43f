package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of a name resource: a name length byte (bytes plus terminator), 3 pad bytes and the
 * alias name.
 */
public class StructResAliasData extends ResAbstractStruct {

	private byte nameLen = 0;
	private String aliasName = null;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String name) {
		aliasName = name;
		// The cast keeps the low 8 bits, and the reader takes the byte as unsigned, so lengths up
		// to 255 survive a round trip.
		nameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		nameLen = in.readByte();
		in.skipBytes(3);
		aliasName = in.readAnsiString(ResTools.byteToUByte(nameLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(nameLen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(aliasName);
	}
}
