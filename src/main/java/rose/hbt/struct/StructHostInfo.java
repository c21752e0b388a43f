package rose.hbt.struct;

import java.io.IOException;
import java.nio.charset.Charset;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A host known to the heartbeat plug-in: its 16-byte GUID, a 4-byte name length (terminator
 * included, 0 for no name) and the name.
 */
public class StructHostInfo extends StructBase {
	public StructGuid m_hostGuid = new StructGuid();
	public String m_hostName = "";

	@Override
	public void readObject(RseInputStream in) throws IOException {
		m_hostGuid.readObject(in);
		// The length is read first and tells readAnsiString how many bytes follow.
		m_hostName = in.readAnsiString(in.readInt());
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		m_hostGuid.writeObject(out);
		boolean empty = m_hostName == null || m_hostName.isEmpty();
		// Byte length in the platform charset plus 1 for the terminator: "node1" is written as
		// length 6.
		out.writeInt(empty ? 0 : m_hostName.getBytes(Charset.defaultCharset()).length + 1);
		out.writeANSIStringByPad(m_hostName);
	}
}
