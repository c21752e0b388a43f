package view.data;

import server.IOServer;

import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

/**
 * The replication connection of a global: its name, the servers that report it as source and as
 * target with what they report, the global's job and its dataset.
 */
public class ConnectionData {
	/**
	 * All fields stay empty or null until update is called.
	 */
	private String connectionName = "";
	private String jobName = "";
	private IOServer srcStatusSrv = null;
	private IOServer tgtStatusSrv = null;
	private struct_connection_status srcStatus = null;
	private struct_target_connection_status tgtStatus = null;
	/**
	 * Set only through setDataset; update leaves it as it is.
	 */
	private struct_client_dataset dataset = null;

	/**
	 * Takes what the servers report now.
	 */
	public void update(String connectionName, String jobName, IOServer srcSrv, struct_connection_status src,
			IOServer tgtSrv, struct_target_connection_status tgt) {
		this.connectionName = connectionName;
		this.jobName = jobName;
		this.srcStatusSrv = srcSrv;
		this.srcStatus = src;
		this.tgtStatusSrv = tgtSrv;
		this.tgtStatus = tgt;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public boolean containConnectionStatus() {
		return srcStatus != null || tgtStatus != null;
	}

	/**
	 * The connection's state on its source, -1 when no source reports it.
	 */
	public int getConnectionStatus() {
		return srcStatus == null ? -1 : srcStatus.getStatus();
	}

	public IOServer getSrcStatusSrv() {
		return srcStatusSrv;
	}

	public String getSrcStatusSrvHostId() {
		return srcStatusSrv == null ? "" : srcStatusSrv.get_host_id();
	}

	public IOServer getTgtStatusSrv() {
		return tgtStatusSrv;
	}

	public struct_connection_status getSrcStatus() {
		return srcStatus;
	}

	public struct_target_connection_status getTgtStatus() {
		return tgtStatus;
	}

	public boolean isSourceServerEqual(IOServer srv) {
		// Compares by identity, not equals. A null argument never matches, even when no source
		// server is set.
		return srv != null && srv == srcStatusSrv;
	}

	public boolean isTargetServerEqual(IOServer srv) {
		return srv != null && srv == tgtStatusSrv;
	}

	/**
	 * Takes the status when it is this connection's.
	 */
	public boolean updateSourceStatus(struct_connection_status st) {
		// Names are compared ignoring case. A status for another connection is rejected and the
		// old status kept.
		if (st == null || !connectionName.equalsIgnoreCase(st.getConnectName())) {
			return false;
		}
		srcStatus = st;
		return true;
	}

	public boolean updateTargetStatus(struct_target_connection_status st) {
		if (st == null || !st.isThis(connectionName)) {
			return false;
		}
		tgtStatus = st;
		return true;
	}

	public boolean isMountPointChanged() {
		return tgtStatus != null && tgtStatus.isMountpointChanged();
	}

	/**
	 * The global's job runs on the source server.
	 */
	public boolean isSourceServerActiveServer() {
		struct_status_info status = srcStatusSrv == null ? null : srcStatusSrv.get_model().get_ha_status_info();
		// Needs a source server with an HA status. The job's service state on that server must
		// satisfy isActiveAndBringIn.
		return status != null && status.isActiveAndBringIn(status.getAppServiceState(jobName));
	}

	/**
	 * The source server's name while the job runs there, else "".
	 */
	public String getSourceActiveServerName() {
		// srcStatusSrv is non-null whenever isSourceServerActiveServer returned true.
		return isSourceServerActiveServer() ? srcStatusSrv.getServerName() : "";
	}

	/**
	 * The source server's name while the job is about to run there, else "".
	 */
	public String getSourceWillActiveServerName() {
		struct_status_info status = srcStatusSrv == null ? null : srcStatusSrv.get_model().get_ha_status_info();
		// Only the will-active state counts, so a job already active on the source gives "".
		return status != null && status.getAppServiceState(jobName) == struct_status_info.S_APP_SERVICE_WILL_ACTIVE
				? srcStatusSrv.getServerName() : "";
	}

	public struct_client_dataset getDataset() {
		return dataset;
	}

	public void setDataset(struct_client_dataset dataset) {
		this.dataset = dataset;
	}
}
