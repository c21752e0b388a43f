package gui;

import Event.PRCCAwtEvent;

import Interface.LangauageObserver;

import dialog.Dlg;
import dialog.DlgSetServerAlias;

import extend.comp.RMenu;
import extend.comp.RMenuBar;
import extend.comp.RToolButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.Timer;

import language.GuiLanguageTools;

import server.IOServer;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;

import view.ViewMainPanel;

/**
 * The console's main window: its menu bar opens the dialogs and wizards on what is selected.
 */
public class GuiMain extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Width of the split panes' dividers. */
	public static int dividerSize = 6;
	public static boolean isOemHytc = (RoseProduct.OEM_DEF == RoseProduct.OEM_REP_HYTC);

	private static GuiMain instance = null;

	private static final Vector<LangauageObserver> languageObservers = new Vector<LangauageObserver>();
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

		addMenuItem(menuFile, "MENU_FILE_EXIT", e -> System.exit(0));
		menuBar.add(menuFile);
		menuBar.add(menuServer);
		menuBar.add(menuJob);
		menuBar.add(menuView);
		setJMenuBar(menuBar);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { menuFile, "MENU_FILE" }, { menuServer, "MENU_SERVER" },
				{ menuJob, "MENU_JOB" }, { menuView, "MENU_VIEW" }, });
		setSize(1024, 768);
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

	/** Updates the views every CLIENT_REFRESH_CONNECTION_INTERVAL seconds. */
	private Timer refreshTimer = null;
	private final PRCCAwtEvent awtListener = new PRCCAwtEvent();
	private final JCheckBoxMenuItem miDetailPane = new JCheckBoxMenuItem();

	/**
	 * The tool bar, the views and the view menu; keys and F1 are routed to the focused window, and
	 * the views are kept up to date with the agents.
	 */
	private void buildMainView() {
		Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
				AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		ActionListener thumbs = e -> ViewMainPanel.instance().showThumbListView(true);
		ActionListener details = e -> ViewMainPanel.instance().showThumbListView(false);
		addMenuItem(menuView, "MENU_VIEW_THUMBNAILS", thumbs);
		addMenuItem(menuView, "MENU_VIEW_CLUSTERS", details);
		miDetailPane.setText(GuiLanguageTools.getResource("MENU_VIEW_DETAIL_PANE"));
		miDetailPane.setSelected(GuiConfig.isDetailDisplay());
		miDetailPane.addActionListener(e -> ViewMainPanel.instance().setViewDetailState(miDetailPane.isSelected()));
		menuView.add(miDetailPane);
		addMenuItem(menuServer, "MENU_SERVER_SET_ALIAS", e -> showSetAlias());

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		addToolButton(toolBar, "MENU_VIEW_THUMBNAILS", thumbs);
		addToolButton(toolBar, "MENU_VIEW_CLUSTERS", details);
		addToolButton(toolBar, "MENU_VIEW_DETAIL_PANE", e -> miDetailPane.doClick());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new ViewMainPanel(), BorderLayout.CENTER);

		GuiCenter.refreshViews();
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
			Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSG_SELECT_SERVER"));
			return;
		}
		DlgSetServerAlias dlg = new DlgSetServerAlias(this);
		if (servers.size() == 1 ? dlg.init(servers.get(0)) : dlg.init(servers.get(0), servers.get(1))) {
			dlg.setVisible(true);
		}
	}

	@Override
	public void dispose() {
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
		super.dispose();
	}
}
