/*
 * Handle for one cluster server as the resource module sees it. Commands go out as RseStructByte
 * requests through executeCommand, which also receives a result struct and returns an int;
 * getErrorString maps an int error code to text. State queries, the server's own
 * InterfaceResourceCache and data-change signals all hang off the same object.
 */
package rose.base;

import javax.swing.Icon;

import rose.res.struct.StructRsbGUID;

import rseStruct.RseStructByte;

public interface ResHost
{
	/**
	 * Passed to resDataChange to say which kind of data changed.
	 */
	public static enum SignalType
	{
		INVALID, 
		ALL, 
		RES, 
		DISK, 
		NIC;
	};
	
	public int executeCommand(RseStructByte cmdDataObj, RseStructByte resultDataObj);
	public String getErrorString(int rsbErr);
	public String getServerName();
	public boolean isServerLogon();
	public boolean isMonitorLogon();
	public boolean isServerOnline();
	public boolean isServerWin2008OrLater();
	public int getOSType();
	public char getDirSplitter();
	public String getInstallBinPath();
	public boolean isExistHeartBeatOk(StructRsbGUID groupID);
	public Icon getServerIcon();
	public InterfaceResourceCache getResourceCache();
	public boolean isServerPending();
	public StructRsbGUID getServerGUID();
	public void resDataChange(SignalType type);
	public void forceStart(byte[] data);
}
