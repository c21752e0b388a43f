/*
 * Holds one basic disk entry and converts it between two forms: a packed binary record handled by
 * RseInputStream/RseOutputStream, and named attributes handled by
 * ConfigFileInput/ConfigFileOutput. The binary layout depends on osType. Type 0 puts diskNo in the
 * fixed 24-byte part. Any other type puts a name-length byte there instead and appends the device
 * name after it. setDevName keeps devNameLen in step with devName, and sizeof relies on that
 * length, so set the name through setDevName rather than by assigning the field. The disk id is a
 * 16-byte array allocated in the constructor and converted to and from text by StructDiskInfo.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Arrays;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructBasicDiskData extends ResAbstractStruct implements ConfigFileObject {
    public final static String RES_STRUCT_BASIC_DISK_DATA_NODE = "Basic"; //普通磁盘的配置节点
    /**
     * These attribute names are used by both readObject(ConfigFileInput) and
     * writeObject(ConfigFileOutput). Renaming one means config written earlier no longer yields
     * that value on read.
     */
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG = "diskFlag";
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK = "hardWareLock";
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED = "diskFixed";
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_NO = "diskNo";
    private final static String RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT = "partitionCnt";
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_ID = "diskId";
    private final static String RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME = "devName";

    private byte diskFlag;
    private byte hardWareLock;
    private byte diskFixed;
    private byte diskNo;
    private byte partitionCnt;
    private byte[] diskId;
    /**
     * Name length as carried in the binary record for non-zero osType. setDevName sets it to the
     * name's byte count plus one. readObject takes it from the stream and passes it through
     * ResTools.byteToUByte before using it as a length.
     */
    private byte devNameLen;
    private String devName;

    public StructBasicDiskData() {
        super();
        diskFlag = 0x0;
        hardWareLock = 0x00;
        diskFixed = 0x0;
        diskNo = 0;
        partitionCnt = 0;
        diskId = new byte[16];
        devNameLen = 0;
        devName = null;
    }

    /**
     * Reads fields in the same order writeObject emits them for the given osType, and skips the 3
     * bytes after diskFlag as padding. For non-zero osType, diskNo is not in the record and keeps
     * its prior value. devName is then read as an ANSI string whose length comes from devNameLen.
     */
    public void readObject(RseInputStream in, int osType) throws IOException {
        diskFlag = in.readByte();
        in.skipBytes(3);
        switch (osType) {
        case 0:
            hardWareLock = in.readByte();
            diskFixed = in.readByte();
            diskNo = in.readByte();
            partitionCnt = in.readByte();
            in.readFully(diskId);
            break;
        default:
            devNameLen = in.readByte();
            diskFixed = in.readByte();
            partitionCnt = in.readByte();
            hardWareLock = in.readByte();
            in.readFully(diskId);
            devName = in.readAnsiString(ResTools.byteToUByte(devNameLen));
            break;
        }
    }

    /**
     * The fixed part is 24 bytes: flag (1), padding (3), four single bytes (4) and the id (16).
     * For non-zero osType, the device name length after ResTools.getAlignedLen is added.
     */
    public int sizeof(int osType) {
        int size = 24;
        switch (osType) {
        case 0:
            break;
        default:
            size += ResTools.getAlignedLen(devNameLen);
        }

        return size;
    }

    public void writeObject(RseOutputStream out, int osType)
            throws IOException {
        out.writeByte(diskFlag);
        out.writePadBytes(3);

        switch (osType) {
        case 0:
        {
            out.writeByte(hardWareLock);
            out.writeByte(diskFixed);
            out.writeByte(diskNo);
            out.writeByte(partitionCnt);
            // A null or wrong-length id is replaced by 16 pad bytes, so the fixed part stays 24
            // bytes.
            if (null == diskId || 16 != diskId.length) {
                out.writePadBytes(16);
            } else {
                out.write(diskId);
            }
        }
            break;
        default:
        {
            // Compared with type 0, this layout writes the name length where hardWareLock was,
            // moves hardWareLock to the fourth slot and does not write diskNo.
            out.writeByte(devNameLen);
            out.writeByte(diskFixed);
            out.writeByte(partitionCnt);
            out.writeByte(hardWareLock);
            if (null == diskId || 16 != diskId.length) {
                out.writePadBytes(16);
            } else {
                out.write(diskId);
            }
            out.writeANSIStringByPad(devName);
        }
            break;
        }
    }

    public void setHardWareLock(byte hardWareLock) {
        this.hardWareLock = hardWareLock;
    }

    public byte getHardWareLock() {
        return hardWareLock;
    }

    /**
     * The cast keeps only the low 8 bits of the int. For example, 0x1FF stores 0xFF, which
     * getDiskFlag returns as -1.
     */
    public void setDiskFlag(int diskFlag) {
        this.diskFlag = (byte) diskFlag;
    }

    public byte getDiskFlag() {
        return diskFlag;
    }

    public void setDiskNo(byte diskNo) {
        this.diskNo = diskNo;
    }

    public byte getDiskNo() {
        return diskNo;
    }

    public void setPartitionCount(int count) {
        this.partitionCnt = (byte) count;
    }

    /**
     * Returns the signed byte widened to int, so a stored 0xFF comes back as -1.
     */
    public int getPartitionCount() {
        return partitionCnt;
    }

    public void setDiskId(String idList) {
        StructDiskInfo.StringToDiskId(idList, diskId);
    }

    public String getDiskId() {
        return StructDiskInfo.DiskIdToString(diskId);
    }

    /**
     * Stores the name together with its record length: the byte count in the platform default
     * charset plus one, so "sda" gives 4. A value that ResString.isNull accepts gives 0. The cast
     * keeps only the low 8 bits.
     */
    public void setDevName(String dev) {
        devName = dev;
        if (ResString.isNull(dev)) {
            devNameLen = 0;
        } else {
            devNameLen = (byte) (dev.getBytes().length + 1);
        }
    }

    public String getDevName() {
        return devName;
    }

    /**
     * With no usable device name, builds "Disk" followed by diskNo passed through
     * ResTools.byteToUByte.
     */
    public String getDisplayName() {
        if (!ResString.isNull(devName)) {
            return devName;
        }
        return "Disk" + ResTools.byteToUByte(diskNo);
    }

    /**
     * Compares every field except devNameLen, which setDevName derives from devName. The id is
     * compared by content. other must not be null.
     */
    public boolean compare(StructBasicDiskData other) {
        if (hardWareLock != other.hardWareLock || diskFlag != other.diskFlag
                || diskNo != other.diskNo || diskFixed != other.diskFixed
                || partitionCnt != other.partitionCnt) {
            return false;
        }

        if (!Arrays.equals(diskId, other.diskId)) {
            return false;
        }

        if (!ResString.isEqual(devName, other.devName)) {
            return false;
        }

        return true;
    }

    public void setFixed(byte fixed) {
        diskFixed = fixed;
    }

    public byte getFixed() {
        return diskFixed;
    }

    /**
     * Builds a new instance instead of calling super.clone(). The id bytes are copied into the new
     * object's own 16-byte array, so the copy and the original hold separate arrays.
     */
    protected StructBasicDiskData clone() throws CloneNotSupportedException {
        StructBasicDiskData basicDiskData = new StructBasicDiskData();
        basicDiskData.diskFlag = diskFlag;
        basicDiskData.hardWareLock = hardWareLock;
        basicDiskData.diskFixed = diskFixed;
        basicDiskData.diskNo = diskNo;
        basicDiskData.partitionCnt = partitionCnt;
        if (null != diskId) {
            System.arraycopy(diskId, 0, basicDiskData.diskId, 0, diskId.length);
        }
        basicDiskData.devNameLen = devNameLen;
        basicDiskData.devName = (null == devName) ? null : new String(devName);
        return basicDiskData;
    }

    /**
     * A missing numeric attribute keeps the current field value. A missing id or name is read as
     * an empty string. The name goes through setDevName so devNameLen is recomputed. The method
     * always returns 0.
     */
    public int readObject(ConfigFileInput in) throws IOException {
        this.diskFlag = (byte)in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG, this.diskFlag);
        this.hardWareLock = (byte)in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK, this.hardWareLock);
        this.diskFixed = (byte)in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED, this.diskFixed);
        this.diskNo = (byte)in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_NO, this.diskNo);
        this.partitionCnt = (byte)in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT, this.partitionCnt);
        StructDiskInfo.StringToDiskId(in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_ID, ""), this.diskId);
        this.setDevName(in.readAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME, ""));
        return 0;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG, this.diskFlag);
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK, this.hardWareLock);
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED, this.diskFixed);
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_NO, this.diskNo);
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT, this.partitionCnt);
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_ID, StructDiskInfo.DiskIdToString(diskId));
        // devNameLen is not written here; readObject rebuilds it from the name.
        out.writeAttribute(RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME, this.devName);
    }
}
