package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The NT services of an agent, as it answers the service list command: a 2-byte count, 2 pad
 * bytes and the services.
 */
public class StructNtServiceList extends ResAbstractStruct {

	private Vector<StructNtServiceInfo> services = new Vector<StructNtServiceInfo>();

	public Vector<StructNtServiceInfo> getServiceList() {
		// Returns the live vector; writeObject sends whatever it holds.
		return services;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// The count is an unsigned 16-bit value, from 0 to 65535.
		int count = in.readUnsignedShort();
		in.skipBytes(2);
		// The list is replaced rather than appended to, so a second read starts empty.
		services = new Vector<StructNtServiceInfo>();
		for (int i = 0; i < count; i++) {
			StructNtServiceInfo item = new StructNtServiceInfo();
			item.readObject(in, osType);
			services.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeShort(services.size());
		out.writePadBytes(2);
		for (StructNtServiceInfo item : services) {
			item.writeObject(out, osType);
		}
	}
}
