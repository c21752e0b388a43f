/*
 * Sends a job name paired with its StructResGlobal. sizeof adds the name's IOWC size to the
 * global's own size, and write_object and read_object handle the name first and then pass the
 * global to its own methods, so all three must keep that order.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A job's name with its global: the name as an IOWC string, then the global.
 */
public class StructJobResGlobal implements SocketSerializable {
	private String jobName = "";
	private StructResGlobal global = new StructResGlobal();

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(jobName, true) + global.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOWCString(jobName);
		global.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		jobName = in.readIOWCString();
		// A fresh global is read into, so a StructResGlobal handed out earlier by getGlobal keeps
		// its old values.
		global = new StructResGlobal();
		global.read_object(sock, in, tag);
	}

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
