package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Status of one replication connection on its source agent: id, state, transfer state, speed,
 * bytes still to replicate, the target's host id, and its name (the job name, or the global GUID
 * in lower case).
 */
public class struct_connection_status implements SocketSerializable {
	/** Connection states. */
	public static final int CNNT_DISCONNECTED = 0;
	public static final int CNNT_CONNECTED = 1;
	public static final int CNNT_ERROR = 2;
	/** Transfer states. */
	public static final int TRANS_NORMAL = 0;
	public static final int TRANS_PAUSE = 1;

	private int connectID = -1;
	/**
	 * Defaults describe a disconnected connection in normal transfer state with no traffic.
	 */
	private int status = CNNT_DISCONNECTED;
	private int transState = TRANS_NORMAL;
	private long ioSpeed = 0;
	private long replicationLeft = 0;
	private String targetHostId = "";
	private String connectName = "";

	public int sizeof(PRCCSocket sock) {
		// 12 for the three ints, 16 for the two longs, 16 for the fixed host id field, then the
		// name.
		return 12 + 16 + 16 + PRCCSocket.getIOWCStringOutputSize(connectName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(connectID);
		out.writeInt(status);
		out.writeInt(transState);
		out.writeLong(ioSpeed);
		out.writeLong(replicationLeft);
		// The host id takes a fixed 16-byte slot; read_object reads back exactly 16.
		out.writeFixed(targetHostId, 16);
		out.writeIOWCString(connectName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		connectID = in.readInt();
		status = in.readInt();
		transState = in.readInt();
		ioSpeed = in.readLong();
		replicationLeft = in.readLong();
		targetHostId = in.readFixed(16);
		connectName = in.readIOWCString();
	}

	/**
	 * The arguments are not in wire order. The name comes second here but is last on the wire.
	 */
	public void setStatus(int id, String name, String targetHostId, int status, int transState, long ioSpeed,
			long replicationLeft) {
		this.connectID = id;
		this.connectName = name;
		this.targetHostId = targetHostId;
		this.status = status;
		this.transState = transState;
		this.ioSpeed = ioSpeed;
		this.replicationLeft = replicationLeft;
	}

	public int getConnectID() {
		return connectID;
	}

	public String getConnectName() {
		return connectName;
	}

	public String getTargetHostId() {
		return targetHostId;
	}

	public int getStatus() {
		return status;
	}

	public int getTransState() {
		return transState;
	}

	/**
	 * Bytes replicated per second.
	 */
	public long getIOSpeed() {
		return ioSpeed;
	}

	/**
	 * Bytes still to replicate.
	 */
	public long getReplicationLeft() {
		return replicationLeft;
	}
}
