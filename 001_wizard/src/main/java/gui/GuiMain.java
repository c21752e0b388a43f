package gui;

import Interface.LangauageObserver;

import dialog.Dlg;

import extend.comp.RMenu;
import extend.comp.RMenuBar;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import server.IOServer;

import sys.RoseProduct;
import sys.SysDefine;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;
import wizard.backuprestore.ex.DlgBackupEx;

/**
 * The console's main window: its menu bar opens the dialogs and wizards on what is selected.
 */
public class GuiMain extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Width of the split panes' dividers. */
	public static int dividerSize = 6;
	public static boolean isOemHytc = (RoseProduct.OEM_DEF == RoseProduct.OEM_REP_HYTC);

	private static GuiMain instance = null;

	private final Vector<LangauageObserver> languageObservers = new Vector<LangauageObserver>();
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
		instance = this;
		setTitle(RoseProduct.PRODUCT_NAME);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		addMenuItem(menuFile, "MENU_FILE_BACKUP", e -> showBackupDialog());
		addMenuItem(menuFile, "MENU_FILE_EXIT", e -> System.exit(0));
		menuBar.add(menuFile);
		menuBar.add(menuServer);
		menuBar.add(menuJob);
		menuBar.add(menuView);
		setJMenuBar(menuBar);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { menuFile, "MENU_FILE" }, { menuServer, "MENU_SERVER" },
				{ menuJob, "MENU_JOB" }, { menuView, "MENU_VIEW" }, });
		setSize(1024, 768);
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

	public void registerLanguageObserver(LangauageObserver observer) {
		languageObservers.add(observer);
	}

	public void unRegisterLanguageObserver(LangauageObserver observer) {
		languageObservers.remove(observer);
	}

	/**
	 * What the views have selected: agents, and the job among them (null when none).
	 */
	public void setSelection(List<IOServer> servers, String jobName) {
		this.selectedServers = new Vector<IOServer>(servers);
		this.selectedJob = jobName;
	}

	public List<IOServer> getSelectedServers() {
		return new Vector<IOServer>(selectedServers);
	}

	/**
	 * The first selected agent, or null.
	 */
	public IOServer getSelectedServer() {
		List<IOServer> list = selectedServers;
		return list.isEmpty() ? null : list.get(0);
	}

	public String getSelectedJob() {
		return selectedJob;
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
		ClusterConfig cluster = ClusterConfig.query(servers.get(0), servers.get(Math.min(1, servers.size() - 1)), jobName);
		if (null == cluster) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_BACKUP_QUERY_FAILED"), 0);
			return;
		}
		BackupUnitObject data = new BackupUnitObject();
		data.setLocalCluster(cluster);
		new DlgBackupEx(this, data).setVisible(true);
	}
}
