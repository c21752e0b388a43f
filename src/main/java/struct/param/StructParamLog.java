/*
 * Holds one log entry and turns it into a display line. The entry comes either from raw server
 * text (first constructor) or from a message id, type, error number and parameter list given
 * through setParameter. InstallMutilLanguage builds LogString in one of two ways: it takes the raw
 * text after the first ']', or it looks up a language resource keyed by the id and fills it with
 * the parameters. It then appends the server name and about text in brackets and prefixes the time
 * string. For resource-based entries, setParameter and setTimeString must be called before
 * InstallMutilLanguage; toString and shouldDisplay read LogString under the shared lock.
 */
package struct.param;

import language.GuiLanguageTools;

import util.RoseString;

public class StructParamLog {
    /**
     * True selects the resource-lookup path in InstallMutilLanguage; the raw-text constructor
     * clears it.
     */
    public boolean needPrase = true;
    public boolean isLocal = false;

    int msgID;
    int msgType;
    int errno = 0;

    String[] msgParamList;
    String TimeString = "";
    String serverName = "";
    String about = null;
    String msgStrLinux = "";
    String LogString = null;

    Object lock = new Object();

    /**
     * Raw-text entry: everything up to and including the first ']' is dropped, so "[x] disk full"
     * keeps " disk full"; with no ']' the whole text is kept.
     */
    public StructParamLog(String msgStr, String server_name) {
        isLocal = false;
        needPrase = false;
        serverName = server_name;
        int index = msgStr.indexOf("]");
        if (index != -1)
            msgStr = msgStr.substring(index + 1);
        msgStrLinux = msgStr;
    }


    /**
     * needPrase stays true here, so setParameter must supply the id before InstallMutilLanguage
     * runs.
     */
    public StructParamLog(boolean is_local, String serverName, String about) {
        this.isLocal = is_local;
        this.serverName = serverName;
        this.about = about;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getAboutString() {
        return this.about;
    }

    public void setParameter(int msgId, int msgType, int ErrorNo) {
        InitFixParameter(msgId, msgType, ErrorNo);
        this.msgParamList = null;
    }

    public void setParameter(int msgId, int msgType, int ErrorNo, String parm1) {
        InitFixParameter(msgId, msgType, ErrorNo);
        msgParamList = new String[1];
        msgParamList[0] = parm1;
    }

    public void setParameter(int msgId, int msgType, int ErrorNo, String parm1, String parm2) {
        InitFixParameter(msgId, msgType, ErrorNo);

        msgParamList = new String[2];
        msgParamList[0] = parm1;
        msgParamList[1] = parm2;
    }

    public void setParameter(int msgId, int msgType, int ErrorNo, String parm1, String parm2, String parm3) {
        InitFixParameter(msgId, msgType, ErrorNo);

        msgParamList = new String[3];
        msgParamList[0] = parm1;
        msgParamList[1] = parm2;
        msgParamList[2] = parm3;
    }

    /**
     * The caller's array itself is kept, so later changes to it show up in the formatted text.
     */
    public void setParameter(int msgId, int msgType, int ErrorNo, String[] parmList) {
        InitFixParameter(msgId, msgType, ErrorNo);

        this.msgParamList = parmList;
    }

    public void setTimeString(String timeString) {
        this.TimeString = timeString;
    }

    /**
     * The raw-text path always returns true; the resource path returns false only when the
     * formatted text is null or empty.
     */
    public boolean InstallMutilLanguage() {
        String buff;

        if (!needPrase) {
            this.LogString = appendInfoString(this.msgStrLinux);
            this.LogString = TimeString + "  |  " + LogString;
            return true;
        }

        // An id of -1 uses the invalid-message resource, and a missing parameter list is replaced
        // by a one-element list holding an empty string.
        if (this.msgID == -1) {
            buff = GuiLanguageTools.getResource("LOCAL_LOGMSG_INVALID");
            if (msgParamList == null) {
                String[] paramList = new String[1];
                paramList[0] = "";
                msgParamList = paramList;
            }
        } else {
            // When RoseString.isNull reports the lookup result, the key itself, e.g.
            // LOCAL_LOGMSG_12, becomes the text, so an unknown id still shows something.
            if (isLocal) {
                buff = "LOCAL_LOGMSG_";
                buff = GuiLanguageTools.getResource(buff + msgID);
                if (RoseString.isNull(buff))
                    buff = "LOCAL_LOGMSG_" + msgID;
            } else {
                // For remote messages the resource is looked up by the LOGMSG_ key prefix.
                buff = "LOGMSG_";
                buff = GuiLanguageTools.getResource(buff + msgID);
                if (RoseString.isNull(buff))
                    buff = "LOGMSG_" + msgID;
            }
        }


        // LogString is built and prefixed inside the lock, so toString and shouldDisplay never see
        // it without its time prefix on this path.
        synchronized (lock) {
            this.LogString = format(buff);

            if (null == LogString || LogString.equals(""))
                return false;

            this.LogString = TimeString + "  |  " + LogString;
            return true;
        }

    }

    public String[] getParamList() {
        return this.msgParamList;
    }

    public boolean shouldDisplay() {
        synchronized (lock) {
            return (this.LogString != null);
        }
    }

    public int getMsgType() {
        return this.msgType;
    }

    public int getMsgID() {
        return this.msgID;
    }

    /**
     * Placeholders in the resource text are filled from msgParamList by
     * RoseString.convertFormatString before the server suffix is added.
     */
    private String format(String format) {
        String output = RoseString.convertFormatString(format, this.msgParamList);
        output = appendInfoString(output);
        return output;
    }

    public int getErrorNo() {
        return this.errno;
    }

    public static String getErrorStr(int errno) {
        String buffs = "";
        return buffs;

    }

    /**
     * With serverName "srv" and about "db", "x" becomes "x    [ srv, db ]"; a null serverName adds
     * nothing, even if about is set.
     */
    private String appendInfoString(String string) {
        if (serverName != null) {
            string += "    [ " + serverName;
            if (about != null)
                string += ", " + about;
            string += " ]";
        }

        return string;
    }

    private void InitFixParameter(int msgId, int msgType, int ErrorNo) {
        this.msgID = msgId;
        this.msgType = msgType;
        this.errno = ErrorNo;
    }

    public String toString() {
        synchronized (lock) {
            return LogString;
        }
    }

}
