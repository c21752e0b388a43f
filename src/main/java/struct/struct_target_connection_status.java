/*
 * Reads one target connection's status record from the socket and offers formatted views of it.
 * read_object picks the layout by protocol version. V50/V51 peers send seven ints, four padding
 * bytes, a fixed-length host id and four wide strings, while other peers also send the orphan file
 * count and a mark byte. Getters turn the status code into a label, the run time into h/m/s text,
 * and the two page file halves into one value. Several isThis overloads and isEqual let callers
 * find and compare records.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.SysTools;

import util.RoseString;

public class struct_target_connection_status implements SocketSerializable {


    public final static int TAR_INVALID = -1;//无效状态

    public final static int TARGET_IDLE_STATUS = 0;//初始化状态
    public final static int TARGET_VERIFY_STATUS = 1;  // 验证数据中
    public final static int TARGET_FULL_MIR_STATUS = 2; // 同步数据中
    public final static int TARGET_ORPHAN_STATUS = 3; //删除数据中
    public final static int TARGET_REFRESH_STATUS = 4;
    public final static int TARGET_IO_BUSY_STATUS = 5;
    public final static int TAR_PAUSE = 6;
    public final static int TAR_RESUMEING = 7;
    public final static int TAR_STOP = 8;
    public final static int TAR_ERROR = 9;

    int sourceClientId;
    int targetClientId;

    int status;
    int targetLock;
    /**
     * Low and high 32-bit halves of the page file usage, joined by SysTools.twoIntToString in
     * getPagefileUsed.
     */
    int pagefileUsedLo;
    int pagefileUsedHi;

    int runTime;  //连接时长（秒）
    int delOrphanTraverseFileCnt;
    /**
     * Only bit 0 is read, as the mount point changed flag; the V50 layout does not read this
     * field, so it keeps its prior value, which is 0 on a fresh object.
     */
    int markBits;

    String hostID; //源主机ID

    String sourceHostName;
    String connectName;
    String sourceDatasetName; //数据集名

    String hostName;


    /**
     * The size is a fixed base of 64 plus the wide-string output size of each of the four names.
     */
    public int sizeof(PRCCSocket sock) {
        int size = 64;
        size = size + PRCCSocket.getIOWCStringOutputSize(sourceHostName, true);
        size = size + PRCCSocket.getIOWCStringOutputSize(connectName, true);
        size = size + PRCCSocket.getIOWCStringOutputSize(sourceDatasetName, true);
        size = size + PRCCSocket.getIOWCStringOutputSize(hostName, true);
        return size;
    }

    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
    }

    /**
     * Fields are read in the exact order the sender writes them; a V50/V51 peer is handed off
     * before anything is read.
     */
    public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
        if (sock.isCommunicationV50() || sock.isCommunicationV51()) {
            read_object_v50(sock, in, Tag);
            return;
        }

        sourceClientId = in.readInt();
        targetClientId = in.readInt();

        status = in.readInt();

        targetLock = in.readInt();
        pagefileUsedLo = in.readInt();
        pagefileUsedHi = in.readInt();
        runTime = in.readInt();

        // This count and the mark byte below are absent from the V50/V51 layout, which skips four
        // bytes instead.
        delOrphanTraverseFileCnt = in.readInt();

        markBits = in.readUnsignedByte();

        in.skipBytes(3); //对齐
        hostID = in.readUTFString(16);

        sourceHostName = in.readIOWCString();
        connectName = in.readIOWCString();
        sourceDatasetName = in.readIOWCString();

        hostName = in.readIOWCString();
    }

    private void read_object_v50(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
        sourceClientId = in.readInt();
        targetClientId = in.readInt();

        status = in.readInt();

        targetLock = in.readInt();
        pagefileUsedLo = in.readInt();
        pagefileUsedHi = in.readInt();
        runTime = in.readInt();

        in.skipBytes(4); //对齐

        hostID = in.readUTFString(16);

        sourceHostName = in.readIOWCString();
        connectName = in.readIOWCString();
        sourceDatasetName = in.readIOWCString();

        hostName = in.readIOWCString();
    }

    /**
     * Any code not listed, including TAR_INVALID, maps to "Absent".
     */
    public String getStatusString() {
        switch (status) {
            case TARGET_IDLE_STATUS:
                return "Idle";
            case TARGET_VERIFY_STATUS:
                return "Verifying";
            case TARGET_FULL_MIR_STATUS:
                return "Full Mirror";
            case TARGET_ORPHAN_STATUS:
                return "Orphaning";
            case TARGET_REFRESH_STATUS:
                return "Refresh Data";
            case TARGET_IO_BUSY_STATUS:
                return "I/O Busy";
            case TAR_PAUSE:
                return "Pause";
            case TAR_RESUMEING:
                return "Resuming";
            case TAR_STOP:
                return "Stop";
            case TAR_ERROR:
                return "Error";
            case TAR_INVALID:
            default:
                return "Absent";

        }
    }

    public int getState() {
        return status;
    }

    public boolean isTargetPause() {
        return (status == TAR_PAUSE);
    }

    public boolean connIsStopOrError() {
        return status == TAR_STOP || status == TAR_ERROR;
    }

    public String getPagefileUsed() {
        return SysTools.twoIntToString(pagefileUsedHi, pagefileUsedLo);
    }

    public int getDelOrphanTraverseFileCnt() {
        return delOrphanTraverseFileCnt;
    }

    public String getSourceName() {
        return sourceHostName;
    }

    public String getConnectionName() {
        return connectName;
    }

    public String getSourceDatasetName() {
        return sourceDatasetName;
    }

    public String getTargetName() {
        return hostName;
    }

    /**
     * Zero hours or minutes are left out, but seconds always show: 3725 gives "1h:2m:5s", 65 gives
     * "1m:5s", and 3605 gives "1h:5s".
     */
    public String getConnctTime() {
        int hour = runTime / 3600;
        int minute = (runTime % 3600) / 60;
        int second = (runTime % 3600) % 60;
        String str = "";

        if (hour > 0)
            str = str + Integer.toString(hour) + "h:";
        if (minute > 0)
            str = str + Integer.toString(minute) + "m:";

        str = str + Integer.toString(second) + "s";
        return str;
    }

    public boolean isMountpointChanged() {
        return ((markBits & 1) != 0);
    }

    public String getSourceHostID() {
        return hostID;
    }

    /**
     * Expects conn_name and the read hostID to be non-null, since equals is called on both.
     */
    public boolean isThis(String srcHostID, String conn_name) {
        return conn_name.equals(connectName) && hostID.equals(srcHostID);
    }

    public boolean isThis(String conn_name) {
        if (connectName == null || conn_name == null)
            return false;
        return conn_name.equals(connectName);
    }

    /**
     * Both names are trimmed before comparing, and the trimmed dataset name is stored back in the
     * field; a null or blank name on either side never matches.
     */
    public boolean IsUsedForSourceDataset(String dataset_name) {
        if (dataset_name == null || sourceDatasetName == null)
            return false;

        sourceDatasetName = sourceDatasetName.trim(); //去除空格
        dataset_name = dataset_name.trim();

        if (dataset_name.equals("") || sourceDatasetName.equals(""))
            return false;

        return dataset_name.equals(sourceDatasetName);
    }

    public int getSourceClientId() {
        return sourceClientId;
    }

    public int getTargetClientId() {
        return targetClientId;
    }

    public boolean isMountPointChange() {
        return (markBits & 0x1) != 0;
    }

    public boolean isThis(int src_cnnt_id, int tgt_cnnt_id) {
        return this.sourceClientId == src_cnnt_id && tgt_cnnt_id == this.targetClientId;
    }

    /**
     * Compares the numeric fields and the five strings, but not delOrphanTraverseFileCnt or
     * markBits, so records that differ only there count as equal.
     */
    public boolean isEqual(struct_target_connection_status tgt) {
        if (null == tgt)
            return false;
        if (this.sourceClientId != tgt.sourceClientId)
            return false;
        if (this.targetClientId != tgt.targetClientId)
            return false;
        if (this.status != tgt.status)
            return false;
        if (this.targetLock != tgt.targetLock)
            return false;
        if (this.pagefileUsedLo != tgt.pagefileUsedLo)
            return false;
        if (this.pagefileUsedHi != tgt.pagefileUsedHi)
            return false;
        if (this.runTime != tgt.runTime)
            return false;
        if (!RoseString.isEqual(this.hostID, tgt.hostID))
            return false;
        if (!RoseString.isEqual(this.sourceHostName, tgt.sourceHostName))
            return false;
        if (!RoseString.isEqual(this.connectName, tgt.connectName))
            return false;
        if (!RoseString.isEqual(this.sourceDatasetName, tgt.sourceDatasetName))
            return false;
        if (!RoseString.isEqual(this.hostName, tgt.hostName))
            return false;

        return true;
    }


}
