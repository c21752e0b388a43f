/*
 * Reads a counted list of StructBasicDiskInfo entries from a binary stream and offers lookups over
 * it by index, by disk number and by 16-byte disk id. diskCount comes either from the stream
 * header or from setDiskInfoList. getBasicDiskInfoByIndex checks bounds against diskCount, while
 * the name and id lookups walk the vector itself. A StructDiskInfo can also be attached and
 * fetched alongside the list.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.DataFormatException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

public class StructBasicDiskList extends RseAbstractStruct {

    private byte diskCount;
    private Vector<StructBasicDiskInfo> vecDisklist;
    private StructDiskInfo diskInfo;

    public StructBasicDiskList() {
        super();
        diskCount = 0;
        vecDisklist = new Vector<StructBasicDiskInfo>();
        diskInfo = null;
    }

    /**
     * The header is one count byte and 3 padding bytes, followed by that many entries, each read
     * with the same osType. Entries are appended, so reading twice into one instance accumulates
     * them. A count byte with the high bit set is negative as a Java byte, so no entries are read.
     */
    public void readObject(RseInputStream in, int osType) throws IOException {
        int i = 0;
        diskCount = in.readByte();
        in.skipBytes(3);

        StructBasicDiskInfo item = null;
        for (i = 0; i < diskCount; i++) {
            item = new StructBasicDiskInfo();
            item.readObject(in, osType);
            vecDisklist.add(item);
        }
    }

    public void readObject(RseInputStream in) throws IOException {
    }

    public int sizeof(int osType) {
        return 0;
    }

    public void writeObject(RseOutputStream out) throws IOException {
    }

    public void writeObject(RseOutputStream out, int osType) throws IOException, DataFormatException {
    }

    /**
     * A null list only zeroes diskCount and keeps the old vector. Otherwise the given vector is
     * stored directly without copying, and its size is cast to a byte.
     */
    public void setDiskInfoList(Vector<StructBasicDiskInfo> list) {
        if (null == list) {
            diskCount = 0;
            return;
        }
        diskCount = (byte)list.size();
        vecDisklist = list;
    }

    public Vector<StructBasicDiskInfo> getDiskInfoList() {
        return vecDisklist;
    }

    public StructBasicDiskInfo getBasicDiskInfoByIndex(int index) {
        if (index < 0 || index >= diskCount) {
            return null;
        }
        return vecDisklist.get(index);
    }

    public byte getDiskCount() {
        return diskCount;
    }

    /**
     * Returns the string of the first entry whose diskNumber matches, or null when no entry
     * matches.
     */
    public String getDiskName(int diskNumber) {
        StructBasicDiskInfo item = null;
        for (int i = 0; i < vecDisklist.size(); i++) {
            item = vecDisklist.get(i);
            if (item.isThis(diskNumber)) {
                return item.getDriverLetter();
            }
        }

        return null;
    }

    /**
     * Returns the index of the first entry whose id equals the given bytes by content, or -1.
     */
    public int getDiskIdIndex(byte[] id) {
        int index = -1;
        for (int i = 0; i < vecDisklist.size(); i++) {
            StructBasicDiskInfo info = vecDisklist.get(i);
            if (Arrays.equals(info.getDiskId(), id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns true only when the id occurs exactly once in the list: after the first match it
     * scans the rest and returns false on a repeat. A null or absent id gives false. For example,
     * ids A, B, A queried with A match at index 0, then find a repeat at 2, so the result is
     * false.
     */
    public boolean isSupportAutoDiskNo(byte[] id) {
        if (null != id) {
            int index = this.getDiskIdIndex(id);
            if (index >= 0) {
                for (int j = index + 1; j < this.vecDisklist.size(); j++) {
                    StructBasicDiskInfo info = vecDisklist.get(j);
                    if (Arrays.equals(info.getDiskId(), id)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public void setDiskInfo(StructDiskInfo info) {
        diskInfo = info;
    }

    public StructDiskInfo getDiskInfo() {
        return diskInfo;
    }
}
