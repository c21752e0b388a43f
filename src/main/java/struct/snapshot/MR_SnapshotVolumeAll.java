/*
 * Carries snapshot volumes as a nested, count-prefixed list: the outer count, then for each volume
 * its path, a count of its snapshots and their names. sizeof, write_object and read_object walk
 * this same order, so a field added to one must be added to all three.
 */
package struct.snapshot;

import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Snapshot volumes of a host (all of them, or those of one dataset): an int count, then each
 * volume with its snapshots, oldest first.
 */
public class MR_SnapshotVolumeAll implements SocketSerializable {
	private List<Volume> volumes = new ArrayList<Volume>();

	/** One volume (its path) and the names of its snapshots. */
	public static class Volume {
		private String volume = "";
		private List<String> snapshots = new ArrayList<String>();

		public Volume() {
		}

		public Volume(String volume, List<String> snapshots) {
			this.volume = volume;
			this.snapshots = snapshots;
		}

		public String getVolume() {
			return volume;
		}

		public List<String> getSnapshots() {
			return snapshots;
		}
	}

	public int sizeof(PRCCSocket sock) {
		// Four bytes for the outer count; each volume adds its path plus four for its snapshot
		// count, e.g. one volume with two snapshots gives 4 + path + 4 + snap1 + snap2.
		int size = 4;
		for (Volume vol : volumes) {
			size += PRCCSocket.getIOWCStringOutputSize(vol.volume, true) + 4;
			for (String snap : vol.snapshots) {
				size += PRCCSocket.getIOWCStringOutputSize(snap, true);
			}
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(volumes.size());
		for (Volume vol : volumes) {
			out.writeIOWCString(vol.volume);
			out.writeInt(vol.snapshots.size());
			for (String snap : vol.snapshots) {
				out.writeIOWCString(snap);
			}
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// Reading replaces the list rather than appending, so earlier contents are dropped; a
		// count of zero or below leaves it empty.
		volumes = new ArrayList<Volume>();
		for (int i = 0; i < count; i++) {
			Volume vol = new Volume();
			vol.volume = in.readIOWCString();
			int snaps = in.readInt();
			for (int j = 0; j < snaps; j++) {
				vol.snapshots.add(in.readIOWCString());
			}
			volumes.add(vol);
		}
	}

	public List<Volume> getVolumes() {
		return volumes;
	}
}
