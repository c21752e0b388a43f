/*
 * Describes one IP resource: the address, the NIC group it belongs to, three on/off flags and a
 * list of IPv4 addresses for ARP announcement. The object is written and read in two forms. The
 * binary form is a packed stream whose fields follow a fixed order, with a count byte before the
 * ARP list. The config-file form stores flags and lists as named attributes and puts the address
 * in a nested ipAddr node. The count byte follows the list size through setArpIP, which the public
 * setter and the config reader use; the binary reader sets count and list straight from the
 * stream.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResIpData extends ResAbstractStruct implements ConfigFileObject {

    /**
     * 最大支持提示ARP的IP个数
     */
    public static final int MAX_ARP_IP_COUNT = 8;

    /**
     * Attribute names shared by the config-file readObject and writeObject; renaming one means
     * existing files lose that value, which then falls back to its default.
     */
    public static final String RES_CONFIG_NODE = "IPData";
    private static final String RES_CONFIG_NIC_GROUP_ID = "nicGroupId";
    private static final String RES_CONFIG_REPLACE_IP = "replaceIp";
    private static final String RES_CONFIG_IP_AUTO_SWITCH_BACK = "ipAutoSwitchBack";
    private static final String RES_CONFIG_SOURCE_IP = "sourceIP";
    private static final String RES_CONFIG_ARP_IP_LIST = "arpIpList";

    /**
     * IP信息
     */
    private StructIpAddr ipAddr = new StructIpAddr();

    /**
     * 网卡组ID
     */
    private StructRsbGUID nicGroupId = new StructRsbGUID();

    /**
     * 是否替换IP
     */
    private byte replaceIp = 0;

    /**
     * 是否自动切换回主机
     */
    private byte ipAutoSwitchBack = 0;

    /**
     * 是否为源IP
     */
    private byte sourceIP = 0;

    /**
     * 需要进行ARP协议广播的IP数
     */
    private byte arpIpCnt = 0;

    /**
     * 需要进行ARP协议广播的IP列表
     */
    private Vector<Integer> arpIpList = new Vector<Integer>(0, 1);

    /**
     * 设置IP地址
     *
     * @param ip
     */
    public void setActiveIpAddress(int ip) {
        ipAddr.setActiveIp4Address(ip);
    }

    public int getActiveIp4Address() {
        return ipAddr.getActiveIp4Address();
    }

    public void setIPFamify(byte family) {
        ipAddr.setFamily(family);
    }

    public byte getIPFamify() {
        return ipAddr.getFamily();
    }

    /**
     * 设置IP4地址掩码
     *
     * @param netMask 子网掩码
     */
    public void setIP4PrefixLen(int netMask) {
        // The argument is a netmask; ResTools.mask2prefix turns it into a prefix length, which is
        // what gets stored and what getPrefixLen returns.
        ipAddr.setPrefixLen(ResTools.mask2prefix(netMask));
    }

    public void setIP6PrefixLen(byte len) {
        ipAddr.setPrefixLen(len);
    }

    public byte getPrefixLen() {
        return ipAddr.getPrefixLen();
    }

    /**
     * 设置网卡组ID
     *
     * @param gid
     */
    public void setNicGroupId(StructRsbGUID gid) {
        // Keeps the caller's instance rather than a copy, so later changes to gid are seen here.
        this.nicGroupId = gid;
    }

    /**
     * @return the nicGroupId
     */
    public StructRsbGUID getNicGroupId() {
        return nicGroupId;
    }

    /**
     * 设置IP6地址
     *
     * @param ip6
     */
    public void setIP6Address(byte[] ip6) {
        ipAddr.setIP6Address(ip6);
    }

    /**
     * 设置是否IP需要替换
     *
     * @param newValue
     */
    public void setReplaceIp(boolean newValue) {
        // The flag is kept as a byte because it is one byte in the binary layout; this setter
        // stores only 0 or 1.
        if (newValue) {
            this.replaceIp = 1;
        } else {
            this.replaceIp = 0;
        }
    }

    /**
     * 是否IP需要替换
     *
     * @return 替换为true 非替换为false
     */
    public boolean isReplaceIp() {
        // Only the value 1 reads as true, while isSourceIP treats any non-zero byte as true, so a
        // stream byte of 2 would be read differently by the two.
        return (this.replaceIp == 1);
    }

    /**
     * 设置是否可以自动切回主机IP
     *
     * @param newValue
     */
    public void setIpAutoSwitchBack(boolean newValue) {
        if (newValue) {
            this.ipAutoSwitchBack = 1;
        } else {
            this.ipAutoSwitchBack = 0;
        }
    }

    /**
     * 是否可以自动切回主机IP
     *
     * @return 可以自动切回为true 非可以为false
     */
    public boolean isIpAutoSwitchBack() {
        return (this.ipAutoSwitchBack == 1);
    }

    public StructIpAddr getIPAddr() {
        return ipAddr;
    }

    /**
     * 获取ARP IP列表
     */
    public Vector<Integer> getArpIP() {
        // Hands out a copy, so callers cannot change the list behind arpIpCnt; setArpIP is the way
        // to change it.
        return new Vector<Integer>(arpIpList);
    }

    /**
     * 设置ARP IP列表
     *
     * @param ipList
     */
    public void setArpIP(Vector<Integer> ipList) {
        // Clears and refills the same Vector, then recounts: a 3-element list leaves arpIpCnt at
        // 3, and a list of more than 127 entries wraps the byte count negative.
        this.arpIpList.clear();
        this.arpIpList.addAll(ipList);
        this.arpIpCnt = (byte) ipList.size();
    }


    /**
     * 是否为源IP
     *
     * @return the sourceIP
     */
    public boolean isSourceIP() {
        return sourceIP != 0;
    }

    /**
     * 设置是否为源IP
     *
     * @param sourceIP the sourceIP to set
     */
    public void setIsSourceIP(boolean sourceIP) {
        this.sourceIP = (byte) (sourceIP ? 1 : 0);
    }

    /**
     * Compare equal with the specified IP Resource
     *
     * @param IPResource is IP Resource
     * @return true if this IP Resource equal to the specified IP Resource; otherwise false
     */
    public boolean compare(StructResIpData IPResource) {
        // Fields are checked one by one and the first difference returns false; the ARP lists are
        // then compared element by element in order, so the same IPs in a different order count as
        // different.
        if (IPResource == null) {
            return false;
        }
        if (!ipAddr.compare(IPResource.getIPAddr())) {
            return false;
        }

        if(!nicGroupId.isEqual(IPResource.nicGroupId)) {
            return false;
        }

        if (replaceIp != IPResource.replaceIp) {
            return false;
        }

        if (ipAutoSwitchBack != IPResource.ipAutoSwitchBack) {
            return false;
        }

        if (arpIpCnt != IPResource.arpIpCnt) {
            return false;
        }

        if (sourceIP != IPResource.sourceIP) {
            return false;
        }

        return Arrays.equals(arpIpList.toArray(), IPResource.arpIpList.toArray());
    }

    /**
     * Fields are read in exactly the order writeObject emits them, so a change to one side must be
     * made to the other. ARP entries are appended, so this expects an object whose list is still
     * empty.
     */
    @Override
    public void readObject(RseInputStream in, int osType) throws IOException {
        ipAddr.readObject(in, osType);
        nicGroupId.readObject(in, osType);
        replaceIp = in.readByte();
        ipAutoSwitchBack = in.readByte();
        sourceIP = in.readByte();
        arpIpCnt = in.readByte();

        // arpIpCnt is a signed byte, so the loop reads between 0 and 127 four-byte ints.
        for(int i = 0; i < arpIpCnt; i++) {
            arpIpList.add(in.readInt());
        }
    }

    @Override
    public void writeObject(RseOutputStream out, int osType) throws IOException {
        ipAddr.writeObject(out, osType);
        nicGroupId.writeObject(out, osType);
        out.writeByte(replaceIp);
        out.writeByte(ipAutoSwitchBack);
        out.writeByte(sourceIP);
        out.writeByte(arpIpCnt);

        // Every list element is written as one int after the count byte taken from arpIpCnt.
        for(Integer ip4 : arpIpList) {
            out.writeInt(ip4.intValue());
        }
    }

    public int readObject(ConfigFileInput in) throws IOException {
        // 默认成功
        int ret = 0;

        // nicGroupId
        nicGroupId = StructResourceConfig.parseGUID(in.readAttribute(RES_CONFIG_NIC_GROUP_ID, ""));

        // Each current value is passed as the default, so a missing attribute leaves the field as
        // it was.
        replaceIp = in.readAttribute(RES_CONFIG_REPLACE_IP, replaceIp);
        ipAutoSwitchBack = in.readAttribute(RES_CONFIG_IP_AUTO_SWITCH_BACK, ipAutoSwitchBack);
        sourceIP = in.readAttribute(RES_CONFIG_SOURCE_IP, sourceIP);
        // Goes through setArpIP so the count byte is recomputed from the parsed list.
        this.setArpIP(StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_ARP_IP_LIST, ""), 1));

        // The address lives in a nested ipAddr node; any non-zero result other than 501 is passed
        // back to the caller.
        ret = ConfigFileStreamFactory.readConfigFileObject(in, "ipAddr", ipAddr);

        // 501 也视为成功
        if (ret == 501) {
            ret = 0;
        }

        return ret;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_CONFIG_NIC_GROUP_ID, nicGroupId.getGuidString());
        out.writeAttribute(RES_CONFIG_REPLACE_IP, replaceIp);
        out.writeAttribute(RES_CONFIG_IP_AUTO_SWITCH_BACK, ipAutoSwitchBack);
        out.writeAttribute(RES_CONFIG_SOURCE_IP, sourceIP);
        out.writeAttribute(RES_CONFIG_ARP_IP_LIST, StructResourceConfig.transformArray(arpIpList, 1));

        ConfigFileStreamFactory.writeConfigFileObject(out, "ipAddr", ipAddr);
    }
}
