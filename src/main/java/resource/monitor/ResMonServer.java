package resource.monitor;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructAnsiString;

/**
 * The system resource monitor of one agent: the monitor settings of its jobs.
 */
public class ResMonServer {
	/**
	 * Read a job's monitor settings (StructAnsiString job name): answered with the settings as the
	 * agent keeps them, starting with the job's name; set them (those bytes).
	 */
	public static final int CMD_GET_JOB_MONITOR = 355;
	public static final int CMD_SET_JOB_MONITOR = 356;

	private final IOServer ioSrv;

	public ResMonServer(IOServer ioSrv) {
		this.ioSrv = ioSrv;
	}

	/**
	 * Reads the job's monitor settings; on success the result's object is their bytes.
	 */
	public PrServerCmdResult queryJobMonitor(String jobName) {
		// The job name travels as a StructAnsiString.
		StructAnsiString name = new StructAnsiString();
		name.setString(jobName);
		return ioSrv.exec_server_cmd(CMD_GET_JOB_MONITOR, name, true);
	}

	/**
	 * Sets a job's monitor settings, given as queryJobMonitor read them; 0 or the agent's error.
	 */
	public int setJobMonitor(final byte[] settings) {
		// The bytes are sent unchanged, so they should be as queryJobMonitor returned them;
		// nothing of the answer is read, only its error.
		return ioSrv.exec_server_cmd(CMD_SET_JOB_MONITOR, new SocketSerializable() {
			public int sizeof(PRCCSocket sock) {
				return settings.length;
			}

			public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
				out.write(settings);
			}

			public void read_object(PRCCSocket sock, SocketInput in, Object tag) {
			}
		}, true).getError();
	}
}
