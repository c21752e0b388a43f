package struct;

import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A binding of globals as an agent keeps it: the binding's GUID, a sign that goes up with each
 * change, the binding's name (IOWC), then the count and the bound globals. A unit without globals
 * is invalid: set on an agent, it removes the binding there.
 */
public class StructGlobalBindUnit implements SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();
	private int modifySign = 0;
	private String name = "";
	private List<StructGlobalBindInfo> list = new Vector<StructGlobalBindInfo>();

	public int sizeof(PRCCSocket sock) {
		// GUID, the 4-byte modify sign, the name, the 4-byte count, then each global. With an
		// empty list this is the size of a unit that removes the binding.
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
		// A fresh list per read, so globals from an earlier read are never kept; a count of 0 or
		// less leaves it empty.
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
		// Returns a copy; changes to it do not reach the unit, so use setList instead.
		return new Vector<StructGlobalBindInfo>(list);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public void setGuid(StructRsbGUID guid) {
		this.guid = guid;
	}

	public void setModifySign(int modifySign) {
		this.modifySign = modifySign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setList(List<StructGlobalBindInfo> list) {
		this.list = new Vector<StructGlobalBindInfo>(list);
	}

	public boolean isInvalid() {
		return list.isEmpty();
	}

	/**
	 * The same binding without globals, which removes it where it is set.
	 */
	public StructGlobalBindUnit buildDelInstance() {
		// Shares guid and name with this unit, but keeps its own new empty list, so isInvalid is
		// true for it.
		StructGlobalBindUnit unit = new StructGlobalBindUnit();
		unit.guid = guid;
		unit.modifySign = modifySign;
		unit.name = name;
		return unit;
	}
}
