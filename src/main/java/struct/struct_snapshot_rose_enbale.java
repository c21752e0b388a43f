package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Snapshot set-up of one source device: the device whose data is kept, the snapshot device the
 * snapshots are stored on, the status device, the mount paths of both, the snapshot space and
 * the rec cache pool space (both in MB). Empty device names mean not set.
 */
public class struct_snapshot_rose_enbale implements SocketSerializable {
	private String srcDev = "";
	private String sanpDev = "";
	private String statusDev = "";
	private String sanpMountPath = "";
	private String statusMountPath = "";
	/**
	 * Both sizes are 0 until set or read.
	 */
	private int sanpDataSize = 0;
	private int mapDataSize = 0;

	public int sizeof(PRCCSocket sock) {
		// Five strings plus 8 for the two size ints.
		return PRCCSocket.getIOWCStringOutputSize(srcDev, true) + PRCCSocket.getIOWCStringOutputSize(sanpDev, true)
				+ PRCCSocket.getIOWCStringOutputSize(statusDev, true) + PRCCSocket.getIOWCStringOutputSize(sanpMountPath, true)
				+ PRCCSocket.getIOWCStringOutputSize(statusMountPath, true) + 8;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(srcDev);
		out.writeIOWCString(sanpDev);
		out.writeIOWCString(statusDev);
		out.writeIOWCString(sanpMountPath);
		out.writeIOWCString(statusMountPath);
		// The two sizes follow all five strings, matching the order in read_object.
		out.writeInt(sanpDataSize);
		out.writeInt(mapDataSize);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		srcDev = in.readIOWCString();
		sanpDev = in.readIOWCString();
		statusDev = in.readIOWCString();
		sanpMountPath = in.readIOWCString();
		statusMountPath = in.readIOWCString();
		// Read in MB, as the getters state.
		sanpDataSize = in.readInt();
		mapDataSize = in.readInt();
	}

	public String getSrcDev() {
		return srcDev;
	}

	public void setSrcDev(String srcDev) {
		this.srcDev = srcDev;
	}

	public String getSanpDev() {
		return sanpDev;
	}

	public void setSanpDev(String sanpDev) {
		this.sanpDev = sanpDev;
	}

	public String getStatusDev() {
		return statusDev;
	}

	public void setStatusDev(String statusDev) {
		this.statusDev = statusDev;
	}

	public void setSanpMountPath(String sanpMountPath) {
		this.sanpMountPath = sanpMountPath;
	}

	public void setStatusMountPath(String statusMountPath) {
		this.statusMountPath = statusMountPath;
	}

	/**
	 * Snapshot space in MB.
	 */
	public int getSanpDataSize() {
		return sanpDataSize;
	}

	public void setSanpDataSize(int sanpDataSize) {
		this.sanpDataSize = sanpDataSize;
	}

	/**
	 * Rec cache pool space in MB.
	 */
	public int getMapDataSize() {
		return mapDataSize;
	}

	public void setMapDataSize(int mapDataSize) {
		this.mapDataSize = mapDataSize;
	}
}
