/*
 * Holds one string and carries it as an IOC string; sizeof gives the byte count of what
 * write_object puts out and read_object reads back.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One string in the agent's ANSI code page (a job name, ...), as an IOC string.
 */
public class StructAnsiString implements SocketSerializable {
	private String string;

	public int sizeof(PRCCSocket sock) {
		if (string == null) {
			return 4;
		}
		// Counts the string's bytes in the default charset plus one terminator; the 4-byte length
		// field and the pad after the text are added on top.
		int len = string.getBytes().length + 1;
		return 4 + len + PRCCSocket.getPadCount(len);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOCString(string);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		string = in.readIOCString();
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
