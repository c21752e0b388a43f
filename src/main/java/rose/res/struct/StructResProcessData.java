/*
 * Describes a process resource: counts of monitored processes and TCP/UDP ports, two byte
 * settings, a foreground value, the port lists and one StructProcessInfo per process. The stored
 * counts, not the list sizes, drive every loop in compare and in both writers, so the setters
 * recompute a count when they replace a list. The binary form is a 12-byte header, then the TCP
 * and UDP ports each padded to a 4-byte boundary, then the process entries. The config form stores
 * the scalars and port lists as attributes and each process as a ProcessInfo child node.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResProcessData extends ResAbstractStruct implements ConfigFileObject {

    public static final String RES_STRUCT_PROCESS_DATA_NODE = "ProcessData";
    private static final String RES_STRUCT_PROCESS_DATA_PROCESS_CNT = "processCount";
    private static final String RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME = "cpuDeadTime";
    private static final String RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG = "zombieOnlyLog";
    private static final String RES_STRUCT_PROCESS_DATA_FOREGROUND = "dataForeground";
    private static final String RES_STRUCT_PROCESS_DATA_TCP_PORT = "TCPPort";
    private static final String RES_STRUCT_PROCESS_DATA_UDP_PORT = "UDPPort";

    // 最多的进程数
    public static final int MAX_PROCESS_COUNT = 16;

    // 进程数组大小
    private byte processCount = 0;

    /**
     * TCP and UDP port counts, recomputed by setTCPPortList and setUDPPortList and taken straight
     * from the stream by the binary reader.
     */
    private byte tcpPortCount = 0;

    private byte udpPortCount = 0;

    /**
     * cpuDeadTime and zombieOnlyLog have no initializer and start at 0.
     */
    private byte cpuDeadTime;

    private byte zombieOnlyLog;

    private short dataForeground = 0;

    // TCP端口列表
    private Vector<Short> vecTCPPort = new Vector<Short>();

    // UDP端口列表
    private Vector<Short> vecUDPPort = new Vector<Short>();

    // 进程信息
    private Vector<StructProcessInfo> vecProcessInfoList = new Vector<StructProcessInfo>();

    /**
     * @param tcpPortList the tcpPortList to set
     */
    public void setTCPPortList(Vector<Short> tcpPortList) {
        // Stores the caller's Vector itself and counts it once; elements added to it later are not
        // counted, and more than 127 entries wraps the byte count negative.
        this.vecTCPPort = tcpPortList;
        this.tcpPortCount = (byte) tcpPortList.size();
    }

    /**
     * @return the tcpPortList
     */
    public Vector<Short> getTCPPortList() {
        return vecTCPPort;
    }

    /**
     * @return the tcpPortCnt
     */
    public int getTCPPortCnt() {
        return tcpPortCount;
    }

    public void setUDPPortList(Vector<Short> vList) {
        this.vecUDPPort = vList;
        this.udpPortCount = (byte) vList.size();
    }

    public Vector<Short> getUDPPortList() {
        return vecUDPPort;
    }

    public int getUDpPortCnt() {
        return udpPortCount;
    }

    public void setDataForeground(short dataForeground) {
        this.dataForeground = dataForeground;
    }

    public short getDataForeground() {
        return dataForeground;
    }

    /**
     * @return cpuDeadTime
     */
    public byte getCPUDeadTime() {
        return cpuDeadTime;
    }

    /**
     * @param cpuDeadTime
     */
    public void setCPUDeadTime(byte cpuDeadTime) {
        this.cpuDeadTime = cpuDeadTime;
    }

    /**
     * @return zombieOnlyLog
     */
    public byte getZombieOnlyLog() {
        return zombieOnlyLog;
    }

    /**
     * @param zombieOnlyLog
     */
    public void setZombieOnlyLog(byte zombieOnlyLog) {
        this.zombieOnlyLog = zombieOnlyLog;
    }

    /**
     * 设置进程信息
     *
     * @param procNameInfoList
     */
    public void setProcessInfoList(Vector<StructProcessInfo> procNameInfoList) {
        StructProcessInfo processInfo = null;

        // On null only the count is reset; the previous list stays in place, so getProcessInfoList
        // can still return old entries while getProcessInfoCnt returns 0.
        if (procNameInfoList == null) {
            this.processCount = 0;
            return;
        }

        // The byte cast wraps above 127; a negative count makes the loop copy nothing. Each call
        // replaces the previously held entries.
        this.processCount = (byte) procNameInfoList.size();
        this.vecProcessInfoList = new Vector<StructProcessInfo>();

        for (int i = 0; i < processCount; i++) {
            processInfo = (StructProcessInfo) procNameInfoList.get(i);
            this.vecProcessInfoList.add(processInfo);
        }
    }

    /**
     * 获取进程信息列表
     */
    public Vector<StructProcessInfo> getProcessInfoList() {
        return this.vecProcessInfoList;
    }

    /**
     * 获取进程个数
     */
    public int getProcessInfoCnt() {
        // Returns the stored count, which can differ from getProcessInfoList().size() if the
        // returned list is changed directly.
        return processCount;
    }

    /**
     * Compare equal with the specified process recource
     *
     * @param processResource
     * @return true if this process recource equal to the specified process recource; otherwise
     *         false;
     */
    public boolean compare(StructResProcessData processResource) {
        // Scalar fields are checked first, so the loops below run over the same counts on both
        // objects; the lists are then compared position by position, so equal ports in another
        // order count as different.
        int i = 0;

        if (processResource == null) {
            return false;
        }

        if (processCount != processResource.processCount) {
            return false;
        }

        if (dataForeground != processResource.dataForeground) {
            return false;
        }

        if (this.tcpPortCount != processResource.tcpPortCount) {
            return false;
        }

        if (this.udpPortCount != processResource.udpPortCount) {
            return false;
        }

        if (this.cpuDeadTime != processResource.cpuDeadTime) {
            return false;
        }

        if (this.zombieOnlyLog != processResource.zombieOnlyLog) {
            return false;
        }

        for (i = 0; i < tcpPortCount; i++) {
            // intValue is compared because != on two Short objects compares references, not
            // values.
            if (this.vecTCPPort.get(i).intValue() != processResource.vecTCPPort.get(i)
                .intValue()) {
                return false;
            }
        }

        for (i = 0; i < udpPortCount; i++) {
            if (this.vecUDPPort.get(i).intValue() != processResource.vecUDPPort.get(i)
                .intValue()) {
                return false;
            }
        }

        for (i = 0; i < processCount; i++) {
            if (!this.vecProcessInfoList.get(i).compare(
                processResource.vecProcessInfoList.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the layout writeObject emits: 5 bytes, 3 pad bytes, the foreground short and 2 pad
     * bytes, making a 12-byte header. Ports and process entries are appended to the existing
     * lists, so this expects a fresh object.
     */
    @Override
    public void readObject(RseInputStream in, int osType) throws IOException {
        StructProcessInfo item = null;
        int i = 0;

        processCount = in.readByte();
        tcpPortCount = in.readByte();
        udpPortCount = in.readByte();
        cpuDeadTime = in.readByte();
        zombieOnlyLog = in.readByte();
        in.skipBytes(3);
        dataForeground = in.readShort();
        in.readShort(); // 4字节对齐

        for (i = 0; i < tcpPortCount; ++i) {
            vecTCPPort.addElement(new Short(in.readShort()));
        }

        // Two-byte ports leave the block 2 bytes short of a 4-byte boundary when the count is odd;
        // for example 3 ports take 6 bytes plus 2 pad bytes, 8 in total.
        if ((tcpPortCount % 2) == 1) {
            in.skipBytes(2);
        }

        for (i = 0; i < udpPortCount; ++i) {
            vecUDPPort.addElement(new Short(in.readShort()));
        }

        if ((udpPortCount % 2) == 1) {
            in.skipBytes(2);
        }

        // Process entries follow both padded port blocks and are read by StructProcessInfo itself.
        for (i = 0; i < processCount; i++) {
            item = new StructProcessInfo();
            item.readObject(in, osType);
            vecProcessInfoList.add(item);
        }
    }

    /**
     * The lists must hold at least as many entries as the counts say, since items are fetched by
     * index up to each count.
     */
    @Override
    public void writeObject(RseOutputStream out, int osType) throws IOException {
        int i = 0;
        StructProcessInfo processInof = null;

        out.writeByte(processCount);
        out.writeByte(tcpPortCount);
        out.writeByte(udpPortCount);
        out.writeByte(cpuDeadTime);
        out.writeByte(zombieOnlyLog);
        out.writePadBytes(3);
        out.writeShort(dataForeground);
        out.writeShort(0); // 4字节对齐

        for (i = 0; i < tcpPortCount; i++) {
            out.writeShort(((Short) vecTCPPort.get(i)).shortValue());
        }

        // Same padding rule as the reader, so both sides stay aligned.
        if ((tcpPortCount % 2) == 1) {
            out.writePadBytes(2);
        }

        for (i = 0; i < udpPortCount; i++) {
            out.writeShort(((Short) vecUDPPort.get(i)).shortValue());
        }

        if ((udpPortCount % 2) == 1) {
            out.writePadBytes(2);
        }

        for (i = 0; i < processCount; i++) {
            processInof = (StructProcessInfo) vecProcessInfoList.get(i);
            processInof.writeObject(out, osType);
        }
    }

    /**
     * processCount is read first and decides how many ProcessInfo child nodes are requested. A
     * child that reports 501 is left out, and setProcessInfoList then resets processCount to the
     * number actually kept: with a count of 3 and one 501 result, 2 entries remain and
     * processCount becomes 2. Any other non-zero result is returned at once, with the list already
     * cleared. Missing attributes keep the current field values.
     */
    public int readObject(ConfigFileInput in) throws IOException {
        processCount = in.readAttribute(RES_STRUCT_PROCESS_DATA_PROCESS_CNT, processCount);
        cpuDeadTime = in.readAttribute(RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME, cpuDeadTime);
        zombieOnlyLog = in.readAttribute(RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG, zombieOnlyLog);
        dataForeground = in.readAttribute(RES_STRUCT_PROCESS_DATA_FOREGROUND, dataForeground);
        // The port setters replace each list and recount it, so each count matches the parsed list
        // size.
        setTCPPortList(StructResourceConfig.parseArray(
            in.readAttribute(RES_STRUCT_PROCESS_DATA_TCP_PORT, ""), 2));
        setUDPPortList(StructResourceConfig.parseArray(
            in.readAttribute(RES_STRUCT_PROCESS_DATA_UDP_PORT, ""), 2));

        vecProcessInfoList.clear();
        Vector<StructProcessInfo> infoList = new Vector<StructProcessInfo>();
        for (int i = 0; i < this.processCount; i++) {
            StructProcessInfo info = new StructProcessInfo();
            int ret = ConfigFileStreamFactory.readConfigFileObject(in,
                "ProcessInfo", info);
            if (ret == 0) {
                infoList.add(info);
            } else if (501 == ret) {
                ret = 0;
            } else {
                return ret;
            }
        }
        setProcessInfoList(infoList);

        return 0;

    }

    /**
     * Writes attributes under the names readObject reads, then one ProcessInfo node for each
     * counted entry.
     */
    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_PROCESS_CNT, processCount);
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME, cpuDeadTime);
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG, zombieOnlyLog);
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_FOREGROUND, dataForeground);
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_TCP_PORT,
            StructResourceConfig.transformArray(this.vecTCPPort, 2));
        out.writeAttribute(RES_STRUCT_PROCESS_DATA_UDP_PORT,
            StructResourceConfig.transformArray(this.vecUDPPort, 2));
        for (int i = 0; i < processCount; i++) {
            ConfigFileStreamFactory.writeConfigFileObject(out,
                "ProcessInfo", vecProcessInfoList.get(i));
        }
    }
}
