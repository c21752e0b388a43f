package priratia;

import java.util.ArrayList;
import java.util.List;

import server.IOServer;

import struct.StructRsbGUID;

/**
 * What the binding dialog starts from: the binding (its GUID, modify sign, name, the servers that
 * keep it), its globals and the globals no binding holds.
 */
final class GlobalBindParam {
	StructRsbGUID guid = new StructRsbGUID();

	/**
	 * One above the row's current sign for a changed binding; 0 for a new one.
	 */
	int modSign = 0;

	String bindName = "";

	/** The servers that keep the binding; null for a new one */
	List<IOServer> ioSrvList = null;

	List<BindInfo> bindList = new ArrayList<BindInfo>();

	List<BindInfo> unBindList = new ArrayList<BindInfo>();
}
