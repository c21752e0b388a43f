/*
 * Runs ReplaceManager against three agents served by ReplaceAgents: index 0 and 1 are the pair
 * whose standby is replaced, and index 2 is the replacing server. Each test fills the manager from
 * the active server's cluster host, runs execute on the Swing event thread, then reads each
 * agent's in-memory state parts to see which groups, jobs, datasets and connections moved or
 * stayed. Both tests share the agents started once for the class, so changes one test makes are
 * still there for the other.
 */
package wizard.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import language.GuiLanguage;
import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import standin.Agent;
import standin.AgentStandIn;
import standin.BackupCommands;
import standin.ConsoleCommands;
import standin.ReplaceCommands;
import standin.ResCommands;

import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.StructRsbGUID;
import struct.struct_app_service_object;

import wizard.replace.ex.PanelDetail;
import wizard.replace.ex.ReplaceManager;

/**
 * Replacing a job's standby behind the licence step, as the wizard's Finish runs it: oradb's
 * standby node2 is replaced by node3, so its group, job, dataset, connections, resources and
 * monitor settings reach node3, node1 holds them with node3 and node2 holds them no more; when
 * node3 refuses web's job, the group made there is taken back and the others keep theirs.
 */
public class ReplaceManagerTest {
	/**
	 * GUID of the group oradb starts in; the group made on node3 must get a different one.
	 */
	private static final String ORADB_GROUP = "0F1E2D3C4B5A69788796A5B4C3D2E1F0";
	/**
	 * GUID of the group web starts in, which node2 and the job's other holders must keep after a
	 * refused run.
	 */
	private static final String WEB_GROUP = "00112233445566778899AABBCCDDEEFF";
	/**
	 * Shared by both tests, so its agents' state carries over from one test to the next.
	 */
	private static ReplaceAgents agents;

	@BeforeClass
	public static void start() throws Exception {
		agents = new ReplaceAgents();
	}

	@AfterClass
	public static void stop() {
		agents.stop();
	}

	/**
	 * The manager set up as the wizard sets it for the active server's cluster host, with node3
	 * chosen to replace std, run to the end.
	 */
	private static int replace(IOServer act, IOServer std, ReplaceManager mgr, PanelDetail detail) throws Exception {
		// Group, job list and dataset list all come from act's cluster host, so the manager sees
		// what the console holds for that server.
		ClusterHostServer host = ClusterHostManager.getHost(act);
		mgr.setActSrv(act);
		mgr.setActSrvGroup(host.getHostGroupInfo());
		mgr.setStdSrv(std);
		mgr.setJobList(host.getAppServerObjects());
		mgr.setDsList(host.getSourceDatasetList());
		mgr.setRepSrv(agents.servers.get(2));
		// execute runs on the Swing event thread and invokeAndWait blocks until it returns, so the
		// one-element array carries its result out of the lambda.
		int[] ret = new int[1];
		SwingUtilities.invokeAndWait(() -> ret[0] = mgr.execute(detail));
		return ret[0];
	}

	private static Agent agent(int index) {
		return agents.agents.get(index);
	}

	/**
	 * job, group and connection return the first match or null, so an object that is gone shows up
	 * as null rather than an exception.
	 */
	private static struct_app_service_object job(int agent, String name) {
		for (struct_app_service_object job : agent(agent).part(ConsoleCommands.State.class).jobs) {
			if (job.isThis(name)) {
				return job;
			}
		}
		return null;
	}

	private static StructHAGroupInfo group(int agent, String peerHostId) {
		for (StructHAGroupInfo grp : agent(agent).part(ReplaceCommands.State.class).groups) {
			if (grp.getPeerHostId().equals(peerHostId)) {
				return grp;
			}
		}
		return null;
	}

	private static StructNewConnection connection(int agent, String name) {
		for (StructNewConnection conn : agent(agent).part(BackupCommands.State.class).connections) {
			if (conn.getConnectionName().equals(name)) {
				return conn;
			}
		}
		return null;
	}

	private static boolean hasDataset(int agent, String name) {
		return agent(agent).part(BackupCommands.State.class).datasets.stream().anyMatch(ds -> ds.isThis(name));
	}

	@Test
	public void theJobMovesFromTheStandbyToTheReplacingServer() throws Exception {
		ReplaceManager mgr = new ReplaceManager();
		PanelDetail detail = new PanelDetail(null, 4);
		// 0 is the result of a run that completes, and isFinished confirms the manager reached its
		// end.
		assertEquals(0, replace(agents.servers.get(0), agents.servers.get(1), mgr, detail));
		assertTrue(mgr.isFinished());

		// node3's group is found by its peer, node1's host id, since its GUID is only made during
		// the run.
		StructHAGroupInfo grp = group(2, "NODE1HOSTID00001");
		assertNotNull("no group on node3", grp);
		StructRsbGUID guid = grp.getGuid();
		// The new group gets a fresh GUID rather than reusing oradb's old one.
		assertFalse(guid.getGuidString().equals(ORADB_GROUP));
		assertTrue(job(2, "oradb").getBase().getGuid().isEqual(guid));
		assertTrue(hasDataset(2, "oradb"));
		// The moved connection on node3 points its first target at node1.
		assertEquals("NODE1HOSTID00001", connection(2, "oradb").getHostNodeList().getHostNodes().get(0).getTargetHostIdIn());
		// The job's resource group on node3 is looked up by the job's resource GUID string and
		// holds exactly one resource.
		assertEquals(1, agent(2).part(ResCommands.State.class).groups.get(job(2, "oradb").getBase().getResGuid().getGuidString()).size());
		assertTrue(agent(2).part(ReplaceCommands.State.class).monitors.containsKey("oradb"));

		// node1's first group now carries the new GUID, and it has a group whose peer is node3.
		assertTrue(agent(0).part(ReplaceCommands.State.class).groups.get(0).getGuid().isEqual(guid));
		assertEquals("NODE3HOSTID00003", group(0, "NODE3HOSTID00003").getPeerHostId());
		assertTrue(job(0, "oradb").getBase().getGuid().isEqual(guid));
		assertEquals("NODE3HOSTID00003", connection(0, "oradb").getHostNodeList().getHostNodes().get(0).getTargetHostIdIn());

		// node2 no longer holds oradb's job, dataset or connection.
		assertNull(job(1, "oradb"));
		assertFalse(hasDataset(1, "oradb"));
		assertNull(connection(1, "oradb"));
		// node2 keeps exactly one group, web's.
		assertEquals(WEB_GROUP, agent(1).part(ReplaceCommands.State.class).groups.get(0).getGuid().getGuidString());
		assertEquals(1, agent(1).part(ReplaceCommands.State.class).groups.size());
	}

	@Test
	public void aRefusedJobTakesBackTheNewGroup() throws Exception {
		// Seeding node3 with a clone of web's job before the run makes node3 refuse web's job.
		struct_app_service_object web = job(1, "web");
		ConsoleCommands.State node3Jobs = agent(2).part(ConsoleCommands.State.class);
		// Locks the part because session threads lock the same State object while reading or
		// changing jobs.
		synchronized (node3Jobs) {
			node3Jobs.jobs.add(web.clone(agents.servers.get(1).getSocket()));
			// jobStates is kept at the same indexes as jobs, so each added job needs a state as
			// well.
			node3Jobs.jobStates.add(49);
		}
		ReplaceManager mgr = new ReplaceManager();
		PanelDetail detail = new PanelDetail(null, 4);
		// Here node2 is the active side and node1 the standby; the run must stop with the
		// invalid-data code.
		assertEquals(AgentStandIn.ERR_INVALID, replace(agents.servers.get(1), agents.servers.get(0), mgr, detail));
		assertFalse(mgr.isFinished());
		// The detail panel's second component is a scroll pane whose text area holds the lines the
		// run logged.
		String text = ((JTextArea) ((JScrollPane) detail.getComponent(1)).getViewport().getView()).getText();
		// The group on node3 was created before the job was refused.
		assertTrue(text, text.contains("[node3] " + GuiLanguage.wizard_detail_info_create_group_succ.tag_s + "\n"));
		// The log ends with node3's refusal of web, giving the error text and its number.
		assertTrue(text, text.trim().endsWith("[node3 : web] " + GuiLanguageTools.getErrorLog(87) + " [ERROR_NO:87]"));
		// No group with node2 as peer is left on node3, so the group made earlier in the run was
		// taken back.
		assertNull(group(2, "NODE2HOSTID00002"));
		// web's group GUID is unchanged on node2 and on both copies of the job.
		assertEquals(WEB_GROUP, agent(1).part(ReplaceCommands.State.class).groups.get(0).getGuid().getGuidString());
		assertEquals(WEB_GROUP, job(1, "web").getBase().getGuid().getGuidString());
		assertEquals(WEB_GROUP, job(0, "web").getBase().getGuid().getGuidString());
	}
}
