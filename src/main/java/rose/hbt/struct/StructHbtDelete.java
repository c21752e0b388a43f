package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * Notice that a heartbeat was deleted: the heartbeat's 16-byte GUID.
 */
public class StructHbtDelete extends StructBase {
	public StructGuid m_hbtGuid = new StructGuid();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Reads into the existing GUID object, which HbtDelete then matches by content against the
		// group GUIDs.
		m_hbtGuid.readObject(in);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		m_hbtGuid.writeObject(out);
	}
}
