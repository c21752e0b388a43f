package server;

import gui.GuiImages;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;

import msg.MsgCenter;
import msg.MsgObject;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import rose.base.InterfaceResourceCache;
import rose.base.ResHost;
import rose.res.command.ResCmdId;
import rose.res.data.ResourceCacheImpl;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;

import rseStruct.RseStructByte;

/**
 * The resource module's view of one agent: carries its resource commands inside console frames
 * (IOServer.CMD_RES_COMMAND) and keeps its resource cache, which the agent's resource broadcasts
 * (IOServer.NOTIFY_RES_COMMAND) update.
 */
public class ResIOServer implements ResHost {
	/** MsgCenter message: the resource data of a server changed; tag_i io id, tag_o the SignalType. */
	public static final int MSG_RES_DATA_CHANGE = 4352;

	private final IOServer io;
	private final ResourceCacheImpl cache;
	/** Applies broadcasts in their order, away from the thread that reads the agent's replies. */
	private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ResIOServer-events");
		t.setDaemon(true);
		return t;
	});

	public ResIOServer(IOServer io) {
		this.io = io;
		this.cache = new ResourceCacheImpl(this);
	}

	/**
	 * Sends the command frame and waits; on success result holds the agent's reply frame.
	 */
	public int executeCommand(RseStructByte cmdDataObj, RseStructByte resultDataObj) {
		PrServerCmdResult r = io.exec_server_cmd(IOServer.CMD_RES_COMMAND, new IOServer.RawBytes(cmdDataObj.getByteArray()), true);
		if (r.isSuccessful()) {
			resultDataObj.setByteArray((byte[]) r.getObject());
		}
		return r.getError();
	}

	/**
	 * Called once the agent is logged on: fills the cache.
	 */
	void connected() {
		// Runs on the caller's thread, not on the events executor.
		cache.loadData();
	}

	/**
	 * Called when the agent went away: empties the cache.
	 */
	void disconnected() {
		// Queued behind broadcasts already pending, so none of them refills the cache after it is
		// cleared.
		events.execute(cache::clearData);
	}

	/**
	 * A resource broadcast of the agent.
	 */
	void dealMsg(final byte[] data) {
		// The OS type is taken when the broadcast arrives, not when it is applied.
		final int osType = getOSType();
		events.execute(() -> cache.dealMsg(new RseStructByte(data), osType));
	}

	public String getErrorString(int rsbErr) {
		// For example, 255 gives "0xFF".
		return "0x" + Integer.toHexString(rsbErr).toUpperCase();
	}

	public String getServerName() {
		return io.getServerName();
	}

	public boolean isServerLogon() {
		return io.get_logon_model().is_logon();
	}

	/**
	 * The console logs on with the user of its settings, never as a monitor.
	 */
	public boolean isMonitorLogon() {
		return false;
	}

	public boolean isServerOnline() {
		return io.is_online();
	}

	public boolean isServerWin2008OrLater() {
		// OS type 0 is the Windows case here, as in getDirSplitter and getInstallBinPath.
		return getOSType() == 0;
	}

	public int getOSType() {
		return io.get_server_type();
	}

	public char getDirSplitter() {
		return getOSType() == 0 ? '\\' : '/';
	}

	/**
	 * Where the agent keeps its programs and scripts.
	 */
	public String getInstallBinPath() {
		return getOSType() == 0 ? "C:\\Program Files\\Cluster\\bin\\" : "/usr/local/cluster/bin/";
	}

	/**
	 * The agent's HA service answers, which it does only over a working heartbeat.
	 */
	public boolean isExistHeartBeatOk(StructRsbGUID groupID) {
		// groupID is not used; the answer covers the whole agent.
		return io.get_model().is_ha_alive();
	}

	public Icon getServerIcon() {
		return GuiImages.loadImageIcon("icon_server.png");
	}

	public InterfaceResourceCache getResourceCache() {
		return cache;
	}

	/**
	 * The console connects and logs on in one step, so it never sees a server half connected.
	 */
	public boolean isServerPending() {
		return false;
	}

	public StructRsbGUID getServerGUID() {
		// A new GUID on every call, built from the string, so callers may change it.
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(io.getRsbGuid().getGuidString());
		return guid;
	}

	/**
	 * Tells the console's views that the cache changed.
	 */
	public void resDataChange(SignalType type) {
		MsgObject msg = new MsgObject(MSG_RES_DATA_CHANGE, this);
		msg.tag_i = io.get_server_io_id();
		msg.tag_o = type;
		MsgCenter.post_message(msg);
	}

	/**
	 * Starts the resource group on this host even though its other hosts cannot be reached.
	 */
	public void forceStart(byte[] data) {
		StructResSysCmd cmd = new StructResSysCmd(ResCmdId.KERNEL_CMD_FORCE_START_RES_GROUP, new StructRsbGUID(data));
		// The reply and error code are dropped.
		executeCommand(cmd.toByteArray(getOSType()), new RseStructByte());
	}
}
