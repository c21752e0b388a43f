package struct;

import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One data rule of a dataset: its flags (4 bytes) and its path (IOWC string).
 */
public class struct_dataset_rule implements SocketSerializable {
	private static final int FLAG_DIR = 1;
	private static final int FLAG_INCLUDE = 2;
	private static final int FLAG_RECSUB = 4;
	private static final int FLAG_CHECK_POINT = 8;
	private static final int FLAG_NOT_TARGET_LOCK = 16;
	private static final int FLAG_APP = 32;
	/** The path lies on a disk the cluster's hosts share */
	private static final int FLAG_SHARE_DISK = 64;

	/**
	 * By default a rule includes a directory and recurses into its subdirectories.
	 */
	private int flag = FLAG_DIR | FLAG_INCLUDE | FLAG_RECSUB;
	private String path = "";

	public int sizeof(PRCCSocket sock) {
		// 4 for the flag int, then the path.
		return 4 + PRCCSocket.getIOWCStringOutputSize(path, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(flag);
		out.writeIOWCString(path);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		flag = in.readInt();
		path = in.readIOWCString();
	}

	private void setFlag(int bit, boolean on) {
		// Sets or clears one bit and leaves the others as they are.
		flag = on ? flag | bit : flag & ~bit;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isInclude() {
		return (flag & FLAG_INCLUDE) != 0;
	}

	public void setInclude(boolean include) {
		setFlag(FLAG_INCLUDE, include);
	}

	public boolean isRecsub() {
		return (flag & FLAG_RECSUB) != 0;
	}

	public void setRecsub(boolean recsub) {
		setFlag(FLAG_RECSUB, recsub);
	}

	public void setDirRule(boolean dir) {
		setFlag(FLAG_DIR, dir);
	}

	public void setCheckPoint(boolean checkPoint) {
		setFlag(FLAG_CHECK_POINT, checkPoint);
	}

	public void setNotTargetLock(boolean notTargetLock) {
		setFlag(FLAG_NOT_TARGET_LOCK, notTargetLock);
	}

	public void setApp(boolean app) {
		setFlag(FLAG_APP, app);
	}

	/**
	 * True when both rules hold the same flags and path.
	 */
	public boolean isEqual(struct_dataset_rule other) {
		// Compares the raw flag word, so two rules that differ only in the share-disk mark are not
		// equal.
		return flag == other.flag && path.equals(other.path);
	}

	public static void clearShareDiskFlag(List<struct_dataset_rule> rules) {
		for (struct_dataset_rule rule : rules) {
			rule.setFlag(FLAG_SHARE_DISK, false);
		}
	}

	/**
	 * Marks each rule whose path lies on one of the disks (mount paths; drives on Windows, where
	 * case does not count).
	 */
	public static void setShareDiskFlag(List<struct_dataset_rule> rules, List<String> disks, boolean isOsLinux) {
		// A separator is appended before the prefix test so "/mnt" matches "/mnt" and "/mnt/a" but
		// not "/mnt2".
		String sep = isOsLinux ? "/" : "\\";
		for (struct_dataset_rule rule : rules) {
			String path = isOsLinux ? rule.path : rule.path.toLowerCase();
			for (String disk : disks) {
				String d = isOsLinux ? disk : disk.toLowerCase();
				// The mark is only ever set here, never cleared; clearShareDiskFlag resets it
				// before a new marking.
				if (path.equals(d) || path.startsWith(d.endsWith(sep) ? d : d + sep)) {
					rule.setFlag(FLAG_SHARE_DISK, true);
				}
			}
		}
	}

	/**
	 * False for a rule the application made itself (app flag): it is kept but not offered to the
	 * user.
	 */
	public boolean isCanMapApp() {
		return (flag & FLAG_APP) == 0;
	}
}
