/*
 * Sends the log-on request as two IOWC strings, user then password, and sizeof, write_object and
 * read_object all walk those two fields in that order.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Log-on request: the user name and password the console logs on to an agent with.
 */
public class StructLogon implements SocketSerializable {
	private String user;
	private String password;

	/**
	 * Leaves both fields null until read_object or the other constructor sets them.
	 */
	public StructLogon() {
	}

	public StructLogon(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(user, true) + PRCCSocket.getIOWCStringOutputSize(password, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(user);
		out.writeIOWCString(password);
	}

	/**
	 * Reads in the same order write_object writes, user first.
	 */
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		user = in.readIOWCString();
		password = in.readIOWCString();
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
