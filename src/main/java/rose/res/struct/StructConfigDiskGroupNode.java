/*
 * Maps one disk group to the attributes of a config node, with the layout chosen by the diskType
 * given at construction. Types 0 and 2 store one disk's number, fixed flag, id and device name;
 * type 0 adds a partition count and type 2 a rebuild flag. Type 1 stores lists of disk numbers,
 * fixed flags and ids, plus a counted set of nested "vol" objects. An instance is filled either
 * from a StructDiskGroup plus a server GUID or from a config file. Reading and writing must use
 * the same diskType, since each switch picks different attributes.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

public class StructConfigDiskGroupNode implements ConfigFileObject {
    public final static String RES_CONFIG_NODE = "DiskGroupNode";//磁盘配置节点
    private final static String  RES_CONFIG_SRV_ID="srvID";
    private final static String  RES_CONFIG_DISK_FIXED="diskFixed";
    private final static String  RES_CONFIG_DISK_NO="diskNo";
    private final static String  RES_CONFIG_PARTITION_CNT="partitionCnt";
    private final static String  RES_CONFIG_DISK_ID="diskId";
    private final static String  RES_CONFIG_DISK_DEV_NAME="devName";
    private final static String  RES_CONFIG_DISK_REBUILD_DISK="rebuildDisk";
    private final static String  RES_CONFIG_VOLUME_CNT="volumeCnt";

    /**
     * Written for every disk type. The second constructor replaces it with the caller's object
     * rather than copying it.
     */
    private StructRsbGUID srvID = new StructRsbGUID();
    private byte rebuildDisk = 0;
    private byte diskNo = 0;
    private byte diskFixed = 0;
    private byte partitionCnt = 0;
    private String diskId = "";
    private String devName = null;
    //动态磁盘
    private byte volumeCnt = 0; // 卷的个数
    private Vector<Byte> diskNoList = new Vector<Byte>();
    private Vector<Byte> diskFixedList = new Vector<Byte>();
    /**
     * Type 1 disk ids held as a single text value. getDiskIdList parses it into byte arrays.
     */
    private String diskIdList = "";
    private StructDynamicVolBase vol[] = null;
    /**
     * Selects the fields that the constructor, readObject and writeObject use. It is only assigned
     * in the constructors.
     */
    private int diskType;

    /**
     * Leaves every field at its default. srvID is a fresh GUID object that readObject fills in
     * place.
     */
    public StructConfigDiskGroupNode(int diskType){
        this.diskType = diskType;
    }
    public StructConfigDiskGroupNode(StructDiskGroup diskGroup, StructRsbGUID srvID){
        diskType = diskGroup.getType();
        this.srvID = srvID;
        switch(diskType){
        case 0://普通磁盘和非支持自动编号的磁盘(仅一个)
            this.diskFixed = diskGroup.getDiskFixed();
            this.diskNo = diskGroup.getDiskNo();
            this.partitionCnt = (byte)diskGroup.getPartitionCount();
            this.diskId = diskGroup.getDiskId();
            this.devName = diskGroup.getDevName();
            break;
        case 1://标准磁盘
            this.volumeCnt = 0;
            // Each byte array is boxed element by element into the vectors. A null array leaves
            // its vector empty.
            byte[] list = diskGroup.getDiskNoList();
            if(null != list){
                for(int i = 0;i < list.length;i++){
                    diskNoList.addElement(list[i]);
                }
            }
            list = diskGroup.getDynamicDiskFixed();
            if(null!=list){
                for(int i = 0;i < list.length;i++){
                    diskFixedList.addElement(list[i]);
                }
            }
            this.diskIdList = diskGroup.getDiskIDListStr();
            // The volume array is shared with the disk group. volumeCnt is its length cast to a
            // byte, or 0 when the array is null.
            this.vol = diskGroup.getDynamicVolList();
            this.volumeCnt = (byte)(null==this.vol ? 0 : this.vol.length);
            break;
        // This case falls through into default, which only breaks.
        case 2://支持自动编号的磁盘
            this.rebuildDisk = (byte)diskGroup.getRebuildDisk();
            this.diskFixed = diskGroup.getDiskFixed();
            this.diskNo = diskGroup.getDiskNo();
            this.diskId = diskGroup.getDiskId();
            this.devName = diskGroup.getDevName();
        default:
            break;
        }
    }

    @Override
    public int readObject(ConfigFileInput in) throws IOException {
        // A missing srvID attribute passes an empty string to setGuidString.
        this.srvID.setGuidString(in.readAttribute(RES_CONFIG_SRV_ID,""));
        switch(diskType){
        case 0://普通磁盘
            this.diskFixed=(byte)in.readAttribute(RES_CONFIG_DISK_FIXED,this.diskFixed);
            this.diskNo=(byte)in.readAttribute(RES_CONFIG_DISK_NO,this.diskNo);
            this.partitionCnt=(byte)in.readAttribute(RES_CONFIG_PARTITION_CNT,this.partitionCnt);
            // Unlike the numeric fields, a missing id or name becomes an empty string instead of
            // keeping the current value.
            this.diskId=in.readAttribute(RES_CONFIG_DISK_ID,"");
            this.devName=in.readAttribute(RES_CONFIG_DISK_DEV_NAME,"");
            break;
        case 1://标准磁盘
            // The list texts are parsed with the second argument 7, the same one writeObject
            // passes to transformArray. The vectors are replaced, not merged.
            this.diskFixedList = StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_DISK_FIXED,""), 7);
            this.diskNoList =StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_DISK_NO,""), 7);
            this.diskIdList=in.readAttribute(RES_CONFIG_DISK_ID,"");
            this.volumeCnt = (byte) in.readAttribute(RES_CONFIG_VOLUME_CNT,this.volumeCnt);
            this.vol = new StructDynamicVolBase[this.volumeCnt];
            Vector<StructDynamicVolBase> list = new Vector<StructDynamicVolBase>();
            // Reads volumeCnt nested "vol" objects. A result of 0 keeps the volume and 501 skips
            // it and continues. Any other code returns that code at once, leaving the fields read
            // so far in place.
            for(int i=0;i<this.volumeCnt;i++){
                StructDynamicVolBase base = new StructDynamicVolBase();
                int ret = com.rose.config.ConfigFileStreamFactory.readConfigFileObject(in, "vol", base);
                if (0 == ret) {
                    list.add(base);
                }else if (501 == ret) {
                    ret = 0;
                }else{
                    return ret;
                }
            }

            // volumeCnt is reset to the number of volumes kept, so writeObject emits only those.
            // For example, 3 declared volumes with one 501 result give 2.
            this.vol = new StructDynamicVolBase[list.size()];
            list.toArray(this.vol);
            if (null != this.vol) {
                this.volumeCnt = (byte)(this.vol.length);
            }else{
                this.volumeCnt = 0;
            }
            break;
        case 2://支持自动编号的磁盘
            this.rebuildDisk=(byte)in.readAttribute(RES_CONFIG_DISK_REBUILD_DISK,this.rebuildDisk);
            this.diskFixed=(byte)in.readAttribute(RES_CONFIG_DISK_FIXED,this.diskFixed);
            this.diskNo=(byte)in.readAttribute(RES_CONFIG_DISK_NO,this.diskNo);
            this.diskId=in.readAttribute(RES_CONFIG_DISK_ID,"");
            this.devName=in.readAttribute(RES_CONFIG_DISK_DEV_NAME,"");
            break;
        default:
            break;
        }
        return 0;
    }

    @Override
    public void writeObject(ConfigFileOutput out) throws IOException {
        // srvID comes first for every type, matching readObject, which reads it before its switch.
        out.writeAttribute(RES_CONFIG_SRV_ID, this.srvID.getGuidString());

        switch(diskType){
        case 0://普通磁盘和非支持自动编号的磁盘(仅一个)
            out.writeAttribute(RES_CONFIG_DISK_FIXED, this.diskFixed);
            out.writeAttribute(RES_CONFIG_DISK_NO, this.diskNo);
            out.writeAttribute(RES_CONFIG_PARTITION_CNT, this.partitionCnt);
            out.writeAttribute(RES_CONFIG_DISK_ID, this.diskId);
            out.writeAttribute(RES_CONFIG_DISK_DEV_NAME, this.devName);
            break;
        case 1://标准磁盘
            out.writeAttribute(RES_CONFIG_DISK_FIXED, StructResourceConfig.transformArray(diskFixedList, 7));
            out.writeAttribute(RES_CONFIG_DISK_NO, StructResourceConfig.transformArray(diskNoList, 7));
            out.writeAttribute(RES_CONFIG_DISK_ID, this.diskIdList);
            out.writeAttribute(RES_CONFIG_VOLUME_CNT, this.volumeCnt);
            // Writes one "vol" child per counted volume. vol must hold at least volumeCnt entries,
            // which holds because the constructor and readObject both set the count from the
            // array's length.
            for(int i=0;i<this.volumeCnt;i++){
                com.rose.config.ConfigFileStreamFactory.writeConfigFileObject(out, "vol", vol[i]);
            }
            break;
        case 2://支持自动编号的磁盘
            out.writeAttribute(RES_CONFIG_DISK_REBUILD_DISK, this.rebuildDisk);
            out.writeAttribute(RES_CONFIG_DISK_FIXED, this.diskFixed);
            out.writeAttribute(RES_CONFIG_DISK_NO, this.diskNo);
            out.writeAttribute(RES_CONFIG_DISK_ID, this.diskId);
            out.writeAttribute(RES_CONFIG_DISK_DEV_NAME, this.devName);
        default:
            break;
        }
    }

    public StructRsbGUID getSrvID() {
        return srvID;
    }
    public byte getDiskNo() {
        return diskNo;
    }
    public byte getRebuildDisk() {
        return rebuildDisk;
    }
    public byte getDiskFixed() {
        return diskFixed;
    }
    public byte getPartitionCnt() {
        return partitionCnt;
    }
    public String getDiskId() {
        return diskId;
    }
    public String getDevName() {
        return devName;
    }
    public Vector<Byte> getDiskNoList() {
        return diskNoList;
    }
    public Vector<Byte> getDiskFixedList() {
        return diskFixedList;
    }
    /**
     * Splits diskIdList into per-disk texts with parseArray(…, 3), then parses each text again
     * with the same argument into bytes. Each call builds a fresh byte array for every disk.
     */
    public Vector<byte[]> getDiskIdList() {
        Vector<byte[]> list = new Vector<byte[]>();
        Vector<String> strList = StructResourceConfig.parseArray(this.diskIdList, 3);
        for(int i=0;i<strList.size();i++){
            Vector<Byte> b = StructResourceConfig.parseArray(strList.get(i),3);
            byte[] id = new byte[b.size()];
            for(int j=0;j<b.size();j++){
                id[j] = b.get(j);
            }
            list.add(id);
        }
        return list;
    }
    /**
     * Returns a new vector over the same volume objects, or an empty vector when there are none.
     * Adding to or removing from the vector does not change vol.
     */
    public Vector<StructDynamicVolBase> getVol() {
        Vector<StructDynamicVolBase> list = new Vector<StructDynamicVolBase>();
        if (null != this.vol && this.vol.length > 0){
            for(int i=0;i<this.vol.length;i++){
                list.add(vol[i]);
            }
        }
        return list;
    }
}
