/*
 * Wraps one job object and hands its size, write and read to it, so on the wire it is exactly the
 * job's own form.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A job to create or modify on an agent, in the job's own wire form.
 */
public class struct_app_service_create implements SocketSerializable {
	private struct_app_service_object job = new struct_app_service_object();

	public int sizeof(PRCCSocket sock) {
		return job.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		job.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// A fresh job is made before reading, so a job passed to setJob is not overwritten in
		// place.
		job = new struct_app_service_object();
		job.read_object(sock, in, tag);
	}

	public struct_app_service_object getJob() {
		return job;
	}

	public void setJob(struct_app_service_object job) {
		this.job = job;
	}
}
