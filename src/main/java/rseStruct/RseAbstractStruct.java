package rseStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A struct that is turned into RseStructByte bytes and back.
 */
public abstract class RseAbstractStruct {

	public abstract void readObject(RseInputStream in) throws IOException;

	public abstract void writeObject(RseOutputStream out) throws IOException;

	/**
	 * Fills this struct from the bytes; false when they are too short or malformed.
	 */
	public boolean toObject(RseStructByte data) {
		try {
			readObject(new RseInputStream(data.getByteArray()));
			return true;
		} catch (IOException e) {
			// A buffer that ends inside the struct lands here as EOFException.
			return false;
		}
	}

	public RseStructByte toByteArray() {
		RseOutputStream out = new RseOutputStream();
		try {
			writeObject(out);
		} catch (IOException e) {
			// The writes go to a memory buffer, so a failure here comes from writeObject and is
			// raised unchecked.
			throw new IllegalStateException(e);
		}
		return new RseStructByte(out.toByteArray());
	}
}
