/*
 * Models one service entry as read from a packed binary record. The record has a fixed header
 * (index, start type, state, dependency count and two name lengths), then the dependency indices,
 * then two ANSI strings. readObject fills the fields in that stream order. The name setters keep
 * each length field equal to the string's byte count plus a terminator. toStatus and toStartType
 * turn the numeric codes into localized labels through ResLanguage. The selection, existence,
 * timeout and priority fields are never read from the stream and change only through their
 * setters.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.resLanguage.ResLanguage;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/*
typedef STRUCT_PACK struct _RSGNT_SERVICE_INFO {
	SHORT     index;
	BYTE      start_type;
	BYTE	  state;
	USHORT	  depend_count;
	BYTE	  service_name_len;	  
	BYTE	  display_name_len;	

}RSG_NT_SERVICE_INFO, *P_RSG_NT_SERVICE_INFO;
*/

public class StructNtServiceInfo extends ResAbstractStruct {

	/**
	 * The -1 defaults for index, start type and status match none of the codes below, so toStatus
	 * and toStartType return an empty string until readObject or a setter assigns real values.
	 */
	private short   index = -1;    // 本次加载列表索引	 
	private byte    startType = -1;
	private byte    status = -1;// 状态
	private short   dependCount = 0;
	private byte    serviceNameLen = 0;
	private byte    displayNameLen = 0;
	private short[] dependList = null;
	private String  serviceName = null;
	private String  displayName = null;
	/**
	 * The flags from here to priority are not part of the stream layout; readObject leaves them
	 * alone.
	 */
	private boolean isSelect = false;//是否选中服务
	private boolean isAutoSelect = false;//是否是自动选中服务
	private boolean isExist = true;
	private short   stopTimeout = 0;
	private short startTimeout = 0;
	private int priority = 0;
	
	/**
	 * Status codes compared in toStatus, where all four pending states share one label.
	 */
	private final int STATUS_CONTINUE_PENDING = 0;
	private final int STATUS_PAUSE_PENDING = 1;
	private final int STATUS_PAUSED = 2;
	private final int STATUS_RUNNING = 3;
	private final int STATUS_START_PENDING = 4;
	private final int STATUS_STOP_PENDING = 5;
	private final int STATUS_STOPPED = 6;
	
	/**
	 * Start-type codes used by isAutoStart and toStartType.
	 */
	private final int TYPE_AUTO = 0;
	private final int TYPE_DEMAND_START = 1;
	private final int TYPE_DISABLED = 2;
	
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(short index) {
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public short getIndex() {
		return index;
	}

	/**
	 * @param startType the startType to set
	 */
	public void setStartType(byte startType) {
		this.startType = startType;
	}

	/**
	 * @return the startType
	 */
	public byte getStartType() {
		return startType;
	}

	/**
	 * @param state the state to set
	 */
	public void setStatus(byte state) {
		this.status = state;
	}
	
	/**
	 * The byte is sign-extended when widened, so a stored code above 127 comes back negative.
	 */
	public int getStatus(){
		return status;
	}
	
	/**
	 * True only for code 0; demand-start, disabled and unset (-1) all give false.
	 */
	public boolean isAutoStart() {
		if(startType == TYPE_AUTO){
			return true;
		}
		return false;
	}

	/**
	 * @param dependList the dependList to set
	 */
	public void setDependServiceList(short[] dependList) {
		// A null list resets the count to 0. Otherwise the length is narrowed to byte before being
		// stored, so lengths above 127 wrap; for example, 200 entries store -56.
		this.dependList = dependList;
		if(dependList == null){
			this.dependCount = 0;
		}else{
			this.dependCount = (byte)dependList.length;
		}
	}

	/**
	 * @return the dependList
	 */
	public Short[] getDependServiceList() {
		 // Copies into a boxed array, so callers cannot change the internal list. It throws
		 // NullPointerException if no list has been read or set, or if it was set to null.
		 Short[] l = new Short[dependList.length];
		for(int i = 0; i < dependList.length; i++) {
			l[i] = dependList[i];
		}
		return l;
	}
	
	/**
	 * @return the dependCount
	 */
	public short getDependServiceCnt() {
		return dependCount;
	}

	public void setServiceName(String name){
		byte[] value = null;
		this.serviceName = name;
		if(name == null){
			this.serviceNameLen = 0;
		}else{
			// Uses the platform default charset and adds one for the terminator, then narrows to
			// byte. A 300-byte name gives 301, stored as 45.
			value = name.getBytes();
			this.serviceNameLen = (byte) (value.length + 1);
		}
	}
	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @param name the displayName to set
	 */
	public void setDisplayName(String name) {
		byte[] value = null;
		this.displayName = name;
		if(name == null){
			this.displayNameLen = 0;
		}else{
			value = name.getBytes();
			this.displayNameLen = (byte) (value.length + 1);
		}
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isAutoSelect() {
		return isAutoSelect;
	}

	public void setAutoSelect(boolean autoSelect) {
		this.isAutoSelect = autoSelect;
	}

	/**
	 * @return the isExist
	 */
	public boolean isExist() {
		return isExist;
	}

	/**
	 * @param b the isExist to set
	 */
	public void setExist(boolean b) {
		isExist = b;
	}

	/**
	 * Lists and combo boxes that render this object show the display name, or "null" text handling
	 * if it is unset.
	 */
	public String toString() {
		return this.displayName;
	}
	
	public String toStatus(){
		// The byte status is compared against the int constants; the -1 default and any unknown
		// code fall to the empty string.
		switch (status) {
		case STATUS_CONTINUE_PENDING:
		case STATUS_PAUSE_PENDING:
		case STATUS_START_PENDING:
		case STATUS_STOP_PENDING:
			return ResLanguage.nt_service_status_pending.toString();
		case STATUS_PAUSED:
			return ResLanguage.nt_service_status_paused.toString() ;
		case STATUS_RUNNING:
			return ResLanguage.nt_service_status_runnding.toString();
		case STATUS_STOPPED:
			return ResLanguage.nt_service_status_stopped.toString();
		default:
			return "";
		}
	}
	
	public String toStartType(){
		switch(startType){
		case TYPE_AUTO:
			return ResLanguage.nt_service_type_atuo.toString();
		case TYPE_DEMAND_START:
			return  ResLanguage.nt_service_type_demand_start.toString();
		case TYPE_DISABLED:
			return ResLanguage.nt_service_type_disable.toString();
		default:
			return "";
		}
	}
	
	public void readObject(RseInputStream in, int nVersion)
			throws IOException {
		 // Field order and widths follow the packed struct in the header comment: 2+1+1+2+1+1 = 8
		 // header bytes.
		 index = in.readShort();
		 startType = in.readByte();
		 status = in.readByte();
		 dependCount = in.readShort();
		 serviceNameLen = in.readByte();
		 displayNameLen = in.readByte();
		 // The count is read as a signed short, so a negative value makes the array allocation
		 // throw.
		 dependList = new short[dependCount];
		 for(int i = 0; i < dependCount; i++){
			 dependList[i] = in.readShort();
		 }
		 // Each index takes 2 bytes, so an odd count leaves the strings off a 4-byte boundary and
		 // one padding short is skipped. For example, 3 indices take 6 bytes, plus 2 skipped bytes
		 // gives 8.
		 if(dependCount % 2 != 0){
			 in.readShort();
		 }
		 // Lengths are converted to unsigned first, so a length byte of 200 reads 200 characters
		 // rather than a negative count.
		 serviceName = in.readAnsiString(ResTools.byteToUByte(serviceNameLen));
		 displayName = in.readAnsiString(ResTools.byteToUByte(displayNameLen));
		 
	}

	public void writeObject(RseOutputStream out, int nVersion)
			throws IOException {
		
	}
	
	public short getStartTimeout() {
		return startTimeout;
	}

	public void setStartTimeout(short startTimeout) {
		this.startTimeout = startTimeout;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public short getStopTimeout() {
		return stopTimeout;
	}

	public void setStopTimeout(short stopTimeout) {
		this.stopTimeout = stopTimeout;
	}
}
