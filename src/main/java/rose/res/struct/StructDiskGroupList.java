package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The disk groups of one agent: a count byte, 3 pad bytes and the groups.
 */
public class StructDiskGroupList extends ResAbstractStruct {

	private Vector<StructDiskGroup> vecDiskGroup = new Vector<StructDiskGroup>();

	/**
	 * A copy of the list, so callers may change it.
	 */
	public Vector<StructDiskGroup> getDiskGroupList() {
		// The vector is new, but the groups in it are shared with this list.
		return new Vector<StructDiskGroup>(vecDiskGroup);
	}

	public StructDiskGroup getDiskGroup(StructRsbGUID groupId) {
		for (StructDiskGroup item : vecDiskGroup) {
			if (item.getGroupId().isEqual(groupId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The group of that name; null when there is none.
	 */
	public StructDiskGroup getDiskGroup(String name) {
		for (StructDiskGroup item : vecDiskGroup) {
			if (ResString.isEqual(item.getDiskGroupName(), name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * A null list is ignored, and groups whose id is already listed are skipped.
	 */
	public void addNicGroupList(Vector<StructDiskGroup> list) {
		if (list == null) {
			return;
		}
		for (StructDiskGroup item : list) {
			addDiskGroup(item);
		}
	}

	/**
	 * A group whose id is already listed is not added again.
	 */
	public synchronized void addDiskGroup(StructDiskGroup diskGroup) {
		// The lookup and the add run under one lock, so two synchronized adders cannot both insert
		// the same id.
		if (getDiskGroup(diskGroup.getGroupId()) == null) {
			vecDiskGroup.add(diskGroup);
		}
	}

	/**
	 * Replaces the group of the same id in its place; an unknown id changes nothing.
	 */
	public synchronized void modifyDiskGroup(StructDiskGroup diskGroup) {
		for (int i = 0; i < vecDiskGroup.size(); i++) {
			if (vecDiskGroup.get(i).getGroupId().isEqual(diskGroup.getGroupId())) {
				vecDiskGroup.set(i, diskGroup);
				break;
			}
		}
	}

	public synchronized void deleteDiskGroup(StructRsbGUID groupId) {
		// An unknown id gives null, and removing null changes nothing because the list never holds
		// null entries.
		vecDiskGroup.remove(getDiskGroup(groupId));
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Unsigned, from 0 to 255. writeObject keeps only the low byte of the size.
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		// The vector is replaced rather than cleared, so copies already returned by
		// getDiskGroupList are unaffected.
		vecDiskGroup = new Vector<StructDiskGroup>();
		for (int i = 0; i < count; i++) {
			StructDiskGroup item = new StructDiskGroup();
			item.readObject(in, osType);
			vecDiskGroup.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(vecDiskGroup.size());
		out.writePadBytes(3);
		for (StructDiskGroup item : vecDiskGroup) {
			item.writeObject(out, osType);
		}
	}
}
