package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A dataset of a server: ID (4 bytes), type (2), local flag (1), 1 pad byte, flags (4), then the
 * name as an IOWC string. A configuration file keeps the same fields as attributes.
 */
public class struct_client_dataset implements SocketSerializable, ConfigFileObject {
	private int datasetID = -1;
	private short dsType;
	private boolean local = true;
	private int dsFlag;
	private String datasetName = "";

	public int sizeof(PRCCSocket sock) {
		return 12 + PRCCSocket.getIOWCStringOutputSize(datasetName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(datasetID);
		out.writeShort(dsType);
		out.writeByte(local ? 1 : 0);
		out.writePadBytes(1);
		out.writeInt(dsFlag);
		out.writeIOWCString(datasetName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		datasetID = in.readInt();
		dsType = in.readShort();
		local = in.readByte() != 0;
		in.skipBytes(1);
		dsFlag = in.readInt();
		datasetName = in.readIOWCString();
	}

	public int readObject(ConfigFileInput in) throws IOException {
		datasetID = in.readAttribute("ID", -1);
		dsType = in.readAttribute("Type", (short) 0);
		local = in.readAttribute("Local", true);
		dsFlag = in.readAttribute("Flag", 0);
		datasetName = in.readAttribute("Name", "");
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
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
		return datasetName != null && datasetName.equalsIgnoreCase(name);
	}
}
