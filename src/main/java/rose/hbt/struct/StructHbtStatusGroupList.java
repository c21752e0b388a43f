package rose.hbt.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The states of all heartbeats of a host: a 4-byte count and that many StructHbtStatus.
 */
public class StructHbtStatusGroupList extends StructBase {
	public Vector<StructHbtStatus> m_list = new Vector<StructHbtStatus>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		// Rejected before the list is replaced.
		if (count < 0) {
			throw new IOException("Invalid status count: " + count);
		}
		Vector<StructHbtStatus> list = new Vector<StructHbtStatus>();
		for (int i = 0; i < count; i++) {
			StructHbtStatus status = new StructHbtStatus();
			status.readObject(in);
			list.add(status);
		}
		// Swapped in only after every entry has been read, so a failed read keeps the old states.
		m_list = list;
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(m_list.size());
		for (StructHbtStatus status : m_list) {
			status.writeObject(out);
		}
	}

	/**
	 * The state of the heartbeat hbtGuid towards the host tgtHost, or null.
	 */
	public StructHbtStatus getHbtStatus(StructGuid tgtHost, StructGuid hbtGuid) {
		// The first match wins; both GUIDs compare by content, and a null argument matches
		// nothing.
		for (StructHbtStatus status : m_list) {
			if (status.m_tgtHost.equals(tgtHost) && status.m_hbtGuid.equals(hbtGuid)) {
				return status;
			}
		}
		return null;
	}
}
