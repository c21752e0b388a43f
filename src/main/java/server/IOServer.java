package server;

import java.io.IOException;
import java.util.Vector;

import msg.MsgCenter;
import msg.MsgObject;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import struct.StructAnsiString;
import struct.StructGetLicense;
import struct.StructHAVersionInfo;
import rose.HbtManager;
import rose.base.InterfaceHbtData;
import rose.base.InterfaceHbtHost;
import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructGuid;

import rseIO.RseInputStream;

import rseStruct.RseStructByte;

import rose.base.ResHost;

import rose.res.data.ResourceCacheImpl;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResInfo;
import rose.res.struct.StructResIpData;

import struct.StructGlobalBindUnit;
import struct.StructHASysInfo;
import struct.StructLogon;
import struct.StructLogonReply;
import struct.StructRepVersionInfo;
import struct.StructRsbGUID;
import struct.StructSysInfo;
import struct.struct_app_service_object;
import struct.struct_connection_status;
import struct.struct_dev_info_list;
import struct.struct_snapshot_rose_list;
import struct.struct_client_dataset;
import struct.struct_status_info;
import struct.snapshot.MR_SnapshotVolumeAll;
import struct.tcpcom.struct_tcpcom_link_group_list;

/**
 * One agent the console logs on to. A keeper thread connects and logs on, and connects again
 * after the agent went away; a reader thread takes the agent's replies and notifications.
 * Commands are sent one at a time and wait for their reply.
 */
public class IOServer implements InterfaceHbtHost {
	/** The console's own commands. */
	public static final int CMD_LOGON = 1;
	public static final int CMD_LOGOFF = 2;
	public static final int CMD_GET_SYS_INFO = 3;
	public static final int CMD_GET_HA_STATUS = 4;
	public static final int CMD_GET_JOB_LIST = 5;
	/** Read the agent's licence; set a licence key (StructSetLicense), answered with the new licence. */
	public static final int CMD_GET_LICENSE = 24;
	public static final int CMD_SET_LICENSE = 25;
	/** Read the build information of the agent's replication service and driver, of its HA service. */
	public static final int CMD_GET_REP_VERSION = 26;
	public static final int CMD_GET_HA_VERSION = 27;
	/** Commands the views read through: HA system info (NICs), connection status (source, target). */
	public static final int CMD_GET_HA_SYS_INFO = 101;
	public static final int CMD_GET_CONNECTION_STATUS = 102;
	public static final int CMD_GET_TARGET_CONNECTION_STATUS = 103;
	/** Command the global module reads a global's bind unit through. */
	public static final int CMD_GET_GLOBAL_BIND_UNIT = 104;

	/** Notifications an agent sends: a new HA status, a changed job list. */
	public static final int NOTIFY_HA_STATUS = 4;
	public static final int NOTIFY_JOB_LIST = 5;
	/**
	 * The agent's licence changed: an int, non-zero when it is valid now. It is posted on as
	 * MsgCenter message 6400 (tag_i the server's io id).
	 */
	public static final int NOTIFY_LICENSE_CHANGED = 6400;

	/** A resource module command (StructResSysCmd bytes) and its reply; a resource broadcast. */
	public static final int CMD_RES_COMMAND = 3000;
	public static final int NOTIFY_RES_COMMAND = 3000;

	/** MsgCenter messages; tag_i is the server's io id. */
	public static final int MSG_SERVER_ONLINE = 4103;
	public static final int MSG_SERVER_OFFLINE = 4104;

	/**
	 * A heartbeat plug-in command: the payload is a StructCmd frame, the reply one too (its id with
	 * HBT_RSP_MASK). The plug-in's notifications come as KIND_NOTIFY frames of the same id.
	 */
	public static final int CMD_HBT = 0xF000;
	/** Stores the data links (struct_tcpcom_link_group_list) on the agent, replacing its list. */
	public static final int CMD_SET_TCPCOM_LINKS = 0xF001;
	/** The agent's data links: a struct_tcpcom_link_group_list. */
	public static final int CMD_GET_TCPCOM_LINKS = 0xF002;
	/** MsgCenter message: a heartbeat notification changed the server's heartbeat data. */
	public static final int MSG_HBT_CHANGED = 4105;

	/**
	 * Milliseconds: 3 s to connect, 30 s for a command's reply, 5 s between the keeper's checks.
	 */
	private static final int CONNECT_TIMEOUT = 3000;
	private static final int REPLY_TIMEOUT = 30000;
	private static final int RECONNECT_INTERVAL = 5000;

	private final int ioId;
	private final SocketAddr addr;
	private volatile String user;
	private volatile String password;

	private final IOServerModel model = new IOServerModel(this);
	private final IOLogonModel logonModel = new IOLogonModel();
	private final InterfaceHbtData hbtData = HbtManager.getHbtData(this);
	private volatile PRCCSocket sock = null;
	/**
	 * Starts empty so the name, host id and version getters work before any log-on. connect and
	 * identify replace it whole.
	 */
	private volatile StructLogonReply info = new StructLogonReply();
	private volatile boolean destroyed = false;
	private int createSrc = 0;

	/**
	 * The lock order is requestLock, then replyLock. requestLock lets one command at a time wait
	 * for the single reply slot. replyLock guards reply and is the lock the reader thread
	 * notifies.
	 */
	private final Object requestLock = new Object();
	private final Object replyLock = new Object();
	private PRCCSocket.Frame reply = null;

	public IOServer(int ioId, String ip, int port, String user, String password) {
		this.ioId = ioId;
		this.addr = new SocketAddr(ip, port);
		this.user = user;
		this.password = password;
	}

	/**
	 * Keeps the server connected in the background until destroy: connects and logs on now, and
	 * again whenever the session ended (the agent went away, or the console logged off). A refused
	 * log-on is not tried again.
	 */
	public void start() {
		Thread keeper = new Thread("IOServer-" + addr.get_ip() + ":" + addr.get_port()) {
			public void run() {
				// The keeper checks every 5 s, also while online, and connects only when the
				// session is gone.
				while (!destroyed) {
					if (!is_online()) {
						int err = connect();
						// Only an unreachable agent is tried again. Any error the agent itself
						// returns ends the keeper thread.
						if (err != 0 && err != PrServerCmdResult.ERR_COMMUNICATION) {
							System.err.println("Log-on to " + addr.get_ip() + ":" + addr.get_port() + " refused: " + err);
							return;
						}
					}
					try {
						Thread.sleep(RECONNECT_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon thread, it does not keep the JVM running.
		keeper.setDaemon(true);
		keeper.start();
	}

	/**
	 * Connects and logs on, then reads the agent's data.
	 * 
	 * @return 0, the agent's log-on error, or ERR_COMMUNICATION when it cannot be reached
	 */
	public synchronized int connect() {
		// Synchronized, so the keeper and logon cannot open two sessions at once.
		if (is_online()) {
			return 0;
		}
		PRCCSocket s = null;
		try {
			s = new PRCCSocket(addr.get_ip(), addr.get_port(), CONNECT_TIMEOUT);
			// The log-on reply is read here directly, before the reader thread exists to take it.
			s.sendFrame(PRCCSocket.KIND_REQUEST, CMD_LOGON, 0, new StructLogon(user, password), null);
			PRCCSocket.Frame f = s.readFrame();
			if (f.status != 0) {
				s.close();
				return f.status;
			}
			StructLogonReply r = new StructLogonReply();
			s.readStruct(f.data, r, null);
			// Set before any further struct is read on this socket.
			s.setProtocolVersion(r.getProtocolVersion());
			info = r;
		} catch (IOException e) {
			if (s != null) {
				s.close();
			}
			return PrServerCmdResult.ERR_COMMUNICATION;
		}
		// sock is set only after the log-on succeeded. Until then commands fail with
		// ERR_COMMUNICATION and is_online is false.
		sock = s;
		logonModel.setLogon(true, info.isValidLicense());
		// The reader is bound to this socket; disconnected compares it with sock to tell a stale
		// session from the current one.
		final PRCCSocket reading = s;
		Thread reader = new Thread("IOServer-reader-" + ioId) {
			public void run() {
				readLoop(reading);
			}
		};
		reader.setDaemon(true);
		// The reader starts before the loads, because a command sent from here waits for a reply
		// that only the reader delivers. The online message goes out last, once the data is
		// loaded.
		reader.start();
		model.load();
		hbtData.loadData();
		resIOSrv.connected();
		postMessage(MSG_SERVER_ONLINE);
		return 0;
	}

	private void readLoop(PRCCSocket s) {
		try {
			while (true) {
				PRCCSocket.Frame f = s.readFrame();
				// There is one reply slot. A reply that arrives while no command waits stays there
				// until the next command clears it before sending.
				if (f.kind == PRCCSocket.KIND_REPLY) {
					synchronized (replyLock) {
						reply = f;
						replyLock.notifyAll();
					}
				} else if (f.kind == PRCCSocket.KIND_NOTIFY) {
					// Notifications run on this thread, so replies wait until a handler returns.
					handleNotify(f);
				}
			}
		} catch (IOException e) {
			// Any read failure, including the agent closing the connection, ends the session.
			disconnected(s);
		}
	}

	/**
	 * Applies what the agent reports on its own.
	 */
	private void handleNotify(PRCCSocket.Frame f) {
		try {
			switch (f.cmd) {
			case NOTIFY_HA_STATUS:
				struct_status_info status = new struct_status_info(ioId);
				sock.readStruct(f.data, status, null);
				model.setHaStatus(status);
				break;
			case NOTIFY_JOB_LIST:
				// Runs off the reader thread. A command sent from the reader thread would wait for
				// a reply only that thread can read, until the 30 s timeout.
				new Thread(model::load_job_list).start();
				break;
			case CMD_HBT:
				RseStructByte data = new RseStructByte(f.data);
				hbtData.dealMsg(data);
				HbtManager.BcastClientCmd(data);
				break;
			case NOTIFY_RES_COMMAND:
				resIOSrv.dealMsg(f.data);
				break;
			case NOTIFY_LICENSE_CHANGED:
				// A licence change keeps the session logged on.
				logonModel.setLogon(true, new SocketInput(f.data).readInt() != 0);
				postMessage(NOTIFY_LICENSE_CHANGED);
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void disconnected(PRCCSocket s) {
		s.close();
		// A socket that is no longer current is only closed. The session state and the offline
		// message belong to the current socket.
		if (sock != s) {
			return;
		}
		sock = null;
		// The licence state is kept across the disconnect.
		logonModel.setLogon(false, logonModel.is_valid_license());
		hbtData.clearData();
		synchronized (replyLock) {
			// Wakes a waiting command, which sees that sock changed and fails at once instead of
			// at its timeout.
			replyLock.notifyAll();
		}
		resIOSrv.disconnected();
		postMessage(MSG_SERVER_OFFLINE);
	}

	private void postMessage(int msgId) {
		MsgObject msg = new MsgObject(msgId, this);
		// Receivers tell servers apart by tag_i.
		msg.tag_i = ioId;
		MsgCenter.post_message(msg);
	}

	/**
	 * Sends a command with its struct and waits for the reply. The reply's struct is the one
	 * createResult names for the command, or the reply's bytes when it names none. A log-off the
	 * agent answers ends the session; a licence key it takes makes its licence valid.
	 */
	public PrServerCmdResult exec_server_cmd(int cmd, SocketSerializable data, boolean wait) {
		// One command at a time: a second caller blocks here until the first has its reply or
		// times out.
		synchronized (requestLock) {
			PRCCSocket s = sock;
			if (s == null) {
				return new PrServerCmdResult(PrServerCmdResult.ERR_COMMUNICATION, null);
			}
			PRCCSocket.Frame f;
			try {
				synchronized (replyLock) {
					// The slot is cleared and the frame sent while replyLock is held. So a stale
					// reply is not taken, and the reader cannot store this reply before the wait
					// begins.
					reply = null;
					s.sendFrame(PRCCSocket.KIND_REQUEST, cmd, 0, data, null);
					long end = System.currentTimeMillis() + REPLY_TIMEOUT;
					// The loop covers spurious wake-ups and ends early when the session is
					// dropped.
					while (reply == null && sock == s && System.currentTimeMillis() < end) {
						// wait(0) would wait forever, so the wait is at least 1 ms.
						replyLock.wait(Math.max(1, end - System.currentTimeMillis()));
					}
					f = reply;
					reply = null;
				}
			} catch (IOException | InterruptedException e) {
				f = null;
			}
			// A reply to a different command, such as a late one after a timeout, counts as a
			// communication error.
			if (f == null || f.cmd != cmd) {
				return new PrServerCmdResult(PrServerCmdResult.ERR_COMMUNICATION, null);
			}
			if (f.status != 0) {
				return new PrServerCmdResult(f.status, null);
			}
			// A log-off the agent answered ends the session here, not when the agent closes the
			// socket.
			if (cmd == CMD_LOGOFF) {
				disconnected(s);
			} else if (cmd == CMD_SET_LICENSE) {
				// A licence key the agent took marks the licence valid without reading it back.
				logonModel.setLogon(true, true);
			}
			SocketSerializable result = createResult(cmd);
			if (result == null) {
				// Commands that createResult does not name return their reply bytes; callers cast
				// getObject to byte[].
				return new PrServerCmdResult(0, f.data);
			}
			try {
				s.readStruct(f.data, result, null);
			} catch (IOException e) {
				return new PrServerCmdResult(PrServerCmdResult.ERR_COMMUNICATION, null);
			}
			return new PrServerCmdResult(0, result);
		}
	}

	public PrServerCmdResult executeCommand(int cmd, SocketSerializable data) {
		return exec_server_cmd(cmd, data, true);
	}

	/**
	 * The reply struct of each command that has one.
	 */
	private SocketSerializable createResult(int cmd) {
		// A command listed here gets its struct from getObject, and one not listed gets the raw
		// bytes. Adding a case changes what that command's callers receive.
		switch (cmd) {
		case CMD_GET_SYS_INFO:
			return new StructSysInfo();
		case CMD_GET_HA_STATUS:
			return new struct_status_info(ioId);
		case 163:
		case 164:
			return new MR_SnapshotVolumeAll();
		case 192:
			return new struct_dev_info_list();
		case 193:
			return new struct_snapshot_rose_list();
		case CMD_QUERY_CONNECTION:
			return new struct_connection_status();
		case CMD_QUERY_JOB_BY_GLOBAL:
			return new struct_app_service_object();
		case CMD_GET_LICENSE:
		case CMD_SET_LICENSE:
			return new StructGetLicense();
		case CMD_GET_REP_VERSION:
			return new StructRepVersionInfo();
		case CMD_GET_HA_VERSION:
			return new StructHAVersionInfo();
		case CMD_GET_TCPCOM_LINKS:
			return new struct_tcpcom_link_group_list();
		case CMD_GET_HA_SYS_INFO:
			return new StructHASysInfo();
		case CMD_GET_GLOBAL_BIND_UNIT:
			return new StructGlobalBindUnit();
		case 33:
			return new struct.struct_dataset_id();
		case 73:
			return new struct.struct_intelligent_sync_tech();
		case 75:
			return new struct.struct_dif_verify();
		case 178:
			return new struct.struct_new_global_cnn();
		case 50:
			return new struct.StructNewConnection();
		case 2473:
			return new struct.StructResGroupInfo();
		// Same reply struct as command 50.
		case CMD_GET_CONN_DEFAULT_PARAM:
			return new struct.StructNewConnection();
		default:
			return null;
		}
	}

	/**
	 * Stops the keeper and closes the connection.
	 */
	public void destroy() {
		// Set first, so the keeper does not connect again after the socket is closed; the keeper
		// ends at its next check.
		destroyed = true;
		PRCCSocket s = sock;
		if (s != null) {
			disconnected(s);
		}
	}

	public boolean is_online() {
		PRCCSocket s = sock;
		// A socket that is set but no longer connected counts as offline, so the keeper connects
		// again.
		return s != null && s.isConnected();
	}

	public IOServerModel get_model() {
		return model;
	}

	public IOLogonModel get_logon_model() {
		return logonModel;
	}

	public boolean isValidLicense() {
		return logonModel.is_valid_license();
	}

	public int get_server_io_id() {
		return ioId;
	}

	public boolean is_this(int id) {
		return ioId == id;
	}

	/**
	 * The agent's name (its alias) as its system information last gave it, else as it reported
	 * it at log-on, else its address.
	 */
	public String getServerName() {
		StructSysInfo sys = model.getSysInfo();
		// info gives the name until the system information has been read.
		String name = sys != null ? sys.getServerName() : info.getServerName();
		return name == null ? addr.get_ip() : name;
	}

	public String get_host_id() {
		return info.getHostId();
	}

	/**
	 * The agent's OS type: 0 Windows, 1 Linux.
	 */
	public int get_server_type() {
		return info.getServerType();
	}

	public StructRsbGUID getRsbGuid() {
		return info.getGuid();
	}

	public SocketAddr get_sock_info() {
		return addr;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public PRCCSocket getSocket() {
		PRCCSocket s = sock;
		// Never null: offline it gives a new, unconnected PRCCSocket, so the version checks below
		// still answer.
		return s == null ? new PRCCSocket() : s;
	}

	public boolean isCommunicationV50() {
		return getSocket().isCommunicationV50();
	}

	public boolean isCommunicationV51() {
		return getSocket().isCommunicationV51();
	}

	public boolean atLeastV60() {
		// Uses the protocol version from the last log-on or identify.
		return info.getProtocolVersion() >= PRCCSocket.PROTOCOL_CURRENT;
	}

	/**
	 * How this entry was made: 1 when the replace wizard added it.
	 */
	public void setCreateSrc(int src) {
		this.createSrc = src;
	}

	/** The console's own queries: a connection by name, the job that owns a global. */
	public static final int CMD_QUERY_CONNECTION = 20;
	public static final int CMD_QUERY_JOB_BY_GLOBAL = 21;

	/**
	 * The state of the connection with that name (a job name or a global GUID string), or null
	 * when the agent has no such connection.
	 */
	public struct_connection_status queryConnection(String name, boolean wait) {
		StructAnsiString req = new StructAnsiString();
		req.setString(name);
		PrServerCmdResult r = exec_server_cmd(CMD_QUERY_CONNECTION, req, wait);
		// Any failed command, not only a missing connection, gives null.
		return r.isSuccessful() ? (struct_connection_status) r.getObject() : null;
	}

	/**
	 * The job that owns the global with that GUID, or null when the agent has none.
	 */
	public struct_app_service_object queryJobByGlobalGuid(StructRsbGUID guid) {
		PrServerCmdResult r = exec_server_cmd(CMD_QUERY_JOB_BY_GLOBAL, guid, true);
		return r.isSuccessful() ? (struct_app_service_object) r.getObject() : null;
	}

	/**
	 * The agent's licence as it reports it now, or null when it cannot be read.
	 */
	public StructGetLicense queryLicense() {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_LICENSE, null, true);
		return r.isSuccessful() ? (StructGetLicense) r.getObject() : null;
	}

	/**
	 * Queries a configuration backup reads: the agent's datasets and data connections (an int
	 * count, then the structs).
	 */
	public static final int CMD_GET_DATASET_LIST = 35;
	public static final int CMD_GET_CONNECTION_LIST = 52;

	/**
	 * Sends a heartbeat command; on 0, out holds the payload of the plug-in's reply frame.
	 */
	public int executeCommand(StructCmd cmd, RseStructByte out) {
		final byte[] frame = cmd.toByteArray().getByteArray();
		// The frame is sent as raw bytes. The reply comes back as bytes, because createResult
		// names no struct for CMD_HBT.
		PrServerCmdResult r = exec_server_cmd(CMD_HBT, new RawBytes(frame), true);
		if (r.getError() != 0) {
			return r.getError();
		}
		try {
			// The reply frame: id, guid, version, 6 pad bytes, payload length, payload.
			RseInputStream in = new RseInputStream((byte[]) r.getObject());
			// Skips 4 + 16 + 2 + 6 = 28 header bytes. The payload length follows as a big-endian
			// int.
			in.skipBytes(4 + 16 + 2 + 6);
			byte[] payload = new byte[in.readInt()];
			// A payload shorter than its length throws EOFException and gives ERR_COMMUNICATION.
			in.readFully(payload);
			out.setByteArray(payload);
		} catch (IOException e) {
			return PrServerCmdResult.ERR_COMMUNICATION;
		}
		return 0;
	}

	public InterfaceHbtData getHbtData() {
		return hbtData;
	}

	/**
	 * This server as the heartbeat module sees it.
	 */
	public InterfaceHbtHost getHbtHostServer() {
		return this;
	}

	public StructGuid getGuid() {
		// Reads info, so the GUID is the one from the last log-on or identify.
		return new StructGuid(getRsbGuid().getGuid());
	}

	public String getHostName() {
		return getServerName();
	}

	public void notifyDataChange() {
		postMessage(MSG_HBT_CHANGED);
	}

	private final ResIOServer resIOSrv = new ResIOServer(this);

	/**
	 * The resource module's view of this agent.
	 */
	public ResHost getResIOSrv() {
		return resIOSrv;
	}

	/** A payload that is sent as the bytes it holds. */
	static class RawBytes implements SocketSerializable {
		private final byte[] data;

		RawBytes(byte[] data) {
			this.data = data;
		}

		public int sizeof(PRCCSocket sock) {
			// The size is the byte count as held, with no header of its own.
			return data.length;
		}

		public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
			out.write(data);
		}

		public void read_object(PRCCSocket sock, SocketInput in, Object tag) {
		}
	}

	/**
	 * Resource information of a resource group, as this agent's resource cache holds it.
	 */
	public StructResInfo getResInfo(rose.res.struct.StructRsbGUID resGuid, int node) {
		return resIOSrv.getResourceCache().getResInfo(resGuid, node);
	}

	/**
	 * The IP resources of a resource group that have an active address, in the cache's order.
	 */
	public Vector<StructResIpData> getAllActiveIPStr(rose.res.struct.StructRsbGUID resGuid) {
		Vector<StructResIpData> ips = new Vector<StructResIpData>();
		for (StructResBaseInfo info : ((ResourceCacheImpl) resIOSrv.getResourceCache()).getResourceList(resGuid)) {
			// An IP resource with family 0 has no active address and is skipped.
			if (info.getResourceType() == StructResInfo.RES_IP && ((StructResIpData) info.getPrivateData()).getIPFamify() != 0) {
				ips.add((StructResIpData) info.getPrivateData());
			}
		}
		return ips;
	}

	/**
	 * The globals bound to a global, as this agent keeps them; null when it keeps none.
	 */
	public StructGlobalBindUnit queryGlobalBindUnit(StructRsbGUID globalGuid) {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_GLOBAL_BIND_UNIT, globalGuid, true);
		return r.isSuccessful() ? (StructGlobalBindUnit) r.getObject() : null;
	}

	/**
	 * The agent's dataset with that name, or null.
	 */
	public struct_client_dataset queryDataset(String name, boolean ignoreCase) {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_DATASET_LIST, null, true);
		if (r.isSuccessful()) {
			for (struct_client_dataset ds : model.readList((byte[]) r.getObject(), struct_client_dataset::new)) {
				// A list that cannot be read gives null, as does a name that is not found.
				if (ignoreCase ? ds.getDatasetName().equalsIgnoreCase(name) : ds.getDatasetName().equals(name)) {
					return ds;
				}
			}
		}
		return null;
	}

	/**
	 * True when a job of the agent holds the global.
	 */
	public boolean containsGlobal(StructRsbGUID globalGuid) {
		return model.queryGlobal(globalGuid) != null;
	}

	/** Commands of the global bindings: set a binding on the agent (an invalid unit removes it), list them. */
	public static final int CMD_SET_GLOBAL_BIND = 200;
	public static final int CMD_GET_GLOBAL_BIND_LIST = 201;

	/**
	 * The global bindings the agent keeps; null when they cannot be read.
	 */
	public Vector<StructGlobalBindUnit> queryGlobalBindUnits() {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_GLOBAL_BIND_LIST, null, true);
		return r.isSuccessful() ? model.readList((byte[]) r.getObject(), StructGlobalBindUnit::new) : null;
	}

	/**
	 * The full parameters of the agent's connection with that name, or null.
	 */
	public struct.StructNewConnection queryConnectionParam(String name) {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_CONNECTION_LIST, null, true);
		if (r.isSuccessful()) {
			for (struct.StructNewConnection conn : model.readList((byte[]) r.getObject(), struct.StructNewConnection::new)) {
				// Connection names compare without case.
				if (conn.getConnectionName().equalsIgnoreCase(name)) {
					return conn;
				}
			}
		}
		return null;
	}

	/**
	 * Marks the dataset's rules that lie on the shared disks of the job holding the global.
	 */
	public void setShareDiskFlag(struct_client_dataset ds, StructRsbGUID globalGuid) {
		struct_app_service_object job = sys.RoseSys.getJobByGlobalGuid(globalGuid.getGuidString(), this);
		if (job != null) {
			// Server type 1 is Linux.
			struct.struct_dataset_rule.setShareDiskFlag(ds.getDRVector(), job.getDiskRes().getDiskList(), get_server_type() == 1);
		}
	}

	/**
	 * Commands of the replace wizard: the agent's identity (a StructLogonReply, answered before
	 * log-on); its HA groups (an int count, then StructHAGroupInfo), create one, delete one
	 * (StructDelHAGroup); delete a connection (struct_connection_id).
	 */
	public static final int CMD_IDENTIFY = 350;
	public static final int CMD_GET_GROUP_LIST = 351;
	public static final int CMD_CREATE_GROUP = 352;
	public static final int CMD_DELETE_GROUP = 353;
	public static final int CMD_DELETE_CONNECTION = 354;

	/**
	 * Asks the agent who it is, without logging on: its host id, OS type, name and GUID are known
	 * afterwards.
	 * 
	 * @return 0, the agent's error, or ERR_COMMUNICATION when it cannot be reached
	 */
	public int identify() {
		PRCCSocket s = null;
		try {
			s = new PRCCSocket(addr.get_ip(), addr.get_port(), CONNECT_TIMEOUT);
			// Uses its own short-lived socket and leaves the session alone, so it works whether
			// logged on or not.
			s.sendFrame(PRCCSocket.KIND_REQUEST, CMD_IDENTIFY, 0, (SocketSerializable) null, null);
			PRCCSocket.Frame f = s.readFrame();
			if (f.status != 0) {
				return f.status;
			}
			StructLogonReply r = new StructLogonReply();
			s.readStruct(f.data, r, null);
			// Replaces the log-on reply as well, so the host id, name, GUID and protocol version
			// the getters give now come from here.
			info = r;
			return 0;
		} catch (IOException e) {
			return PrServerCmdResult.ERR_COMMUNICATION;
		} finally {
			if (s != null) {
				s.close();
			}
		}
	}

	/**
	 * Logs on with that user and password, which the server keeps for its next log-ons, and keeps
	 * it connected from then on.
	 * 
	 * @return 0, the agent's log-on error, or ERR_COMMUNICATION
	 */
	public int logon(String user, String password) {
		// Stored before connect, which sends them. A failed log-on still keeps them.
		this.user = user;
		this.password = password;
		int err = connect();
		if (err == 0) {
			// The keeper starts only after a log-on that succeeded.
			start();
		}
		return err;
	}

	/**
	 * The agent's HA groups; none when they cannot be read.
	 */
	public Vector<struct.StructHAGroupInfo> queryGroupList() {
		PrServerCmdResult r = exec_server_cmd(CMD_GET_GROUP_LIST, null, true);
		return r.isSuccessful() ? model.readList((byte[]) r.getObject(), struct.StructHAGroupInfo::new)
				: new Vector<struct.StructHAGroupInfo>();
	}

	/**
	 * True when this agent is the big host of the group: its host id sorts after that of the
	 * group's other host (a group of one host has it as its big host).
	 */
	public boolean isBigServer(StructRsbGUID groupGuid) {
		for (struct.StructHAGroupInfo grp : queryGroupList()) {
			if (grp.getGuid().isEqual(groupGuid)) {
				// Example: host id "b" against peer "A" compares 1 > 0, so this is the big host. A
				// group this agent does not list gives false.
				return get_host_id().compareToIgnoreCase(grp.getPeerHostId()) > 0;
			}
		}
		return false;
	}

	/**
	 * True when the agent keeps a binding of the global with other globals.
	 */
	public boolean isGlobalBinded(StructRsbGUID globalGuid) {
		StructGlobalBindUnit unit = queryGlobalBindUnit(globalGuid);
		// An invalid unit counts as no binding.
		return unit != null && !unit.isInvalid();
	}

	/**
	 * Deletes the connection; 0 or the agent's error.
	 */
	public int deleteConnection(short connId) {
		return exec_server_cmd(CMD_DELETE_CONNECTION, new struct.struct_connection_id(connId), true).getError();
	}

	/**
	 * Sets the smart sync of the connection the struct names (command 72); 0 or the agent's error.
	 */
	public int setSmartVerify(struct.struct_intelligent_sync_tech smartVerify) {
		return exec_server_cmd(72, smartVerify, true).getError();
	}

	/**
	 * Turns difference verify on for the connection (command 74); 0 or the agent's error.
	 */
	public int setDiffVerify(short connId) {
		return exec_server_cmd(74, new struct.struct_dif_verify(connId, true), true).getError();
	}

	/**
	 * Returns once the command in progress, if any, has had its reply.
	 */
	public void waitIdle() {
		// Taking and releasing the lock waits out the command holding it. A command started later
		// is not waited for.
		synchronized (requestLock) {
		}
	}

	/**
	 * Commands of the configuration wizard: delete a job (StructAnsiString, its name); the
	 * parameters the agent gives a new connection (a StructNewConnection).
	 */
	public static final int CMD_DELETE_JOB = 384;
	public static final int CMD_GET_CONN_DEFAULT_PARAM = 385;

	/**
	 * Renames the agent's HA group (command 2380, the group with the same GUID and other host).
	 * 
	 * @return 0, or the agent's error
	 */
	public int modifyGroupName(String name, StructRsbGUID groupGuid) {
		for (struct.StructHAGroupInfo grp : queryGroupList()) {
			if (grp.getGuid().isEqual(groupGuid)) {
				struct.StructHAGroupInfo renamed = new struct.StructHAGroupInfo(groupGuid, name, name);
				// The other host is carried over so the rename keeps it.
				renamed.setPeerHostId(grp.getPeerHostId());
				return exec_server_cmd(2380, new struct.StructModifyHAGroup(groupGuid, renamed), true).getError();
			}
		}
		// A group the agent does not list gives ERR_COMMUNICATION, the same as an unreachable
		// agent.
		return PrServerCmdResult.ERR_COMMUNICATION;
	}

	/**
	 * Deletes the job of that name.
	 */
	public void deleteJob(String jobName) {
		StructAnsiString name = new StructAnsiString();
		name.setString(jobName);
		exec_server_cmd(CMD_DELETE_JOB, name, true);
	}
}
