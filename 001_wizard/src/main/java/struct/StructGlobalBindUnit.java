package struct;

import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The globals bound to one global, as an agent keeps them: the global's GUID, a sign that goes up
 * with each change, the bind's name (IOWC), then the count and the bound globals.
 */
public class StructGlobalBindUnit implements SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();
	private int modifySign = 0;
	private String name = "";
	private List<StructGlobalBindInfo> list = new Vector<StructGlobalBindInfo>();

	public int sizeof(PRCCSocket sock) {
		int size = guid.sizeof(sock) + 4 + PRCCSocket.getIOWCStringOutputSize(name, true) + 4;
		for (StructGlobalBindInfo info : list) {
			size += info.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		out.writeInt(modifySign);
		out.writeIOWCString(name);
		out.writeInt(list.size());
		for (StructGlobalBindInfo info : list) {
			info.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		guid.read_object(sock, in, tag);
		modifySign = in.readInt();
		name = in.readIOWCString();
		int count = in.readInt();
		list = new Vector<StructGlobalBindInfo>();
		for (int i = 0; i < count; i++) {
			StructGlobalBindInfo info = new StructGlobalBindInfo();
			info.read_object(sock, in, tag);
			list.add(info);
		}
	}

	public int getModifySign() {
		return modifySign;
	}

	public List<StructGlobalBindInfo> getList() {
		return new Vector<StructGlobalBindInfo>(list);
	}
}
