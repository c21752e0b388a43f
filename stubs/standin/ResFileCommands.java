package standin;

import static standin.AgentStandIn.seedEach;
import static standin.AgentStandIn.seedOne;

import com.rose.config.ConfigFileInput;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructStructString;

import standin.AgentStandIn.AgentError;

/**
 * STAND-IN answers to the resource module's file commands (inside ResCommands' frames): the
 * agent's script and configuration files by path (GET/SET_AGENT_CONF_FILE; setting an empty
 * file deletes it) and its cluster account, seeded from the ConfFile (Path, Text) and
 * ClusterAccount (Users, a ';' list, and AllowNoArbitral) nodes of an Agent.
 */
public class ResFileCommands {
	/** No file at that path. */
	public static final int ERR_FILE_NOT_EXIST = 0x11000040;

	/** The files and cluster account of one agent. */
	public static class State {
		public final Map<String, String> files = new LinkedHashMap<String, String>();
		public String users = "";
		public boolean allowNoArbitral = false;
	}

	static void seed(Agent agent, ConfigFileInput in) throws IOException {
		final State state = agent.part(State.class);
		seedEach(in, "ConfFile", () -> {
			state.files.put(in.readAttribute("Path", ""), in.readAttribute("Text", ""));
		});
		seedOne(in, "ClusterAccount", () -> {
			state.users = in.readAttribute("Users", "");
			state.allowNoArbitral = in.readAttribute("AllowNoArbitral", false);
		});
	}

	static ResAbstractStruct answer(Agent agent, int cmd, ResAbstractStruct data) throws AgentError {
		State state = agent.part(State.class);
		switch (cmd) {
		case ResCmdId.KERNEL_CMD_GET_CLUSTER_ACCOUNT:
			StructClusterAccount account = new StructClusterAccount();
			account.setAllowNoArbitral(state.allowNoArbitral);
			StructStructString users = new StructStructString();
			users.setStringValue(state.users);
			account.setUserAccount(users);
			return account;
		case ResCmdId.KERNEL_CMD_GET_AGENT_CONF_FILE:
			String path = ((StructAgentConfFile) data).getPath();
			String text = state.files.get(path);
			if (text == null) {
				throw new AgentError(ERR_FILE_NOT_EXIST);
			}
			StructAgentConfFile file = new StructAgentConfFile();
			file.setPath(path);
			file.setFile(text);
			return file;
		case ResCmdId.KERNEL_CMD_SET_AGENT_CONF_FILE:
			StructAgentConfFile set = (StructAgentConfFile) data;
			if (set.getFileLen() == 0) {
				state.files.remove(set.getPath());
			} else {
				state.files.put(set.getPath(), set.getFile());
			}
			return null;
		default:
			throw new AgentError(AgentStandIn.ERR_UNKNOWN_CMD);
		}
	}
}
