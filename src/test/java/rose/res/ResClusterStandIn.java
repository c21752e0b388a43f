package rose.res;

import java.util.ArrayList;
import java.util.List;

import language.GuiLanguage;

import rose.base.ResHost;

import server.ResourceManager;
import server.StandInConsole;

import standin.Agent;
import standin.ResDiskCommands;

/**
 * Both agents of stubs/agents.conf served by the stand-in as agents of one os type, and the
 * console logged on to each, as the resource module's disk group windows need them.
 */
public class ResClusterStandIn extends StandInConsole {
	/** The basic disk group both agents are seeded with. */
	public static final String DISK_GROUP = "D6D6D6D6000000000000000000000001";

	public final List<ResHost> hosts = new ArrayList<ResHost>();
	public final ResourceManager ext = new ResourceManager(null);

	public ResClusterStandIn(int osType) throws Exception {
		GuiLanguage.instance().reinitLanguage();
		for (Agent agent : agents) {
			// Each agent's type is set before the log-on that gives its ResHost.
			agent.osType = osType;
			hosts.add(logOn(agent, true).getResIOSrv());
		}
	}

	/**
	 * The disk state as the agent keeps it, to compare with what the console shows.
	 */
	public ResDiskCommands.State disks(int agent) {
		return agents.get(agent).part(ResDiskCommands.State.class);
	}
}
