package struct;

/**
 * The global of a job: the data protection it gives across clusters, known by its GUID and name,
 * and whether it replicates by a connection.
 */
public class StructResGlobal {
	private StructRsbGUID guid = new StructRsbGUID();
	private String name = "";
	private boolean repConn = false;

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean hasRepConn() {
		return repConn;
	}

	public void setRepConn(boolean repConn) {
		this.repConn = repConn;
	}
}
