package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of an external resource: a 2-byte text length (bytes plus terminator), 2 pad bytes and
 * the text that the external program was given.
 */
public class StructResExternalData extends ResAbstractStruct {

	/**
	 * The class has no setters; the length and text come from a read and writeObject sends them
	 * back as read.
	 */
	private short dataLen = 0;
	private String data = null;

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		dataLen = in.readShort();
		in.skipBytes(2);
		// The length is read as unsigned, so up to 65535 bytes are read.
		data = in.readAnsiString(ResTools.shortToUShort(dataLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeShort(dataLen);
		out.writePadBytes(2);
		out.writeANSIStringByPad(data);
	}
}
