package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An agent's licence as it reports it: the host id the licence is bound to and its kind, the
 * licence type (3 = licence centre), the expiry date ("YYYYMMDD", "99999999" for a permanent
 * licence), whether it has expired or carries no valid date, and the licence centre's host and
 * address.
 */
public class StructGetLicense implements SocketSerializable {
	private String hostId;
	private String hostIdType;
	private int licenseType;
	private String date;
	private boolean expire;
	private boolean invalidDate;
	private String centerHost;
	private int centerIp;

	/**
	 * Matches read_object field by field: the 16-byte host id, the host id type, the 4-byte type,
	 * the 8-byte date, two flag bytes plus 2 pad bytes (4), the centre host, then the 4-byte
	 * address.
	 */
	public int sizeof(PRCCSocket sock) {
		return 16 + PRCCSocket.getIOWCStringOutputSize(hostIdType, true) + 4 + 8 + 4
				+ PRCCSocket.getIOWCStringOutputSize(centerHost, true) + 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		hostId = in.readFixed(16);
		hostIdType = in.readIOWCString();
		licenseType = in.readInt();
		date = in.readFixed(8);
		expire = in.readByte() != 0;
		invalidDate = in.readByte() != 0;
		// The two flag bytes are followed by 2 pad bytes; skipping them keeps centerHost at its
		// offset.
		in.skipBytes(2);
		centerHost = in.readIOWCString();
		centerIp = in.readInt();
	}

	public String getHostId() {
		return hostId;
	}

	public String getHostIdType() {
		return hostIdType;
	}

	public int getLicenseType() {
		return licenseType;
	}

	public String getDate() {
		return date;
	}

	public boolean isExpire() {
		return expire;
	}

	public boolean isInvalidDate() {
		return invalidDate;
	}

	public String getCenterHost() {
		return centerHost;
	}

	public int getCenterIp() {
		return centerIp;
	}
}
