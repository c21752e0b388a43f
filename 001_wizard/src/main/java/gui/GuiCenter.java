package gui;

import java.text.SimpleDateFormat;
import java.util.Date;

import struct.param.StructParamLog;

/**
 * The console's own log.
 */
public class GuiCenter {

	/**
	 * Writes an error entry to the console's log: the text of message msgId (LOCAL_LOGMSG_msgId for
	 * the console's own messages), the error number, and the server it is about.
	 */
	public static void addErrorLog(boolean isLocal, int msgId, int errNo, String serverName, String about) {
		StructParamLog log = new StructParamLog(isLocal, serverName, about);
		log.setParameter(msgId, 0, errNo);
		log.setTimeString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (log.InstallMutilLanguage()) {
			System.err.println(log + (errNo != 0 ? " [Error:" + errNo + "]" : ""));
		}
	}
}
