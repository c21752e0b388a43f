package server;

import java.io.IOException;
import java.util.Vector;

import msg.MsgCenter;
import msg.MsgObject;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketSerializable;

import rose.res.struct.StructResInfo;
import rose.res.struct.StructResIpData;

import struct.StructGlobalBindUnit;
import struct.StructHASysInfo;
import struct.StructLogon;
import struct.StructLogonReply;
import struct.StructRsbGUID;
import struct.StructSysInfo;
import struct.struct_client_dataset;
import struct.struct_status_info;

/**
 * One agent the console logs on to. A keeper thread connects and logs on, and connects again
 * after the agent went away; a reader thread takes the agent's replies and notifications.
 * Commands are sent one at a time and wait for their reply.
 */
public class IOServer {
	/** The console's own commands. */
	public static final int CMD_LOGON = 1;
	public static final int CMD_LOGOFF = 2;
	public static final int CMD_GET_SYS_INFO = 3;
	public static final int CMD_GET_HA_STATUS = 4;
	public static final int CMD_GET_JOB_LIST = 5;
	/** Commands the views read through: HA system info (NICs), connection status (source, target). */
	public static final int CMD_GET_HA_SYS_INFO = 101;
	public static final int CMD_GET_CONNECTION_STATUS = 102;
	public static final int CMD_GET_TARGET_CONNECTION_STATUS = 103;
	/** Commands the global module reads through: a global's bind unit, the datasets. */
	public static final int CMD_GET_GLOBAL_BIND_UNIT = 104;
	public static final int CMD_GET_DATASET_LIST = 105;

	/** Notifications an agent sends: a new HA status, a changed job list. */
	public static final int NOTIFY_HA_STATUS = 4;
	public static final int NOTIFY_JOB_LIST = 5;

	/** MsgCenter messages; tag_i is the server's io id. */
	public static final int MSG_SERVER_ONLINE = 4103;
	public static final int MSG_SERVER_OFFLINE = 4104;

	private static final int CONNECT_TIMEOUT = 3000;
	private static final int REPLY_TIMEOUT = 30000;
	private static final int RECONNECT_INTERVAL = 5000;

	private final int ioId;
	private final SocketAddr addr;
	private final String user;
	private final String password;

	private final IOServerModel model = new IOServerModel(this);
	private final IOLogonModel logonModel = new IOLogonModel();
	private volatile PRCCSocket sock = null;
	private volatile StructLogonReply info = new StructLogonReply();
	private volatile boolean destroyed = false;
	private int createSrc = 0;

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
	 * again whenever the agent went away. A refused log-on is not tried again.
	 */
	public void start() {
		Thread keeper = new Thread("IOServer-" + addr.get_ip() + ":" + addr.get_port()) {
			public void run() {
				while (!destroyed) {
					if (!is_online()) {
						int err = connect();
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
		keeper.setDaemon(true);
		keeper.start();
	}

	/**
	 * Connects and logs on, then reads the agent's data.
	 * 
	 * @return 0, the agent's log-on error, or ERR_COMMUNICATION when it cannot be reached
	 */
	public synchronized int connect() {
		if (is_online()) {
			return 0;
		}
		PRCCSocket s = null;
		try {
			s = new PRCCSocket(addr.get_ip(), addr.get_port(), CONNECT_TIMEOUT);
			s.sendFrame(PRCCSocket.KIND_REQUEST, CMD_LOGON, 0, new StructLogon(user, password), null);
			PRCCSocket.Frame f = s.readFrame();
			if (f.status != 0) {
				s.close();
				return f.status;
			}
			StructLogonReply r = new StructLogonReply();
			s.readStruct(f.data, r, null);
			s.setProtocolVersion(r.getProtocolVersion());
			info = r;
		} catch (IOException e) {
			if (s != null) {
				s.close();
			}
			return PrServerCmdResult.ERR_COMMUNICATION;
		}
		sock = s;
		logonModel.setLogon(true, info.isValidLicense());
		final PRCCSocket reading = s;
		Thread reader = new Thread("IOServer-reader-" + ioId) {
			public void run() {
				readLoop(reading);
			}
		};
		reader.setDaemon(true);
		reader.start();
		model.load();
		postMessage(MSG_SERVER_ONLINE);
		return 0;
	}

	private void readLoop(PRCCSocket s) {
		try {
			while (true) {
				PRCCSocket.Frame f = s.readFrame();
				if (f.kind == PRCCSocket.KIND_REPLY) {
					synchronized (replyLock) {
						reply = f;
						replyLock.notifyAll();
					}
				} else if (f.kind == PRCCSocket.KIND_NOTIFY) {
					handleNotify(f);
				}
			}
		} catch (IOException e) {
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
				new Thread(model::load_job_list).start();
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
		if (sock != s) {
			return;
		}
		sock = null;
		logonModel.setLogon(false, logonModel.is_valid_license());
		synchronized (replyLock) {
			replyLock.notifyAll();
		}
		postMessage(MSG_SERVER_OFFLINE);
	}

	private void postMessage(int msgId) {
		MsgObject msg = new MsgObject(msgId, this);
		msg.tag_i = ioId;
		MsgCenter.post_message(msg);
	}

	/**
	 * Sends a command with its struct and waits for the reply. The reply's struct is the one
	 * createResult names for the command, or the reply's bytes when it names none.
	 */
	public PrServerCmdResult exec_server_cmd(int cmd, SocketSerializable data, boolean wait) {
		synchronized (requestLock) {
			PRCCSocket s = sock;
			if (s == null) {
				return new PrServerCmdResult(PrServerCmdResult.ERR_COMMUNICATION, null);
			}
			PRCCSocket.Frame f;
			try {
				synchronized (replyLock) {
					reply = null;
					s.sendFrame(PRCCSocket.KIND_REQUEST, cmd, 0, data, null);
					long end = System.currentTimeMillis() + REPLY_TIMEOUT;
					while (reply == null && sock == s && System.currentTimeMillis() < end) {
						replyLock.wait(Math.max(1, end - System.currentTimeMillis()));
					}
					f = reply;
					reply = null;
				}
			} catch (IOException | InterruptedException e) {
				f = null;
			}
			if (f == null || f.cmd != cmd) {
				return new PrServerCmdResult(PrServerCmdResult.ERR_COMMUNICATION, null);
			}
			if (f.status != 0) {
				return new PrServerCmdResult(f.status, null);
			}
			SocketSerializable result = createResult(cmd);
			if (result == null) {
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
		switch (cmd) {
		case CMD_GET_SYS_INFO:
			return new StructSysInfo();
		case CMD_GET_HA_STATUS:
			return new struct_status_info(ioId);
		case CMD_GET_HA_SYS_INFO:
			return new StructHASysInfo();
		case CMD_GET_GLOBAL_BIND_UNIT:
			return new StructGlobalBindUnit();
		default:
			return null;
		}
	}

	/**
	 * Stops the keeper and closes the connection.
	 */
	public void destroy() {
		destroyed = true;
		PRCCSocket s = sock;
		if (s != null) {
			disconnected(s);
		}
	}

	public boolean is_online() {
		PRCCSocket s = sock;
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
		return s == null ? new PRCCSocket() : s;
	}

	public boolean isCommunicationV50() {
		return getSocket().isCommunicationV50();
	}

	public boolean isCommunicationV51() {
		return getSocket().isCommunicationV51();
	}

	public boolean atLeastV60() {
		return info.getProtocolVersion() >= PRCCSocket.PROTOCOL_CURRENT;
	}

	/**
	 * How this entry was made: 1 when the replace wizard added it.
	 */
	public void setCreateSrc(int src) {
		this.createSrc = src;
	}

	/**
	 * Resource information of a resource group on this agent, node 0 being the agent itself; null
	 * while the resource module holds none for the agent.
	 */
	public StructResInfo getResInfo(rose.res.struct.StructRsbGUID resGuid, int node) {
		return null;
	}

	/**
	 * The active IP resources of a resource group; null while the resource module holds none.
	 */
	public Vector<StructResIpData> getAllActiveIPStr(rose.res.struct.StructRsbGUID resGuid) {
		return null;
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
}
