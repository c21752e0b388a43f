/*
 * Holds cluster account settings and their binary record: whether the arbitration disk may be
 * ignored, a disk-id policy and a user account string. equals compares this object with another
 * and records which fields differ as bits in validFlag. writeObject sends that mask as its first
 * byte, so calling equals before writing marks the fields that changed.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructClusterAccount extends ResAbstractStruct {
    public final static byte CLUSTER_DISKID_POLICY_PAGE80 = (byte)0x00;
    public final static byte CLUSTER_DISKID_POLICY_PAGE83 = (byte)0x01;
    public final static byte CLUSTER_DISKID_POLICY_PAGE0  = (byte)0x03;
    /**
     * Bits of validFlag, one for each field compared in equals.
     */
    public final static byte CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL = (byte)0x1;//是否忽略仲裁盘
    public final static byte CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY   = (byte)0x2;//DiskId生成策略
    public final static byte CLUSTER_ACCOUNT_BIT_USER_ACCOUNT     = (byte)0x4;//集群账号
    private int validFlag;
    private byte allowNoArbitral;
    private int diskIdPolicy;
    private StructStructString userAccount = new StructStructString();

    /**
     * true stores 1 and false stores 0. isAllowNoArbitral treats any non-zero byte as true.
     */
    public void setAllowNoArbitral(boolean allowArbitral) {
        if (allowArbitral) allowNoArbitral = (byte)0x01;
        else allowNoArbitral = (byte)0x00;
    }

    public boolean isAllowNoArbitral() {
        return (allowNoArbitral != 0);
    }

    /**
     * The byte is sign-extended into an int field, so a policy byte of 0xFF is held as -1.
     */
    public void setDiskIdPolicy(byte diskIdPolicy) {
        this.diskIdPolicy = diskIdPolicy;
    }

    public int getDiskIdPolicy() {
        return diskIdPolicy;
    }

    public void setUserAccount(StructStructString userAccount) {
        this.userAccount = userAccount;
    }

    public StructStructString getUserAccount() {
        return userAccount;
    }

    public byte getAllowNoArbitral() {
        return allowNoArbitral;
    }
    /**
     * The parameter type is StructClusterAccount, so this is an overload and is not what
     * equals(Object) calls.
     */
    public boolean equals(StructClusterAccount clusterAccount) {
        boolean isEqual = true;
        if(null == clusterAccount) {
            // A null argument marks every field as changed by setting all bits.
            validFlag = 0xffffffff;
            return false;
        }
        // Each field sets its bit when it differs and clears it when it matches.
        if(allowNoArbitral == clusterAccount.getAllowNoArbitral()){
            validFlag &= (~CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL);
        }else {
            validFlag |= CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL;
            isEqual = false;
        }

        if(diskIdPolicy == clusterAccount.getDiskIdPolicy() ){
            validFlag &= (~CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY);
        }else {
            validFlag |= CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY;
            isEqual = false;
        }

        // Account texts are compared through ResString.isEqual. The other object's userAccount
        // must not be null.
        if(ResString.isEqual(userAccount.getStringValue(), clusterAccount.getUserAccount().getStringValue())){
            validFlag &= (~CLUSTER_ACCOUNT_BIT_USER_ACCOUNT);
        }else {
            validFlag |= CLUSTER_ACCOUNT_BIT_USER_ACCOUNT;
            isEqual = false;
        }
        return isEqual;
    }

    public void writeObject(RseOutputStream out, int osType) throws IOException {
        // Record layout: validFlag, allowNoArbitral and diskIdPolicy as single bytes, then 5 pad
        // bytes, then the account struct. readObject reads the same layout.
        out.writeByte(validFlag);
        out.writeByte(allowNoArbitral);
        out.writeByte(diskIdPolicy);
        out.writePadBytes(5);
        userAccount.writeObject(out, osType);
    }

    public void readObject(RseInputStream in, int osType) throws IOException {
        validFlag = in.readByte();
        allowNoArbitral = in.readByte();
        diskIdPolicy = in.readByte();
        in.skipBytes(5);
        userAccount.readObject(in, osType);
    }
}
