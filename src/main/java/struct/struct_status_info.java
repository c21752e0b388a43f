/*
 * Decodes a server status record read from a socket into server, NIC, heartbeat-path and
 * per-service (job) state, and answers display queries about it. read_object picks one of three
 * byte layouts from the socket's communication version and fills single bytes, 8-entry arrays and
 * semicolon-separated name strings, which getList splits into name vectors. Most per-service byte
 * fields are bitmasks in which bit i belongs to service i, so a lookup by name first resolves an
 * index through getIndex and then tests that bit or array slot. The name vectors and bJobStatus
 * are only filled by read_object, so name lookups return -1 until it has run. The static
 * converters turn the state codes into the strings, colours and icons the GUI shows.
 */
package struct;

import gui.GuiImages;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ImageIcon;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

import util.RoseString;

/**
 * Service slots are bit positions 0 to 7 of byte masks and indexes of 8-entry arrays, so one
 * record describes at most 8 services.
 */
public class struct_status_info implements SocketSerializable {
	public static final int DRMOD = 0;

	//Node State
	public static final int S_SERVER_NONE = 0;
	/**
	 * Bit flags held in bServerStatus; the masks 0x01, 0x02, 0x04, 0x08, 0x10 and 0x20 tested by
	 * the isServer* and sys-monitor methods are these values.
	 */
	public static final int S_SERVER_BUSY = 1;// 01
	public static final int S_SERVER_LICERR = 2;// 10
	public static final int S_SERVER_LICPIRATE = 4;// 100
	public static final int S_SERVER_SYSRES_ENABLE = 8;//1000
	public static final int S_SERVER_SYSRES_ERROR = 16;//10 000
	public static final int S_SERVER_SYSRES_WARNING = 32;//100 000

	//NIC State
	public static final int NIC_OK = 0;
	/**
	 * getNicState(int) reads a single bit and so only yields NIC_OK or NIC_ERROR; NIC_UNKNOWN
	 * comes only from a failed NIC name lookup.
	 */
	public static final int NIC_ERROR = 1;
	public static final int NIC_UNKNOWN = 2;
	//OPTIMIZE OF MAX REF:
	public static final int OPTIMIZE_NIC_UNIT_STATUS_INVALID = -1;
	/**
	 * Aggregate NIC results returned by getNicStatusEx.
	 */
	public static final int OPTIMIZE_NIC_UNIT_STATUS_ERROR = 0;
	public static final int OPTIMIZE_NIC_UNIT_STATUS_OK = 1;
	public static final int OPTIMIZE_NIC_UNIT_STATUS_PART_ERROR = 2;

	private static final int RESERVED = 4;
	//Max ref states:
	public static final int PRIVATE_NET_INVALID = 0;
	/**
	 * Ordered so that a larger value is a worse state, letting getTotalHBTStatus and
	 * getTotalPathState take a plain maximum: ERROR beats WARNING beats UNKNOWN beats OK beats
	 * INVALID.
	 */
	public static final int PRIVATE_NET_OK = 1;
	public static final int PRIVATE_NET_UNKNOWN = 2;
	public static final int PRIVATE_NET_WARNING = 3;
	public static final int PRIVATE_NET_ERROR = 4;

	//Service Group State
	public static final int S_APP_SERVICE_UNKNOWN = -1;
	/**
	 * Per-service state bytes stored in bJobStatus; STANDBY_STOP_ERR is rewritten to ACTIVEDOWN
	 * while reading, and the getters report WILL_ACTIVE_FOR_IP as WILL_ACTIVE.
	 */
	public static final int S_APP_SERVICE_ACTIVE = 48;// 0x30
	public static final int S_APP_SERVICE_STANDBY = 49;// 0x31
	public static final int S_APP_SERVICE_STANDBY_ACTIVE = 50; //0x32
	public static final int S_APP_SERVICE_ACTIVEDOWN = 51;// 0x33
	public static final int S_APP_SERVICE_ACTIVE_ACTIVE = 52;//0x34
	public static final int S_APP_SERVICE_STANDBYDOWN = 53;// 0x35
	public static final int S_APP_SERVICE_OUTOFHA_ACTIVE = 54;// 0x36
	public static final int S_APP_SERVICE_OUTOFHA_STANDBY = 55;// 0x37

	public static final int S_APP_SERVICE_WILL_ACTIVE = 56;// 0x38
	public static final int S_APP_SERVICE_STANDBY_STOP_ERR = 57;// 0x39
	public static final int S_APP_SERVICE_WILL_ACTIVE_FOR_IP = 58;// 0x3A

	/**
	 * Holds the S_SERVER_* bits.
	 */
	private byte bServerStatus;

	/**
	 * These counts bound the NIC, path and service loops; bPathCount is only read by the v50 and
	 * v51 layouts, so after a default-layout read it keeps its earlier value, initially 0.
	 */
	private byte bNICCount;
	private byte bPathCount;
	private byte bJobCount = 0;
	/**
	 * Per-service bitmask: bit i holds the flag for service i, read by getJobConfState and
	 * isJobConfState-style shifts.
	 */
	private byte bJobConfStatus;
	private byte bJobAppStatus;
	private byte bJobBindStatus = 0;
	private byte bClearErrorFlags;

	/**
	 * One bit per NIC, set meaning error.
	 */
	private int dwNICStatus;
	/**
	 * Two bits per path, decoded by getPathState.
	 */
	private int dwPathStatus;

	/**
	 * Allocated with 8 entries on every read; before the first read it is null.
	 */
	private byte[] bJobStatus;
	private byte bJobUpdateStarted;
	/**
	 * Set to 1 for each slot whose raw state was STANDBY_STOP_ERR, because that state is
	 * overwritten in bJobStatus.
	 */
	private byte[] bJobStatusStopError;
	private byte bJobIsDetached;

	private byte bJobVolumeError;
	private byte bJobMonitorError;
	private byte bJobSysResError;

	private byte bAppendAppError;
	private byte bJobMainError = 0;
	private byte bJobSysResEnable = 0;
	
	private byte bJobVolumeOnline = 0;//0:offline 1:online


	private byte bJobSysResWarning;
	private byte bJobMainWarning;
	private byte bJobExtAppWarning;
	private byte bJobExtSysResError;
	private byte bJobExtSysResWarning;
	private byte bJobAbtError;
	private byte bIpResError;
	private byte bJobVolumeEnable = 0;
	//0:Job Resource update ok, 1:job resource update is updating
	private byte bJobResUpdating = 0;

	/**
	 * One PRIVATE_NET_* byte per service slot; only the default layout fills these three arrays.
	 */
	private byte[] bGroupPathStatus = new byte[8];
	private byte[] bGlobalPathStatus = new byte[8];
	private byte[] bGlobalBindPathStatus = new byte[8];
	private byte bJobStbNoTake = 0;

	/**
	 * Filled from the stream by the default layout, and set to ACTIVE for every slot by
	 * initDefaultGlobalStatus in the v50 and v51 layouts.
	 */
	private byte[] bJobGlobalStatus = new byte[8];

	/**
	 * Raw semicolon-separated names as received; the vectors below are split from them.
	 */
	private String szPathNames = new String();
	private String szJobNames = new String();

	/**
	 * Null until a read fills them; getIndex then returns -1 for any name.
	 */
	private Vector<String> PrivateNetNames = null;
	private Vector<String> AppServiceNames = null;

	/**
	 * Filled only by setNicList; a position in this list is the bit position in dwNICStatus.
	 */
	private Vector<StructSysNic> nicList = new Vector<>();

	/**
	 * The id is not stored; all fields keep their initial values until read_object or the setters
	 * fill them.
	 */
	public struct_status_info(int id) {
	}

	public int sizeof(PRCCSocket sock) {
		return 0;
	}

	/**
	 * Any index outside 0 to 7, including the -1 of a failed name lookup, yields
	 * PRIVATE_NET_UNKNOWN.
	 */
	public int getGroupPathStatus(int index) {
		if (index >= 0 && index < bGroupPathStatus.length) {
			return bGroupPathStatus[index];
		}
		return PRIVATE_NET_UNKNOWN;
	}


	/**
	 * Resolves the name with getJobIndex, so an unknown name gives "Unknown".
	 */
	public String getGroupPathStatusStr(String jobName) {
		int state = this.getGroupPathStatus(jobName);
		return ConverPrivateNetStateString(state);
	}


	//Group Path Status:
	public int getGroupPathStatus(String jobName) {
		return this.getGroupPathStatus(this.getJobIndex(jobName));
	}


	//Global Path Status
	public int getGlobalPathStatus(int index) {
		// Same bounds rule as the group path lookup: an out-of-range index yields
		// PRIVATE_NET_UNKNOWN.
		if (index >= 0 && index < bGlobalPathStatus.length) {
			return bGlobalPathStatus[index];
		}
		return PRIVATE_NET_UNKNOWN;
	}

	public int getGlobalPathStatus(String jobName) {
		return this.getGlobalPathStatus(this.getJobIndex(jobName));
	}


	public String getGlobalPathStatusStr(String jobName) {
		int state = this.getGlobalPathStatus(jobName);
		return ConverPrivateNetStateString(state);
	}


	//Global Bind Path Status
	public int getGlobalBindPathStatus(String jobName) {
		int index = this.getJobIndex(jobName);
		return this.getGlobalBindPathStatus(index);
	}

	/**
	 * Unlike the other two path lookups, an out-of-range index here falls back to
	 * PRIVATE_NET_INVALID, which converts to "Invalid" and gets a null colour from
	 * getHbtStateColor.
	 */
	public int getGlobalBindPathStatus(int index) {
		if (index >= 0 && index < bGlobalBindPathStatus.length) {
			return bGlobalBindPathStatus[index];
		}
		return PRIVATE_NET_INVALID;
	}


	/**
	 * Takes the worst value over all 8 slots of the three path arrays, whatever bJobCount is; for
	 * example one global entry of 4 makes the result ERROR. Starting at INVALID means negative
	 * bytes never win.
	 */
	public int getTotalHBTStatus() {
		int status = PRIVATE_NET_INVALID;
		for (int i = 0; i < this.bGroupPathStatus.length; i++) {
			if (bGroupPathStatus[i] > status) {
				status = bGroupPathStatus[i];
			}
			if (bGlobalPathStatus[i] > status) {
				status = bGlobalPathStatus[i];
			}
			if (bGlobalBindPathStatus[i] > status) {
				status = bGlobalBindPathStatus[i];
			}
		}
		return status;
	}


	//total path state
	public int getTotalPathState() {
		// Maximum over the first bPathCount paths; for example bPathCount 2 with dwPathStatus
		// 0b1001 gives OK for path 0 and ERROR for path 1, so 4. With no paths the result is 0,
		// INVALID.
		int state = 0;
		for (int i = 0; i < this.bPathCount; ++i) {
			state = Math.max(state, this.getPathState(i));
		}
		return state;
	}


	//Judge the two status objects are the same, true: the same false:
	//not the same
	public boolean isTheSameStatus(struct_status_info status) {
		// Counts are compared first so the per-index loops below stay within the other record's
		// lists too.
		if (null == status) {
			return false;
		}
		if (status.getAppServiceCount() != this.getAppServiceCount()
				|| status.getPrivateNetCount() != this.getPrivateNetCount()
				|| status.getNicCount() != this.getNicCount()) {
			return false;
		}
		return this.isJobStateSame(status) && this.isNicStateSame(status) && this.isPathStateSame(status);
	}

	/**
	 * Compares twelve attributes of each service in order of index; the first difference ends the
	 * loop with false.
	 */
	private boolean isJobStateSame(struct_status_info status) {
		for (int i = 0; i < this.bJobCount; ++i) {
			if (!this.getAppServiceName(i).equals(status.getAppServiceName(i))
					|| (this.getAppServiceState(i) != status.getAppServiceState(i))
					|| (this.getJobConfState(i) != status.getJobConfState(i))
					|| (this.getJobAppState(i) != status.getJobAppState(i))
					|| (this.getJobMonitorError(i) != status.getJobMonitorError(i))
					|| (this.getJobSysResError(i) != status.getJobSysResError(i))
					|| (this.isStandbyServerCanTakeover(i) != status.isStandbyServerCanTakeover(i))
					|| (this.getJobSysResMonitorStatus(i) != status.getJobSysResMonitorStatus(i))
					|| (this.getJobVolumeError(i) != status.getJobVolumeError(i))
					|| (this.getClearErrorFlag(i) != status.getClearErrorFlag(i))
					|| (this.isJobMainError(i) != status.isJobMainError(i))
					|| (this.isJobSysResEnable(i) != status.isJobSysResEnable(i))
			) {
				return false;
			}
		}
		return true;
	}

	private boolean isNicStateSame(struct_status_info status) {
		// A NIC matches when its alias name from nicList and its status bit both agree.
		for (int i = 0; i < this.bNICCount; ++i) {
			if (!this.getNicName(i).equals(status.getNicName(i))
					|| (this.getNicState(i) != status.getNicState(i))
			) {
				return false;
			}
		}
		return true;
	}

	private boolean isPathStateSame(struct_status_info status) {
		return true;
	}

	/**
	 * True for the four states in which the service runs or is about to; pass values from
	 * getAppServiceState, which has already folded WILL_ACTIVE_FOR_IP into WILL_ACTIVE.
	 */
	public boolean isActiveAndBringIn(int jobState) {
		switch (jobState) {
			case S_APP_SERVICE_ACTIVE:
			case S_APP_SERVICE_STANDBY_ACTIVE:
			case S_APP_SERVICE_ACTIVE_ACTIVE:
			case S_APP_SERVICE_WILL_ACTIVE:
				return true;
			default:
				return false;
		}
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag)
			throws Exception {
	}

	/**
	 * The reads below must match the sender's layout byte for byte; adding, removing or reordering
	 * one read shifts every field after it.
	 */
	public void read_object(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		if (sock.isCommunicationV50()) {
			read_object_v50(sock, in, tag);
			return;
		} else if (sock.isCommunicationV51()) {
			read_object_v51(sock, in, tag);
			return;
		}

		// The default layout has no path count byte, so bPathCount and the path names are left as
		// they were.
		this.bServerStatus = in.readByte();
		this.bNICCount = in.readByte();
		this.bJobCount = in.readByte();
		this.bJobConfStatus = in.readByte();//flags
		this.bJobAppStatus = in.readByte();//flags
		this.bJobBindStatus = in.readByte();

		this.bClearErrorFlags = in.readByte();//flags

		this.bJobUpdateStarted = in.readByte();//flags
		this.bJobIsDetached = in.readByte();
		this.bJobVolumeError = in.readByte();
		this.bJobMonitorError = in.readByte();
		this.bJobSysResError = in.readByte();
		this.bAppendAppError = in.readByte();
		this.bJobMainError = in.readByte();//flags
		this.bJobSysResEnable = in.readByte();//flags
		this.bJobVolumeOnline = in.readByte();//flags
		//Max ref state: one byte per service
		for (int i = 0; i < 8; ++i) {
			this.bGroupPathStatus[i] = in.readByte();
		}
		for (int i = 0; i < 8; ++i) {
			this.bGlobalPathStatus[i] = in.readByte();
		}
		for (int i = 0; i < 8; ++i) {
			this.bGlobalBindPathStatus[i] = in.readByte();
		}
		//Global Job Status
		for (int i = 0; i < 8; ++i) {
			this.bJobGlobalStatus[i] = in.readByte();
		}
		//reserved
		in.skipBytes(4);
		//warning info
		this.bJobSysResWarning = in.readByte();
		this.bJobMainWarning = in.readByte();
		this.bJobExtAppWarning = in.readByte();
		this.bJobExtSysResError = in.readByte();
		this.bJobExtSysResWarning = in.readByte();
		// These three bytes are only decoded when the RoseConst OEM flag is set; otherwise they
		// are skipped so later fields stay aligned, and the three fields keep their earlier
		// values.
		if (RoseConst.isOemNuctech) {
			this.bJobAbtError = in.readByte();
			this.bIpResError = in.readByte();
			this.bJobVolumeEnable = in.readByte();
		} else {
			in.skipBytes(3);
		}
		//resource updating and standby no-takeover flags, 1 bit per service
		this.bJobResUpdating = in.readByte();
		this.bJobStbNoTake = in.readByte();
		// After this skip 68 bytes have been consumed: 16 single bytes, 32 array bytes, 4
		// reserved, 5 warning bytes, 3 OEM bytes, 2 flag bytes and 6 padding bytes, then the NIC
		// status word follows.
		in.skipBytes(6);
		this.dwNICStatus = in.readInt();
		// Fresh arrays on each read so stop-error marks from an earlier record do not carry over.
		this.bJobStatus = new byte[8];
		this.bJobStatusStopError = new byte[8];
		for (int i = 0; i < 8; ++i) {
			this.bJobStatus[i] = in.readByte();
			// Raw value 0x39 becomes ACTIVEDOWN with the stop error kept in bJobStatusStopError.
			if (this.bJobStatus[i] == S_APP_SERVICE_STANDBY_STOP_ERR) {
				//shown as active down, stop error kept separately
				this.bJobStatus[i] = S_APP_SERVICE_ACTIVEDOWN;
				this.bJobStatusStopError[i] = 1;
			}
		}
		this.szJobNames = in.readIOCString();

		// The appended ";" terminates the last name so getList can split it; for example "a;b"
		// with count 2 gives [a, b].
		this.AppServiceNames = this.getList(this.szJobNames + ";", bJobCount);
	}

	/**
	 * The v50 layout adds a path count after the NIC count, a path status word and a path-name
	 * string, and has none of the volume-online, path-array, warning or global-status fields.
	 */
	private void read_object_v50(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {
		this.bServerStatus = in.readByte();
		this.bNICCount = in.readByte();
		this.bPathCount = in.readByte();
		this.bJobCount = in.readByte();
		this.bJobConfStatus = in.readByte();
		this.bJobAppStatus = in.readByte();
		this.bJobBindStatus = in.readByte();

		this.bClearErrorFlags = in.readByte();
		this.bJobUpdateStarted = in.readByte();
		this.bJobIsDetached = in.readByte();
		this.bJobVolumeError = in.readByte();
		this.bJobMonitorError = in.readByte();
		this.bJobSysResError = in.readByte();
		this.bAppendAppError = in.readByte();
		this.bJobMainError = in.readByte();
		this.bJobSysResEnable = in.readByte();
		// The two status words follow 15 single bytes.
		this.dwNICStatus = in.readInt();
		this.dwPathStatus = in.readInt();
		this.bJobStatus = new byte[8];
		this.bJobStatusStopError = new byte[8];
		for (int i = 0; i < 8; i++) {
			this.bJobStatus[i] = in.readByte();
			if (this.bJobStatus[i] == S_APP_SERVICE_STANDBY_STOP_ERR)
				//shown as active down, stop error kept separately
			{
				this.bJobStatus[i] = S_APP_SERVICE_ACTIVEDOWN;
				this.bJobStatusStopError[i] = 1;
			}
		}
		this.szPathNames = in.readIOCString();
		this.szJobNames = in.readIOCString();

		this.PrivateNetNames = this.getList(this.szPathNames + ";",
				this.bPathCount);
		this.AppServiceNames = this.getList(this.szJobNames + ";",
				this.bJobCount);
		// This layout carries no global service state, so every slot is reported as ACTIVE.
		this.initDefaultGlobalStatus();
	}

	/**
	 * The v51 layout is v50 plus the sys-res warning byte and 7 padding bytes before the status
	 * words.
	 */
	private void read_object_v51(PRCCSocket sock, SocketInput in, Object tag)
			throws Exception {

		this.bServerStatus = in.readByte();
		this.bNICCount = in.readByte();
		this.bPathCount = in.readByte();
		this.bJobCount = in.readByte();
		this.bJobConfStatus = in.readByte();
		this.bJobAppStatus = in.readByte();
		this.bJobBindStatus = in.readByte();

		this.bClearErrorFlags = in.readByte();
		this.bJobUpdateStarted = in.readByte();
		this.bJobIsDetached = in.readByte();
		this.bJobVolumeError = in.readByte();
		this.bJobMonitorError = in.readByte();
		this.bJobSysResError = in.readByte();
		this.bAppendAppError = in.readByte();
		this.bJobMainError = in.readByte();
		this.bJobSysResEnable = in.readByte();

		this.bJobSysResWarning = in.readByte();
		// After the warning byte, 7 bytes are skipped so 23 bytes precede the NIC status word.
		in.skipBytes(7);

		this.dwNICStatus = in.readInt();
		this.dwPathStatus = in.readInt();

		this.bJobStatus = new byte[8];
		this.bJobStatusStopError = new byte[8];
		for (int i = 0; i < 8; i++) {
			this.bJobStatus[i] = in.readByte();
			if (this.bJobStatus[i] == S_APP_SERVICE_STANDBY_STOP_ERR)
				//shown as active down, stop error kept separately
			{
				this.bJobStatus[i] = S_APP_SERVICE_ACTIVEDOWN;
				this.bJobStatusStopError[i] = 1;
			}
		}
		this.szPathNames = in.readIOCString();
		this.szJobNames = in.readIOCString();

		this.PrivateNetNames = this.getList(this.szPathNames + ";",
				this.bPathCount);
		this.AppServiceNames = this.getList(this.szJobNames + ";",
				this.bJobCount);
		this.initDefaultGlobalStatus();
	}

	//初始化默认的全局服务状态
	private void initDefaultGlobalStatus() {
		for (int i = 0; i < this.bJobGlobalStatus.length; ++i) {
			this.bJobGlobalStatus[i] = S_APP_SERVICE_ACTIVE;
		}
	}

	public int getServerStatus() {
		return bServerStatus;
	}

	public int getNicCount() {
		return this.bNICCount;
	}

	public int getPrivateNetCount() {
		return 0;
	}

	public int getAppServiceCount() {
		return bJobCount;
	}

	public int getNicStatus() {
		return dwNICStatus;
	}

	//OK if all NICs are ok, ERROR if all failed, otherwise PART_ERROR
	public int getNicStatusEx() {
		int okCnt = 0;
		int errCnt = 0;
		for (int i = 0; i < bNICCount; ++i) {
			int state = this.getNicState(i);
			switch (state) {
				case NIC_OK:
					++okCnt;
					break;
				case NIC_ERROR:
					++errCnt;
					break;
				default:
					break;
			}
		}
		if (okCnt == this.bNICCount) {
			return OPTIMIZE_NIC_UNIT_STATUS_OK;
		}
		if (errCnt == this.bNICCount) {
			return OPTIMIZE_NIC_UNIT_STATUS_ERROR;
		}
		return OPTIMIZE_NIC_UNIT_STATUS_PART_ERROR;
	}

	public int getPrivateNetStatus() {
		return dwPathStatus;
	}

	public int getPrivateNetStatusEx(Vector<StructPathObject> hbtList) {
		return PRIVATE_NET_OK;
	}

	public String getPrivateNetNames() {
		return szPathNames;
	}

	public String getAppServiceNames() {
		return szJobNames;
	}

	public void setServerStatus(int serverStatus) {
		this.bServerStatus = (byte) serverStatus;
	}

	public void setNICCount(int NicCount) {
		this.bNICCount = (byte) NicCount;
	}


	/**
	 * Stores a copy, so later changes to the caller's vector do not alter this record; null stores
	 * null.
	 */
	public void setNicList(Vector<StructSysNic> list) {
		if (this.nicList == null) {
			this.nicList = new Vector<StructSysNic>();
		}
		this.nicList = (list == null ? null : new Vector<StructSysNic>(list));
	}

	public void setPrivateNetCount(int PrivateNetCount) {
	}

	public void setAppServiceCount(int AppServiceCount) {
		this.bJobCount = (byte) AppServiceCount;
	}

	public void setNicStatus(int NicStatus) {
		this.dwNICStatus = NicStatus;
	}

	public void setPrivateNetStatus(int PrivateNetStatus) {
		this.dwPathStatus = PrivateNetStatus;
	}

	public void setPrivateNetNames(String PrivateNetNames) {
		this.szPathNames = PrivateNetNames;
	}

	public void setAppServiceNames(String AppServiceNames) {
		this.szJobNames = AppServiceNames;
	}

	/**
	 * Bit i of dwNICStatus: 0 is NIC_OK, 1 is NIC_ERROR; for example 0b100 with i = 2 gives 1.
	 */
	public int getNicState(int i) {
		int mask = 0x01;
		return ((dwNICStatus >> i) & mask);
	}

	/**
	 * The byte is sign-extended by the shift, but masking with 0x01 keeps only bit i, so bits 0 to
	 * 7 read correctly.
	 */
	public int getJobConfState(int i) {
		int mask = 0x01;
		return ((bJobConfStatus >> i) & mask);
	}

	public int getJobAppState(int i) {
		int mask = 0x01;
		return ((bJobAppStatus >> i) & mask);
	}

	/**
	 * True when bit i of bJobUpdateStarted is set.
	 */
	public boolean isJobUpdateOnline(int i) {
		int mask = 0x01;
		return ((bJobUpdateStarted >> i) & mask) != 0;
	}

	public boolean isJobDetached(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return this.isJobDetached(index);
	}

	/**
	 * True when bit i of bJobIsDetached is set.
	 */
	public boolean isJobDetached(int i) {
		int mask = 0x01;
		return ((bJobIsDetached >> i) & mask) != 0;
	}


	/**
	 * Searches from the end, so when several entries match the last one wins; matching is done by
	 * StructSysNic.isThisBaseExternerName.
	 */
	public int getNicIndex(String nicName) {
		if (this.nicList == null || this.nicList.size() == 0) {
			return -1;
		}
		for (int i = this.nicList.size() - 1; i >= 0; --i) {
			StructSysNic nic = this.nicList.elementAt(i);
			if (null != nic && nic.isThisBaseExternerName(nicName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the alias name, or "" when the list is empty or the entry is null.
	 */
	private String getNicName(int index) {
		if (this.nicList == null || this.nicList.size() == 0) {
			return "";
		}
		if (this.nicList.get(index) != null) {
			return this.nicList.get(index).getAliasName();
		}
		return "";
	}

	/**
	 * A name not found in nicList yields NIC_UNKNOWN instead of a bit value.
	 */
	public int getNicState(String name) {
		if (name == null || name.equals("")) {
			return PRIVATE_NET_UNKNOWN;
		}
		int index = this.getNicIndex(name);
		return index < 0 ? NIC_UNKNOWN : getNicState(index);
	}

	public String getNicStateStr(String name) {
		int state = this.getNicState(name);
		return ConverNicStageString(state);
	}

	/**
	 * Any other state, NIC_OK included, returns null so the caller keeps its default colour.
	 */
	public static Color getNicStateColor(int state) {
		switch (state) {
			case NIC_ERROR:
				return Color.red;
			case NIC_UNKNOWN:
				return Color.orange;
			default:
				return null;
		}
	}

	public String getNicStateStr(int index) {
		int state = this.getNicState(index);
		return ConverNicStageString(state);
	}

	public int getPrivateNetState(int i) {
		return PRIVATE_NET_OK;
	}

	public int getPrivateNetState(String name) {
		int index = this.getIndex(PrivateNetNames, name);
		return getPrivateNetState(index);
	}

	public int getPathState(String pathName) {
		return this.getPathState(this.getIndex(this.PrivateNetNames, pathName));
	}

	/**
	 * Path index n uses bits 2n and 2n+1; raw 0 is WARNING, 1 is OK, 2 is ERROR and 3 is INVALID.
	 * For example dwPathStatus 0x24 gives WARNING for path 0, OK for path 1 and ERROR for path 2.
	 */
	public int getPathState(int index) {
		if (index < 0 || index >= this.bPathCount) {
			return PRIVATE_NET_UNKNOWN;
		}
		//two bits per path
		int mask = 0x03;
		int state = ((dwPathStatus >> (index << 1)) & mask);
		switch (state) {
			case 0:
				return PRIVATE_NET_WARNING;
			case 1:
				return PRIVATE_NET_OK;
			case 2:
				return PRIVATE_NET_ERROR;
			case 3:
			default:
				return PRIVATE_NET_INVALID;
		}
	}

	public String getPathStateDesc(String pathName) {
		int state = this.getPathState(pathName);
		return ConverPrivateNetStateString(state);
	}

	public String getPrivateNetStringState(int index) {
		int state = this.getPrivateNetState(index);
		return ConverPrivateNetStateString(state);
	}

	public String getPrivateNetStringState(String pathName) {
		int state = this.getPrivateNetState(pathName);
		return ConverPrivateNetStateString(state);
	}

	/**
	 * Returns -1 (S_APP_SERVICE_UNKNOWN) for an index outside the service count, including the -1
	 * of a failed lookup.
	 */
	public int getAppServiceState(int i) {
		//Default:Unknown
		if (i < 0 || i >= this.bJobCount) {
			return -1;
		}
		int status = this.bJobStatus[i];
		status = (S_APP_SERVICE_WILL_ACTIVE_FOR_IP == status) ? S_APP_SERVICE_WILL_ACTIVE : status;
		return status;
	}

	/**
	 * Bounded by the 8-slot array rather than bJobCount, so slots past the service count still
	 * return a value.
	 */
	public int getGlobalAppServiceState(int i) {
		//Default:unknown
		if (i < 0 || i >= this.bJobGlobalStatus.length) {
			return -1;
		}
		int status = this.bJobGlobalStatus[i];
		status = (S_APP_SERVICE_WILL_ACTIVE_FOR_IP == status) ? S_APP_SERVICE_WILL_ACTIVE : status;
		return status;
	}

	public int getGlobalAppServiceState(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return getGlobalAppServiceState(index);
	}

	/**
	 * Reports the stop error that read_object moved out of bJobStatus; out-of-range indexes give
	 * false.
	 */
	public boolean isAppServiceStateStopError(int i) {
		if (i < 0 || i >= this.bJobCount) {
			return false;
		}
		return this.bJobStatusStopError[i] != 0;
	}

	public int getAppServiceState(String AppServiceName) {
		int index = this.getIndex(AppServiceNames, AppServiceName);
		return getAppServiceState(index);
	}

	public boolean isAppServiceStateStopError(String appServiceName) {
		int index = this.getIndex(this.AppServiceNames, appServiceName);
		return isAppServiceStateStopError(index);
	}

	public int getClearErrorFlag(String AppServicename) {
		int index = this.getIndex(this.AppServiceNames, AppServicename);
		return getClearErrorFlag(index);
	}

	/**
	 * Bit index of bClearErrorFlags, returned as 0 or 1.
	 */
	public int getClearErrorFlag(int index) {
		return (bClearErrorFlags >> index) & 0x01;
	}

	public int getJobConfState(String AppServiceName) {
		int index = this.getIndex(this.AppServiceNames, AppServiceName);
		return getJobConfState(index);
	}

	public int getJobAppState(String AppServiceName) {
		int index = this.getIndex(this.AppServiceNames, AppServiceName);
		return getJobAppState(index);
	}

	public boolean isJobUpdateOnline(String appServiceName) {
		int index = this.getIndex(this.AppServiceNames, appServiceName);
		return isJobUpdateOnline(index);
	}

	/**
	 * Unknown names resolve to -1 and so convert to "Unknown".
	 */
	public String getAppServiceStringState(String name) {
		int state = this.getAppServiceState(name);
		return ConverAppServiceStateToString(state);
	}

	public String getAppServiceStringState(int i) {
		int state = this.getAppServiceState(i);
		return ConverAppServiceStateToString(state);
	}

	/**
	 * Returns a copy so callers cannot change the stored list.
	 */
	public Vector<String> getAppServiceNameList() {
		return new Vector<String>(this.AppServiceNames);
	}

	public Vector<String> getPrivateNetNameList() {
		return new Vector<String>(this.PrivateNetNames);
	}

	/**
	 * Returns "" when no names are loaded or the index is out of range.
	 */
	public String getPrivateNetName(int i) {
		//"": default
		if (this.PrivateNetNames == null) {
			return "";
		}
		int cnt = this.PrivateNetNames.size();
		if (i < 0 || i > (cnt - 1)) {
			return "";
		}
		return this.PrivateNetNames.
				elementAt(i);
	}

	public int getPrivateNetIndex(String pathName) {
		return this.getIndex(this.PrivateNetNames, pathName);
	}

	//null: default
	public String getAppServiceName(int i) {
		if (this.AppServiceNames == null) {
			return null;
		}
		int cnt = this.AppServiceNames.size();
		if (i >= cnt) {
			return null;

		}
		return AppServiceNames.get(i);
	}

	public int getJobIndex(String jobName) {
		return getIndex(this.AppServiceNames, jobName);
	}

	/**
	 * Both the stored names and the query are trimmed before an exact comparison, so " db " finds
	 * "db"; the first match wins and no match, a null list or a null name gives -1.
	 */
	private int getIndex(Vector<String> vec, String name) {
		int index = -1;//-1: invalid
		if (vec == null || name == null) {
			return -1;
		}


		String string = null;
		name = name.trim();
		int cnt = vec.size();
		for (int i = 0; i < cnt; i++) {
			string = vec.elementAt(i);
			if (string != null) {
				string = string.trim();

				if (string.equals(name)) {
					index = i;
					break;

				}
			}
		}
		return index;

	}

	/**
	 * Takes up to cnt names, each ending at ';'; it stops early when separators run out, so the
	 * vector can be shorter than cnt, and empty names are kept: "a;;b;" with cnt 3 gives [a, "",
	 * b].
	 */
	private Vector<String> getList(String string, int cnt) {
		Vector<String> vec = new Vector<String>();
		for (int i = 0; i < cnt; i++) {
			int index = string.indexOf(";");
			if (index == -1) {
				break;
			}
			vec.add(string.substring(0, index));
			string = string.substring(index + 1);

		}
		return vec;
	}


	/**
	 * Idle means the BUSY bit 0x01 is clear.
	 */
	public boolean isServerIdle() {
		int mask = 0x01;
		return (this.bServerStatus & mask) == 0;
	}

	/**
	 * Valid means the LICERR bit 0x02 is clear.
	 */
	public boolean isServerHaLicenseValid() {
		int mask = 0x02;
		return (this.bServerStatus & mask) == 0;
	}

	/**
	 * True when the LICPIRATE bit 0x04 is set.
	 */
	public boolean isServerHaLicensePirate() {
		int mask = 0x04;
		return (this.bServerStatus & mask) != 0;
	}

	/**
	 * A name that RoseString.isNull accepts selects the server-level flag instead of a service
	 * bit.
	 */
	public boolean isSysResMonitorEnable(String jobName) {
		if (RoseString.isNull(jobName)) {
			return isServerSysMonitorEnable();
		}
		return this.isJobSysResEnable(this.indexOfJobName(jobName));
	}

	/**
	 * Same choice as above: no name gives the server-level state, otherwise the state of the named
	 * service.
	 */
	public SysResMonitorStatus getSysResMonitorStatus(String jobName) {
		if (RoseString.isNull(jobName)) {
			return this.getServerSysResMonitorStatus();
		}
		return this.getJobSysResMonitorStatus(this.indexOfJobName(jobName));
	}

	public enum SysResMonitorStatus {

		ERROR,
		WARNING,
		OK,
	}

	private boolean isServerSysMonitorEnable() {
		return (this.bServerStatus & 0x08) != 0;
	}

	/**
	 * ERROR is checked before WARNING, so a service with both bits set reports ERROR.
	 */
	private SysResMonitorStatus getJobSysResMonitorStatus(int index) {
		int mask = (1 << index);
		if ((this.bJobSysResError & mask) != 0) {
			return SysResMonitorStatus.ERROR;
		} else if ((this.bJobSysResWarning & mask) != 0) {
			return SysResMonitorStatus.WARNING;
		}
		return SysResMonitorStatus.OK;
	}

	/**
	 * The server error bit 0x10 takes precedence over the warning bit 0x20.
	 */
	private SysResMonitorStatus getServerSysResMonitorStatus() {
		if ((this.bServerStatus & 0x10) != 0) {
			return SysResMonitorStatus.ERROR;
		} else if ((this.bServerStatus & 0x20) != 0) {
			return SysResMonitorStatus.WARNING;
		}
		return SysResMonitorStatus.OK;
	}

	/**
	 * Maps PRIVATE_NET_* codes to display text; any unlisted value gives "Unknown".
	 */
	public static String ConverPrivateNetStateString(int state) {
		switch (state) {
			case PRIVATE_NET_OK:
				return "OK";
			case PRIVATE_NET_ERROR:
				return "Error";
			case PRIVATE_NET_INVALID:
				return "Invalid";
			case PRIVATE_NET_WARNING:
				return "Warning";
			case PRIVATE_NET_UNKNOWN:
			default:
				return "Unknown";
		}
	}

	/**
	 * INVALID gets no colour, OK green, WARNING and UNKNOWN orange, and ERROR or any other value
	 * red.
	 */
	public static Color getHbtStateColor(int state) {
		switch (state) {
			case PRIVATE_NET_INVALID:
				return null;
			case PRIVATE_NET_OK:
				return Color.green;
			case PRIVATE_NET_WARNING:
			case PRIVATE_NET_UNKNOWN:
				return Color.orange;
			case PRIVATE_NET_ERROR:
			default:
				return Color.red;
		}
	}

	/**
	 * OK, INVALID and any unlisted value share the normal heartbeat icon.
	 */
	public static ImageIcon getHbtStateIcon(int state) {
		switch (state) {
			case PRIVATE_NET_WARNING:
			case PRIVATE_NET_UNKNOWN:
				return GuiImages.opt_icon_view_heartbeat_part_error;
			case PRIVATE_NET_ERROR:
				return GuiImages.opt_icon_view_heartbeat_error;
			default:
				return GuiImages.opt_icon_view_heartbeat_normal;
		}
	}


	public static String ConverNicStageString(int state) {
		switch (state) {
			case NIC_OK:
				return "OK";
			case NIC_ERROR:
				return "Error";
			case NIC_UNKNOWN:
				return "Unknown";
			default:
				return "Unknown";
		}
	}


	/**
	 * ACTIVE and ACTIVE_ACTIVE both read "Active Server Active"; STANDBY_STOP_ERR and
	 * WILL_ACTIVE_FOR_IP have no case and read "Unknown", which is why the getters translate them
	 * first.
	 */
	public static String ConverAppServiceStateToString(int state) {
		switch (state) {
			case S_APP_SERVICE_ACTIVE:
				return "Active Server Active";
			case S_APP_SERVICE_STANDBY:
				return "Standby Server Standby";
			case S_APP_SERVICE_STANDBY_ACTIVE:
				return "Standby Server Active";
			case S_APP_SERVICE_ACTIVEDOWN:
				return "Active Server Error";
			case S_APP_SERVICE_ACTIVE_ACTIVE:
				return "Active Server Active";
			case S_APP_SERVICE_STANDBYDOWN:
				return "Standby Server Error";
			case S_APP_SERVICE_OUTOFHA_ACTIVE:
				return "Active Server Out";
			case S_APP_SERVICE_OUTOFHA_STANDBY:
				return "Standby Server Out";
			case S_APP_SERVICE_WILL_ACTIVE:
				return "Will Active";
			default:
				return "Unknown";
		}
	}

	/**
	 * Writes one line per loaded service name with its state text to standard output.
	 */
	public void print() {

		for (int i = 0; i < this.AppServiceNames.size(); i++) {
			String job_name = (String) this.AppServiceNames.elementAt(i);
			System.out.println("Job:" + job_name + "  state:" +
					ConverAppServiceStateToString(this.getAppServiceState(i)));
		}
	}

	public byte getJobBindStatus() {
		return bJobBindStatus;
	}

	public int getJobVolumeError(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return this.getJobVolumeError(index);
	}

	/**
	 * Returns the masked bit itself rather than 0 or 1: with bit 3 set, index 3 gives 8, so
	 * callers such as isJobShareDiskError compare against 0.
	 */
	public int getJobVolumeError(int index) {
		int mask = 0x01 << index;
		return this.bJobVolumeError & mask;
	}

	public boolean getJobMonitorError(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return this.getJobMonitorError(index);
	}

	public boolean getJobMonitorError(int index) {
		int mask = 0x01 << index;
		return (this.bJobMonitorError & mask) != 0;
	}


	/**
	 * A clear bit in bJobStbNoTake means the standby server may take over the service.
	 */
	public boolean isStandbyServerCanTakeover(int index) {
		int mask = 0x01 << index;
		return 0 == (this.bJobStbNoTake & mask);
	}

	public boolean getJobSysResError(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return this.getJobSysResError(index);
	}

	public boolean getJobSysResError(int index) {
		int mask = 0x01 << index;
		return (this.bJobSysResError & mask) != 0;
	}


	public boolean getAppendAppError(String jobName) {
		int index = this.getIndex(this.AppServiceNames, jobName);
		return this.getAppendAppError(index);
	}

	public boolean getAppendAppError(int index) {
		int mask = 0x01 << index;
		return (this.bAppendAppError & mask) != 0;
	}

	public int indexOfJobName(String jobName) {
		return this.getIndex(this.AppServiceNames, jobName);
	}

	public boolean isJobMainError(int index) {
		int mask = 0x01 << index;
		return (this.bJobMainError & mask) != 0;
	}

	public boolean isJobSysResEnable(int index) {
		int mask = 0x01 << index;
		return (this.bJobSysResEnable & mask) != 0;
	}


	public boolean isJobShareDiskError(int index) {
		return this.getJobVolumeError(index) != 0;
	}

	public boolean isVolumeOnline(String jobName) {
		if (RoseString.isNull(jobName)) {
			return false;
		}
		return isVolumeOnline(this.indexOfJobName(jobName));
	}

	/**
	 * Indexes outside 0 to bJobCount - 1 give false; bJobVolumeOnline is only read by the default
	 * layout.
	 */
	public boolean isVolumeOnline(int index) {
		if (!this.checkIndexValid(index)) {
			return false;
		}
		int mask = 0x01 << index;
		return (this.bJobVolumeOnline & mask) != 0;
	}

	private boolean checkIndexValid(int index) {
		return (index >= 0 && index < this.bJobCount);
	}


	public boolean isJobSysResWarning(int index) {
		return (this.bJobSysResWarning & (0x01 << index)) != 0;
	}

	public boolean isJobMainWarning(int index) {
		return (this.bJobMainWarning & (0x01 << index)) != 0;
	}

	public boolean isJobExtAppWarning(int index) {
		return (this.bJobExtAppWarning & (0x01 << index)) != 0;
	}

	public boolean isJobExtSysResError(int index) {
		return (this.bJobExtSysResError & (0x01 << index)) != 0;
	}

	public boolean isJobExtSysResWarning(int index) {
		return (this.bJobExtSysResWarning & (0x01 << index)) != 0;
	}

	public boolean isJobAbtResError(int index) {
		return (this.bJobAbtError & (0x01 << index)) != 0;
	}

	public boolean isJobIpResError(int index) {
		return (this.bIpResError & (0x01 << index)) != 0;
	}

	/**
	 * The -1 of a failed name lookup gives false; the mask is only read from the stream when the
	 * OEM flag is set.
	 */
	public boolean isJobVolumeEnable(int index) {
		if (-1 == index) {
			return false;
		}
		return (this.bJobVolumeEnable & (0x01 << index)) != 0;
	}

	public boolean isJobVolumeEnable(String jobName) {
		return this.isJobVolumeEnable(this.indexOfJobName(jobName));
	}

	/**
	 * Bit i of bJobResUpdating set means that service's resource update is in progress; the byte
	 * is only read by the default layout.
	 */
	public boolean isJobResUpdating(int index) {
		if (-1 == index) {
			return false;
		}
		return (this.bJobResUpdating & (0x01 << index)) != 0;
	}

	public boolean isJobResUpdating(String jobName) {
		return this.isJobResUpdating(this.indexOfJobName(jobName));
	}

	/**
	 * Public forms of the server sys-monitor bits: 0x08 enabled, 0x20 warning, 0x10 error.
	 */
	public boolean isServerSysMonEnable() {
		return (this.bServerStatus & 0x08) != 0;
	}

	public boolean isServerSysMonWarning() {
		return (this.bServerStatus & 0x20) != 0;
	}

	public boolean isServerSysMonError() {
		return (this.bServerStatus & 0x10) != 0;
	}
}
