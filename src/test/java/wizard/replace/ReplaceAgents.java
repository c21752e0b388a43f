package wizard.replace;

import language.GuiLanguage;

import server.StandInConsole;

import standin.Agent;

/**
 * Stand-in agents for the replace wizard's tests: node1 and node2 of the seed file (job oradb
 * runs on node1, web on node2), node3, a server of no group, and node4 and node5, which the
 * console does not know yet; node5 runs on Windows. The console is logged on to the first three.
 */
class ReplaceAgents extends StandInConsole {
	private static final String SEED = "<Agent>\n\tName=%1$s\n\tUser=admin\n\tPassword=admin\n\tHostId=%2$s\n"
			+ "\tGuid=%3$s\n\tOsType=%5$d\n\t<Nic>\n\t\tName=eth0\n\t\tIp=%4$s\n\t\tPrefix=24\n\t</Nic>\n</Agent>\n";

	ReplaceAgents() throws Exception {
		super(String.format(SEED, "node3", "NODE3HOSTID00003", "C3C3C3C3000000000000000000000003", "192.168.10.13", 1)
				+ String.format(SEED, "node4", "NODE4HOSTID00004", "C4C4C4C4000000000000000000000004", "192.168.10.14", 1)
				+ String.format(SEED, "node5", "NODE5HOSTID00005", "C5C5C5C5000000000000000000000005", "192.168.10.15", 0));
		GuiLanguage.instance().reinitLanguage();
		for (Agent agent : agents) {
			if (servers.size() < 3) {
				logOn(agent, true);
			} else {
				serve(agent);
			}
		}
	}
}
