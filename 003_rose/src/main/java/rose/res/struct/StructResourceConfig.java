package rose.res.struct;

import java.util.Vector;

/**
 * The resources of a group as a saved configuration holds them, with the disk and NIC groups
 * they use; and the text forms of the values that resource structs save to configuration files.
 */
public class StructResourceConfig {

	private Vector<StructResBase> resList = new Vector<StructResBase>();
	private Vector<StructDiskGroup> diskGroupList = new Vector<StructDiskGroup>();
	private Vector<StructNicGroup> nicGroupList = new Vector<StructNicGroup>();

	/**
	 * The saved resources of the type (StructResBaseInfo.RES_*); -1 gives them all.
	 */
	public Vector<StructResBase> getResBaseVec(int resType) {
		Vector<StructResBase> list = new Vector<StructResBase>();
		for (StructResBase res : resList) {
			if (resType == -1 || res.getResType() == resType) {
				list.add(res);
			}
		}
		return list;
	}

	/**
	 * The saved disk groups of the type (StructDiskGroup.TYPE_*).
	 */
	public Vector<StructDiskGroup> getDiskGroupList(int type) {
		Vector<Integer> types = new Vector<Integer>();
		types.add(type);
		return getDiskGroupList(types);
	}

	public Vector<StructDiskGroup> getDiskGroupList(Vector<Integer> types) {
		Vector<StructDiskGroup> list = new Vector<StructDiskGroup>();
		for (StructDiskGroup group : diskGroupList) {
			if (types.contains(group.getType())) {
				list.add(group);
			}
		}
		return list;
	}

	public Vector<StructNicGroup> getNicGroupList() {
		return nicGroupList;
	}

	/** Lists are saved with their items separated by this character. */
	private static final String LIST_SPLITTER = ";";

	/** Items of a byte list inside a list are separated by this character. */
	private static final String BYTE_SPLITTER = ",";

	public static StructRsbGUID parseGUID(String str) {
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(str);
		return guid;
	}

	/**
	 * Joins the items' text forms, e.g. "1;2;3".
	 */
	public static <T> String transformArray(Vector<T> list, int type) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++) {
			if (i > 0) {
				sb.append(LIST_SPLITTER);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * Parses a list saved by transformArray. type gives the items' kind: 1 Integer, 2 Short, 7
	 * Byte. Type 3 reads disk id lists: text holding ';' gives one String per id ("1,2,...;"),
	 * text without it gives the Bytes of one id ("1,2,..."). Items that are no number are left
	 * out; null or empty text gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Vector<T> parseArray(String str, int type) {
		Vector<Object> list = new Vector<Object>();
		if (str == null || str.trim().length() == 0) {
			return (Vector<T>) list;
		}
		if (type == 3 && str.indexOf(LIST_SPLITTER) >= 0) {
			for (String item : str.split(LIST_SPLITTER)) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
			return (Vector<T>) list;
		}
		for (String item : str.split(type == 3 ? BYTE_SPLITTER : LIST_SPLITTER)) {
			try {
				switch (type) {
				case 1:
					list.add(Integer.valueOf(item.trim()));
					break;
				case 2:
					list.add(Short.valueOf(item.trim()));
					break;
				case 3:
				case 7:
					list.add(Byte.valueOf(item.trim()));
					break;
				default:
					list.add(item);
					break;
				}
			} catch (NumberFormatException e) {
				// not a number of that kind: left out
			}
		}
		return (Vector<T>) list;
	}

	/**
	 * Hex form of bytes such as a MAC address, e.g. "00-1A-2B-3C-4D-5E"; "" for null.
	 */
	public static String byteToStr(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.length; i++) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(String.format("%02X", data[i]));
		}
		return sb.toString();
	}

	/**
	 * Reads the form of byteToStr (':' also separates); null when the text is empty or not that
	 * form.
	 */
	public static byte[] strToByte(String str) {
		if (str == null || !str.trim().matches("[0-9a-fA-F]{2}([-:][0-9a-fA-F]{2})*")) {
			return null;
		}
		String[] items = str.trim().split("[-:]");
		byte[] data = new byte[items.length];
		for (int i = 0; i < items.length; i++) {
			data[i] = (byte) Integer.parseInt(items[i], 16);
		}
		return data;
	}
}
