package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One block device of a host: its name, file system, mount path (empty when not mounted) and
 * flags (bit 0x1: holds data of the dataset asked about; bit 0x2: serves as a snapshot or status
 * device).
 */
public class struct_dev_info implements SocketSerializable {
	public static final int FLAG_IN_DATASET = 0x1;
	public static final int FLAG_SNAPSHOT_DEV = 0x2;

	private String dev = "";
	private String fstype = "";
	private String mountPath = "";
	private int flag = 0;

	/**
	 * Used by the list reader before read_object fills the fields.
	 */
	public struct_dev_info() {
	}

	public struct_dev_info(String dev, String fstype, String mountPath, int flag) {
		this.dev = dev;
		this.fstype = fstype;
		this.mountPath = mountPath;
		this.flag = flag;
	}

	public int sizeof(PRCCSocket sock) {
		// Three strings plus 4 for the flag int.
		return PRCCSocket.getIOWCStringOutputSize(dev, true) + PRCCSocket.getIOWCStringOutputSize(fstype, true)
				+ PRCCSocket.getIOWCStringOutputSize(mountPath, true) + 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(dev);
		out.writeIOWCString(fstype);
		out.writeIOWCString(mountPath);
		// The flag goes last, after the three strings, matching the order in read_object.
		out.writeInt(flag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		dev = in.readIOWCString();
		fstype = in.readIOWCString();
		mountPath = in.readIOWCString();
		flag = in.readInt();
	}

	public String getDev() {
		return dev;
	}

	public String getFstype() {
		return fstype;
	}

	public String getMountPath() {
		return mountPath;
	}

	public int getFlag() {
		return flag;
	}
}
