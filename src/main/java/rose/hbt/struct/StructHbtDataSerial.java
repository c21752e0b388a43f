package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * Serial-line ends of a heartbeat: local and remote COM port (2 bytes each), then local and remote
 * baud rate (4 bytes each).
 */
public class StructHbtDataSerial extends StructBase {
	public short m_localCom;
	public short m_remoteCom;
	public int m_localBaudRate;
	public int m_remoteBaudRate;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// The read order must stay the same as in writeObject: both COM ports, then both baud
		// rates.
		m_localCom = in.readShort();
		m_remoteCom = in.readShort();
		m_localBaudRate = in.readInt();
		m_remoteBaudRate = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeShort(m_localCom);
		out.writeShort(m_remoteCom);
		out.writeInt(m_localBaudRate);
		out.writeInt(m_remoteBaudRate);
	}

	/**
	 * True when the other side describes the same line seen from the far end.
	 */
	public boolean OpposetEquals(StructHbtDataSerial other) {
		// Crossed compare: local COM 1 to remote COM 2 at 9600 to 19200 matches local COM 2 to
		// remote COM 1 at 19200 to 9600. null gives false.
		return other != null && m_localCom == other.m_remoteCom && m_remoteCom == other.m_localCom
				&& m_localBaudRate == other.m_remoteBaudRate && m_remoteBaudRate == other.m_localBaudRate;
	}

	@Override
	public boolean equals(Object obj) {
		// Also false for null.
		if (!(obj instanceof StructHbtDataSerial)) {
			return false;
		}
		StructHbtDataSerial other = (StructHbtDataSerial) obj;
		return m_localCom == other.m_localCom && m_remoteCom == other.m_remoteCom
				&& m_localBaudRate == other.m_localBaudRate && m_remoteBaudRate == other.m_remoteBaudRate;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields that equals compares; overflow only wraps.
		return ((m_localCom * 31 + m_remoteCom) * 31 + m_localBaudRate) * 31 + m_remoteBaudRate;
	}
}
