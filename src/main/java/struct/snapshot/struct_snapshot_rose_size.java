/*
 * Pairs a source device name with a new size and sends them as an IOWC string followed by a
 * four-byte int; sizeof must match that order.
 */
package struct.snapshot;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A new size (in MB) for the snapshot space or the rec cache pool of a source device.
 */
public class struct_snapshot_rose_size implements SocketSerializable {
	private String srcDev = "";
	/**
	 * Megabytes; zero until set by the constructor or read from the wire.
	 */
	private int size = 0;

	public struct_snapshot_rose_size() {
	}

	public struct_snapshot_rose_size(String srcDev, int size) {
		this.srcDev = srcDev;
		this.size = size;
	}

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(srcDev, true) + 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(srcDev);
		out.writeInt(size);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// Read back in the order write_object sends them.
		srcDev = in.readIOWCString();
		size = in.readInt();
	}

	public String getSrcDev() {
		return srcDev;
	}

	public int getSize() {
		return size;
	}
}
