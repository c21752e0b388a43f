package view.data;

import java.util.List;
import java.util.Vector;

import server.IOServer;

import struct.StructRsbGUID;

/**
 * One cluster a global spans, as the global's views see it: its group's GUID and its servers.
 */
public class ClusterUnitDataModel {
	private final StructRsbGUID guid;
	private final List<IOServer> servers;

	public ClusterUnitDataModel(StructRsbGUID guid, List<IOServer> servers) {
		this.guid = guid;
		// Copied into a Vector, so later changes to the caller's list are not seen here. A null
		// list throws NullPointerException.
		this.servers = new Vector<IOServer>(servers);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public boolean containServer(IOServer srv) {
		// Matching uses equals on IOServer; null never matches.
		return srv != null && servers.contains(srv);
	}
}
