/*
 * Holds summary data for a resource group: total and online resource counts, an error flag, a list
 * of related volume names, the first active IP as text, and a group status code. Everything is
 * plain get and set, except that the status changes only through setResGroupStatus, which filters
 * the value it is given.
 */
package rose.res.struct;

import java.util.Vector;

public class StructResInfo {

    public static final int STATUS_INVALID = -1;
    public static final int STATUS_ONLINE = 0;
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_ABNORMAL = 3;

    /**
     * Resource type codes run from 0 to 11; RES_ALL is 12, one above the highest type code.
     */
    public static final int RES_IP = 0;
    public static final int RES_VOLUME = 1;
    public static final int RES_REP_CONN = 2;
    public static final int RES_ALIAS = 3;
    public static final int RES_FILE_SHARED = 4;
    public static final int RES_NT_SERVICE = 5;
    public static final int RES_PROCESS = 6;
    public static final int RES_USER_DEF = 7;
    public static final int RES_PLUG = 8;
    public static final int RES_ARBITRAL = 9;
    public static final int RES_EXTERNAL = 10;
    public static final int RES_IP_ABT = 11;

    public static final int RES_ALL = 12;

    // 资源总数
    private int mResCount = 0;

    // 在线资源个数
    private int mOnlineResCnt = 0;

    // 资源错误状态
    private boolean mIsErrorStatus = false;

    // 关联卷信息
    private Vector<String> volumnList = new Vector<String>();

    // IP信息
    private String firstActiveIp = "";

    /**
     * Starts as STATUS_INVALID and stays so until setResGroupStatus is called.
     */
    private int status = STATUS_INVALID;

    public void setResCount(int resCount) {
        mResCount = resCount;
    }

    public int getResCount() {
        return mResCount;
    }

    public void setOnlineResCnt(int onlineResCnt) {
        mOnlineResCnt = onlineResCnt;
    }

    public int getOnlineResCnt() {
        return mOnlineResCnt;
    }

    public void setErrorStatus(boolean errorStatus) {
        mIsErrorStatus = errorStatus;
    }

    public boolean isErrorStatus() {
        return mIsErrorStatus;
    }

    /**
     * Returns the held Vector itself, so a caller that adds or removes names changes this object's
     * list.
     */
    public Vector<String> getVolumnList() {
        return volumnList;
    }

    public void setVolumnList(Vector<String> volumnList) {
        this.volumnList = volumnList;
    }

    public String getFirstActiveIp() {
        return firstActiveIp;
    }

    public void setFirstActiveIp(String firstActiveIp) {
        this.firstActiveIp = firstActiveIp;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only the five defined codes from -1 to 3 are kept as given; any other value, for example 7,
     * is stored as STATUS_INVALID, so getStatus always returns one of those five constants.
     */
    public void setResGroupStatus(int resGrpStatus) {
        switch (resGrpStatus) {
            case STATUS_INVALID:
                status = STATUS_INVALID;
                break;
            case STATUS_ONLINE:
                status = STATUS_ONLINE;
                break;
            case STATUS_OFFLINE:
                status = STATUS_OFFLINE;
                break;
            case STATUS_ERROR:
                status = STATUS_ERROR;
                break;
            case STATUS_ABNORMAL:
                status = STATUS_ABNORMAL;
                break;
            default:
                status = STATUS_INVALID;
                break;
        }
    }
}
