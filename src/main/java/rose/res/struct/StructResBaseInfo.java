/*
 * Reads one resource record from a binary stream. The record holds the group GUID, a fixed header,
 * the dependency resource ids, the resource name, and last a type-specific data block.
 * readPrivateData picks and reads the block whose class matches resType; getPrivateData returns
 * that same block. The static helpers decide from the type alone whether a resource may take part
 * in dependencies. isErrAutoRecover and getTypeLevel derive a recovery rule and an ordering level
 * from the type.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 资源基本数据结构封装
 * 
 *
 */
public class StructResBaseInfo  extends ResAbstractStruct{
    
    // 资源类型
	public static final int RES_INVALID         	= -1;
	/**
	 * These codes select the private data class in readPrivateData and getPrivateData.
	 * RES_REP_CONN and RES_IP_ABT have no data block.
	 */
	public static final int RES_IP                  = 0;     //IP
	public static final int RES_VOLUME              = 1;     //磁盘
	public static final int RES_REP_CONN            = 2;     //镜像
	public static final int RES_ALIAS               = 3;     //名称
	public static final int RES_FILE_SHARED         = 4;     //文件共享
	public static final int RES_NT_SERVICE          = 5;     //NT服务
	public static final int RES_PROCESS             = 6;     //进程
	public static final int RES_USER_DEF            = 7;     //脚本
	public static final int RES_PLUG                = 8;     //插件
	public static final int RES_ARBITRAL            = 9;     //仲裁
	public static final int RES_EXTERNAL            = 10;     //外部
	public static final int RES_DNS                 = 11;     //DNS
	public static final int RES_IP_ABT              = 12;   //IP节点规避
     
    private StructRsbGUID groupId = new StructRsbGUID();
    private int resId = 0;
    private byte resNameLen = 0;
    private byte resType = RES_INVALID;
    private byte restartCount = 0;
    private byte checkInterval = 0;    
    private byte isErrAutoRecover = 0;
    /* 资源级别 */
    private int  level = 0;
    
    /**
     * dependResCount sets how many ids readObject reads; depentResCount is only stored and
     * returned.
     */
    private byte dependResCount = 0;
    private byte depentResCount = 0;
    /**
     * readObject appends without clearing, so reading into the same object twice collects both
     * sets of ids.
     */
    private Vector<Integer> dependResIdList = new Vector<Integer>();
    private String resName = null; 
    private StructResIpData       IPResData       = null;  //IP数据
    private StructResVolumeData   volumeResData   = null;  //磁盘数据
	private StructResAliasData    aliasResData    = null;  //名称
	private StructResFsData       fileShareResData= null;  //文件共享
	private StructResNtServiceData ntServiceResData= null; //NT服务
	private StructResProcessData  processResData  = null;  //进程
	private StructResUserDefData  userDefResData  = null;  //脚本
	private StructResPlugData     plugResData     = null;  //插件
    private StructResArbitralDiskData arbitralData = null; //仲裁
    private StructResExternalData extData = null;  //external
    private StructResDnsData dnsData = null;
    
    public StructResBaseInfo(){}
    
    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#readObject(rseIO.RseInputStream, int)
     */
    public void readObject(RseInputStream in, int nVersion)
            throws IOException{
    	int mResId = 0;
    	groupId.readObject(in,nVersion);
    	resId = in.readInt();
    	resNameLen = in.readByte();
    	resType = in.readByte();
    	restartCount = in.readByte();
    	checkInterval = in.readByte();
    	isErrAutoRecover = in.readByte();
        // Read unsigned, so the level ranges from 0 to 255.
        level = in.readUnsignedByte();
    	dependResCount = in.readByte();
    	depentResCount = in.readByte();
    	// The count byte is signed, so a raw value of 0x80 (-128) reads no ids at all.
    	for(int i = 0; i < dependResCount; i++){
    		mResId = in.readInt();
    		dependResIdList.add(new Integer(mResId));
    	}
    	// The name length is taken unsigned, so a length byte of 200 reads 200 characters.
    	resName = in.readAnsiString(ResTools.byteToUByte(resNameLen));
    	// The private block follows the name in the stream, so it has to be read last.
    	readPrivateData(in,nVersion);
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#writeObject(rseIO.RseOutputStream, int)
     */
    public void writeObject(RseOutputStream out, int nVersion)
            throws IOException{
    	
    }
    
	private void readPrivateData(RseInputStream in, int nVersion) throws IOException{
		// Types without a case (replication connection, invalid, unknown codes) consume no further
		// bytes.
		switch (resType) {
		case RES_IP:
			IPResData = new StructResIpData();
			IPResData.readObject(in,nVersion);
			break;
		case RES_VOLUME:
			volumeResData = new StructResVolumeData();
			volumeResData.readObject(in,nVersion);
			break;
		case RES_REP_CONN:
			break;
		case RES_ALIAS:
			aliasResData = new StructResAliasData();
			aliasResData.readObject(in,nVersion);
			break;
		case RES_FILE_SHARED:
			fileShareResData = new StructResFsData();
			fileShareResData.readObject(in,nVersion);
			break;
		case RES_NT_SERVICE:
			ntServiceResData = new StructResNtServiceData();
			ntServiceResData.readObject(in,nVersion);
			break;
		case RES_PROCESS:
			processResData = new StructResProcessData();
			processResData.readObject(in,nVersion);
			break;
		case RES_USER_DEF:
			userDefResData = new StructResUserDefData();
			userDefResData.readObject(in,nVersion);
			break;
		case RES_PLUG:
			plugResData = new StructResPlugData();
			plugResData.readObject(in,nVersion);
			break;
		case RES_ARBITRAL:
		    arbitralData = new StructResArbitralDiskData();
		    arbitralData.readObject(in,nVersion);
		    break;
		    
		case RES_EXTERNAL:
            extData = new StructResExternalData();
            extData.readObject(in,nVersion);
            break;
            
		case RES_DNS:
            dnsData = new StructResDnsData();
            dnsData.readObject(in,nVersion);
            break;
		   
		default:
		    break;
		}
	}

	/**
	 * @return the resId
	 */
	public int getResourceId() {
		return resId;
	}
	
	/**
	 * @return the resType
	 */
	public byte getResourceType() {
		return resType;
	}
	
	/**
	 * False for IP and arbitral types. A volume qualifies only when osType is non-zero, so
	 * (RES_VOLUME, 0) gives false. Every other type gives true.
	 */
	public static boolean isResourceCanDepend(int resType, int osType){
		switch (resType) {
		case RES_IP:	
		case RES_ARBITRAL:
			return false;
			
		case RES_VOLUME:
			if(osType != 0){
				return true;
			}else{
				return false;
			}
			
		default:
			return true;
		}
	}
	
	/**
	 * Only the arbitral type is excluded; osType is not consulted.
	 */
	public static boolean isResourceCanDepent(int resType, int osType){
        switch (resType) {
        case RES_ARBITRAL:
            return false;
            
        default:
            return true;
        }
    }
	
	/**
	 * @return the restartCount
	 */
	public byte getRestartCount() {
		return restartCount;
	}
	
	/**
	 * @return the checkInterval
	 */
	public byte getCheckInterval() {
		return checkInterval;
	}

	/**
	 * 资源规则要求：
     * IP ：总做自动恢复
     * 磁盘：总做自动恢复
     * 仲裁：总做自动恢复
     * 其他：根据用户配置，未配置视作手动恢复
     *  
	 * @return the isErrAutoRecover
	 */
	public boolean isErrAutoRecover() {
		// The stored flag is ignored for IP, volume and arbitral resources. For example, an IP
		// resource with flag 0 still returns true.
		switch (resType)
        {
        case RES_IP:
            return true;
        case RES_VOLUME:
            return true;
        case RES_ARBITRAL:
            return true;
        default:
            return this.isErrAutoRecover != 0;
        }
	}
	
    /**
     * @return the level
     */
    public int getLevel()
    {
        return level;
    }

    /**
	 * 获取类型level
	 * @return
	 */
	public int getTypeLevel() {
		// Gives the order arbitral (0), IP (1), volume (2), then all other types (3).
		switch (resType) {
		case RES_IP:
			return 1;

		case RES_VOLUME:
			
			return 2;
			
		case RES_ARBITRAL:
			
			return 0;
			
		default:
			
			return 3;
		}
		
	}

	/**
	 * @return the DependResIdList
	 */
	public Vector<Integer> getDependResIdList() {
		return dependResIdList;
	}
	
	/**
	 * @return the resName
	 */
	public String getResourceName() {
		return resName;
	}

	/**
	 * @return the depentResCount
	 */
	public byte getDepentResCount() {
		return depentResCount;
	}
	
	/**
	 * @return the PrivateData
	 */
	public Object getPrivateData(){
		// Each block is non-null only when readObject read a record of that type. RES_REP_CONN
		// breaks out of the switch and reaches the final null.
		switch (resType) {
		case RES_IP:
			return IPResData;
		case RES_VOLUME:
			return volumeResData;
		case RES_REP_CONN:
			break;
		case RES_ALIAS:
			return aliasResData;
		case RES_FILE_SHARED:
			return fileShareResData;
		case RES_NT_SERVICE:
			return ntServiceResData;
		case RES_PROCESS:
			return processResData;
		case RES_USER_DEF:
			return userDefResData;
		case RES_PLUG:
			return plugResData;
		case RES_ARBITRAL:
		    return arbitralData;
		case RES_EXTERNAL:
            return extData;
        case RES_DNS:
            return dnsData;

		default:
			return null;

		}
		return null;
	}
	
	/**
	 * Matches on resource id only; the group is not compared.
	 */
	public boolean isThis(int resId){
		return this.resId == resId;
	}

	public StructRsbGUID getResGroupId() {
		return groupId;
	}
}
