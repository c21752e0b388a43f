package rose.res.struct;

/**
 * The disks an agent sees. A disk is known by a 16-byte id whose text form is 32 uppercase hex
 * digits.
 */
public class StructDiskInfo {

	public static String DiskIdToString(byte[] diskId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; diskId != null && i < diskId.length; i++) {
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
		boolean valid = hex.matches("([0-9a-fA-F]{2})*");
		for (int i = 0; i < diskId.length; i++) {
			diskId[i] = (valid && i * 2 + 2 <= hex.length())
					? (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) : 0;
		}
	}
}
