package rose.res;

import java.util.function.Predicate;

import language.GuiLanguage;

import rose.base.ResHost;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import server.IOServer;
import server.ResourceManager;
import server.StandInConsole;

import standin.Agent;

/**
 * The first agent of stubs/agents.conf served by the stand-in, the console logged on to it, and
 * what the resource tests do with its windows.
 */
public class ResStandIn extends StandInConsole {
	/** The resource group of the seeded job oradb. */
	public static final String GROUP = "5E5E5E5E000000000000000000000001";

	public final Agent agent;
	public final IOServer srv;
	public final ResHost host;
	public final ResourceManager ext = new ResourceManager(null);
	/**
	 * Filled from GROUP in the constructor.
	 */
	public final StructRsbGUID group = new StructRsbGUID();

	public ResStandIn() throws Exception {
		this(-1);
	}

	/**
	 * The agent as if it ran the system of osType (-1: as seeded).
	 */
	public ResStandIn(int osType) throws Exception {
		GuiLanguage.instance().reinitLanguage();
		agent = agents.get(0);
		// A negative type keeps the agent's seeded one.
		if (osType >= 0) {
			agent.osType = osType;
		}
		srv = logOn(agent, false);
		host = srv.getResIOSrv();
		group.setGuidString(GROUP);
	}

	/**
	 * This reads the console's cache, not the agent, so it lags behind the agent's broadcasts.
	 */
	public StructResBaseInfoList resources() {
		return ResSys.getResBaseInfoList(host, group);
	}

	/**
	 * The resource of that name in the console's cache, once the agent's broadcast came in.
	 */
	public StructResBaseInfo waitFor(String name, Predicate<StructResBaseInfo> also) throws InterruptedException {
		// This polls for up to 100 × 50 ms = 5 s. A null predicate matches by name alone.
		for (int i = 0; i < 100; i++) {
			for (StructResBaseInfo info : resources().getResInfoList()) {
				if (info.getResourceName().equals(name) && (also == null || also.test(info))) {
					return info;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no resource " + name + " in the cache");
	}
}
