package struct;

import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The resources of a job: the job's name (IOWC string), the GUID of its resource group, the
 * resource count, then each resource as the resource module's bytes for it (an int length, the
 * bytes, padded to 4). The console hands them from one agent to another of the same platform
 * without reading them.
 */
public class StructResGroupInfo implements SocketSerializable {
	private String jobName = "";
	private StructRsbGUID resGroupGuid = new StructRsbGUID();
	private List<byte[]> resources = new Vector<byte[]>();

	public StructResGroupInfo() {
	}

	public StructResGroupInfo(String jobName, StructRsbGUID resGroupGuid, List<byte[]> resources) {
		this.jobName = jobName;
		this.resGroupGuid = resGroupGuid;
		// The list is kept as given, not copied.
		this.resources = resources;
	}

	public int sizeof(PRCCSocket sock) {
		// Fixed part: the IOWC job name, the 16 GUID bytes, then the 4-byte resource count.
		int size = PRCCSocket.getIOWCStringOutputSize(jobName, true) + resGroupGuid.sizeof(sock) + 4;
		for (byte[] res : resources) {
			// Each resource takes a 4-byte length, its bytes and the pad to a multiple of 4; e.g.
			// 5 bytes take 4 + 5 + 3 = 12.
			size += 4 + res.length + PRCCSocket.getPadCount(res.length);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(jobName);
		resGroupGuid.write_object(sock, out, tag);
		out.writeInt(resources.size());
		for (byte[] res : resources) {
			out.writeInt(res.length);
			out.write(res);
			out.writePadBytes(PRCCSocket.getPadCount(res.length));
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		jobName = in.readIOWCString();
		resGroupGuid = new StructRsbGUID();
		resGroupGuid.read_object(sock, in, tag);
		resources = new Vector<byte[]>();
		// A count of zero or below reads no resources.
		for (int count = in.readInt(); count > 0; count--) {
			byte[] res = new byte[in.readInt()];
			in.readFully(res);
			// Skips the same pad the writer adds, so the next length starts where write_object put
			// it.
			in.skipBytes(PRCCSocket.getPadCount(res.length));
			resources.add(res);
		}
	}

	public String getJobName() {
		return jobName;
	}

	public StructRsbGUID getResGroupGuid() {
		return resGroupGuid;
	}

	public List<byte[]> getResources() {
		return resources;
	}
}
