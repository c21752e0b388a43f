package server;

import java.util.Vector;
import java.util.function.Supplier;

import network.SocketInput;
import network.SocketSerializable;

import struct.StructHAVersionInfo;
import struct.StructRepVersionInfo;
import struct.StructGlobalPair;
import struct.StructHASysInfo;
import struct.StructRsbGUID;
import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

/**
 * What the console knows of one agent: its system information, HA status and jobs, as last read
 * from the agent or pushed by it.
 */
public class IOServerModel {
	private final IOServer server;
	/**
	 * Each field is replaced whole, never changed in place. Readers copy the reference to a local
	 * once, as getNicList and queryGlobal do, so a concurrent reload can't change it under them.
	 */
	private volatile StructSysInfo sysInfo = null;
	private volatile struct_status_info haStatus = null;
	private volatile Vector<struct_app_service_object> jobs = null;
	private volatile StructRepVersionInfo repVersionInfo = null;
	private volatile StructHAVersionInfo haVersionInfo = null;
	private volatile StructHASysInfo haSysInfo = null;
	/**
	 * Starts empty rather than null, so the copying getters work before the first read.
	 */
	private volatile Vector<struct_connection_status> connections = new Vector<struct_connection_status>();
	private volatile Vector<struct_target_connection_status> targetConnections = new Vector<struct_target_connection_status>();

	IOServerModel(IOServer server) {
		this.server = server;
	}

	/**
	 * Reads everything again from the agent.
	 */
	public void load() {
		// Every read here stands alone. A failed one keeps the last value and does not stop the
		// rest.
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_SYS_INFO, null, true);
		if (r.isSuccessful()) {
			sysInfo = (StructSysInfo) r.getObject();
		}
		load_ha_status();
		load_job_list();
		load_version_info();
		// Read after the HA status so the new NIC list is attached to the status read just before.
		load_ha_sys_info();
		load_connection_status();
	}

	public void load_ha_status() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_HA_STATUS, null, true);
		if (r.isSuccessful()) {
			setHaStatus((struct_status_info) r.getObject());
		}
	}

	public void load_job_list() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_JOB_LIST, null, true);
		if (r.isSuccessful()) {
			// If the reply cannot be parsed, readJobList returns the current list, so jobs never
			// holds a partly read list.
			jobs = readJobList((byte[]) r.getObject());
		}
	}

	/**
	 * A job list on the wire: an int count, then the jobs.
	 */
	private Vector<struct_app_service_object> readJobList(byte[] data) {
		Vector<struct_app_service_object> list = new Vector<struct_app_service_object>();
		try {
			SocketInput in = new SocketInput(data);
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				struct_app_service_object job = new struct_app_service_object();
				job.read_object(server.getSocket(), in, null);
				list.add(job);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The previous list, which is null before the first good read.
			return jobs;
		}
		return list;
	}

	void setHaStatus(struct_status_info status) {
		// NICs are attached before the status is published, so readers never see it without them.
		// The list is empty while HA system information is unread.
		status.setNicList(getNicList());
		this.haStatus = status;
	}

	public StructSysInfo getSysInfo() {
		return sysInfo;
	}

	public String getServerHostIdFromSysInfo() {
		return sysInfo == null ? null : sysInfo.getHostId();
	}

	public struct_status_info get_ha_status_info() {
		return haStatus;
	}

	public Vector<struct_app_service_object> get_ha_job_list() {
		return jobs;
	}

	/**
	 * True once the agent's HA service has answered with its status.
	 */
	public boolean is_ha_alive() {
		return server.is_online() && haStatus != null;
	}

	/**
	 * Reads the build information of the agent's replication service, driver and HA service.
	 */
	public void load_version_info() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_REP_VERSION, null, true);
		if (r.isSuccessful()) {
			repVersionInfo = (StructRepVersionInfo) r.getObject();
		}
		r = server.exec_server_cmd(IOServer.CMD_GET_HA_VERSION, null, true);
		if (r.isSuccessful()) {
			haVersionInfo = (StructHAVersionInfo) r.getObject();
		}
	}

	public StructRepVersionInfo getRepVersionInfo() {
		return repVersionInfo;
	}

	public StructHAVersionInfo getHaVersionInfo() {
		return haVersionInfo;
	}

	/**
	 * Reads the agent's HA system information: its NICs by name.
	 */
	public void load_ha_sys_info() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_HA_SYS_INFO, null, true);
		if (r.isSuccessful()) {
			haSysInfo = (StructHASysInfo) r.getObject();
			// One read of the volatile field, so the check and the update use the same status.
			struct_status_info status = haStatus;
			if (status != null) {
				status.setNicList(getNicList());
			}
		}
	}

	/**
	 * Reads the status of the agent's connections, those it is the source of and those it is the
	 * target of.
	 */
	public void load_connection_status() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_CONNECTION_STATUS, null, true);
		if (r.isSuccessful()) {
			// The current list is the fallback if this reply cannot be read whole.
			connections = readList((byte[]) r.getObject(), struct_connection_status::new, connections);
		}
		r = server.exec_server_cmd(IOServer.CMD_GET_TARGET_CONNECTION_STATUS, null, true);
		if (r.isSuccessful()) {
			targetConnections = readList((byte[]) r.getObject(), struct_target_connection_status::new, targetConnections);
		}
	}

	/**
	 * A list on the wire: an int count, then the structs.
	 */
	<T extends SocketSerializable> Vector<T> readList(byte[] data, Supplier<T> make) {
		// With no old list, a read that fails partway returns the structs read before the error.
		return readList(data, make, null);
	}

	/**
	 * As above, but keeps the old list, when given, if the new one cannot be read whole.
	 */
	private <T extends SocketSerializable> Vector<T> readList(byte[] data, Supplier<T> make, Vector<T> old) {
		Vector<T> list = new Vector<T>();
		try {
			SocketInput in = new SocketInput(data);
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				T t = make.get();
				t.read_object(server.getSocket(), in, null);
				list.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (old != null) {
				return old;
			}
		}
		return list;
	}

	/**
	 * The agent's NICs, none while its HA system information has not been read.
	 */
	public Vector<StructSysNic> getNicList() {
		StructHASysInfo info = haSysInfo;
		return info == null ? new Vector<StructSysNic>() : info.getNicList();
	}

	/**
	 * The connections this agent is the source of.
	 */
	public Vector<struct_connection_status> getConnectionList() {
		// A copy, so the caller may change or iterate it freely.
		return new Vector<struct_connection_status>(connections);
	}

	/**
	 * The connections this agent is the target of.
	 */
	public Vector<struct_target_connection_status> getTargetConnectionList() {
		return new Vector<struct_target_connection_status>(targetConnections);
	}

	/**
	 * The id of the connection with that name, -1 when the agent has none.
	 */
	public int get_connection_id(String name) {
		for (struct_connection_status cnnt : connections) {
			if (cnnt.getConnectName().equals(name)) {
				return cnnt.getConnectID();
			}
		}
		// Also -1 while connection status has not been read.
		return -1;
	}

	/**
	 * The global with that GUID and the job that holds it, or null.
	 */
	public StructGlobalPair queryGlobal(StructRsbGUID globalGuid) {
		// Snapshot, so a reload during the loop does not swap the list being walked.
		Vector<struct_app_service_object> list = jobs;
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getGlobal().getGuid().isEqual(globalGuid)) {
				return new StructGlobalPair(list.get(i).getName(), list.get(i).getGlobal());
			}
		}
		return null;
	}

	/**
	 * The id of the agent's dataset with that name, -1 when it has none.
	 */
	public int queryDatasetId(String name) {
		struct.struct_client_dataset ds = server.queryDataset(name, true);
		return ds == null ? -1 : ds.getDatasetID();
	}
}
