package struct;

/**
 * The NT service a job is to watch: its service name and its display name.
 */
public class StructResNTService {
	/**
	 * Both names are fixed at construction; the class has no setters.
	 */
	private final String serviceName;
	private final String displayName;

	public StructResNTService(String serviceName, String displayName) {
		this.serviceName = serviceName;
		this.displayName = displayName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
