package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The version of an agent's resource module: major and minor version (2 bytes each) and the
 * version of the resource command set it speaks (4 bytes).
 */
public class StructDllVersion extends ResAbstractStruct {

	/** The resource command set this console speaks. */
	public static final int UI_VERSION = 1;

	private short major = 0;
	private short minor = 0;
	/** A new object holds this console's own command set. */
	private int uiVersion = UI_VERSION;

	/**
	 * True when the agent speaks the command set of this console.
	 */
	public boolean isUICompatible() {
		// Only the command set is compared. The major and minor versions play no part.
		return uiVersion == UI_VERSION;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		major = in.readShort();
		minor = in.readShort();
		// After a read, uiVersion holds the agent's command set rather than UI_VERSION.
		uiVersion = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeShort(major);
		out.writeShort(minor);
		out.writeInt(uiVersion);
	}
}
