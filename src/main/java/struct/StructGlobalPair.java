package struct;

/**
 * A global as an agent holds it: the global and the job it belongs to.
 */
public class StructGlobalPair {
	private final StructJobResGlobal global = new StructJobResGlobal();

	/**
	 * Wraps global with jobName in a new StructJobResGlobal; the global object itself is stored as
	 * given.
	 */
	public StructGlobalPair(String jobName, StructResGlobal global) {
		this.global.setJobName(jobName);
		this.global.setGlobal(global);
	}

	public StructJobResGlobal getGlobal() {
		return global;
	}

	public String getJobName() {
		return global.getJobName();
	}

	public String getGlobalName() {
		return global.getGlobal().getName();
	}
}
