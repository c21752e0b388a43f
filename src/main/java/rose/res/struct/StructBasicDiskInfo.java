/*
 * Holds one entry of a disk list read from a binary stream. The entry is a disk number, a
 * partition count, a length byte, a fixed flag, a 16-byte id and a trailing ANSI string whose
 * length depends on osType.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructBasicDiskInfo extends ResAbstractStruct {

    /**
     * Marks an unknown partition count. The constructor starts with this value, and for osType 0
     * readObject reads no string when the count byte equals it.
     */
    public static final byte INVALID_PARTITION_COUNT = (byte)0xff;
    private byte diskNumber;
    private byte partitionCount;
    private byte devLen;
    private byte diskFixed;
    private byte[] diskId;
    private String driverLetter;

    public StructBasicDiskInfo() {
        super();
        diskNumber = 0;
        partitionCount = INVALID_PARTITION_COUNT;
        devLen = 0;
        diskFixed = 0;
        diskId = new byte[16];
        driverLetter = null;
    }

    public void setDiskNumber(byte diskNum) {
        diskNumber = diskNum;
    }

    public byte getDiskNumber() {
        return diskNumber;
    }

    public void setDiskId(String strId) {
        StructDiskInfo.StringToDiskId(strId, diskId);
    }

    public String getDiskIdString() {
        return StructDiskInfo.DiskIdToString(diskId);
    }

    public byte[] getDiskId() {
        return diskId;
    }

    /**
     * Stores the string and sets partitionCount to its default-charset byte length plus one, so
     * "C:" gives 3. A null string gives 0.
     */
    public void setDriverLetterList(String driverLetterStr) {
        byte[] value = null;
        driverLetter = driverLetterStr;
        if (null == driverLetterStr) {
            partitionCount = (byte)0;
        } else {
            value = driverLetterStr.getBytes();
            partitionCount = (byte)(value.length + 1);
        }
    }

    public String getDriverLetter() {
        return driverLetter;
    }

    public int getPartitionCount() {
        return (int)partitionCount;
    }

    public boolean isThis(int diskNumber) {
        return this.diskNumber == diskNumber;
    }

    public Integer getFixed() {
        return (int)diskFixed;
    }

    /**
     * Four single bytes are followed by the 16-byte id. For osType 0 the string length is
     * partitionCount through ResTools.byteToUByte, or 0 when the count equals
     * INVALID_PARTITION_COUNT. For any other osType the length is devLen.
     */
    public void readObject(RseInputStream in, int osType) throws IOException {
        diskNumber = in.readByte();
        partitionCount = in.readByte();
        devLen = in.readByte();
        diskFixed = in.readByte();

        in.read(diskId, 0, 16);

        int dataLen = 0;
        if (osType == 0) {
            if (INVALID_PARTITION_COUNT != partitionCount) {
                dataLen = ResTools.byteToUByte(partitionCount);
            }
        } else {
            dataLen = devLen;
        }

        driverLetter = in.readAnsiString(dataLen);
    }

    public void writeObject(RseOutputStream out, int osType) throws IOException {
    }
}
