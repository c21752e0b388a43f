package standin;

import java.util.Map;

import network.PRCCSocket;
import network.SocketOutput;

import server.IOServer;

import standin.AgentStandIn.AgentError;
import standin.AgentStandIn.Command;

/**
 * STAND-IN answers to the licence commands. Every agent is unlicensed: the query reports no
 * licence, and every key sent is refused.
 */
public class LicenseCommands {
	/** The agent's refusal of a licence key. */
	public static final int ERR_LICENSE_REFUSED = 13;

	static void register(Map<Integer, Command> commands) {
		commands.put(IOServer.CMD_GET_LICENSE, LicenseCommands::getLicense);
		commands.put(IOServer.CMD_SET_LICENSE, (agent, sock, data) -> {
			throw new AgentError(ERR_LICENSE_REFUSED);
		});
	}

	/**
	 * StructGetLicense as it reads it: the agent's host id, no licence type, no date.
	 */
	private static byte[] getLicense(Agent agent, PRCCSocket sock, byte[] data) throws Exception {
		SocketOutput out = new SocketOutput();
		out.writeFixed(agent.hostId, 16);
		out.writeIOWCString("");
		out.writeInt(0);
		out.writeFixed("", 8);
		out.writeByte(0);
		out.writeByte(1);
		out.writePadBytes(2);
		out.writeIOWCString("");
		out.writeInt(0);
		return out.toByteArray();
	}
}
