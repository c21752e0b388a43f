package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The id of a NIC group, as the delete command takes it: the group's GUID.
 */
public class StructNicGroupID extends ResAbstractStruct {

	private StructRsbGUID nicGroupId = new StructRsbGUID();

	public StructRsbGUID getNicGroupId() {
		return nicGroupId;
	}

	public void setNicGroupId(StructRsbGUID id) {
		// The passed GUID is kept, not copied.
		nicGroupId = id;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Only the GUID is read and written, with no count or padding around it.
		nicGroupId.readObject(in, osType);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		nicGroupId.writeObject(out, osType);
	}
}
