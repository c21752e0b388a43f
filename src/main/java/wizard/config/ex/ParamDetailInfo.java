/*
 * A plain holder for the summary step, filled by its setters and read back by its getters, with no
 * checks or logic of its own.
 */
package wizard.config.ex;

import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;

/**
 * What the wizard's summary step shows: the job and its active server, its dataset and connection
 * settings, and the resource wizard's summary.
 */
public class ParamDetailInfo {
	/**
	 * The text fields start empty rather than null, so a summary built before their setters run
	 * shows blank text; the three struct fields stay null until they are set.
	 */
	private String actSrvName = "";
	private struct_app_service_object job;
	private struct_client_dataset dataset;
	private StructNewConnection conn;
	private String resInfo = "";
	/**
	 * False until setUseDifVerify is called.
	 */
	private boolean useDifVerify;

	public String getActSrvName() {
		return actSrvName;
	}

	public void setActSrvName(String actSrvName) {
		this.actSrvName = actSrvName;
	}

	public struct_app_service_object getJob() {
		return job;
	}

	public void setJob(struct_app_service_object job) {
		this.job = job;
	}

	public struct_client_dataset getDataset() {
		return dataset;
	}

	public void setDataset(struct_client_dataset dataset) {
		this.dataset = dataset;
	}

	public StructNewConnection getConn() {
		return conn;
	}

	public void setConn(StructNewConnection conn) {
		this.conn = conn;
	}

	public String getResInfo() {
		return resInfo;
	}

	public void setResInfo(String resInfo) {
		this.resInfo = resInfo;
	}

	public boolean isUseDifVerify() {
		return useDifVerify;
	}

	public void setUseDifVerify(boolean useDifVerify) {
		this.useDifVerify = useDifVerify;
	}
}
