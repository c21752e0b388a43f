package wizard.backuprestore.ex;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;

import network.SocketInput;

import rose.hbt.data.HbtData;
import rose.hbt.struct.StructHbtInfoGroupList;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructHbtList;
import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.tcpcom.struct_tcpcom_link_group;
import struct.tcpcom.struct_tcpcom_link_group_list;

/**
 * One cluster in a backup: its two hosts (the same host twice for a cluster of one server), its
 * job, and the heartbeats and data links between its hosts.
 */
public final class ClusterConfig implements ConfigFileObject {

	/** The smaller of the two host ids */
	private String smallHostId = "";

	/** The bigger of the two host ids */
	private String bigHostId = "";

	/**
	 * Null until query or readObject fills it. readFile relies on this to reject files without a
	 * job.
	 */
	private JobConfig job = null;

	private StructHbtList hbts = new StructHbtList();

	private struct_tcpcom_link_group_list links = new struct_tcpcom_link_group_list();

	/**
	 * Reads a job's cluster from its agents; srv2 may be srv1. The dataset and connection are read
	 * from the host the job runs on by default, the data links from the small host.
	 * 
	 * @return the cluster, or null when an agent does not answer or does not hold the job
	 */
	public static ClusterConfig query(IOServer srv1, IOServer srv2, String jobName) {
		// Host ids are compared ignoring case, and equal ids make srv1 the small host. With srv2
		// equal to srv1, small and big are the same server.
		boolean firstIsSmall = srv1.get_host_id().compareToIgnoreCase(srv2.get_host_id()) <= 0;
		IOServer small = firstIsSmall ? srv1 : srv2;
		IOServer big = firstIsSmall ? srv2 : srv1;
		// The small host's job list is reloaded before the job is searched for.
		small.get_model().load_job_list();
		struct_app_service_object job = null;
		if (null != small.get_model().get_ha_job_list()) {
			for (struct_app_service_object elem : small.get_model().get_ha_job_list()) {
				if (elem.isThis(jobName)) {
					job = elem;
					break;
				}
			}
		}
		if (null == job) {
			return null;
		}
		// A default-active value of 1 picks the big host; any other value picks the small one.
		IOServer act = (1 == job.getBase().getDefauluActiveServer()) ? big : small;
		try {
			SocketInput in = queryAgent(act, IOServer.CMD_GET_DATASET_LIST);
			struct_client_dataset dataset = null;
			// The reply starts with an entry count. Every entry is read, and when several match
			// the job, the last one wins.
			for (int i = in.readInt(); i > 0; i--) {
				struct_client_dataset elem = new struct_client_dataset();
				elem.read_object(act.getSocket(), in, null);
				if (elem.isThis(jobName)) {
					dataset = elem;
				}
			}
			in = queryAgent(act, IOServer.CMD_GET_CONNECTION_LIST);
			StructNewConnection conn = null;
			for (int i = in.readInt(); i > 0; i--) {
				StructNewConnection elem = new StructNewConnection();
				elem.read_object(act.getSocket(), in, null);
				// A connection is taken only when the job uses one. It is matched by name,
				// ignoring case, against the connection its dataset uses.
				if (job.isUseConn() && elem.getConnectionName().equalsIgnoreCase(job.getDataset().getUsedConnName())) {
					conn = elem;
				}
			}
			PrServerCmdResult linkResult = small.exec_server_cmd(IOServer.CMD_GET_TCPCOM_LINKS, null, true);
			if (!linkResult.isSuccessful()) {
				return null;
			}
			struct_tcpcom_link_group_list allLinks = (struct_tcpcom_link_group_list) linkResult.getObject();

			ClusterConfig cluster = new ClusterConfig();
			cluster.smallHostId = small.get_host_id();
			cluster.bigHostId = big.get_host_id();
			cluster.job = new JobConfig(job, act.get_host_id(), dataset, conn);
			cluster.job.setResData(act.getResIOSrv(), job.getBase().getResGuid().getGuidString());
			// A cluster of one server adds its heartbeats once, not twice.
			for (IOServer host : small == big ? new IOServer[] { small } : new IOServer[] { small, big }) {
				StructHbtInfoGroupList infos = ((HbtData) host.getHbtData()).getHbtInfoGrpList();
				if (null != infos) {
					cluster.hbts.addStructHbtInfo(infos, host.getGuid());
				}
			}
			// Links between the two clusters belong to the global part, not to one cluster.
			for (struct_tcpcom_link_group grp : allLinks.getGroups()) {
				if (grp.isLocal()) {
					cluster.links.getGroups().add(grp);
				}
			}
			return cluster;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends a query without data and gives its reply to read.
	 */
	private static SocketInput queryAgent(IOServer srv, int cmd) throws IOException {
		PrServerCmdResult result = srv.exec_server_cmd(cmd, null, true);
		if (!result.isSuccessful()) {
			throw new IOException("query " + cmd + " failed: " + result.getError());
		}
		// The reply object is read as raw bytes.
		return new SocketInput((byte[]) result.getObject());
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// Missing ids read as "".
		smallHostId = in.readAttribute("SmallHostId", "");
		bigHostId = in.readAttribute("BigHostId", "");
		job = new JobConfig();
		// The job section is required. Any non-zero code fails, even 501.
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_JOB, job);
		if (0 != ret) {
			return ret;
		}
		// When the section is absent, hbts keeps its empty default.
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_HBTS, hbts);
		if (0 != ret && 501 != ret) {
			return ret;
		}
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_DATA_LINKS, links);
		// An absent links section counts as success.
		return (501 == ret) ? 0 : ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("SmallHostId", smallHostId);
		out.writeAttribute("BigHostId", bigHostId);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_JOB, job);
		// Heartbeats and links are always written, even when empty, so readObject finds both
		// sections.
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_HBTS, hbts);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_DATA_LINKS, links);
	}

	public String getSmallHostId() {
		return smallHostId;
	}

	public String getBigHostId() {
		return bigHostId;
	}

	public JobConfig getJob() {
		return job;
	}

	public StructHbtList getHbts() {
		return hbts;
	}

	public struct_tcpcom_link_group_list getLinks() {
		return links;
	}
}
