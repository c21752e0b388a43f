package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The id of one disk group, as the commands that name a group send it: the group's GUID.
 */
public class StructDiskGroupID extends ResAbstractStruct {

	private StructRsbGUID diskGroupId = new StructRsbGUID();

	public StructRsbGUID getDiskGroupId() {
		return diskGroupId;
	}

	public void setDiskGroupId(StructRsbGUID id) {
		// The GUID is stored as given, and readObject then fills that same object in place.
		diskGroupId = id;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		diskGroupId.readObject(in, osType);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		diskGroupId.writeObject(out, osType);
	}
}
