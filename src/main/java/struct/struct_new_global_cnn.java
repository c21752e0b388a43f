package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A connection group (global connection): its name (the global's GUID in lower case), its control
 * file and the name of the local connection it joins ("" for none), each an IOWC string.
 */
public class struct_new_global_cnn implements SocketSerializable {
	private String name = "";
	private String controlFileName = "";
	/**
	 * "" means the group joins no local connection.
	 */
	private String localCnnName = "";

	public int sizeof(PRCCSocket sock) {
		// Three variable-length strings and no fixed part.
		return PRCCSocket.getIOWCStringOutputSize(name, true) + PRCCSocket.getIOWCStringOutputSize(controlFileName, true)
				+ PRCCSocket.getIOWCStringOutputSize(localCnnName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		// The order is name, control file, local connection, matching read_object.
		out.writeIOWCString(name);
		out.writeIOWCString(controlFileName);
		out.writeIOWCString(localCnnName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		name = in.readIOWCString();
		controlFileName = in.readIOWCString();
		localCnnName = in.readIOWCString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getControlFileName() {
		return controlFileName;
	}

	public void setControlFileName(String controlFileName) {
		this.controlFileName = controlFileName;
	}

	public String getLocalCnnName() {
		return localCnnName;
	}

	public void setLocalCnnName(String localCnnName) {
		this.localCnnName = localCnnName;
	}
}
