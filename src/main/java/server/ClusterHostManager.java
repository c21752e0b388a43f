package server;

import java.util.List;
import java.util.Vector;

import struct.struct_app_service_object;

/**
 * One HA cluster: the hosts whose jobs share a group GUID (two hosts), or a host that shares none
 * with another (one host). Hosts keep their cluster and their id once placed; a lone host joins
 * another lone host as soon as their jobs share a group.
 */
public class ClusterHostManager {
	/**
	 * Guarded by the class lock: the public static methods are synchronized, and the private ones
	 * are called only from them.
	 */
	private static final Vector<ClusterHostManager> clusters = new Vector<ClusterHostManager>();
	/**
	 * Ids start at 1 and go up by one per new host. Hosts are never taken out, so an id is never
	 * given twice.
	 */
	private static int nextSrvId = 1;
	private static int version = 0;

	private final Vector<ClusterHostServer> hosts = new Vector<ClusterHostServer>();

	/**
	 * Places every agent the console knows in a cluster.
	 * 
	 * @return the clusters
	 */
	public static synchronized List<ClusterHostManager> refresh() {
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			if (findHost(srv) == null) {
				ClusterHostManager clu = new ClusterHostManager();
				// A new agent starts in a cluster of its own and may join another one below.
				clu.hosts.add(new ClusterHostServer(srv, nextSrvId++));
				clusters.add(clu);
				version++;
			}
		}
		// Both loops run over copies, because a merged cluster is removed from clusters inside
		// them.
		for (ClusterHostManager one : getClusters()) {
			for (ClusterHostManager other : getClusters()) {
				// The size checks keep a cluster at two hosts at most. The contains checks skip a
				// cluster that was merged away earlier in this pass.
				if (one != other && one.hosts.size() == 1 && other.hosts.size() == 1 && clusters.contains(one)
						&& clusters.contains(other)
						&& shareGroup(one.hosts.get(0).getIoServer(), other.hosts.get(0).getIoServer())) {
					// The host moves with its id; only its cluster changes.
					one.hosts.add(other.hosts.get(0));
					clusters.remove(other);
					version++;
				}
			}
		}
		return getClusters();
	}

	public static synchronized List<ClusterHostManager> getClusters() {
		return new Vector<ClusterHostManager>(clusters);
	}

	/**
	 * Goes up each time a cluster is made or joined, so views know when to rebuild.
	 */
	public static synchronized int getVersion() {
		return version;
	}

	private static boolean shareGroup(IOServer one, IOServer other) {
		Vector<struct_app_service_object> jobs = one.get_model().get_ha_job_list();
		Vector<struct_app_service_object> otherJobs = other.get_model().get_ha_job_list();
		if (jobs == null || otherJobs == null) {
			return false;
		}
		for (struct_app_service_object job : jobs) {
			for (struct_app_service_object otherJob : otherJobs) {
				// One shared group GUID between any job of each host is enough to pair the two
				// hosts.
				if (job.getBase().getGuid().isEqual(otherJob.getBase().getGuid())) {
					return true;
				}
			}
		}
		return false;
	}

	private static ClusterHostServer findHost(IOServer srv) {
		for (ClusterHostManager clu : clusters) {
			for (ClusterHostServer host : clu.hosts) {
				if (host.getIoServer() == srv) {
					return host;
				}
			}
		}
		return null;
	}

	/**
	 * The host of that agent, placed in its cluster first if it is new.
	 */
	public static synchronized ClusterHostServer getHost(IOServer srv) {
		// Refreshes first, so an agent added since the last refresh gets its host and id here.
		refresh();
		return findHost(srv);
	}

	/**
	 * The host with that id, or null.
	 */
	public static synchronized ClusterHostServer findHost(int cluSrvId) {
		for (ClusterHostManager clu : clusters) {
			for (ClusterHostServer host : clu.hosts) {
				if (host.getClusterSrvId() == cluSrvId) {
					return host;
				}
			}
		}
		return null;
	}

	/**
	 * The cluster of the host with the first host id that also holds the second ("" for none), or
	 * null.
	 */
	public static synchronized ClusterHostManager find(String oneHostId, String otherHostId) {
		for (ClusterHostManager clu : clusters) {
			// Host ids compare without case, and the first cluster found wins.
			if (clu.containsHost(oneHostId) && ("".equals(otherHostId) || clu.containsHost(otherHostId))) {
				return clu;
			}
		}
		return null;
	}

	private boolean containsHost(String hostId) {
		for (ClusterHostServer host : hosts) {
			if (hostId != null && hostId.equalsIgnoreCase(host.get_host_id())) {
				return true;
			}
		}
		return false;
	}

	public List<ClusterHostServer> getHosts() {
		// This is a copy, so changing it does not move hosts.
		return new Vector<ClusterHostServer>(hosts);
	}

	public List<IOServer> getIoServers() {
		List<IOServer> list = new Vector<IOServer>();
		for (ClusterHostServer host : hosts) {
			list.add(host.getIoServer());
		}
		return list;
	}

	/**
	 * The host's names joined by " / ".
	 */
	public String getClusterName() {
		StringBuilder name = new StringBuilder();
		for (ClusterHostServer host : hosts) {
			// Only names after the first get the separator, for example "A / B".
			name.append(name.length() == 0 ? "" : " / ").append(host.getServerName());
		}
		return name.toString();
	}

	/**
	 * The names of the cluster's jobs, each once, in the order the hosts list them.
	 */
	public List<String> getJobNames() {
		List<String> names = new Vector<String>();
		for (ClusterHostServer host : hosts) {
			Vector<struct_app_service_object> jobs = host.getIoServer().get_model().get_ha_job_list();
			for (int i = 0; jobs != null && i < jobs.size(); i++) {
				if (!names.contains(jobs.get(i).getName())) {
					names.add(jobs.get(i).getName());
				}
			}
		}
		return names;
	}

	public String toString() {
		return getClusterName();
	}
}
