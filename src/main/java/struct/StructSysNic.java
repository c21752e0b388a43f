package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A network card in the HA system info: its base (system) name and the alias the operator sees,
 * each an IOWC string.
 */
public class StructSysNic implements SocketSerializable {
	private String baseName = "";
	private String aliasName = "";

	public int sizeof(PRCCSocket sock) {
		// Two IOWC strings back to back, in the same order as write_object.
		return PRCCSocket.getIOWCStringOutputSize(baseName, true) + PRCCSocket.getIOWCStringOutputSize(aliasName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(baseName);
		out.writeIOWCString(aliasName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// Base name first, then the alias, as they were written.
		baseName = in.readIOWCString();
		aliasName = in.readIOWCString();
	}

	public String getAliasName() {
		return aliasName;
	}

	/**
	 * True when the name is this card's base name or its alias.
	 */
	public boolean isThisBaseExternerName(String name) {
		// A null name never matches; both comparisons are exact and case-sensitive.
		return name != null && (name.equals(baseName) || name.equals(aliasName));
	}
}
