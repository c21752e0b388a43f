package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The full settings of one resource, as a resource is created, modified and fetched. The layout
 * is that of StructResBaseInfo: group id, resource id, name length, type, restart count, check
 * interval, error auto-recover flag, level, dependency count, dependant count, the ids of the
 * resources it depends on, the name, then the private data of its type. The settings the base
 * info does not carry follow: the id of the resource it was recovered from, the memory limit,
 * the timeouts, the error clearing, the script and monitor settings, and the four scripts.
 */
public class StructResBase extends ResAbstractStruct {

	private StructRsbGUID resGroupGUID = new StructRsbGUID();
	private int resourceId = 0;
	private byte resNameLen = 0;
	private byte resType = StructResBaseInfo.RES_INVALID;
	private byte restartCount = 0;
	private byte checkInterval = 0;
	private byte errAutoRecover = 0;
	private byte level = 0;
	private byte depentResCount = 0;
	private Vector<StructResID> dependResIdList = new Vector<StructResID>();
	private String resourceName = null;
	private ResAbstractStruct privateData = null;

	/** Flag bits of the settings. */
	private static final int FLAG_ONLY_MONITORING = 1;
	private static final int FLAG_USER_DEP_MONITOR = 2;
	private static final int FLAG_DISTRIBUTED = 4;
	private static final int FLAG_RESTART_RELATED = 8;
	private static final int FLAG_RESTART_OTHER = 16;

	private int oldRecoverResId = -1;
	private short startTimeOut = 0;
	private short stopTimeOut = 0;
	private short resetReStartCountTimeOut = 0;
	private short errConfirmTime = 0;
	private short startDelayTime = 0;
	private short scriptTimeOut = 0;
	private byte clearErrCount = 0;
	private byte clearErrInterval = 0;
	private byte flags = 0;
	/** Bit 0 to 3: the script before online, after online, before offline, after offline runs always. */
	private byte always = 0;
	/** CPU percent (0: not watched), minutes over it before an error, and memory limit in MB. */
	private byte monitorCpu = 0;
	private short monitorCpuTime = 0;
	private int monitorMemory = 0;
	private String[] scripts = new String[4];

	public byte getResType() {
		return resType;
	}

	public Object getPrivateData() {
		return privateData;
	}

	/**
	 * An empty private data object of the type; null for types without one.
	 */
	private static ResAbstractStruct newPrivateData(int resType) {
		switch (resType) {
		case StructResBaseInfo.RES_IP:
			return new StructResIpData();
		case StructResBaseInfo.RES_VOLUME:
			return new StructResVolumeData();
		case StructResBaseInfo.RES_ALIAS:
			return new StructResAliasData();
		case StructResBaseInfo.RES_FILE_SHARED:
			return new StructResFsData();
		case StructResBaseInfo.RES_NT_SERVICE:
			return new StructResNtServiceData();
		case StructResBaseInfo.RES_PROCESS:
			return new StructResProcessData();
		case StructResBaseInfo.RES_USER_DEF:
			return new StructResUserDefData();
		case StructResBaseInfo.RES_PLUG:
			return new StructResPlugData();
		case StructResBaseInfo.RES_ARBITRAL:
			return new StructResArbitralDiskData();
		case StructResBaseInfo.RES_EXTERNAL:
			return new StructResExternalData();
		case StructResBaseInfo.RES_DNS:
			return new StructResDnsData();
		default:
			return null;
		}
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		resGroupGUID.readObject(in, osType);
		resourceId = in.readInt();
		resNameLen = in.readByte();
		resType = in.readByte();
		restartCount = in.readByte();
		checkInterval = in.readByte();
		errAutoRecover = in.readByte();
		level = in.readByte();
		int dependCount = ResTools.byteToUByte(in.readByte());
		depentResCount = in.readByte();
		dependResIdList = new Vector<StructResID>();
		for (int i = 0; i < dependCount; i++) {
			dependResIdList.add(new StructResID(in.readInt()));
		}
		resourceName = in.readAnsiString(ResTools.byteToUByte(resNameLen));
		privateData = newPrivateData(resType);
		if (privateData != null) {
			privateData.readObject(in, osType);
		}
		oldRecoverResId = in.readInt();
		monitorMemory = in.readInt();
		startTimeOut = in.readShort();
		stopTimeOut = in.readShort();
		resetReStartCountTimeOut = in.readShort();
		errConfirmTime = in.readShort();
		startDelayTime = in.readShort();
		scriptTimeOut = in.readShort();
		monitorCpuTime = in.readShort();
		clearErrCount = in.readByte();
		clearErrInterval = in.readByte();
		flags = in.readByte();
		always = in.readByte();
		monitorCpu = in.readByte();
		in.skipBytes(3);
		int[] lens = new int[scripts.length];
		for (int i = 0; i < scripts.length; i++) {
			lens[i] = ResTools.byteToUByte(in.readByte());
		}
		for (int i = 0; i < scripts.length; i++) {
			scripts[i] = in.readAnsiString(lens[i]);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		resGroupGUID.writeObject(out, osType);
		out.writeInt(resourceId);
		out.writeByte(resNameLen);
		out.writeByte(resType);
		out.writeByte(restartCount);
		out.writeByte(checkInterval);
		out.writeByte(errAutoRecover);
		out.writeByte(level);
		out.writeByte(dependResIdList.size());
		out.writeByte(depentResCount);
		for (StructResID id : dependResIdList) {
			id.writeObject(out, osType);
		}
		out.writeANSIStringByPad(resourceName);
		if (privateData != null) {
			privateData.writeObject(out, osType);
		}
		out.writeInt(oldRecoverResId);
		out.writeInt(monitorMemory);
		out.writeShort(startTimeOut);
		out.writeShort(stopTimeOut);
		out.writeShort(resetReStartCountTimeOut);
		out.writeShort(errConfirmTime);
		out.writeShort(startDelayTime);
		out.writeShort(scriptTimeOut);
		out.writeShort(monitorCpuTime);
		out.writeByte(clearErrCount);
		out.writeByte(clearErrInterval);
		out.writeByte(flags);
		out.writeByte(always);
		out.writeByte(monitorCpu);
		out.writePadBytes(3);
		for (String script : scripts) {
			out.writeByte(ResString.strLenIncludeEnd(script));
		}
		for (String script : scripts) {
			out.writeANSIStringByPad(script);
		}
	}

	/**
	 * True when other holds the same settings, dependencies and private data. The ids are
	 * compared too, so a caller that asks whether a resource was edited gives both the same ids
	 * first; the level, the auto recover flag and the count of dependants, which the agent works
	 * out, are left out.
	 */
	public boolean compare(StructResBase other) {
		if (other == null) {
			return false;
		}
		byte[] keep = { level, errAutoRecover, depentResCount };
		level = other.level;
		errAutoRecover = other.errAutoRecover;
		depentResCount = other.depentResCount;
		byte[] mine = toByteArray(0).getByteArray();
		level = keep[0];
		errAutoRecover = keep[1];
		depentResCount = keep[2];
		return Arrays.equals(mine, other.toByteArray(0).getByteArray());
	}

	public StructRsbGUID getResGroupGUID() {
		return resGroupGUID;
	}

	public void setResGroupGUID(StructRsbGUID guid) {
		resGroupGUID = guid;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int id) {
		resourceId = id;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String name) {
		resourceName = name;
		resNameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	/**
	 * The data of the resource's type; the type goes with it.
	 */
	public void setPrivateData(ResAbstractStruct data, byte type) {
		privateData = data;
		resType = type;
	}

	public Vector<StructResID> getDependResIdList() {
		return dependResIdList;
	}

	public void setDependResIdList(Vector<StructResID> list) {
		dependResIdList = new Vector<StructResID>(list);
	}

	public byte getRestartCount() {
		return restartCount;
	}

	public void setRestartCount(byte count) {
		restartCount = count;
	}

	public byte getCheckInterval() {
		return checkInterval;
	}

	public void setCheckInterval(byte interval) {
		checkInterval = interval;
	}

	public int getOldRecoverResId() {
		return oldRecoverResId;
	}

	public void setOldRecoverResId(int id) {
		oldRecoverResId = id;
	}

	public short getStartTimeOut() {
		return startTimeOut;
	}

	public void setStartTimeOut(short timeOut) {
		startTimeOut = timeOut;
	}

	public short getStopTimeOut() {
		return stopTimeOut;
	}

	public void setStopTimeOut(short timeOut) {
		stopTimeOut = timeOut;
	}

	public short getResetReStartCountTimeOut() {
		return resetReStartCountTimeOut;
	}

	public void setResetReStartCountTimeOut(short timeOut) {
		resetReStartCountTimeOut = timeOut;
	}

	public short getErrConfirmTime() {
		return errConfirmTime;
	}

	public void setErrConfirmTime(short time) {
		errConfirmTime = time;
	}

	public short getStartDelayTime() {
		return startDelayTime;
	}

	public void setStartDelayTime(short time) {
		startDelayTime = time;
	}

	public byte getClearErrCount() {
		return clearErrCount;
	}

	public void setClearErrCount(byte count) {
		clearErrCount = count;
	}

	public byte getClearErrInterval() {
		return clearErrInterval;
	}

	public void setClearErrInterval(byte interval) {
		clearErrInterval = interval;
	}

	private boolean isFlag(int bit) {
		return (flags & bit) != 0;
	}

	private void setFlag(int bit, boolean on) {
		flags = (byte) (on ? (flags | bit) : (flags & ~bit));
	}

	public boolean isOnlyMonitoring() {
		return isFlag(FLAG_ONLY_MONITORING);
	}

	public void setOnlyMonitoring(boolean on) {
		setFlag(FLAG_ONLY_MONITORING, on);
	}

	public boolean istUserDepMonitor() {
		return isFlag(FLAG_USER_DEP_MONITOR);
	}

	public void setUserDepMonitor(boolean on) {
		setFlag(FLAG_USER_DEP_MONITOR, on);
	}

	public boolean isDistributedRes() {
		return isFlag(FLAG_DISTRIBUTED);
	}

	public void setDistributedRes(boolean on) {
		setFlag(FLAG_DISTRIBUTED, on);
	}

	/**
	 * Whether the resources that depend on this one restart with it.
	 */
	public void setRestartRelated(boolean on) {
		setFlag(FLAG_RESTART_RELATED, on);
	}

	/**
	 * Script 0 to 3: run before online, after online, before offline, after offline.
	 */
	public String getScript(int index) {
		return scripts[index];
	}

	public void setScript(int index, String script) {
		scripts[index] = script;
	}

	public void setBeforeOnlineScript(String script) {
		setScript(0, script);
	}

	public void setAfterOfflineScript(String script) {
		setScript(3, script);
	}

	public byte getAlways() {
		return always;
	}

	public void setAlways(byte always) {
		this.always = always;
	}

	public short getScriptTimeOut() {
		return scriptTimeOut;
	}

	public void setScriptTimeOut(short timeOut) {
		scriptTimeOut = timeOut;
	}

	public byte getMonitorCpu() {
		return monitorCpu;
	}

	public short getMonitorCpuTime() {
		return monitorCpuTime;
	}

	public int getMonitorMemory() {
		return monitorMemory;
	}

	public void setMonitor(byte cpu, short cpuTime, int memory) {
		monitorCpu = cpu;
		monitorCpuTime = cpuTime;
		monitorMemory = memory;
	}

	/**
	 * Whether a failed restart of this resource restarts the others of its group.
	 */
	public void setRestartOther(boolean on) {
		setFlag(FLAG_RESTART_OTHER, on);
	}

	/**
	 * The type with an empty private data object of it, as a struct read from the wire gets.
	 */
	public void setResType(byte type) {
		resType = type;
		privateData = newPrivateData(type);
	}

	/** The start level the application wizard gives an NT service resource; not sent. */
	private int priority = 0;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** Whether the resource depended on one the wizard does not copy; not sent. */
	private boolean dependSpecifiedResource = false;

	public boolean isDependSpecifiedResource() {
		return dependSpecifiedResource;
	}

	public void setDependSpecifiedResource(boolean depend) {
		dependSpecifiedResource = depend;
	}

	/** The new ids of the dependencies received so far while they are created anew. */
	private Vector<StructResID> newDependResIdList = new Vector<StructResID>();
	private boolean dependUpdated = false;

	/**
	 * Takes the new id of one of the resources this one depends on, once it was created anew;
	 * when each dependency has its new id, they replace the old ids.
	 */
	public void updateResIDList(StructResID id) {
		newDependResIdList.add(id);
		if (newDependResIdList.size() >= dependResIdList.size()) {
			dependResIdList = newDependResIdList;
			newDependResIdList = new Vector<StructResID>();
			dependUpdated = true;
		}
	}

	/**
	 * True when the resource depends on nothing or each of its dependencies has its new id, so it
	 * may be created.
	 */
	public boolean isUpdateFinish() {
		return dependResIdList.isEmpty() || dependUpdated;
	}
}
