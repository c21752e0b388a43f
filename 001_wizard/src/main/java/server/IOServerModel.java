package server;

import java.util.Vector;

import network.SocketInput;

import struct.StructHAVersionInfo;
import struct.StructRepVersionInfo;
import struct.StructSysInfo;
import struct.struct_app_service_object;
import struct.struct_status_info;

/**
 * What the console knows of one agent: its system information, HA status and jobs, as last read
 * from the agent or pushed by it.
 */
public class IOServerModel {
	private final IOServer server;
	private volatile StructSysInfo sysInfo = null;
	private volatile struct_status_info haStatus = null;
	private volatile Vector<struct_app_service_object> jobs = null;
	private volatile StructRepVersionInfo repVersionInfo = null;
	private volatile StructHAVersionInfo haVersionInfo = null;

	IOServerModel(IOServer server) {
		this.server = server;
	}

	/**
	 * Reads everything again from the agent.
	 */
	public void load() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_SYS_INFO, null, true);
		if (r.isSuccessful()) {
			sysInfo = (StructSysInfo) r.getObject();
		}
		load_ha_status();
		load_job_list();
		load_version_info();
	}

	public void load_ha_status() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_HA_STATUS, null, true);
		if (r.isSuccessful()) {
			haStatus = (struct_status_info) r.getObject();
		}
	}

	public void load_job_list() {
		PrServerCmdResult r = server.exec_server_cmd(IOServer.CMD_GET_JOB_LIST, null, true);
		if (r.isSuccessful()) {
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
			return jobs;
		}
		return list;
	}

	void setHaStatus(struct_status_info status) {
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
}
