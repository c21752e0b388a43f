/*
 * A single IOWC string for commands that need just one name. sizeof must match what write_object
 * writes, so both go through the same IOWC encoding.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One string (a device name, a job name, ...).
 */
public class struct_one_string implements SocketSerializable {
	/**
	 * Has no default, so it is null until setStr or read_object runs.
	 */
	private String str;

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(str, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(str);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		str = in.readIOWCString();
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
