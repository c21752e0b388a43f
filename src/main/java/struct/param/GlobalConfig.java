package struct.param;

import java.util.List;
import java.util.Vector;

import struct.StructRsbGUID;

/**
 * A global: its name, GUID and the clusters it spans.
 */
public class GlobalConfig {
	private final String name;
	private final StructRsbGUID guid;
	private final List<GlobalClusterConfig> clusters;

	public GlobalConfig(String name, StructRsbGUID guid, List<GlobalClusterConfig> clusters) {
		this.name = name;
		this.guid = guid;
		// Copied so later changes to the caller's list do not alter the global.
		this.clusters = new Vector<GlobalClusterConfig>(clusters);
	}

	public String getName() {
		return name;
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getGuidString() {
		return guid.getGuidString();
	}

	public boolean isGuidEqual(StructRsbGUID other) {
		return guid.isEqual(other);
	}

	/**
	 * A copy of the clusters.
	 */
	public List<GlobalClusterConfig> getClusterInfoList() {
		return new Vector<GlobalClusterConfig>(clusters);
	}

	/**
	 * True when a cluster of the global has a server with that host id.
	 */
	public boolean containsServerInRealClusterList(String hostId) {
		for (GlobalClusterConfig clu : clusters) {
			// An empty host id never matches, because getValidHostIds leaves empty ids out.
			if (clu.getValidHostIds().contains(hostId)) {
				return true;
			}
		}
		return false;
	}
}
