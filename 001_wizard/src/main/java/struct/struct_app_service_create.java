package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The job an agent is asked to create: the job itself, in its own wire layout.
 */
public class struct_app_service_create implements SocketSerializable {
	private struct_app_service_object job = new struct_app_service_object();

	public struct_app_service_object getJob() {
		return job;
	}

	public int sizeof(PRCCSocket sock) {
		return job.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		job.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		job.read_object(sock, in, tag);
	}
}
