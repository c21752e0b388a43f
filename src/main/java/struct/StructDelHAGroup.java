package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Deletes an HA group and its jobs from an agent: the group's GUID, then whether the datasets,
 * connections and resources of those jobs go too (1 byte), and 3 pad bytes.
 */
public class StructDelHAGroup implements SocketSerializable {
	/**
	 * Never null, so sizeof and write_object work on a no-arg instance.
	 */
	private StructRsbGUID guid = new StructRsbGUID();
	private boolean deleteConfig;

	public StructDelHAGroup() {
	}

	/**
	 * The group goes with its jobs; their datasets, connections and resources stay.
	 */
	public StructDelHAGroup(StructRsbGUID guid) {
		this(guid, false);
	}

	public StructDelHAGroup(StructRsbGUID guid, boolean deleteConfig) {
		this.guid = guid;
		this.deleteConfig = deleteConfig;
	}

	public int sizeof(PRCCSocket sock) {
		// The +4 is the flag byte and its 3 pad bytes. A GUID of n bytes gives n+4.
		return guid.sizeof(sock) + 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		out.writeByte(deleteConfig ? 1 : 0);
		// These pad bytes must match sizeof and the 3 bytes read_object skips.
		out.writePadBytes(3);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// A new GUID, so reading never writes into one given to the constructor.
		guid = new StructRsbGUID();
		guid.read_object(sock, in, tag);
		deleteConfig = in.readByte() != 0;
		in.skipBytes(3);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public boolean isDeleteConfig() {
		return deleteConfig;
	}
}
