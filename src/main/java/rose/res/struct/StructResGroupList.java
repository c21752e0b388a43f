/*
 * Reads and writes a list of resource groups as one count byte, three pad bytes, then each group's
 * 16-byte GUID in order.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The resource groups of one agent: a count byte, 3 pad bytes and the groups.
 */
public class StructResGroupList extends ResAbstractStruct {

	private Vector<StructResGroup> vecResGroup = new Vector<StructResGroup>();

	public Vector<StructResGroup> getResourceGroup() {
		return vecResGroup;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		// A new vector replaces the old one, so a second read does not append to the groups of the
		// first, and a vector got earlier from getResourceGroup no longer follows this struct.
		vecResGroup = new Vector<StructResGroup>();
		for (int i = 0; i < count; i++) {
			StructResGroup item = new StructResGroup();
			item.readObject(in, osType);
			vecResGroup.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(vecResGroup.size());
		out.writePadBytes(3);
		for (StructResGroup item : vecResGroup) {
			item.writeObject(out, osType);
		}
	}
}
