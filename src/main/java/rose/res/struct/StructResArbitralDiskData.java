package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of an arbitration disk resource: the id of its disk group.
 */
public class StructResArbitralDiskData extends ResAbstractStruct {

	private StructRsbGUID diskGroupID = new StructRsbGUID();

	public StructRsbGUID getDiskGroupID() {
		return diskGroupID;
	}

	public void setDiskGroupID(StructRsbGUID id) {
		// The id is held as given; changes made later through the caller's reference show here.
		diskGroupID = id;
	}

	/**
	 * True when other names the same disk group.
	 */
	public boolean compare(StructResArbitralDiskData other) {
		return other != null && diskGroupID.isEqual(other.diskGroupID);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Reads into the held id in place, so an id passed to setDiskGroupID is overwritten.
		diskGroupID.readObject(in, osType);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		diskGroupID.writeObject(out, osType);
	}
}
