/*
 * Holds an agent's log-on reply in its wire layout: a fixed 12-byte head, then the GUID, then host
 * id and server name as IOWC strings. write_object and read_object walk the fields in the same
 * order, and sizeof must agree with them. On the sending side, setInfo fills every field in one
 * call.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An agent's answer to a log-on: its protocol version, OS type (0 Windows, 1 Linux), licence
 * state, GUID, host id and name.
 */
public class StructLogonReply implements SocketSerializable {
	/**
	 * Holds the socket's current protocol version until read_object or setInfo replaces it.
	 */
	private int protocolVersion = PRCCSocket.PROTOCOL_CURRENT;
	private int serverType;
	private boolean validLicense;
	private StructRsbGUID guid = new StructRsbGUID();
	private String hostId;
	private String serverName;

	public int sizeof(PRCCSocket sock) {
		// The 12 covers the two ints (8 bytes), the licence flag byte and its 3 pad bytes.
		return 12 + guid.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(hostId, true)
				+ PRCCSocket.getIOWCStringOutputSize(serverName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(protocolVersion);
		out.writeInt(serverType);
		out.writeByte(validLicense ? 1 : 0);
		out.writePadBytes(3);
		guid.write_object(sock, out, tag);
		out.writeIOWCString(hostId);
		out.writeIOWCString(serverName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		protocolVersion = in.readInt();
		serverType = in.readInt();
		// Any non-zero byte counts as a valid licence.
		validLicense = in.readByte() != 0;
		in.skipBytes(3);
		guid.read_object(sock, in, tag);
		hostId = in.readIOWCString();
		serverName = in.readIOWCString();
	}

	public void setInfo(int protocolVersion, int serverType, boolean validLicense, StructRsbGUID guid, String hostId,
			String serverName) {
		this.protocolVersion = protocolVersion;
		this.serverType = serverType;
		this.validLicense = validLicense;
		// Keeps the given GUID object itself, so later changes made through the caller's reference
		// show here.
		this.guid = guid;
		this.hostId = hostId;
		this.serverName = serverName;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public int getServerType() {
		return serverType;
	}

	public boolean isValidLicense() {
		return validLicense;
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getHostId() {
		return hostId;
	}

	public String getServerName() {
		return serverName;
	}
}
