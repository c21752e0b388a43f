package rose.base;

import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructGuid;

import rseStruct.RseStructByte;

/**
 * A host as the heartbeat module sees it: it carries heartbeat commands to its agent and keeps
 * its heartbeat data.
 */
public interface InterfaceHbtHost {
	/**
	 * Sends the command to the agent's heartbeat plug-in and waits for the answer.
	 * 
	 * @param cmd
	 *            the command frame
	 * @param out
	 *            receives the answer's payload when the result is 0
	 * @return 0, or the error of the agent or of the connection
	 */
	public int executeCommand(StructCmd cmd, RseStructByte out);

	/**
	 * The host's heartbeat data, one object per host.
	 */
	public InterfaceHbtData getHbtData();

	/**
	 * The host's GUID as the heartbeat plug-in knows it.
	 */
	public StructGuid getGuid();

	/**
	 * Unlike getGuid, the name is not used to match heartbeats; HbtData matches remote hosts by
	 * GUID only.
	 */
	public String getHostName();

	/**
	 * Called after a heartbeat notification of the host was applied to its data.
	 */
	public void notifyDataChange();
}
