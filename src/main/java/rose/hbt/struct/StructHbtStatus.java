package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * State of one heartbeat towards one far end: the far host's GUID, the heartbeat's GUID and a
 * 4-byte state. The low byte holds the local side's state, the next byte the far side's: 1 is
 * normal, 8 and 16 are failures.
 */
public class StructHbtStatus extends StructBase {
	public StructGuid m_tgtHost = new StructGuid();
	public StructGuid m_hbtGuid = new StructGuid();
	public int m_status;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// The read order, far host, heartbeat, then state, must stay the same as in writeObject.
		m_tgtHost.readObject(in);
		m_hbtGuid.readObject(in);
		m_status = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		m_tgtHost.writeObject(out);
		m_hbtGuid.writeObject(out);
		out.writeInt(m_status);
	}

	public int getStatus() {
		return m_status;
	}

	@Override
	public String toString() {
		// The whole value is matched: 256 is 1 in the far side's byte, and 2048 and 4096 are 8 and
		// 16 there.
		switch (m_status) {
		case 1:
		case 256:
			return "Normal";
		case 8:
		case 16:
		case 2048:
		case 4096:
			return "Failed";
		default:
			return "Unknown";
		}
	}
}
