/*
 * Wraps one alias string for the socket layer. sizeof asks PRCCSocket for the encoded size of the
 * same IOWC string that write_object writes, so both methods must keep using that encoding.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The alias (display name) to give an agent.
 */
public class struct_host_alias implements SocketSerializable {
	private String alias;

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(alias, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(alias);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		alias = in.readIOWCString();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
