package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A resource of a group (id -1: the whole group) with a flag for the command, e.g. 1 to bring it
 * online on this host only: group GUID, resource id, flag.
 */
public class StructResGidRidFlag extends ResAbstractStruct {

	private StructRsbGUID groupId = new StructRsbGUID();
	private int resourceId = 0;
	private int flag = 0;

	public StructResGidRidFlag() {
	}

	public StructResGidRidFlag(StructRsbGUID groupId, int resId) {
		this.groupId = groupId;
		// This form leaves the flag at 0 until setFlag is called.
		this.resourceId = resId;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Reads into the held group id in place, so a GUID passed to the constructor is
		// overwritten.
		groupId.readObject(in, osType);
		resourceId = in.readInt();
		flag = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		groupId.writeObject(out, osType);
		out.writeInt(resourceId);
		out.writeInt(flag);
	}
}
