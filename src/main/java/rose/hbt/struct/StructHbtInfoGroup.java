package rose.hbt.struct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One heartbeat as a host sees it: the heartbeat's GUID, a 4-byte count and that many
 * StructHbtInfo, one for each far end.
 */
public class StructHbtInfoGroup extends StructBase {
	public StructGuid hbtGuid = new StructGuid();
	public int m_count;
	public StructHbtInfo[] m_list = new StructHbtInfo[0];

	@Override
	public void readObject(RseInputStream in) throws IOException {
		hbtGuid.readObject(in);
		int count = in.readInt();
		// Rejected before allocating, where a negative size would throw from the array creation
		// instead.
		if (count < 0) {
			throw new IOException("Invalid heartbeat count: " + count);
		}
		StructHbtInfo[] list = new StructHbtInfo[count];
		for (int i = 0; i < count; i++) {
			list[i] = new StructHbtInfo();
			list[i].readObject(in);
		}
		// Stored only after every entry has been read, so a failure leaves m_list and m_count as
		// they were, though hbtGuid is already overwritten.
		m_list = list;
		m_count = count;
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		hbtGuid.writeObject(out);
		// m_count, not m_list.length, decides how many entries are written.
		out.writeInt(m_count);
		for (int i = 0; i < m_count; i++) {
			m_list[i].writeObject(out);
		}
	}

	void add(StructHbtInfo info) {
		// Grows by one slot per add: with m_count 2 the array becomes length 3 and info goes to
		// index 2.
		m_list = Arrays.copyOf(m_list, m_count + 1);
		m_list[m_count++] = info;
	}
}
