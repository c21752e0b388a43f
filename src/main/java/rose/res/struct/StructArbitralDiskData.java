/*
 * Describes one arbitration disk and moves it through two formats: a fixed-layout binary stream
 * and named attributes of a configuration file. In the binary form, osType 0 carries a disk number
 * and fixed flag, while any other osType carries a device-name length followed by the padded name.
 * Both forms share a flag byte, a rebuild byte and a 16-byte disk id. The id is kept as bytes and
 * converted to and from text through StructDiskInfo for setters, getters and the attribute form.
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

public class StructArbitralDiskData extends ResAbstractStruct implements ConfigFileObject{

    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG_ATTR = "diskFlag";
    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_REBUILD_DISK = "rebuildDisk";
    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED_ATTR = "diskFixed";
    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO_ATTR = "diskNo";
    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID_ATTR = "diskId";
    private static final String C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME_ATTR = "devName";

    private byte diskFlag = 0;
    private byte rebuildDisk = 0;       //to indicate if it is rebuild disk.   1-yes; 0-no.
    private byte diskNo;
    private byte diskFixed;
    /**
     * The id buffer is exactly 16 bytes, the width both binary layouts reserve for it.
     */
    private byte[] diskId = new byte[16];
    private byte devNameLen;
    private String devName;
    
    
    public StructArbitralDiskData() {
        diskFlag = 0;
        rebuildDisk = 0;
    }

    @Override
    public void readObject(RseInputStream in, int osType) throws IOException {
        this.diskFlag = in.readByte();
        this.rebuildDisk = in.readByte();
        // After flag and rebuild, two padding bytes keep the next field on a 4-byte boundary. The
        // osType 0 branch adds two more after diskNo and diskFixed, for 24 bytes in total.
        in.skipBytes(2);
        if (osType == 0) {
            this.diskNo = in.readByte();
            this.diskFixed = in.readByte();
            in.skipBytes(2);
            in.read(this.diskId, 0, 16);
        } else {
            this.devNameLen = in.readByte();
            in.skipBytes(3);
            in.read(this.diskId, 0, 16);
            // The name is read after the id, using the unsigned length byte read earlier in this
            // branch.
            this.devName = in.readAnsiString(ResTools.byteToUByte(devNameLen));
        }
    }

    @Override
    public void writeObject(RseOutputStream out, int osType) throws IOException {
        out.writeByte(this.diskFlag);
        out.writeByte(this.rebuildDisk);
        out.writePadBytes(2);
        if (osType == 0) {
            out.writeByte(this.diskNo);
            out.writeByte(this.diskFixed);
            out.writePadBytes(2);
            // An id buffer that is null or not 16 bytes long is replaced by 16 padding bytes, so
            // the layout length stays fixed.
            if (null != this.diskId && 16 == this.diskId.length)
            {
                out.write(this.diskId);
            }
            else
            {
                out.writePadBytes(16);
            }
        } else {
            out.writeByte(this.devNameLen);
            out.writePadBytes(3);
            if (null != this.diskId && 16 == this.diskId.length)
            {
                out.write(this.diskId);
            }
            else
            {
                out.writePadBytes(16);
            }
            out.writeANSIStringByPad(this.devName);
        }
    }
    
    /**
     * The osType 0 layout is 4 + 4 + 16 = 24 bytes. The other layout adds the aligned name length
     * to 24, following the ResTools alignment rule.
     */
    public int sizeof(int osType) {
        if (osType == 0) {
            return 24;
        } else {
            return (24 + ResTools.getAlignedLen(this.devNameLen));
        }
    }

    public void setRebuildDisk(byte rebuildDisk) {
        this.rebuildDisk = rebuildDisk;
    }
    
    public void setDiskFlag(int diskFlag) {
        this.diskFlag = (byte)diskFlag;
    }

    public byte getDiskFlag() {
        return this.diskFlag;
    }

    public byte getDiskNo() {
        return diskNo;
    }

    public void setDiskNo(byte diskNo) {
        this.diskNo = diskNo;
    }

    public void setDiskId(String idList) {
        StructDiskInfo.StringToDiskId(idList, this.diskId);
    }
    
    public String getDiskId() {
        return StructDiskInfo.DiskIdToString(this.diskId);
    }

    public byte getDevNameLen() {
        return devNameLen;
    }

    public String getDevName() {
        return devName;
    }
    
    public void setDevName(String devName) {
        this.devName = devName;
        if (ResString.isNull(this.devName)) {
            this.devNameLen = 0;
        } else {
            // The stored length counts one byte beyond the default-charset encoding, so "sdb"
            // gives 4. The value is cast to byte.
            this.devNameLen = (byte)(this.devName.getBytes().length + 1);
        }
    }
    
    public String getDisplayName() {
        if (!ResString.isNull(this.devName)) {
            return this.devName;
        }
        // Without a device name the label falls back to the unsigned disk number, so diskNo 3
        // gives "Disk3".
        return ("Disk" + ResTools.byteToUByte(this.diskNo));
    }
    
    public boolean compare(StructArbitralDiskData other) {
        if (this.diskFlag != other.diskFlag ||
            this.diskFixed != other.diskFixed||
            this.diskNo != other.diskNo)
        {
            return false;
        }
        // The id is compared byte by byte. rebuildDisk and devNameLen are not compared, but
        // devName is.
        if (!Arrays.equals(this.diskId, other.diskId)) {
            return false;
        }
        if (!ResString.isEqual(this.devName, other.devName)) {
            return false;
        }
        return true;
    }    
    
    public void setFixed(byte fixed) {
        this.diskFixed = fixed;
    }

    public byte getFixed() {
        return diskFixed;
    }
    public int getRebuildDisk()
    {
        return this.rebuildDisk;
    }

    public static final String RES_STRUCT_ARBITRAL_DISK_DATA_NODE = "Arbitral";


    public int readObject(ConfigFileInput in) throws IOException {
        this.diskFlag = in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG_ATTR, this.diskFlag);
        this.rebuildDisk = in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_REBUILD_DISK, this.rebuildDisk);
        this.diskFixed = in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED_ATTR, this.diskFixed);
        this.diskNo = in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO_ATTR, this.diskNo);
        // Each attribute uses the current field as its default. The id and name default to "" and
        // go through StructDiskInfo.StringToDiskId and setDevName, so devNameLen is recomputed.
        StructDiskInfo.StringToDiskId(in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID_ATTR, ""), this.diskId);
        this.setDevName(in.readAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME_ATTR, ""));
        // Always returns 0.
        return 0;
    }


    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG_ATTR, this.diskFlag);
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_REBUILD_DISK, this.rebuildDisk);
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED_ATTR, this.diskFixed);
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO_ATTR, this.diskNo);
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID_ATTR, StructDiskInfo.DiskIdToString(this.diskId));
        out.writeAttribute(C_RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME_ATTR, this.devName);
    }    
}
