/*
 * Holds the state of one resource as it arrives in a 4-byte binary record: an index byte, a byte
 * with an error flag and configuration bits, and 16 bits of run state. resourceStatus is a bit set
 * whose low 16 bits carry run flags and whose bits 16 and up carry configuration flags. The
 * is...Status methods each test bits, and getResRealStatus folds them into one display code by a
 * fixed priority order. Until readObject runs, resId and resourceStatus are 0.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.sys.ResProduct;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResStatus extends ResAbstractStruct {

    private final int RES_STATUS_ONLINE = 0x0001;
    private final int RES_STATUS_DETACHED = 0x0002;
    private final int RES_STATUS_ABNORMAL = 0x0004;
    private final int RES_STATUS_FORCE = 0x0008;

    private final int RES_STATE_FAKE_ONLINE = 0x0080;
    private final int RES_STATUS_ERROR = 0x0100;
    private final int RES_STATE_WARNING = 0x0200;
    private final int RES_STATUS_PENDING = 0x0400;
    private final int RES_STATUS_TEMP_STOP = 0x0800;
    private final int RES_STATE_CONF_CONFLICT = 0x1000;
    private final int RES_STATUS_REHEARSAL = 0x8000;

    /**
     * Configuration flags sit at bit 16 and above, filled by readObject from the second record
     * byte.
     */
    private final int RES_STATUS_CONFIG_OK = 0x0000;
    private final int RES_STATUS_CONFIG_PART_OK = 0x10000;
    private final int RES_STATUS_CONFIG_ERROR = 0x20000;
    private final int RES_STATUS_CONF_AUTO_RECOVER = 0x40000;

    /**
     * Display codes returned by the getResRealStatus methods.
     */
    public static final int STATUS_INVALID = -1;
    public static final int STATUS_CONFIG_ERROR = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_AUTO_RECOVER = 2;
    public static final int STATUS_ONLINE_NORMAL = 3;
    public static final int STATUS_ONLINE_PENDING = 4;
    public static final int STATUS_ONLINE_CONFIG_PART_OK = 5;
    public static final int STATUS_OFFLINE_NORMAL = 6;
    public static final int STATUS_OFFLINE_PENDING = 7;
    public static final int STATUS_TEMP_STOP = 8;
    public static final int STATUS_DETACHED = 9;
    public static final int STATUS_ONLINE_ABNORMAL = 10;
    public static final int STATUS_ONLINE_OWNER = 11;
    public static final int STATUS_ONLINE_STANDBY = 12;

    private StructRsbGUID groupId = null;
    
    /**
     * Record index byte, kept in the range 0 to 255 and written back unchanged.
     */
    private int index;

    /**
     * Identifies the resource for isThis; built from the index, with 0x0100 added when the error
     * flag is set.
     */
    private int resId = 0;

    private int resourceStatus = 0;

    public StructResStatus(StructRsbGUID groupId) {
        this.groupId = groupId;
    }

    public int getResourceId() {
        return resId;
    }

    public int getResStatus() {
        return resourceStatus;
    }

    /**
     * Matches against resId including the error flag, so for index 5 with the flag set a caller
     * must pass 261 (5 | 0x0100), not 5.
     */
    public boolean isThis(int resId) {
        return this.resId == resId;
    }

    /**
     * Checks go in priority order and the first hit wins: config error, then run error, then
     * online or rehearsal with its sub-states. For example 0x0401 (online plus pending) gives
     * STATUS_ONLINE_PENDING, while 0x0101 gives STATUS_ERROR because the error bit is tested
     * before online.
     */
    public int getResRealStatus() {
        if (isConfigErrorStatus()) {
            return STATUS_CONFIG_ERROR;
        } else if (isErrorStatus()) {
            return STATUS_ERROR;
        } else if (isAutoRecoverStatus()) {
            return STATUS_AUTO_RECOVER;
        } else if (isOnlineStatus() || isRehearsalStatus()) {
            if (isPendingStatus()) {
                return STATUS_ONLINE_PENDING;
            } else if (isConfigPartOkStatus()) {
                return STATUS_ONLINE_CONFIG_PART_OK;
            } else if (isAbnormalStatus()) {
                return STATUS_ONLINE_ABNORMAL;
            } else if (isTempStopStatus()) {
                return STATUS_TEMP_STOP;
            } else {
                return STATUS_ONLINE_NORMAL;
            }
        } else if (isOfflineStatus()) {
            if (isPendingStatus()) {
                return STATUS_OFFLINE_PENDING;
            } else {
                return STATUS_OFFLINE_NORMAL;
            }
        } else if (isDetachedStatus()) {
            return STATUS_DETACHED;
        } else {
            return STATUS_INVALID;
        }
    }

    /**
     * Same order as the other overload, but an online resource also depends on ownerLevel. Temp
     * stop gives STATUS_TEMP_STOP only at level 1, and STATUS_ONLINE_STANDBY otherwise. A plain
     * online resource is STATUS_ONLINE_OWNER when the product supports distributed resources or
     * ownerLevel is above 0, and STATUS_ONLINE_STANDBY otherwise.
     */
    public int getResRealStatus(int ownerLevel) {
        if (isConfigErrorStatus()) {
            return STATUS_CONFIG_ERROR;
        } else if (isErrorStatus()) {
            return STATUS_ERROR;
        } else if (isAutoRecoverStatus()) {
            return STATUS_AUTO_RECOVER;
        } else if (isOnlineStatus() || isRehearsalStatus()) {
            if (isPendingStatus()) {
                return STATUS_ONLINE_PENDING;
            } else if (isConfigPartOkStatus()) {
                return STATUS_ONLINE_CONFIG_PART_OK;
            } else if (isAbnormalStatus()) {
                return STATUS_ONLINE_ABNORMAL;
            } else if (isTempStopStatus()) {
                if (1 == ownerLevel) {
                    return STATUS_TEMP_STOP;
                } else {
                    return STATUS_ONLINE_STANDBY;
                }
            } else if (ResProduct.isSupportDistributedRes()) {
                return STATUS_ONLINE_OWNER;
            } else {
                if (ownerLevel > 0) {
                    return STATUS_ONLINE_OWNER;
                } else {
                    return STATUS_ONLINE_STANDBY;
                }
            }
        } else if (isOfflineStatus()) {
            if (isPendingStatus()) {
                return STATUS_OFFLINE_PENDING;
            } else {
                return STATUS_OFFLINE_NORMAL;
            }
        } else if (isDetachedStatus()) {
            return STATUS_DETACHED;
        } else {
            return STATUS_INVALID;
        }
    }

    public boolean isOnlineStatus() {
        return (resourceStatus & RES_STATUS_ONLINE) != 0;
    }

    public boolean isRehearsalStatus() {
        return (resourceStatus & RES_STATUS_REHEARSAL) != 0;
    }

    /**
     * Exact complement of isOnlineStatus: any value without bit 0x0001 counts as offline.
     */
    public boolean isOfflineStatus() {
        return (resourceStatus & RES_STATUS_ONLINE) == 0;
    }

    /**
     * 资源是否配置到资源自动恢复
     *
     * @return the autorec
     */
    public boolean isAutoRecover() {
        // Tests configuration bit 0x40000; isAutoRecoverStatus is a separate method and does not
        // read this bit.
        return (resourceStatus & RES_STATUS_CONF_AUTO_RECOVER) != 0;
    }

    public boolean isDetachedStatus() {
        return (resourceStatus & RES_STATUS_DETACHED) != 0;
    }

    public boolean isAbnormalStatus() {
        return (resourceStatus & RES_STATUS_ABNORMAL) != 0;
    }

    public boolean isErrorStatus() {
        return (resourceStatus & RES_STATUS_ERROR) != 0;
    }

    /**
     * 是否是自动恢复状态
     *
     * @return the stateRecover
     */
    public boolean isAutoRecoverStatus() {
        boolean bRet = false;

        return bRet;
    }

    public boolean isPendingStatus() {
        return (resourceStatus & RES_STATUS_PENDING) != 0;
    }

    public boolean isTempStopStatus() {
        return (resourceStatus & RES_STATUS_TEMP_STOP) != 0;
    }

    public boolean isConfigOKStatus() {
        return (resourceStatus & RES_STATUS_CONFIG_OK) != 0;
    }

    public boolean isConfigPartOkStatus() {
        return (resourceStatus & RES_STATUS_CONFIG_PART_OK) != 0;
    }

    public boolean isConfigErrorStatus() {
        // A configuration conflict (0x1000, which sits among the run-state bits) is reported as a
        // config error too.
        return (resourceStatus & RES_STATUS_CONFIG_ERROR) != 0
            || (resourceStatus & RES_STATE_CONF_CONFLICT) != 0;
    }

    @Override
    public void readObject(RseInputStream in, int osType) throws IOException {
        // Masked to 0 to 255 so an index above 127 does not turn negative.
        index = in.readByte() & 0xFF;
        int confState = in.readUnsignedByte();
        // The top bit of the second byte is an error flag for the id, not part of the status.
        int bErrorState = ((confState & 0x80) != 0) ? RES_STATUS_ERROR : 0x0000;
        resId = index | bErrorState;

        // 去掉最高位后与低16位组合为资源状态
        confState = confState & ~0x80;
        // With that flag cleared, the byte supplies bits 16 to 22; for example bytes 0x81 then
        // 0x0001 give resId index | 0x0100 and resourceStatus 0x00010001.
        resourceStatus = (confState << 16) | in.readUnsignedShort();
        resourceStatus = resourceStatus & 0x00FFFFFF;
    }

    @Override
    public void writeObject(RseOutputStream out, int osType) throws IOException {
        // Writes the same 4-byte layout; the second byte comes from bits 16 to 23 of
        // resourceStatus, so the error flag folded into resId is not written back.
        out.writeByte(index);
        out.writeByte((resourceStatus >>> 16) & 0xFF);
        out.writeShort(resourceStatus & 0xFFFF);
    }
}
