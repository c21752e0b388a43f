/*
 * Decodes a system information record from a socket stream. The record is a NIC count byte, one
 * skipped byte, a path length, an OS version int and a home-path string of that length, followed
 * by one StructSysNic record per counted NIC. Writing sends nothing, and sizeof adds the 8-byte
 * header to the string size and the size of each NIC.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructHASysInfo implements SocketSerializable {
	private byte		nicCount;
	private int			osVersion;
	private String		haHomePath = null;
	private Vector<StructSysNic> nicList = new Vector<StructSysNic>();

	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		nicCount = in.readByte();	// 1 byte
		in.skipBytes(1);
		short remainInfoLen = in.readShort();
		this.osVersion = in.readInt();
		// The path length comes from the short read at 23, so the string must be read before the
		// NIC records that follow it.
		this.haHomePath = in.readANSIString(remainInfoLen);
		// read nic list
		for (int i = 0; i < nicCount; i++) {
			StructSysNic nic = new StructSysNic();
			nic.read_object(sock, in, Tag);
			nicList.add(nic);
		}
	}
	
	public int sizeof(PRCCSocket sock) {
		int s = 8;		// nicCount(1) + remainInfo(1) + remainInfoLen(2) + osVersion(4)
		s += PRCCSocket.getANSIOutPutSize(haHomePath, true);
		for (StructSysNic nic : nicList) {
			s += nic.sizeof(sock);
		}
		return s;
	}
	
	public int getNicCount() {
		return nicCount;
	}
	
	public int getOsVersion() {
		return osVersion;
	}
	
	public String getHaHomePath() {
		return haHomePath;
	}
	
	public Vector<StructSysNic> getNicList() {
		// Returns a new Vector holding the same NIC objects, so adding or removing entries does
		// not change this record's list.
		return new Vector<StructSysNic>(nicList);
	}
}
