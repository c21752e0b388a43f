package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One string as a struct: a 4-byte length (bytes plus terminator, 0 for none), then the string
 * padded to 4 bytes.
 */
public class StructStructString extends ResAbstractStruct {

	private int length = 0;
	private String value = null;

	public String getStringValue() {
		return value;
	}

	public void setStringValue(String value) {
		this.value = value;
		// The length must follow the value, because sizeof and writeObject use it rather than the
		// text.
		this.length = ResString.strLenIncludeEnd(value);
	}

	/**
	 * Counts this struct's own bytes only, so subclasses can add their fields to it.
	 */
	@Override
	public int sizeof() {
		return 4 + ResTools.getAlignedLen(length);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		length = in.readInt();
		// The length just read is passed on as the count for reading the string.
		value = in.readAnsiString(length);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeInt(length);
		out.writeANSIStringByPad(value);
	}
}
