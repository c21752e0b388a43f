package wizard.config.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import gui.GuiMain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;

import server.IOServer;
import server.StandInConsole;

import standin.Agent;
import standin.ConsoleCommands;
import standin.ResCommands;
import standin.ResFileCommands;

import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;
import struct.struct_intelligent_sync_tech;

import sys.RoseSys;

import util.RoseTools;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;

/**
 * The configuration wizard against the two agents of the stand-in, which are unlicensed: the steps
 * refuse what they must, and behind the licence step WizardManager creates the group, the job, its
 * datasets, connections and resources, recovers a job from a backup file, and deletes the job it
 * made when an agent refuses a later part. Closed at the licence step, it logs the unlicensed
 * agents off.
 */
public class WizardManagerTest {
	/**
	 * Shared by all tests, so each test works on its own pair of servers and the jobs it makes do
	 * not meet.
	 */
	private static StandInConsole console;
	private static List<Agent> agents;
	private static List<IOServer> servers;

	/**
	 * Serves node1 and node2 as seeded, and two copies of them: node3 and node4, node5 and node6,
	 * with their own hosts, jobs (sales, hr in place of oradb), NIC group and no HA group. The
	 * agents allow a cluster without arbitration disk.
	 */
	@BeforeClass
	public static void start() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		String[] copies = new String[2];
		String[] jobs = { "sales", "hr" };
		for (int k = 1; k <= 2; k++) {
			// For k = 1 the copy is node3 and node4, with host ids NODE3HOSTID00003 and
			// NODE4HOSTID00004 and job sales. For k = 2 it is node5 and node6 with job hr.
			String one = String.valueOf(2 * k + 1);
			String other = String.valueOf(2 * k + 2);
			// (?s) lets . cross line ends, and .*? stops at the first closing tag. So each HaGroup
			// element is removed on its own, and the text between two of them stays.
			copies[k - 1] = StandInConsole.seedCopy(new String[][] { { "node1", "node" + one }, { "node2", "node" + other },
					{ "NODE1HOSTID00001", "NODE" + one + "HOSTID0000" + one },
					{ "NODE2HOSTID00002", "NODE" + other + "HOSTID0000" + other }, { "A1A1A1A1", "A" + one + "A" + one + "A" + one + "A" + one },
					{ "B1B1B1B1", "B" + other + "B" + other + "B" + other + "B" + other },
					{ "C0C0C0C0", "C" + one + "C" + one + "C" + one + "C" + one }, { "0F1E2D3C", "0F1E2D3" + one },
					{ "00112233", "0011223" + one }, { "oradb", jobs[k - 1] } }).replaceAll("(?s)<HaGroup>.*?</HaGroup>", "");
		}
		// Servers and agents keep seed order: index 0 and 1 are node1 and node2, 2 and 3 are node3
		// and node4, 4 and 5 are node5 and node6.
		console = new StandInConsole(copies);
		agents = console.agents;
		servers = console.servers;
		for (Agent agent : agents) {
			// Without this the agents would refuse a cluster that has no arbitration disk.
			agent.part(ResFileCommands.State.class).allowNoArbitral = true;
			console.logOn(agent, true);
		}
	}

	@AfterClass
	public static void stop() {
		console.stop();
	}

	/** The manager with both servers chosen, behind the licence step. */
	private static WizardManager manager(IOServer act, IOServer std) {
		WizardManager mgr = new WizardManager(null);
		mgr.setActSrv(act);
		mgr.setStdSrv(std);
		// Both agents are unlicensed, so the licence step is due. Clearing the list lets the later
		// steps run as if it had passed.
		assertTrue(mgr.isNeedSetLicense());
		mgr.clearNonLicenseServerList();
		return mgr;
	}

	/** The job type step of the resource wizard's type page. */
	private static PanelSetJobType typeStep(WizardManager mgr) throws Exception {
		// Refreshes the requested parameters before the type page reads the server list.
		mgr.updateResourceRequestedParam();
		PanelSetJobType step = new PanelSetJobType(null, 5, mgr.getResWizard());
		// initData fills Swing components, so it runs on the event thread.
		SwingUtilities.invokeAndWait(() -> step.initData(mgr.getCurNoneRepeatServerList()));
		return step;
	}

	/** Types the job name in the type page. */
	private static void typeName(PanelSetJobType step, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (JLabel label : find(step, JLabel.class)) {
				// The name field is the one this label is set for.
				if (ResLanguageTools.getResource("WIZARD_APPLICATION_LB_GROUP_NAME").equals(label.getText())) {
					((JTextField) label.getLabelFor()).setText(name);
				}
			}
		});
	}

	/** Walks the resource wizard's pages, each taken as it is. */
	private static void resourceSteps(WizardManager mgr) throws Exception {
		// Each page is initialised, checked and saved in that order. The page title is the
		// assertion message, so a failure names its page.
		for (int index : mgr.getResCurrentPath()) {
			Object page = mgr.getResWizard().getSupportResList().get(index);
			SwingUtilities.invokeAndWait(() -> mgr.getResWizard().initData(page));
			assertTrue(mgr.getResWizard().getResTitle(page), mgr.getResWizard().checkData(page, false));
			assertTrue(mgr.getResWizard().updateData(page));
		}
	}

	/** The job data: one rule, a connection with target lock and difference verify. */
	private static void jobData(WizardManager mgr) {
		Vector<struct_dataset_rule> rules = new Vector<struct_dataset_rule>();
		struct_dataset_rule rule = new struct_dataset_rule();
		rule.setPath("/data/app");
		rules.add(rule);
		mgr.updateDataset(rules, (short) 0, 6, false);
		mgr.updateConnection(true, 1, true, false);
		mgr.updateSmartVerify(new struct_intelligent_sync_tech(), false);
		mgr.updateUseDifVerify(true, false);
	}

	private static struct_app_service_object job(IOServer srv, String name) {
		// Reloads the list first, so jobs the test has just made are found.
		srv.get_model().load_job_list();
		for (struct_app_service_object job : srv.get_model().get_ha_job_list()) {
			if (job.isThis(name)) {
				return job;
			}
		}
		// null when no job of that name exists.
		return null;
	}

	private static List<StructResBase> resources(int agent, struct_app_service_object job) {
		// Keyed by the job's resource GUID string; null when the agent holds no resources for it.
		return agents.get(agent).part(ResCommands.State.class).groups
				.get(job.getBase().getResGuid().getGuidString());
	}

	@Test
	public void stepsRefuseWhatTheyMust() throws Exception {
		IOServer act = servers.get(0);
		WizardManager mgr = new WizardManager(null);
		mgr.setActSrv(act);
		mgr.setStdSrv(servers.get(1));

		// The licence step: both agents are unlicensed and stay so.
		PanelSetLicense license = new PanelSetLicense(null, 3);
		SwingUtilities.invokeAndWait(() -> license.initData(mgr.getNonLicSrvList()));
		// Both agents of the pair are unlicensed.
		assertEquals(2, mgr.getNonLicSrvList().size());
		assertFalse(license.checkDataValidity(false));
		assertFalse(license.updateData());
		mgr.clearNonLicenseServerList();

		// No standby chosen while one must be; "none" gives the active server.
		PanelSetStandbyServer standby = new PanelSetStandbyServer(null, 2, false);
		standby.initData(new ArrayList<IOServer>(), act);
		assertFalse(standby.checkDataValidity(false));
		standby.setNoneServerSelMode();
		assertTrue(standby.updateData());
		assertEquals(act, standby.getServer());

		// The job name: empty, or used by a job of the servers.
		PanelSetJobType type = typeStep(mgr);
		// "oradb" is taken by the seeded job.
		for (String name : new String[] { "", "oradb" }) {
			typeName(type, name);
			assertFalse(name, type.checkDataValidity(false));
		}
		typeName(type, "Job1");
		assertTrue(type.checkDataValidity(false));

		// Data bound to the job needs a rule.
		mgr.setContainsDataLink(true);
		PanelSetJobData data = new PanelSetJobData(null, 7, false);
		SwingUtilities.invokeAndWait(() -> data.initData(mgr));
		assertFalse(data.checkDataValidity(false));
	}

	@Test
	public void createsTheGroupAndTheJobOnBothAgents() throws Exception {
		IOServer act = servers.get(2);
		IOServer std = servers.get(3);
		WizardManager mgr = manager(act, std);
		// A new manager proposes this group name.
		assertEquals("Local Cluster", mgr.getGroupName());
		mgr.setGroupName("Cluster-A");
		PanelSetJobType type = typeStep(mgr);
		typeName(type, "Job1");
		assertTrue(type.checkDataValidity(false));
		assertTrue(type.updateData(mgr));
		resourceSteps(mgr);
		jobData(mgr);
		PanelDetail detail = new PanelDetail(null, mgr, 17, false);
		detail.initData(mgr.getDetailPanelParam(false));

		// 0 means every part was created.
		assertEquals(0, mgr.execute(detail));
		StructHAGroupInfo grp = RoseSys.getTwoServerGroup(act, std);
		assertEquals("Cluster-A", grp.getClusterName());
		for (IOServer srv : new IOServer[] { act, std }) {
			struct_app_service_object job = job(srv, "Job1");
			// The job's GUID is the group's GUID.
			assertTrue(job.getBase().getGuid().isEqual(grp.getGuid()));
			assertEquals("Job1", job.getDataset().getUsedConnName());
			struct_client_dataset ds = srv.queryDataset("Job1", false);
			assertEquals("/data/app", ds.getDRVector().get(0).getPath());
			StructNewConnection conn = srv.queryConnectionParam("Job1");
			assertTrue(conn.isUseTargetLock());
			assertTrue(conn.isFunDelOrphan());
			// Each side's connection targets the other host.
			assertEquals(srv == act ? std.get_host_id() : act.get_host_id(),
					conn.getHostNodeList().getHostNodes().get(0).getTargetHostIdIn());
		}
		assertNotNull(resources(2, job(act, "Job1")));
		// The main window lists the job in the two servers' cluster.
		assertTrue(RoseSys.queryClusterDataModel(act.get_host_id(), std.get_host_id()).getJobNames().contains("Job1"));
	}

	@Test
	public void recoversAJobFromABackupFile() throws Exception {
		IOServer act = servers.get(0);
		IOServer std = servers.get(1);
		// The backup dialog's file of the job oradb of node1 and node2, with its IP resource and its
		// strategy.
		for (struct_app_service_object job : agents.get(0).part(ConsoleCommands.State.class).jobs) {
			if (job.isThis("oradb")) {
				// Set on the agent's stored job, so finding 90 after the recovery shows the value
				// came through the backup file.
				job.getDataset().setSingleStartTime(90);
			}
		}
		BackupUnitObject backup = new BackupUnitObject();
		backup.setLocalCluster(ClusterConfig.query(act, std, "oradb"));
		File file = File.createTempFile("backup", ".conf");
		ConfigFileOutput out = ConfigFileStreamFactory.getFileOutput(file.getPath());
		ConfigFileStreamFactory.writeConfigFileObject(out, "ConfigUnit", backup);
		out.flush();
		BackupUnitObject data = BackupUnitObject.readFile(file.getPath());
		// The backup is held in memory by now, so the file can go.
		file.delete();

		// Recovered on node5 and node6.
		IOServer act5 = servers.get(4);
		IOServer std6 = servers.get(5);
		WizardManager mgr = manager(act5, std6);
		mgr.setConfigData(data);
		assertTrue(mgr.isRecoverWizard());
		// The backup's active server is node1, not the servers it is recovered on.
		assertEquals(act, mgr.getCfgLocalActSrv());
		mgr.mappedConfigHosts();
		mgr.setGroupName(mgr.getGroupName());
		PanelSetJobType type = typeStep(mgr);
		// No name is typed: oradb comes from the backup and is free on node5 and node6, whose job
		// is hr.
		assertTrue(type.checkDataValidity(false));
		assertTrue(type.updateData(mgr));
		resourceSteps(mgr);
		jobData(mgr);
		assertEquals(0, mgr.execute(new PanelDetail(null, mgr, 17, false)));

		StructHAGroupInfo grp = RoseSys.getTwoServerGroup(act5, std6);
		for (IOServer srv : new IOServer[] { act5, std6 }) {
			struct_app_service_object job = job(srv, "oradb");
			assertTrue(job.getBase().getGuid().isEqual(grp.getGuid()));
			assertEquals(90, job.getDataset().getSingleStartTime());
		}
		List<StructResBase> res = resources(4, job(act5, "oradb"));
		// The job's one resource: the IP resource from the backup.
		assertEquals(1, res.size());
		assertEquals(RoseTools.strToIpv4("192.168.10.100"),
				((rose.res.struct.StructResIpData) res.get(0).getPrivateData()).getActiveIp4Address());
	}

	@Test
	public void deletesTheJobWhenAnAgentRefusesItsConnection() throws Exception {
		IOServer act = servers.get(0);
		IOServer std = servers.get(1);
		// The standby holds a connection of the job's name already.
		StructNewConnection conn = new StructNewConnection();
		conn.setConnectionName("Job1");
		assertEquals(0, std.executeCommand(49, conn).getError());

		WizardManager mgr = manager(act, std);
		mgr.setGroupName(mgr.getGroupName());
		mgr.setJobType(5, 15);
		mgr.setJobName("Job1");
		jobData(mgr);
		PanelDetail detail = new PanelDetail(null, mgr, 17, false);
		// The name clash is returned as the error, and the job already made is removed from both
		// agents.
		assertEquals(standin.ConfigCommands.ERR_NAME_EXIST, mgr.execute(detail));
		assertNull(job(act, "Job1"));
		assertNull(job(std, "Job1"));
		// The active server's connection of that name stays.
		assertNotNull(act.queryConnectionParam("Job1"));
	}

	@Test
	public void closingTheWizardAtTheLicenceLogsTheUnlicensedAgentsOff() throws Exception {
		GuiMain[] main = new GuiMain[1];
		SwingUtilities.invokeAndWait(() -> main[0] = new GuiMain());
		DlgWizardEx dlg = shown(DlgWizardEx.class, main[0]::showConfigWizard);
		// Three pages before the licence page.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(button(dlg, "BTN_NEXT")::doClick);
		}
		SwingUtilities.invokeAndWait(() -> assertTrue(dlg.getStepPanel(dlg.getCurrentStepIndex()) instanceof PanelSetLicense));
		JDialog confirm = shown(JDialog.class, button(dlg, "BTN_CANCEL")::doClick);
		// The first button confirms the cancel.
		SwingUtilities.invokeAndWait(find(confirm, JButton.class).get(0)::doClick);

		for (IOServer srv : servers) {
			// The log-off runs in the background, so the test waits for it.
			StandInConsole.waitUntil(() -> !srv.get_logon_model().is_logon());
			assertFalse(srv.is_online());
			assertTrue(srv.get_logon_model().is_check_license());
		}
		assertFalse(dlg.isDisplayable());
		SwingUtilities.invokeAndWait(main[0]::dispose);
		// The other tests' agents logged on again, as the console does by itself.
		for (IOServer srv : servers) {
			// 0 means logged on again; the other tests share these servers.
			assertEquals(0, srv.connect());
		}
	}
}
