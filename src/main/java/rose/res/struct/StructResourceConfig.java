package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;

import rseStruct.RseStructByte;

/**
 * The resources of a group as a saved configuration holds them, with the disk and NIC groups
 * they use; and the text forms of the values that resource structs save to configuration files.
 * In the file each resource and group is a node holding the struct as the agent sends it: its
 * os type and its bytes in the form of byteToStr.
 */
public class StructResourceConfig implements ConfigFileObject {

	private static final String NODE_RESOURCE = "ResourceData";
	private static final String NODE_DISK_GROUP = "DiskGroupData";
	private static final String NODE_NIC_GROUP = "NicGroupData";

	private Vector<StructResBase> resList = new Vector<StructResBase>();
	private Vector<StructDiskGroup> diskGroupList = new Vector<StructDiskGroup>();
	private Vector<StructNicGroup> nicGroupList = new Vector<StructNicGroup>();

	/** The host and group whose resources are written; null for a configuration read from a file. */
	private ResHost mResHost = null;
	private StructRsbGUID mGroupId = null;
	/** The OS type of the host whose configuration was read from a file; it is written back so. */
	private int mOsType = 0;

	public StructResourceConfig() {
	}

	/**
	 * The configuration of the host's group, read from the host when it is written; a null host
	 * or group gives an empty configuration to read a file into.
	 */
	public StructResourceConfig(ResHost hostServer, InterfaceExtOperate extOperate, StructRsbGUID groupId) {
		mResHost = hostServer;
		mGroupId = groupId;
	}

	/**
	 * Takes the group's resources from the host, with the disk groups of its volume and
	 * arbitration resources and the NIC groups of its IP resources.
	 */
	private void load() {
		// Replaces the resources; the group lists are rebuilt from them below.
		resList = ResOperate.getResourceDetail(mResHost, mGroupId);
		diskGroupList.clear();
		nicGroupList.clear();
		StructDiskGroupList disks = ResSys.getDiskGroupList(mResHost);
		StructNicGroupList nics = ResSys.getNicGroupList(mResHost, false);
		for (StructResBase res : resList) {
			Object data = res.getPrivateData();
			StructDiskGroup disk = null;
			// With no disk or NIC group list from the host, the resource is saved without its
			// group.
			if (data instanceof StructResVolumeData && disks != null) {
				disk = disks.getDiskGroup(((StructResVolumeData) data).getDiskGroupId());
			} else if (data instanceof StructResArbitralDiskData && disks != null) {
				disk = disks.getDiskGroup(((StructResArbitralDiskData) data).getDiskGroupID());
			} else if (data instanceof StructResIpData && nics != null) {
				StructNicGroup nic = nics.getNicGroup(((StructResIpData) data).getNicGroupId());
				if (nic != null && !nicGroupList.contains(nic)) {
					nicGroupList.add(nic);
				}
			}
			// A group used by several resources is saved once; Vector.contains compares with
			// equals.
			if (disk != null && !diskGroupList.contains(disk)) {
				diskGroupList.add(disk);
			}
		}
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		// Only a configuration made with a host and group is refreshed from the host; one read
		// from a file writes its lists as read.
		if (mResHost != null && mGroupId != null) {
			load();
		}
		int osType = mResHost == null ? mOsType : mResHost.getOSType();
		for (StructResBase res : resList) {
			ConfigFileStreamFactory.writeConfigFileObject(out, NODE_RESOURCE, new Item(res, osType));
		}
		for (StructDiskGroup group : diskGroupList) {
			ConfigFileStreamFactory.writeConfigFileObject(out, NODE_DISK_GROUP, new Item(group, osType));
		}
		for (StructNicGroup group : nicGroupList) {
			ConfigFileStreamFactory.writeConfigFileObject(out, NODE_NIC_GROUP, new Item(group, osType));
		}
	}

	/**
	 * Reads every resource and group node; 0 on success, else the error of the node that failed.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		resList.clear();
		diskGroupList.clear();
		nicGroupList.clear();
		int ret;
		Item item;
		// Each node gets a new Item and struct, so the list holds distinct objects. Only 501 ends
		// a loop as normal; any other nonzero code is returned at once, leaving the lists read so
		// far. Node kinds are read in the order writeObject writes them.
		while (0 == (ret = ConfigFileStreamFactory.readConfigFileObject(in, NODE_RESOURCE, item = new Item(new StructResBase(), 0)))) {
			resList.add((StructResBase) item.data);
			// Every node is written with one os type, so the last one read stands for all and is
			// used when writing back.
			mOsType = item.osType;
		}
		if (501 != ret) {
			return ret;
		}
		while (0 == (ret = ConfigFileStreamFactory.readConfigFileObject(in, NODE_DISK_GROUP, item = new Item(new StructDiskGroup(), 0)))) {
			diskGroupList.add((StructDiskGroup) item.data);
			mOsType = item.osType;
		}
		if (501 != ret) {
			return ret;
		}
		while (0 == (ret = ConfigFileStreamFactory.readConfigFileObject(in, NODE_NIC_GROUP, item = new Item(new StructNicGroup(), 0)))) {
			nicGroupList.add((StructNicGroup) item.data);
			mOsType = item.osType;
		}
		return 501 == ret ? 0 : ret;
	}

	/**
	 * One struct as a node: its os type and bytes.
	 */
	private static class Item implements ConfigFileObject {
		final ResAbstractStruct data;
		int osType;

		Item(ResAbstractStruct data, int osType) {
			this.data = data;
			this.osType = osType;
		}

		public int readObject(ConfigFileInput in) {
			byte[] bytes = strToByte(in.readAttribute("Data", ""));
			osType = in.readAttribute("OsType", 0);
			// Missing or malformed Data gives null bytes and -1, as does a struct that does not
			// parse; a missing OsType reads as 0.
			return bytes != null && data.toObject(new RseStructByte(bytes), osType) ? 0 : -1;
		}

		public void writeObject(ConfigFileOutput out) throws IOException {
			out.writeAttribute("OsType", osType);
			out.writeAttribute("Data", byteToStr(data.toByteArray(osType).getByteArray()));
		}
	}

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
		// The list itself, not a copy; changes to it show in the next writeObject.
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
			// Each item is written in its toString form.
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
		// Type 3 text with ';' gives Strings, not Bytes, so callers must check the item kind:
		// "1,2;3,4;" gives "1,2" and "3,4".
		if (type == 3 && str.indexOf(LIST_SPLITTER) >= 0) {
			for (String item : str.split(LIST_SPLITTER)) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
			return (Vector<T>) list;
		}
		// String.split drops trailing empty items, so "1;2;" gives 1 and 2.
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
					// The Byte range is -128 to 127, so "200" is left out.
					list.add(Byte.valueOf(item.trim()));
					break;
				default:
					// Other types keep each item as a String, untrimmed.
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
			// A negative byte formats unsigned: -1 gives "FF".
			sb.append(String.format("%02X", data[i]));
		}
		return sb.toString();
	}

	/**
	 * Reads the form of byteToStr (':' also separates); null when the text is empty or not that
	 * form.
	 */
	public static byte[] strToByte(String str) {
		// At least one two-digit pair is needed, so "" and "0A-" give null.
		if (str == null || !str.trim().matches("[0-9a-fA-F]{2}([-:][0-9a-fA-F]{2})*")) {
			return null;
		}
		String[] items = str.trim().split("[-:]");
		byte[] data = new byte[items.length];
		for (int i = 0; i < items.length; i++) {
			// Pairs above 7F wrap to negative bytes: "FF" gives -1.
			data[i] = (byte) Integer.parseInt(items[i], 16);
		}
		return data;
	}
}
