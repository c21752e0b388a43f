package struct;

/**
 * An HA group (the cluster of a job): its GUID, its name and the name of its cluster.
 */
public class StructHAGroupInfo {
	private final StructRsbGUID guid;
	private final String groupName;
	private final String clusterName;

	public StructHAGroupInfo(StructRsbGUID guid, String groupName, String clusterName) {
		this.guid = guid;
		this.groupName = groupName;
		this.clusterName = clusterName;
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getClusterName() {
		return clusterName;
	}
}
