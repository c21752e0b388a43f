/*
 * Reads a resource group's status record: the group GUID, a resource count, an option byte, 2 pad
 * bytes, a status bit mask, the owner level, and then one StructResStatus per resource.
 * getWholeResourceStatus and the counting methods fold the per-resource states into summary
 * answers. compare checks the header fields and each resource's real status by id.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 资源组状态
 * 
 */
public class StructResGroupStatus extends ResAbstractStruct 
{
    //资源组状态
    //资源组未上线
    private final int RES_GROUP_STATUS_OK 			= 0x00;
    
    //资源组在线
    private final int  RES_GROUP_STATUS_ONLINE 		= 0x01;		

    //资源组错误 
    private final int  RES_GROUP_STATUS_ERROR 		= 0x02;		

    //资源组脱机错误，应急！！！
    private final int  RES_GROUP_STATUS_DETACH 		= 0x04;		

    //资源组保本冻结
    private final int  RES_GROUP_STATUS_FREEZED 	= 0x08;

    //资源的节点状态错误
    private final int  RES_GROUP_STATUS_PENDING 	= 0x10;

    // 资源应用正在更新
    private final int RES_GROUP_STATE_APP_UPDATING  = 0x200;

    //资源组软件演练模式
    private final int  RES_GROUP_STATE_REHEARSAL    = 0x400;    
    
    // 资源状态
    public final static int STATUS_INVALID = -1;
    
    /**
     * Summary codes returned by getWholeResourceStatus; STATUS_INVALID is never returned by it.
     */
    public final static int STATUS_ONLINE = 0;
    
    public final static int STATUS_OFFLINE = 1;
    
    public final static int STATUS_ERROR = 2;

    // 资源组“异常运行”
    public final static int STATUS_ABNORMAL = 3;
    
    //主备关系
    // 备
    public static final int RES_OWNER_STANDBY         = 0;
    // 主
    public static final int RES_OWNER_ACTIVE          = 1;
    // 目标备
    public static final int RES_OWNER_TGT_STANDBY     = -1;
    // 目标主
    public static final int RES_OWNER_TGT_ACTIVE      = 2;
    
    // 系统自监控资源组标志
    // 该资源组不监控
    public static final byte RES_GROUP_SYS_MONITOR_NONE = 0;
    // 有错不切但记录日志
    public static final byte RES_GROUP_SYS_MONITOR_ERROR = 1;
    public static final byte RES_GROUP_SYS_MONITOR_INVALID = -1;
    
    // 资源组ID
    private StructRsbGUID resGroupId = new StructRsbGUID();
    
    // 资源个数
    private int resCount = 0;
    
    // 子资源组状态
    private int resGroupStatus = 0;
    
    // 备用
    private byte optFlag = 0;
    
    // 拥有者级别
    private int ownerLevel = 0;
    
    // 资源树
    private Vector<StructResStatus> vecResStatus = 
                            new Vector<StructResStatus>();
    
    /**
     * 获取资源组ID
     * @return
     */    
    public StructRsbGUID getResGroupId() 
    {
        return resGroupId;
    }
 
    /**
     * 获取资源组状态
     * @return
     */
    public int getResGroupStatus() 
    {
        return resGroupStatus;
    }

    /**
     * 获取资源树的状态点
     * @return
     */
    public Vector<StructResStatus> getResourceStatus() 
    {
        return vecResStatus;
    }

    /**
     * 获取资源组下面的脱机ID 
     * @return
     */
    public Vector<Integer> getDetachedResource() {
        // Builds a new list on each call, holding the ids of resources that report a detached
        // status, in stored order.
        Vector<Integer> vecResList = new Vector<Integer>();
        StructResStatus resStatus = null;
        for(int i = 0; i < vecResStatus.size(); i++){
            resStatus = (StructResStatus)vecResStatus.get(i);
            if(resStatus.isDetachedStatus())
                vecResList.add(resStatus.getResourceId());
        }
        return vecResList;
    }

    /**
     * 按照id获取资源
     * @param resId
     * @return
     */
    public StructResStatus getResourceStatus(int resId)
    {
    	// Linear search that returns the first entry whose id matches, or null.
    	StructResStatus resStatus = null;
        for(int i = 0; i < vecResStatus.size(); i++){
            resStatus = vecResStatus.get(i);
            if(resStatus.isThis(resId))
                return resStatus;
        }
        return null;
    }
    
    /**
     * 资源信息比较，父类刷新时使用
     * 
     * @param other
     * @return
     */
    public boolean compare(StructResGroupStatus other)
    {
        if (other == null)
            return false;

        // 地址相同
        if (this == other)
        {
            return true;
        }

        // 先比较资源组Id
        if (!this.resGroupId.isEqual(other.resGroupId))
        {
            return false;
        }

        // 比较资源个数
        if (this.resCount != other.resCount)
        {
            return false;
        }

        // 比较资源组状态
        if (this.resGroupStatus != other.resGroupStatus)
        {
            return false;
        }

        // 比较是否是拥有者
        if (this.ownerLevel != other.ownerLevel)
        {
            return false;
        }

        // Resources are matched by id, not by position, so the two lists may hold them in a
        // different order.
        Vector<StructResStatus> resList = other.getResourceStatus();
        //判断各个资源组状态是否相等
        if ((null == this.vecResStatus) ^ (null  == resList))
        {
            return false;
        }

        if (null != this.vecResStatus)
        {
            //个数不同
            if (this.vecResStatus.size() != resList.size())
            {
                return false;
            }

            //判断每个资源状态是否相等
            for (int i = 0; i < resList.size(); i++)
            {
                StructResStatus res1 = resList.get(i);
                StructResStatus res2 = getResourceStatus(res1.getResourceId());
                if ((null == res2)
                        || (res2.getResRealStatus() != res1.getResRealStatus()))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#readObject(rseIO.RseInputStream, int)
     */
    public void readObject(RseInputStream in, int nVersion)
            throws IOException 
    {
        resGroupId.readObject(in, nVersion);
        // Read unsigned (0 to 255); this count drives the loop below.
        this.resCount = in.readUnsignedByte();
        this.optFlag = in.readByte();
        in.skipBytes(2);
        this.resGroupStatus = in.readInt(); 
        this.ownerLevel = in.readInt();
        
        StructResStatus resStatus = null;
        for(int i = 0; i < resCount; i++){
            // Each resource status gets this group's GUID, which was read just before.
            resStatus = new StructResStatus(resGroupId);
            resStatus.readObject(in, nVersion);
            // Appends without clearing, so reading into the same object twice keeps the earlier
            // entries.
            vecResStatus.add(resStatus);            
        }
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#writeObject(rseIO.RseOutputStream, int)
     */
    public void writeObject(RseOutputStream out, int nVersion)
            throws IOException 
    {
        this.resGroupId.writeObject(out, nVersion);
        // The header count comes from resCount, while the loop writes every element of the vector.
        // The two must agree for the output to read back.
        out.writeByte(this.resCount);
        out.writeByte(this.optFlag);
        out.writePadBytes(2);
        out.writeInt(this.resGroupStatus);
        out.writeInt(this.ownerLevel);
        
        for(int i = 0; i < vecResStatus.size(); i++){
            vecResStatus.get(i).writeObject(out,nVersion);
        }
    }

    /**
     * @return the ownerLevel
     */
    public int getOwnerLevel() {
        return ownerLevel;
    }

    public boolean isOwner(){
        // Only a positive level counts as owner; 0 and negative values do not.
        return ownerLevel > 0;
    }
    /**
     * 设置资源组id
     */
    public void setGroupID(StructRsbGUID createResGroup) {
        // Copies the GUID value into the existing object instead of replacing the reference.
        this.resGroupId.setGuid(createResGroup.getGuid());
    }
    
	public int getWholeResourceStatus() {
		// Errors are counted whether a resource is online or not, but abnormal ones only among
		// online resources. For example, two online resources (one abnormal) plus one offline
		// error give STATUS_ERROR. An empty list gives STATUS_OFFLINE.
		int onlineCount = 0;
		int errorCount = 0;
		int abnormalCount = 0;
		StructResStatus resStatus = null;
		for (int i = 0; i < vecResStatus.size(); i++) {
			resStatus = (StructResStatus) vecResStatus.get(i);
			// 判断是否错误资源
			if (resStatus.isErrorStatus()) {
			    errorCount++;
			}

			if (resStatus.isOnlineStatus()) {
    			// 判断是否在线资源
                onlineCount++;

                // 判断是否异常资源
                if (resStatus.isAbnormalStatus()) {
                    abnormalCount++;
                }
			}
		}

		// 资源全部离线
		if (onlineCount == 0) {
		    return STATUS_OFFLINE;			
		}
		// 存在错误，则资源组错误
		else if (errorCount > 0) {
		    return STATUS_ERROR;
		} 
		// 存在异常，则资源组异常
		else if (abnormalCount > 0) {
		    return STATUS_ABNORMAL;
		} else {
		    return STATUS_ONLINE;
		}
	}
	
	/**
	 * 获取在线在停止状态的资源个数
	 * 
	 * @return
	 */
	public int getOnlineStopResCnt()
	{
        int cnt = 0;
        StructResStatus resStatus = null;
        for (int i = 0; i < vecResStatus.size(); i++) {
            resStatus = (StructResStatus) vecResStatus.get(i);
 
            // 8：资源实际状态为停止
            if (resStatus.isOnlineStatus() 
                    && (8 == resStatus.getResRealStatus()))
            {
                cnt++;
            }
        }
        return cnt;		
	}
	
	/**
	 * 判断是否全部资源都是在线且停止状态
	 * 
	 * @return
	 */
	public boolean isAllResOnlineStopStatus()
	{
        // 在线且停止资源数目等于总资源数目
        if (resCount == getOnlineStopResCnt())
        {
            return true;
        }

        return false;		
	}

    public boolean isUpdateStatus(){
        // Tests only bit 0x200 of the mask; for example, 0x201 gives true and 0x001 gives false.
        boolean isUpdate=(RES_GROUP_STATE_APP_UPDATING&resGroupStatus) == RES_GROUP_STATE_APP_UPDATING;
        return isUpdate;
    }
}
