package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The disks an agent sees, as KERNEL_CMD_GET_ALL_DISK_LIST answers: its basic disks
 * (StructBasicDiskList) then its dynamic disks (StructDynamicDiskInfo). Read only. A disk is known
 * by a 16-byte id whose text form is 32 uppercase hex digits.
 */
public class StructDiskInfo extends ResAbstractStruct {

	private StructBasicDiskList basicDisk = new StructBasicDiskList();
	private StructDynamicDiskInfo dynamicDisk = new StructDynamicDiskInfo();

	public StructBasicDiskList getBasicDisk() {
		return basicDisk;
	}

	public StructDynamicDiskInfo getDynamicDisk() {
		return dynamicDisk;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		basicDisk = new StructBasicDiskList();
		basicDisk.readObject(in, osType);
		dynamicDisk = new StructDynamicDiskInfo();
		dynamicDisk.readObject(in, osType);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
	}

	public static String DiskIdToString(byte[] diskId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; diskId != null && i < diskId.length; i++) {
			// Negative bytes format as two unsigned digits. For example, {0x0A,(byte)0xFF} gives
			// "0AFF", and null gives "".
			sb.append(String.format("%02X", diskId[i]));
		}
		return sb.toString();
	}

	/**
	 * Fills diskId from the hex digits of str; bytes that str does not give, or all of them when
	 * str holds anything but hex digits, become 0.
	 */
	public static void StringToDiskId(String str, byte[] diskId) {
		String hex = (str == null) ? "" : str.trim();
		// An odd number of digits fails the match and zeroes every byte. For example, "0A1" gives
		// all zeros, while "0A" into 16 bytes gives 0x0A followed by 15 zeros. Digits beyond
		// diskId.length are ignored.
		boolean valid = hex.matches("([0-9a-fA-F]{2})*");
		for (int i = 0; i < diskId.length; i++) {
			diskId[i] = (valid && i * 2 + 2 <= hex.length())
					? (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) : 0;
		}
	}
}
