package rose.hbt.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * All heartbeats of a host: a 4-byte count and that many StructHbtInfoGroup. The create, modify
 * and delete notices of the agent are applied to it.
 */
public class StructHbtInfoGroupList extends StructBase {
	public Vector<StructHbtInfoGroup> grpList = new Vector<StructHbtInfoGroup>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		// Rejected before anything is replaced.
		if (count < 0) {
			throw new IOException("Invalid group count: " + count);
		}
		Vector<StructHbtInfoGroup> list = new Vector<StructHbtInfoGroup>();
		for (int i = 0; i < count; i++) {
			StructHbtInfoGroup grp = new StructHbtInfoGroup();
			grp.readObject(in);
			list.add(grp);
		}
		// Swapped in only after every group has been read, so a failed read keeps the old groups.
		grpList = list;
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(grpList.size());
		for (StructHbtInfoGroup grp : grpList) {
			grp.writeObject(out);
		}
	}

	private StructHbtInfoGroup getGroup(StructGuid guid) {
		for (StructHbtInfoGroup grp : grpList) {
			// GUIDs compare by byte content; the first matching group is returned.
			if (grp.hbtGuid.equals(guid)) {
				return grp;
			}
		}
		return null;
	}

	/**
	 * Adds the heartbeat to the group of its GUID, making the group when there is none.
	 */
	public void HbtCreate(StructHbtInfo info) {
		StructHbtInfoGroup grp = getGroup(info.getGroupGuid());
		// A heartbeat with a new GUID starts its own group at the end of the list.
		if (grp == null) {
			grp = new StructHbtInfoGroup();
			grp.hbtGuid = info.getGroupGuid();
			grpList.add(grp);
		}
		grp.add(info);
	}

	/**
	 * Replaces the entry of the same group, far end and direction; one not found is added.
	 */
	public void HbtModify(StructHbtInfo info) {
		StructHbtInfoGroup grp = getGroup(info.getGroupGuid());
		if (grp != null) {
			for (int i = 0; i < grp.m_count; i++) {
				StructHbtInfo old = grp.m_list[i];
				// An entry matches on far host and heartbeat flag; only the first match is
				// replaced, and m_count stays the same.
				if (old != null && old.m_tgtHost.equals(info.m_tgtHost) && old.getHbtFlag() == info.getHbtFlag()) {
					grp.m_list[i] = info;
					return;
				}
			}
		}
		// Also reached when the group exists but no entry matches, so a modify of an unknown
		// heartbeat adds it.
		HbtCreate(info);
	}

	public void HbtDelete(StructHbtDelete del) {
		StructHbtInfoGroup grp = getGroup(del.m_hbtGuid);
		if (grp != null) {
			// Drops the whole group with all its far ends; an unknown GUID changes nothing.
			grpList.remove(grp);
		}
	}
}
