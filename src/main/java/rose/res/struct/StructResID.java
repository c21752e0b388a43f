/*
 * Holds one resource id, read and written as a single 4-byte int with no padding or header.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A resource id within its group, 4 bytes.
 */
public class StructResID extends ResAbstractStruct {

	private int resourceId = 0;

	public StructResID(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Reading overwrites whatever id the constructor was given.
		resourceId = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeInt(resourceId);
	}
}
