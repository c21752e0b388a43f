/*
 * Holds a data connection to create in two forms: a binary wire layout used by write_object and
 * read_object, and named attributes in a configuration file used by writeObject and readObject.
 * The configuration form leaves out the host list, so readObject keeps whatever host list the
 * object already holds. clone copies through the wire form, so it relies on write_object and
 * read_object matching each other.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A data connection to create: connection ID, dataset ID and target lock (4 bytes each), the local
 * and delete-orphan flags (1 byte each), 2 pad bytes, the connection group GUID, the connection
 * name, dataset name and orphan move-to path as IOWC strings, then the target hosts.
 */
public class StructNewConnection implements SocketSerializable, ConfigFileObject {
	/**
	 * Stays -1 until set; -1 is also the value readObject uses when the ID attribute is missing.
	 */
	private int connectionID = -1;
	private int datasetID = -1;
	private int targetLock;
	private boolean isLocal = true;
	private boolean funDelOrphan;
	private StructRsbGUID connGroupGUID = new StructRsbGUID();
	private String connectionName = "";
	private String datasetName = "";
	private String orphanedFileMoveTo;
	private struct_host_node_list hostNodeList = new struct_host_node_list();

	public int sizeof(PRCCSocket sock) {
		// The 16 covers the three ints (12 bytes), the two flag bytes and the 2 pad bytes; the
		// GUID, the three IOWC strings and the host list add their own sizes.
		return 16 + connGroupGUID.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(connectionName, true)
				+ PRCCSocket.getIOWCStringOutputSize(datasetName, true)
				+ PRCCSocket.getIOWCStringOutputSize(orphanedFileMoveTo, true) + hostNodeList.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(connectionID);
		out.writeInt(datasetID);
		out.writeInt(targetLock);
		out.writeByte(isLocal ? 1 : 0);
		out.writeByte(funDelOrphan ? 1 : 0);
		out.writePadBytes(2);
		connGroupGUID.write_object(sock, out, tag);
		out.writeIOWCString(connectionName);
		out.writeIOWCString(datasetName);
		out.writeIOWCString(orphanedFileMoveTo);
		hostNodeList.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		connectionID = in.readInt();
		datasetID = in.readInt();
		targetLock = in.readInt();
		isLocal = in.readByte() != 0;
		funDelOrphan = in.readByte() != 0;
		in.skipBytes(2);
		// Read into the existing GUID object, unlike the host list below, which gets a fresh
		// instance.
		connGroupGUID.read_object(sock, in, tag);
		connectionName = in.readIOWCString();
		datasetName = in.readIOWCString();
		orphanedFileMoveTo = in.readIOWCString();
		hostNodeList = new struct_host_node_list();
		hostNodeList.read_object(sock, in, tag);
	}

	public int readObject(ConfigFileInput in) throws IOException {
		connectionID = in.readAttribute("ID", -1);
		datasetID = in.readAttribute("DatasetID", -1);
		targetLock = in.readAttribute("TargetLock", 0);
		isLocal = in.readAttribute("Local", true);
		funDelOrphan = in.readAttribute("DelOrphan", false);
		connGroupGUID.setGuidString(in.readAttribute("GroupGuid", ""));
		connectionName = in.readAttribute("Name", "");
		datasetName = in.readAttribute("DatasetName", "");
		String moveTo = in.readAttribute("OrphanMoveTo", "");
		// An empty or missing OrphanMoveTo attribute is stored as null rather than as an empty
		// string.
		orphanedFileMoveTo = moveTo.isEmpty() ? null : moveTo;
		// Returns 0 on every path that does not throw.
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("ID", connectionID);
		out.writeAttribute("DatasetID", datasetID);
		out.writeAttribute("TargetLock", targetLock);
		out.writeAttribute("Local", isLocal);
		out.writeAttribute("DelOrphan", funDelOrphan);
		out.writeAttribute("GroupGuid", connGroupGUID.getGuidString());
		out.writeAttribute("Name", connectionName);
		out.writeAttribute("DatasetName", datasetName);
		out.writeAttribute("OrphanMoveTo", orphanedFileMoveTo);
	}

	public boolean bLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean local) {
		isLocal = local;
	}

	public void setConnectionID(int id) {
		connectionID = id;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String name) {
		connectionName = name;
	}

	public void setDatasetID(int id) {
		datasetID = id;
	}

	/**
	 * The short widens with its sign, so passing (short) -1 stores -1, the same value as the unset
	 * default.
	 */
	public void setDatasetID(short id) {
		datasetID = id;
	}

	public void setDatasetName(String name) {
		datasetName = name;
	}

	public void setConnGroupGUID(StructRsbGUID guid) {
		connGroupGUID = guid;
	}

	/**
	 * Any non-zero lock value counts as using the target lock; setTargetLock stores the number
	 * unchanged.
	 */
	public boolean isUseTargetLock() {
		return targetLock != 0;
	}

	public void setTargetLock(int lock) {
		targetLock = lock;
	}

	public boolean isFunDelOrphan() {
		return funDelOrphan;
	}

	public void setFunDelOrphan(boolean del) {
		funDelOrphan = del;
	}

	public void setOrphanedFileMoveTo(String path) {
		orphanedFileMoveTo = path;
	}

	public int getConnectionID() {
		return connectionID;
	}

	public struct_host_node_list getHostNodeList() {
		return hostNodeList;
	}

	public void setHostNodeList(struct_host_node_list hostNodeList) {
		this.hostNodeList = hostNodeList;
	}

	/**
	 * A copy of the connection made through its wire form, as the agent behind sock reads it.
	 */
	public StructNewConnection clone(PRCCSocket sock) {
		// The copy starts from defaults, and read_object then overwrites every wire field,
		// including a fresh host list.
		StructNewConnection copy = new StructNewConnection();
		try {
			// Serialises this object by the socket's rules and reads the bytes back into the copy,
			// so the copy shares neither the GUID object nor the host list with this one.
			sock.readStruct(sock.toBytes(this, null), copy, null);
		} catch (IOException e) {
			// An IOException from either step is rethrown unchecked, so callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
		return copy;
	}
}
