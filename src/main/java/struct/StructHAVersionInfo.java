/*
 * Reads an agent's HA build information from its reply: an int revision, then the build time as an
 * IOWC string; write_object sends nothing.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Build information of an agent's HA service: its source revision and build time.
 */
public class StructHAVersionInfo implements SocketSerializable {
	private int buildSvnLog;
	private String buildTime;

	/**
	 * Four bytes for the revision int, then the IOWC size of the build time, matching the order
	 * read_object reads them in.
	 */
	public int sizeof(PRCCSocket sock) {
		return 4 + PRCCSocket.getIOWCStringOutputSize(buildTime, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		buildSvnLog = in.readInt();
		buildTime = in.readIOWCString();
	}

	public int getBuildSvnLog() {
		return buildSvnLog;
	}

	public String getBuildTime() {
		return buildTime;
	}
}
