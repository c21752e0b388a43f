package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A dataset of a server: ID (4 bytes), type (2), local flag (1), 1 pad byte, flags (4), the name as
 * an IOWC string, then the count and the data rules. A configuration file keeps the same fields,
 * but the rules, as attributes.
 */
public class struct_client_dataset implements SocketSerializable, ConfigFileObject, Cloneable {
	private int datasetID = -1;
	private short dsType;
	private boolean local = true;
	private int dsFlag;
	private String datasetName = "";
	private Vector<struct_dataset_rule> rules = new Vector<struct_dataset_rule>();

	public int sizeof(PRCCSocket sock) {
		// 16 fixed bytes: 4 ID, 2 type, 1 local, 1 pad, 4 flags and the 4-byte rule count that
		// write_object sends after the name.
		int size = 16 + PRCCSocket.getIOWCStringOutputSize(datasetName, true);
		for (struct_dataset_rule rule : rules) {
			size += rule.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(datasetID);
		out.writeShort(dsType);
		out.writeByte(local ? 1 : 0);
		// The pad byte keeps the flags word at byte 8, four-byte aligned.
		out.writePadBytes(1);
		out.writeInt(dsFlag);
		out.writeIOWCString(datasetName);
		out.writeInt(rules.size());
		for (struct_dataset_rule rule : rules) {
			rule.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		datasetID = in.readInt();
		dsType = in.readShort();
		local = in.readByte() != 0;
		// Skips the pad byte so the flags are read from byte 8, as written.
		in.skipBytes(1);
		dsFlag = in.readInt();
		datasetName = in.readIOWCString();
		// A new list on each read, so rules from an earlier read are dropped. A count of zero or
		// less leaves it empty.
		rules = new Vector<struct_dataset_rule>();
		for (int count = in.readInt(); count > 0; count--) {
			struct_dataset_rule rule = new struct_dataset_rule();
			rule.read_object(sock, in, tag);
			rules.add(rule);
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		// Only the plain fields come from the file. The rules list is left as it was.
		datasetID = in.readAttribute("ID", -1);
		dsType = in.readAttribute("Type", (short) 0);
		local = in.readAttribute("Local", true);
		dsFlag = in.readAttribute("Flag", 0);
		datasetName = in.readAttribute("Name", "");
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		// The rules are not written to the file; only these five attributes are.
		out.writeAttribute("ID", datasetID);
		out.writeAttribute("Type", dsType);
		out.writeAttribute("Local", local);
		out.writeAttribute("Flag", dsFlag);
		out.writeAttribute("Name", datasetName);
	}

	public int getDatasetID() {
		return datasetID;
	}

	public void setDatasetID(int id) {
		datasetID = id;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String name) {
		datasetName = name;
	}

	public void setDsType(short type) {
		dsType = type;
	}

	public void setDsFlag(int flag) {
		dsFlag = flag;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	/**
	 * Names match without regard to case, as job names do.
	 */
	public boolean isThis(String name) {
		// A null dataset name never matches, and equalsIgnoreCase gives false for a null argument.
		return datasetName != null && datasetName.equalsIgnoreCase(name);
	}

	/**
	 * The data rules: which paths the dataset takes in or leaves out.
	 */
	public Vector<struct_dataset_rule> getDRVector() {
		// Returns the list itself, so changes made through it show in the next write_object and
		// sizeof.
		return rules;
	}

	public void setDRVector(Vector<struct_dataset_rule> rules) {
		this.rules = rules;
	}

	/**
	 * Marks the rules that lie on the shared disks (mount paths, or drives on Windows).
	 */
	public void setShareDiskFlag(Vector<String> disks, boolean isOsLinux) {
		struct_dataset_rule.setShareDiskFlag(rules, disks, isOsLinux);
	}

	public void clearShareDiskFlag() {
		struct_dataset_rule.clearShareDiskFlag(rules);
	}

	/**
	 * A copy with its own list of the same rules.
	 */
	public Object clone() {
		try {
			struct_client_dataset copy = (struct_client_dataset) super.clone();
			// The copy gets its own Vector, but the rule objects are shared, so changing a rule's
			// flags shows in both.
			copy.rules = new Vector<struct_dataset_rule>(rules);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
