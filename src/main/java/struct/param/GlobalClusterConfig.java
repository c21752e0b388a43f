package struct.param;

import java.util.List;
import java.util.Vector;

import struct.StructRsbGUID;

/**
 * One cluster of a global: its group's GUID and the host ids of its one or two servers ("" for
 * none).
 */
public class GlobalClusterConfig {
	private final StructRsbGUID guid;
	private final String oneHostId;
	private final String otherHostId;

	public GlobalClusterConfig(StructRsbGUID guid, String oneHostId, String otherHostId) {
		this.guid = guid;
		// Null host ids become "", so the checks below can call isEmpty on them.
		this.oneHostId = oneHostId == null ? "" : oneHostId;
		this.otherHostId = otherHostId == null ? "" : otherHostId;
	}

	public String getOneHostId() {
		return oneHostId;
	}

	public String getOtherHostId() {
		return otherHostId;
	}

	/**
	 * The group has one server.
	 */
	public boolean isSingleHostGroup() {
		// An empty second id, or one equal to the first, counts as a single server.
		return otherHostId.isEmpty() || otherHostId.equals(oneHostId);
	}

	/**
	 * The host ids that name a server.
	 */
	public List<String> getValidHostIds() {
		List<String> ids = new Vector<String>();
		if (!oneHostId.isEmpty()) {
			ids.add(oneHostId);
		}
		// Keeps the same id from being listed twice and leaves an empty second id out.
		if (!isSingleHostGroup()) {
			ids.add(otherHostId);
		}
		return ids;
	}

	public boolean isEqual(StructRsbGUID other) {
		return guid.isEqual(other);
	}
}
