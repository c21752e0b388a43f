package struct;

/**
 * A job's name with its global.
 */
public class StructJobResGlobal {
	private String jobName = "";
	private StructResGlobal global = new StructResGlobal();

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public StructResGlobal getGlobal() {
		return global;
	}

	public void setGlobal(StructResGlobal global) {
		this.global = global;
	}
}
