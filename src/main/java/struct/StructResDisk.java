package struct;

import java.util.Vector;

/**
 * The shared disks of a job, by mount path (or drive).
 */
public class StructResDisk {
	/**
	 * Handed out as is; callers edit this list in place.
	 */
	private final Vector<String> diskList = new Vector<String>();

	public Vector<String> getDiskList() {
		return diskList;
	}
}
