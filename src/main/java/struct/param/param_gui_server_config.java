/*
 * Holds one server's connection and logon settings for the GUI: name, host id, address, port, and
 * stored user credentials with flags for recording them and logging in automatically. The flags
 * convert to and from text in two styles: "Yes"/"No" for the record flag and "TRUE"/"FALSE" for
 * the auto-login and virtual-machine flags. setLogonInfo and clearLogonInfo change the credentials
 * and the record flag together.
 */
package struct.param;

import util.RoseString;

/**
 HostID  服务器id
 serverName  服务器名
 serverIP   服务器ip
 serverPort 服务器监听端口 默认为7330

 isRecordLogInfo  是否记录登录名和密码
 isAutoLogin      是否自动登录
 isVirtualMachine
 userName 用户名
 password   用户密码
 userType  用户类型
 */

public class param_gui_server_config {
	private String serverName;
	private String serverIP;
	private int serverPort;
	private String userName;
	private String password;

	private byte userType;
	private boolean isRecordLogInfo;

	private String HostID;

	private boolean isAutoLogin;
	private boolean isVirtualMachine;
	private String[] ipArray;

	/**
	 * Defaults are an empty user name and password, port 7330 and no host id, so isThis cannot
	 * match until a host id is set.
	 */
	public param_gui_server_config()
	{
		this.serverName = null;
		this.isRecordLogInfo = false;
		this.isAutoLogin = false;
		this.isVirtualMachine = false;

		this.userName = "";
		this.password = "";
		this.userType = 0;
		this.HostID = null;

		this.serverIP = null;
		this.serverPort = 7330;
		this.ipArray = null;
	}

	/**
	 * Chaining to the default constructor first keeps the defaults for every field not passed
	 * here.
	 */
	public param_gui_server_config(String name, String hostId, String ip, int port)
	{
		this();
		this.serverName = name;
		this.HostID = hostId;

		this.serverIP = ip;
		this.serverPort = port;
	}
	
	/**
	 * A null name is ignored and the previous name stays; setServerIP treats a null address the
	 * same way.
	 */
	public void setServerName(String name)
	{
		if(name != null)
			this.serverName = name;
	}
	
	public void setHostID(String hostId)
	{
		this.HostID = hostId;
	}
	
	public String getHostID()
	{
		return HostID;
	}
	
	
	public String getServerName()
	{
		return this.serverName;
	}
	
	public void setServerIP(String ip) {

		if (ip != null)
			this.serverIP = ip;
	}

	public String getServerIP() 
	{
		return serverIP;
	}

	public void setServerPort(int port) 
	{
		this.serverPort = port;
	}

	public int getServerPort() 
	{
		return serverPort;
	}
	
	/**
	 * Host ids are compared ignoring case; if either id is null the result is false.
	 */
	public  boolean isThis(String hostID)
	{
		if (this.HostID == null || hostID == null)
			return false;
		
		return this.HostID.equalsIgnoreCase(hostID);
	}	
	
	public boolean isRecordLogonInfo()
	{
		return this.isRecordLogInfo; 
	}
	
	public String getRecordLogonInfoString() 
	{
		return this.isRecordLogInfo ? "Yes" : "No"; 
	}
	
	public boolean isVirtualMachine()
	{
		return this.isVirtualMachine; 
	}

	public String getVirtualMachine() 
	{
		return this.isVirtualMachine? "TRUE" : "FALSE"; 
	}
	
	public void setVirtualMachine( boolean isVirtual) 
	{
		this.isVirtualMachine = isVirtual;
	}	
	
	/**
	 * The flag is set only when RoseString.isEqual, called with its third argument true, matches
	 * "TRUE"; any other text clears it.
	 */
	public void setVirtualMachine( String virtualMachine) 
	{
		this.isVirtualMachine = RoseString.isEqual("TRUE", virtualMachine, true);
	}
	
	public boolean isAutoLogin()
	{
		return this.isAutoLogin;
	}
	
	public String getAutoLogin() 
	{
		return this.isAutoLogin? "TRUE" : "FALSE";
	}

	public void setAutoLogin(boolean autoLogin) 
	{
		this.isAutoLogin = autoLogin;
	}

	public void setAutoLogin(String autoLogin) 
	{
		this.isAutoLogin = RoseString.isEqual("TRUE", autoLogin);
	}

	/**
	 * Only an exact "Yes" sets the flag; the argument must not be null, since equals is called on
	 * it.
	 */
	public void setRecordLogInfoState(String string) 
	{
		this.isRecordLogInfo = string.equals("Yes");
	}

	/**
	 * Storing credentials also turns on the record flag, so getRecordLogonInfoString reports "Yes"
	 * afterwards.
	 */
	public void setLogonInfo(String usename, String pass, byte userType)
	{
		this.userName = usename;
		this.password = pass;
		this.userType = userType;
		this.isRecordLogInfo = true;
	}
	
	/**
	 * Besides resetting the credentials and the record flag, this also turns off auto-login.
	 */
	public void clearLogonInfo()
	{
		this.userName = "";
		this.password = "";
		this.userType = 0;
		this.isRecordLogInfo = false;
		this.isAutoLogin = false;
	}

	public void setUserType(byte type) {
		userType = type;
	}

	public byte getUserType() {
		return this.userType;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String string) {

		this.userName = string;
	}

	public void setPassword(String string) {

		this.password = string;
	}
	

	public String getPassword() {
		return password;
	}

	public String[] getIpArray() {
		return ipArray;
	}

	public void setIpArray(String[] ipArray) {
		this.ipArray = ipArray;
	}
}
