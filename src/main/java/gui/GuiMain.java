package gui;

import Event.PRCCAwtEvent;

import Interface.LangauageObserver;

import dialog.Dlg;
import dialog.DlgSnapshotConfig;
import dialog.DlgSnapshotManage;
import dialog.DlgServerOptions;
import dialog.DlgSetServerAlias;

import dialog.Dlg;

import dialog.Dlg;

import extend.comp.ComponentFactory;
import dialog.Dlg;
import dialog.DlgSetServerAlias;

import extend.comp.RMenu;
import extend.comp.RMenuBar;
import extend.comp.RToolButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;
import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;

import rose.HbtManager;
import rose.base.InterfaceHbtHost;
import rose.base.InterfaceHbtStatus;
import rose.hbt.util.HbtLanguage;
import rose.res.dialog.ResDlgResourceRelation;

import server.IOServer;
import server.ResourceManager;

import struct.struct_app_service_object;
import struct.struct_connection_status;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseTools;

import wizard.snapshot.ex.DlgSnapshotRestoreEx;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;
import wizard.backuprestore.ex.DlgBackupEx;

import view.ViewMainPanel;
import dialog.DlgModifyGlobal;
import priratia.GlobalBindManager;
import struct.StructHAGroupInfo;
import wizard.replace.ex.DlgReplaceEx;
import struct.struct_app_service_object;
import util.RoseTools;

/**
 * The console's main window: its menu bar opens the dialogs and wizards on what is selected.
 */
public class GuiMain extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Width of the split panes' dividers. */
	public static int dividerSize = 6;
	public static boolean isOemHytc = (RoseProduct.OEM_DEF == RoseProduct.OEM_REP_HYTC);

	/**
	 * Set by the constructor; null until a main window is built, and the last window built wins.
	 */
	private static GuiMain instance = null;

	/**
	 * Static and shared by all windows; the same observer added twice is held twice, and each
	 * remove takes out one entry.
	 */
	private static final Vector<LangauageObserver> languageObservers = new Vector<LangauageObserver>();
	/**
	 * Never changed in place: setSelection swaps in a fresh list, so a reader that takes the
	 * reference once sees one whole selection.
	 */
	private volatile List<IOServer> selectedServers = new Vector<IOServer>();
	private volatile String selectedJob = null;
	private final RMenuBar menuBar = new RMenuBar();
	protected final RMenu menuFile = new RMenu();
	protected final RMenu menuServer = new RMenu();
	protected final RMenu menuJob = new RMenu();
	protected final RMenu menuView = new RMenu();

	public static GuiMain instance() {
		return instance;
	}

	public GuiMain() {
		// Set before anything is built, so instance() already returns this window while the menus
		// and views below are created.
		instance = this;
		setTitle(RoseProduct.PRODUCT_NAME);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		addMenuItem(menuFile, "MENU_FILE_BACKUP", e -> showBackupDialog());
		addMenuItem(menuFile, "MENU_FILE_RECOVER", e -> showRecoverWizard());
		addMenuItem(menuFile, "MENU_FILE_EXIT", e -> System.exit(0));
		addMenuItem(menuJob, "MENU_JOB_NEW_JOB", e -> showConfigWizard());
		addMenuItem(menuJob, "MI_POP_JOB_SNAPSHOT_CONFIG", e -> openSnapshotConfig());
		addMenuItem(menuJob, "DLG_SNAPSHOT_MANAGER", e -> openSnapshotManage());
		addMenuItem(menuJob, "TITLE_SNAPSHOT_RESTORE_WIZARD", e -> openSnapshotRestore());
		addMenuItem(menuJob, "DLG_RESOURCE_GROUP_RELATION_MAP_TITLE", e -> openResourceRelation());
		addMenuItem(menuJob, "MENU_JOB_MODIFY_GLOBAL", e -> showModifyGlobal());
		addMenuItem(menuJob, "MENU_JOB_BIND_GLOBAL", e -> showGlobalBind());
		addMenuItem(menuJob, "MENU_JOB_REPLACE_SERVER", e -> showReplaceServer());
		addMenuItem(menuServer, "MENU_SERVER_OPTIONS", e -> showServerOptions());
		addMenuItem(menuServer, "MENU_SERVER_HBT_NETWORK", e -> showHbtNetworkDialog());
		menuBar.add(menuFile);
		menuBar.add(menuServer);
		menuBar.add(menuJob);
		menuBar.add(menuView);
		setJMenuBar(menuBar);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { menuFile, "MENU_FILE" }, { menuServer, "MENU_SERVER" },
				{ menuJob, "MENU_JOB" }, { menuView, "MENU_VIEW" }, });
		setSize(1024, 768);
		// Must come after the menus exist, since it adds items to the view and server menus.
		buildMainView();
	}

	/**
	 * Adds an item with the text of key to the menu.
	 */
	protected JMenuItem addMenuItem(RMenu menu, String key, ActionListener action) {
		JMenuItem item = new JMenuItem(GuiLanguageTools.getResource(key));
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/**
	 * Height of the window's title bar.
	 */
	public int getTitleHeight() {
		return getInsets().top;
	}

	/**
	 * Gives the menus the console's font, which also draws Chinese text.
	 */
	public void updateChineseItemFont() {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			RMenu menu = (RMenu) menuBar.getMenu(i);
			menu.setFont(SysDefine.GLOABLE_FONT);
			for (Component item : menu.getMenuComponents()) {
				item.setFont(SysDefine.GLOABLE_FONT);
			}
		}
	}

	public static void registerLanguageObserver(LangauageObserver observer) {
		languageObservers.add(observer);
	}

	public static void unRegisterLanguageObserver(LangauageObserver observer) {
		languageObservers.remove(observer);
	}

	/**
	 * What the views have selected: agents, and the job among them (null when none).
	 */
	public void setSelection(List<IOServer> servers, String jobName) {
		// Copied so that later changes to the caller's list do not change the selection; a null
		// list is not accepted.
		this.selectedServers = new Vector<IOServer>(servers);
		this.selectedJob = jobName;
	}

	public List<IOServer> getSelectedServers() {
		// A copy, so callers may change it without touching the selection.
		return new Vector<IOServer>(selectedServers);
	}

	/**
	 * The first selected agent, or null.
	 */
	public IOServer getSelectedServer() {
		// Read once, so isEmpty and get(0) test the same list even if setSelection runs in
		// between.
		List<IOServer> list = selectedServers;
		return list.isEmpty() ? null : list.get(0);
	}

	public String getSelectedJob() {
		return selectedJob;
	}

	/**
	 * The snapshot storage of the selected job on the selected agents; with no job selected, the
	 * agents' own snapshot storage.
	 */
	public void openSnapshotConfig() {
		List<IOServer> servers = getSelectedServers();
		if (servers.isEmpty()) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"));
			return;
		}
		String job = getSelectedJob();
		DlgSnapshotConfig dlg = new DlgSnapshotConfig(this, job);
		// With no job selected the dialog edits a single snapshot configuration.
		dlg.setSingleSnapshotConfig(job == null);
		// The dataset id comes from the first agent only; it is -1 when no job is selected.
		dlg.initialize(getCluHosts(servers), getDatasetId(servers.get(0), job));
		dlg.installMultiLanguage();
		dlg.LoadConfig();
		dlg.setVisible(true);
	}

	/**
	 * The snapshot volumes of the selected agent: those of the selected job's dataset, or all.
	 */
	public void openSnapshotManage() {
		IOServer srv = getSelectedServer();
		if (srv == null) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"));
			return;
		}
		DlgSnapshotManage dlg = new DlgSnapshotManage(this, srv.get_server_type());
		dlg.initialize(srv.get_server_io_id(), getDatasetId(srv, getSelectedJob()), true);
		dlg.installMultiLanguage();
		dlg.LoadConfig();
		dlg.setVisible(true);
	}

	/**
	 * The wizard that restores the selected job's data from a snapshot on one of the selected
	 * agents.
	 */
	public void openSnapshotRestore() {
		List<IOServer> servers = getSelectedServers();
		String job = getSelectedJob();
		if (servers.isEmpty() || job == null) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_JOB_NULL"));
			return;
		}
		DlgSnapshotRestoreEx dlg = new DlgSnapshotRestoreEx(this);
		dlg.initialize(job, getCluHosts(servers));
		dlg.setVisible(true);
	}

	private static List<ClusterHostServer> getCluHosts(List<IOServer> servers) {
		List<ClusterHostServer> hosts = new Vector<ClusterHostServer>();
		for (IOServer srv : servers) {
			hosts.add(ClusterHostManager.getHost(srv));
		}
		return hosts;
	}

	/**
	 * The id of the job's dataset (that of its connection) on the agent; -1 for no job or none.
	 */
	private static int getDatasetId(IOServer srv, String job) {
		// The agent is queried only when a job is named.
		struct_connection_status cnn = job == null ? null : srv.queryConnection(job, true);
		return cnn == null ? -1 : cnn.getConnectID();
	}

	/**
	 * Opens the server options of the selected agent.
	 */
	public void showServerOptions() {
		IOServer srv = getSelectedServer();
		if (srv == null) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"), 0, GuiLanguage.msgbox_title_message, 0);
			return;
		}
		DlgServerOptions dlg = new DlgServerOptions(this);
		// When init fails the dialog is disposed unshown, and an error is shown instead.
		if (dlg.init(srv)) {
			dlg.setVisible(true);
		} else {
			dlg.dispose();
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_57"), 0);
		}
	}

	/**
	 * Opens the backup dialog on the selected job, read from the selected agents (the first two
	 * form its cluster).
	 */
	public void showBackupDialog() {
		List<IOServer> servers = getSelectedServers();
		String jobName = getSelectedJob();
		if (servers.isEmpty() || null == jobName) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_BACKUP_SELECT_JOB"), 0);
			return;
		}
		// The second agent is at index min(1, size - 1). One agent gives index 0, so it is both
		// sides; three give index 1, and agents past the second are ignored.
		ClusterConfig cluster = ClusterConfig.query(servers.get(0), servers.get(Math.min(1, servers.size() - 1)), jobName);
		if (null == cluster) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_BACKUP_QUERY_FAILED"), 0);
			return;
		}
		BackupUnitObject data = new BackupUnitObject();
		data.setLocalCluster(cluster);
		DlgBackupEx dlg = new DlgBackupEx(this, data);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Loads the heartbeat module and gives its status panel: the heartbeats of every agent, shown
	 * again whenever an agent comes or goes, and on each heartbeat notification.
	 */
	public InterfaceHbtStatus getHbtStatusPanel() {
		HbtManager.loadHbtBean(new ComponentFactory());
		InterfaceHbtStatus status = HbtManager.GetHbtStatusPanel();
		HbtStatusRefresher refresher = new HbtStatusRefresher(status);
		// The handler is named by the string "refresh", so renaming that method means changing
		// these two lines too.
		MsgCenter.msg_handle_register(IOServer.MSG_SERVER_ONLINE, refresher, "refresh");
		MsgCenter.msg_handle_register(IOServer.MSG_SERVER_OFFLINE, refresher, "refresh");
		// Filled once now rather than waiting for the first agent to come or go.
		refresher.refresh(null, null, null);
		// Each call loads and registers anew, and this field keeps only the last refresher.
		// showSetAlias relies on it being set, which buildMainView does during construction.
		hbtRefresher = refresher;
		return status;
	}

	/** Shows the servers' heartbeats again on the status panel of the window. */
	private HbtStatusRefresher hbtRefresher = null;

	/**
	 * Shows the heartbeats of all agents on a status panel.
	 */
	public static class HbtStatusRefresher implements MsgClient {
		private final InterfaceHbtStatus status;

		HbtStatusRefresher(InterfaceHbtStatus status) {
			this.status = status;
		}

		/**
		 * The message arguments are not used, so direct calls pass nulls.
		 */
		public void refresh(Object owner, MsgParam param, MsgOut out) {
			Vector<InterfaceHbtHost> hosts = new Vector<InterfaceHbtHost>();
			// Always lists every known agent, not just the selected ones.
			for (IOServer srv : RoseSys.getAllServer()) {
				hosts.add(srv.getHbtHostServer());
			}
			status.setHostList(hosts);
		}
	}

	/**
	 * Opens the heartbeats and data links between the selected agents; Add and Modify change them
	 * in the heartbeat network dialog, OK stores them on the agents.
	 */
	public void showHbtNetworkDialog() {
		List<IOServer> servers = getSelectedServers();
		// A link needs two ends, so fewer than two selected agents is refused.
		if (servers.size() < 2) {
			Dlg.showErrMsg(this, HbtLanguage.msgbox_hbtMust2Host.toString(), 0);
			return;
		}
		PanelAllSrvsNetTopology_new pnl = new PanelAllSrvsNetTopology_new();
		pnl.setPreferredSize(new Dimension(560, 200));
		pnl.initialize(RoseSys.getAllServer(), servers, true, EnumHbtLinkshowType.showType_local);
		if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(this, pnl, GuiLanguageTools.getResource("TXT_NET_CONFIG"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)) {
			// A nonzero result is an error code and is shown with the message; 0 means stored.
			int err = pnl.commit();
			if (err != 0) {
				Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSGBOX_SAVE_HBT_FAILED"), err);
			}
		}
	}

	/** Updates the views every CLIENT_REFRESH_CONNECTION_INTERVAL seconds. */
	private Timer refreshTimer = null;
	private final PRCCAwtEvent awtListener = new PRCCAwtEvent();
	private final JCheckBoxMenuItem miDetailPane = new JCheckBoxMenuItem();

	/**
	 * The tool bar, the views and the view menu; keys and F1 are routed to the focused window, and
	 * the views are kept up to date with the agents.
	 */
	private void buildMainView() {
		// Registered on the default toolkit, so it sees events of every window of the program.
		// dispose removes it, or it would outlive this frame.
		Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
				AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		// The same two listeners serve the menu items and the tool buttons, so both act alike.
		ActionListener thumbs = e -> ViewMainPanel.instance().showThumbListView(true);
		ActionListener details = e -> ViewMainPanel.instance().showThumbListView(false);
		addMenuItem(menuView, "MENU_VIEW_THUMBNAILS", thumbs);
		addMenuItem(menuView, "MENU_VIEW_CLUSTERS", details);
		miDetailPane.setText(GuiLanguageTools.getResource("MENU_VIEW_DETAIL_PANE"));
		miDetailPane.setSelected(GuiConfig.isDetailDisplay());
		miDetailPane.addActionListener(e -> ViewMainPanel.instance().setViewDetailState(miDetailPane.isSelected()));
		menuView.add(miDetailPane);
		menuServer.insert(addMenuItem(menuServer, "MENU_SERVER_SET_ALIAS", e -> showSetAlias()), 0);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		addToolButton(toolBar, "MENU_VIEW_THUMBNAILS", thumbs);
		addToolButton(toolBar, "MENU_VIEW_CLUSTERS", details);
		// doClick toggles the check item and fires its listener, so the button and the menu item
		// never disagree.
		addToolButton(toolBar, "MENU_VIEW_DETAIL_PANE", e -> miDetailPane.doClick());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new ViewMainPanel(), BorderLayout.CENTER);
		// Besides building the panel, this sets hbtRefresher.
		JPanel hbtStatus = getHbtStatusPanel().getPanel();
		// Width 0 is harmless, because the south region takes the frame's width; only the height
		// of 120 counts.
		hbtStatus.setPreferredSize(new Dimension(0, 120));
		getContentPane().add(hbtStatus, BorderLayout.SOUTH);

		// Refreshed once now, so the views are not empty until the first tick.
		GuiCenter.refreshViews();
		// The delay is in milliseconds at half the interval: an interval of 10 gives 10 * 1000 / 2
		// = 5000 ms. Ticks run on the event dispatch thread.
		refreshTimer = new Timer(RoseConst.CLIENT_REFRESH_CONNECTION_INTERVAL * 1000 / 2, e -> GuiCenter.refreshViews());
		refreshTimer.start();
	}

	private void addToolButton(JToolBar toolBar, String key, ActionListener action) {
		RToolButton button = new RToolButton();
		button.setText(GuiLanguageTools.getResource(key));
		button.setFont(SysDefine.GLOABLE_FONT);
		button.addActionListener(action);
		toolBar.add(button);
	}

	/**
	 * Sets the alias of the selected servers (one or two).
	 */
	private void showSetAlias() {
		List<IOServer> servers = getSelectedServers();
		if (servers.isEmpty()) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"));
			return;
		}
		DlgSetServerAlias dlg = new DlgSetServerAlias(this);
		// One agent uses the single form; with two or more, only the first two are passed.
		if (servers.size() == 1 ? dlg.init(servers.get(0)) : dlg.init(servers.get(0), servers.get(1))) {
			dlg.setVisible(true);
			// the heartbeat table names the servers as the views do
			if (!dlg.isCancel())
				hbtRefresher.refresh(null, null, null);
		}
	}

	@Override
	public void dispose() {
		// A running Swing timer keeps firing after the window is gone unless stopped.
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
		super.dispose();
	}

	/**
	 * The dependency map of the resources of the selected job on the selected agent.
	 */
	public void openResourceRelation() {
		IOServer srv = getSelectedServer();
		String job = getSelectedJob();
		// findJob runs only when both an agent and a job are selected.
		struct_app_service_object obj = (srv == null || job == null) ? null : findJob(srv, job);
		if (obj == null) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_JOB_NULL"));
			return;
		}
		ResourceManager ext = new ResourceManager(this);
		ResDlgResourceRelation dlg = new ResDlgResourceRelation(this, ext);
		dlg.initialize(srv.getResIOSrv(), RoseTools.convert2ResStructGuid(obj.getBase().getResGuid()));
		dlg.adjustDlgSize();
		ext.toCenter(this, dlg);
		dlg.setVisible(true);
	}

	private static struct_app_service_object findJob(IOServer srv, String jobName) {
		Vector<struct_app_service_object> jobs = srv.get_model().get_ha_job_list();
		// A null job list counts as empty; the first job whose name matches wins.
		for (int i = 0; jobs != null && i < jobs.size(); i++) {
			if (jobs.get(i).isThis(jobName)) {
				return jobs.get(i);
			}
		}
		return null;
	}

	/**
	 * The first selected agent whose job of the selected name holds a global; null when none does
	 * (a message says so).
	 */
	private IOServer getSelectedGlobalServer() {
		for (IOServer srv : getSelectedServers()) {
			struct_app_service_object job = getSelectedJob() == null ? null : findJob(srv, getSelectedJob());
			// Only a job whose global holds remote information counts.
			if (job != null && job.getGlobal().containsRemoteInfo()) {
				return srv;
			}
		}
		// The message is shown here, so callers just return on null.
		Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_GLOBAL_JOB_NULL"));
		return null;
	}

	/**
	 * Returns the first cluster that holds the host, or null. getGroup, showModifyGlobal and
	 * showReplaceServer use the result without a check, so the agent must belong to a cluster.
	 */
	private static ClusterHostManager getCluster(ClusterHostServer host) {
		for (ClusterHostManager clu : ClusterHostManager.getClusters()) {
			if (clu.getHosts().contains(host)) {
				return clu;
			}
		}
		return null;
	}

	/**
	 * The job's HA group on that agent, named by the job, in the agent's cluster.
	 */
	private static StructHAGroupInfo getGroup(IOServer srv, struct_app_service_object job) {
		return new StructHAGroupInfo(job.getBase().getGuid(), job.getName(),
				getCluster(ClusterHostManager.getHost(srv)).getClusterName());
	}

	/**
	 * Opens the selected job's global: its own side is the agent and the other host of its cluster
	 * whose job holds the same global, the other side the cluster the global names. While that
	 * cluster's first host is not ready the global is only shown.
	 */
	public void showModifyGlobal() {
		IOServer srv = getSelectedGlobalServer();
		if (srv == null) {
			return;
		}
		struct_app_service_object job = findJob(srv, getSelectedJob());
		ClusterHostServer host = ClusterHostManager.getHost(srv);
		// Stays -1 when no other host of the cluster has a job with the same global guid; if
		// several do, the last one wins.
		int otherId = -1;
		for (ClusterHostServer other : getCluster(host).getHosts()) {
			// The agent's own host is skipped by identity.
			struct_app_service_object otherJob = other == host ? null : findJob(other.getIoServer(), job.getName());
			if (otherJob != null && otherJob.getGlobal().getGuid().isEqual(job.getGlobal().getGuid())) {
				otherId = other.getClusterSrvId();
			}
		}
		// Only the first remote host of the global is used.
		IOServer remote = RoseSys.getIoServerByHostId(job.getGlobal().getRemoteHostIdByIndex(0));
		struct_app_service_object remoteJob = RoseSys.getJobByGlobalGuid(job.getGlobal().getGuid().getGuidString(), remote);
		DlgModifyGlobal dlg = new DlgModifyGlobal(this);
		dlg.initialize(host.getClusterSrvId(), otherId, job, getGroup(srv, job),
				remoteJob == null ? null : getGroup(remote, remoteJob), !RoseSys.isServerReady(remote));
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Opens the global bindings, the one of the selected job's global selected (or, for a new
	 * binding, that global bound first).
	 */
	public void showGlobalBind() {
		IOServer srv = getSelectedGlobalServer();
		if (srv == null) {
			return;
		}
		GlobalBindManager mgr = new GlobalBindManager(findJob(srv, getSelectedJob()).getGlobal().getGuid());
		mgr.load();
		JOptionPane.showMessageDialog(this, mgr, GuiLanguageTools.getResource("PRIRATIA"), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Opens the wizard that replaces the standby server of the selected job's cluster: the host
	 * the job runs on stays, the other host of the cluster is replaced. With the job's global's
	 * other cluster, its first host is the remote standby.
	 */
	public void showReplaceServer() {
		IOServer srv = getSelectedServer();
		struct_app_service_object job = (srv == null || getSelectedJob() == null) ? null : findJob(srv, getSelectedJob());
		if (job == null) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_JOB_NULL"));
			return;
		}
		ClusterHostServer act = null;
		IOServer std = null;
		// The first host active for the job becomes act; every other host overwrites std, so with
		// more than two hosts std is the last one. If no host is active, act stays null and the
		// message below is shown.
		for (ClusterHostServer host : getCluster(ClusterHostManager.getHost(srv)).getHosts()) {
			if (act == null && RoseSys.isActiveServer(host.getIoServer(), job.getName())) {
				act = host;
			} else {
				std = host.getIoServer();
			}
		}
		if (act == null || std == null) {
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_REPLACE_NO_STANDBY"));
			return;
		}
		boolean remote = job.getGlobal().containsRemoteInfo();
		DlgReplaceEx dlg = new DlgReplaceEx(this);
		// The remote standby is looked up only when the global holds remote information.
		dlg.initialize(act, std, remote ? RoseSys.getIoServerByHostId(job.getGlobal().getRemoteHostIdByIndex(0)) : null, remote);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Opens the configuration wizard, which makes a new job on the servers chosen in it.
	 */
	public void showConfigWizard() {
		wizard.config.ex.DlgWizardEx dlg = new wizard.config.ex.DlgWizardEx(this);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Recovers a job from a file the backup dialog wrote: the file is chosen, then the
	 * configuration wizard starts from what it holds.
	 */
	public void showRecoverWizard() {
		extend.RFileChooser chooser = new extend.RFileChooser();
		chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("*.conf", "conf"));
		// Both a cancel and an approve with no file end here.
		if (javax.swing.JFileChooser.APPROVE_OPTION != chooser.showOpenDialog(this) || null == chooser.getSelectedFile()) {
			return;
		}
		// Null when the file cannot be read as a backup.
		BackupUnitObject data = BackupUnitObject.readFile(chooser.getSelectedFile().getPath());
		if (null == data) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_RECOVER_FILE_INVALID"), 0);
			return;
		}
		wizard.config.ex.DlgWizardEx dlg = new wizard.config.ex.DlgWizardEx(this);
		dlg.setConfigData(data);
		dlg.setRecovWizardWelcomeAndTitle();
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}
}
