package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseStructByte;

/**
 * Base of the resource structs. The int passed to each method is the agent's OS type, which some
 * layouts depend on.
 */
public abstract class ResAbstractStruct {

	public abstract void readObject(RseInputStream in, int osType) throws IOException;

	public abstract void writeObject(RseOutputStream out, int osType) throws IOException;

	/**
	 * Byte count that writeObject puts out.
	 */
	public int sizeof(int osType) {
		// This serializes the whole struct just to count its bytes, so each call costs a full
		// write. Subclasses with a fixed layout can override it to skip that.
		return toByteArray(osType).length();
	}

	/**
	 * Uses osType 0 when no OS type is given.
	 */
	public int sizeof() {
		return sizeof(0);
	}

	/**
	 * Fills this struct from the bytes; false when they are too short or malformed.
	 */
	public boolean toObject(RseStructByte data, int osType) {
		try {
			readObject(new RseInputStream(data.getByteArray()), osType);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public RseStructByte toByteArray(int osType) {
		RseOutputStream out = new RseOutputStream();
		try {
			writeObject(out, osType);
		} catch (IOException e) {
			// toByteArray declares no IOException, so a write failure is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return new RseStructByte(out.toByteArray());
	}
}
