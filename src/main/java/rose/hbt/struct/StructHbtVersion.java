package rose.hbt.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The heartbeat plug-in's answer to HBT_CMD_GET_VERSION: a 4-byte count and that many entries of
 * command ID (4 bytes), the struct version the plug-in uses for it (2 bytes) and 2 pad bytes.
 */
public class StructHbtVersion extends StructBase {
	private Vector<int[]> m_cmdVersion = new Vector<int[]>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid version count: " + count);
		}
		Vector<int[]> list = new Vector<int[]>();
		for (int i = 0; i < count; i++) {
			int cmd = in.readInt();
			// The short keeps its sign, so a version above 32767 arrives negative and
			// checkCmdVersion rejects it.
			int ver = in.readShort();
			// Skips the pad so the next entry starts 8 bytes after this one.
			in.skipBytes(2);
			list.add(new int[] { cmd, ver });
		}
		m_cmdVersion = list;
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(m_cmdVersion.size());
		for (int[] entry : m_cmdVersion) {
			out.writeInt(entry[0]);
			out.writeShort(entry[1]);
			out.writePadBytes(2);
		}
	}

	/**
	 * The plug-in's struct version for the command (a reply shares its request's entry); 0 when
	 * it lists none.
	 */
	public int getCmdVersion(int cmd) {
		for (int[] entry : m_cmdVersion) {
			// Only the low 16 bits are compared, so 0x00010005 and 0x00000005 find the same entry.
			if ((entry[0] & 0xFFFF) == (cmd & 0xFFFF)) {
				return entry[1];
			}
		}
		return 0;
	}

	/**
	 * True when the console knows every layout the plug-in uses: no command is at a higher version
	 * than StructCmd can convert.
	 */
	public boolean checkCmdVersion() {
		for (int[] entry : m_cmdVersion) {
			// One command out of range fails the whole check.
			if (entry[1] < 0 || entry[1] > StructCmd.getStructVersion(entry[0])) {
				return false;
			}
		}
		return true;
	}
}
