package standin;

import static standin.AgentStandIn.found;
import static standin.AgentStandIn.read;
import static standin.AgentStandIn.seedEach;
import static standin.ConsoleCommands.job;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import network.PRCCSocket;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

import struct.StructAnsiString;
import struct.struct_connection_status;
import struct.struct_dataset_id;
import struct.struct_dev_info;
import struct.struct_dev_info_list;
import struct.struct_one_string;
import struct.struct_snapshot_rose_enbale;
import struct.struct_snapshot_rose_list;
import struct.struct_status_info;
import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.MR_SnapshotVolumeAll;
import struct.snapshot.struct_snapshot_dataset;
import struct.snapshot.struct_snapshot_rose_size;

/**
 * STAND-IN answers to the snapshot commands: the host's disks and their snapshot set-ups, the
 * snapshot volumes of its datasets (a dataset's connection has the dataset's id and name),
 * restores, and switching a job to this host before a restore. Seeded from Disk and SnapVolume
 * nodes.
 */
public class SnapshotCommands {

	/** One disk: device, file system, mount path ("" when not mounted), dataset id (-1: none). */
	public static class Disk {
		public String dev;
		public String fsType;
		public String mountPath;
		public int dataset;
	}

	/** One snapshot volume of a dataset. */
	public static class SnapVolume {
		public int dataset;
		public String datasetName;
		public MR_SnapshotVolumeAll.Volume volume;
	}

	/** The snapshot state of one agent. */
	public static class State {
		public final List<Disk> disks = new ArrayList<Disk>();
		public final List<struct_snapshot_rose_enbale> enabled = new ArrayList<struct_snapshot_rose_enbale>();
		public final List<SnapVolume> volumes = new ArrayList<SnapVolume>();
		/** The last restore asked for, or null. */
		public struct_snapshot_dataset restore;

		/** The set-up of a source device, or null. */
		public struct_snapshot_rose_enbale find(String srcDev) {
			for (struct_snapshot_rose_enbale enable : enabled) {
				if (enable.getSrcDev().equals(srcDev)) {
					return enable;
				}
			}
			return null;
		}

		boolean isDisk(String dev) {
			for (Disk disk : disks) {
				if (disk.dev.equals(dev)) {
					return true;
				}
			}
			return false;
		}
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "Disk", () -> {
			Disk disk = new Disk();
			disk.dev = in.readAttribute("Dev", "");
			disk.fsType = in.readAttribute("FsType", "");
			disk.mountPath = in.readAttribute("MountPath", "");
			disk.dataset = in.readAttribute("Dataset", -1);
			state.disks.add(disk);
		});
		seedEach(in, "SnapVolume", () -> {
			SnapVolume vol = new SnapVolume();
			vol.dataset = in.readAttribute("Dataset", -1);
			vol.datasetName = in.readAttribute("DatasetName", "");
			String snaps = in.readAttribute("Snapshots", "");
			vol.volume = new MR_SnapshotVolumeAll.Volume(in.readAttribute("Volume", ""),
					snaps.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(snaps.split(";"))));
			state.volumes.add(vol);
		});
	}

	static void register(Map<Integer, Command> commands) {
		commands.put(163, (agent, sock, data) -> volumes(agent, sock, -1));
		commands.put(164, (agent, sock, data) -> volumes(agent, sock, read(sock, data, new struct_dataset_id()).getID()));
		commands.put(172, SnapshotCommands::restore);
		commands.put(192, SnapshotCommands::devices);
		commands.put(193, SnapshotCommands::enabledList);
		commands.put(194, SnapshotCommands::enable);
		commands.put(195, SnapshotCommands::disable);
		commands.put(196, (agent, sock, data) -> resize(agent, sock, data, false));
		commands.put(197, (agent, sock, data) -> resize(agent, sock, data, true));
		commands.put(2400, SnapshotCommands::switchJob);
		commands.put(IOServer.CMD_QUERY_CONNECTION, SnapshotCommands::connection);
	}

	/**
	 * The snapshot volumes of dataset id, or all of them for -1.
	 */
	private static byte[] volumes(Agent agent, PRCCSocket sock, int id) throws IOException {
		State state = agent.part(State.class);
		MR_SnapshotVolumeAll all = new MR_SnapshotVolumeAll();
		synchronized (state) {
			for (SnapVolume vol : state.volumes) {
				if (id == -1 || vol.dataset == id) {
					all.getVolumes().add(vol.volume);
				}
			}
		}
		return sock.toBytes(all, null);
	}

	/**
	 * Every disk, flagged when it holds the dataset asked about and when it keeps snapshots or
	 * status.
	 */
	private static byte[] devices(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		int id = read(sock, data, new struct_dataset_id()).getID();
		State state = agent.part(State.class);
		struct_dev_info_list list = new struct_dev_info_list();
		synchronized (state) {
			for (Disk disk : state.disks) {
				int flag = disk.dataset != -1 && disk.dataset == id ? struct_dev_info.FLAG_IN_DATASET : 0;
				for (struct_snapshot_rose_enbale enable : state.enabled) {
					if (disk.dev.equals(enable.getSanpDev()) || disk.dev.equals(enable.getStatusDev())) {
						flag |= struct_dev_info.FLAG_SNAPSHOT_DEV;
					}
				}
				list.getList().add(new struct_dev_info(disk.dev, disk.fsType, disk.mountPath, flag));
			}
		}
		return sock.toBytes(list, null);
	}

	private static byte[] enabledList(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		State state = agent.part(State.class);
		struct_snapshot_rose_list list = new struct_snapshot_rose_list();
		synchronized (state) {
			list.getRoseEnbaleList().addAll(state.enabled);
		}
		return sock.toBytes(list, null);
	}

	/**
	 * Sets up snapshots of a disk on another disk; a disk already set up or unknown is refused.
	 */
	private static byte[] enable(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_snapshot_rose_enbale enable = read(sock, data, new struct_snapshot_rose_enbale());
		State state = agent.part(State.class);
		synchronized (state) {
			if (state.find(enable.getSrcDev()) != null || !state.isDisk(enable.getSrcDev()) || !state.isDisk(enable.getSanpDev())
					|| enable.getSrcDev().equals(enable.getSanpDev())) {
				throw new AgentError(AgentStandIn.ERR_INVALID);
			}
			state.enabled.add(enable);
		}
		return null;
	}

	private static byte[] disable(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		String dev = read(sock, data, new struct_one_string()).getStr();
		State state = agent.part(State.class);
		synchronized (state) {
			if (!state.enabled.remove(state.find(dev))) {
				throw new AgentError(AgentStandIn.ERR_INVALID);
			}
		}
		return null;
	}

	/**
	 * Sets the snapshot space (used) or the rec cache pool space of a set-up disk.
	 */
	private static byte[] resize(Agent agent, PRCCSocket sock, byte[] data, boolean used) throws Exception {
		struct_snapshot_rose_size size = read(sock, data, new struct_snapshot_rose_size());
		State state = agent.part(State.class);
		synchronized (state) {
			struct_snapshot_rose_enbale enable = state.find(size.getSrcDev());
			if (enable == null || size.getSize() <= 0) {
				throw new AgentError(AgentStandIn.ERR_INVALID);
			}
			if (used) {
				enable.setSanpDataSize(size.getSize());
			} else {
				enable.setMapDataSize(size.getSize());
			}
		}
		return null;
	}

	/**
	 * Keeps the restore asked for; each rule must name a volume and one of its snapshots.
	 */
	private static byte[] restore(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		struct_snapshot_dataset restore = read(sock, data, new struct_snapshot_dataset());
		State state = agent.part(State.class);
		synchronized (state) {
			for (MR_DataSetRuleList.Rule rule : restore.getRuleList().getRuleList()) {
				boolean known = false;
				for (SnapVolume vol : state.volumes) {
					known |= vol.volume.getVolume().equals(rule.getPath()) && vol.volume.getSnapshots().contains(rule.getSnapshot());
				}
				if (!known) {
					throw new AgentError(AgentStandIn.ERR_INVALID);
				}
			}
			state.restore = restore;
		}
		return null;
	}

	/**
	 * Takes the job out of HA and runs it on this host, and tells the consoles its new state.
	 */
	private static byte[] switchJob(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		String name = read(sock, data, new StructAnsiString()).getString();
		ConsoleCommands.State jobs = agent.part(ConsoleCommands.State.class);
		synchronized (jobs) {
			jobs.jobStates.set(jobs.jobs.indexOf(found(job(agent, name))), struct_status_info.S_APP_SERVICE_OUTOFHA_ACTIVE);
		}
		agent.notifyConsoles(IOServer.NOTIFY_HA_STATUS, ConsoleCommands.haStatus(agent));
		return null;
	}

	/**
	 * The connection of the dataset with that name: it has the dataset's id.
	 */
	private static byte[] connection(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		String name = read(sock, data, new StructAnsiString()).getString();
		State state = agent.part(State.class);
		synchronized (state) {
			for (SnapVolume vol : state.volumes) {
				if (vol.datasetName.equals(name)) {
					struct_connection_status cnn = new struct_connection_status();
					cnn.setStatus(vol.dataset, name, "", struct_connection_status.CNNT_CONNECTED,
							struct_connection_status.TRANS_NORMAL, 0, 0);
					return sock.toBytes(cnn, null);
				}
			}
		}
		throw new AgentError(AgentStandIn.ERR_INVALID);
	}
}
