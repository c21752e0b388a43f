/*
 * Builds a modal dialog with a general tab and a licence tab and must get init with the server
 * before it is shown. OK commits only the general tab, and the dialog closes only when that commit
 * succeeds. Closing also unregisters the licence panel's messages.
 */
package dialog;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import language.GuiLanguageTools;

import panel.PanelSrvOptGenerate;
import panel.PanelSrvOptLicense;

import server.IOServer;

import util.RoseTools;

/**
 * The server options of one agent: its host information and its licence, one tab each.
 */
public class DlgServerOptions extends RDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JTabbedPane tabs = new JTabbedPane();
	private PanelSrvOptGenerate pnlGenerate = new PanelSrvOptGenerate();
	private PanelSrvOptLicense pnlLicense = new PanelSrvOptLicense();
	private JButton btnOk = new JButton();

	public DlgServerOptions(Window parent) {
		super(parent, "", true);

		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnOk);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);

		Object[][] objs = new Object[][] { { this, "DLG_SERVER_OPTIONS_TITLE" }, { btnOk, "BTN_OK" } };
		// The title key set here gives the localized title that init then extends with the server
		// name.
		GuiLanguageTools.installMultiLanguage(objs);
		tabs.addTab(GuiLanguageTools.getResource("TAB_SERVER_OPTIONS_GENERAL"), pnlGenerate);
		tabs.addTab(GuiLanguageTools.getResource("TAB_SERVER_OPTIONS_LICENSE"), pnlLicense);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(480, 420);
		RoseTools.toCenter(this);
		btnOk.addActionListener(this);
	}

	/**
	 * Fills both tabs from the server; false when its host information cannot be shown.
	 */
	public boolean init(IOServer ioSrv) {
		setTitle(getTitle() + " - " + ioSrv.getServerName());
		// Because of &&, the licence tab is only initialized when the general tab's initialize
		// returned true.
		return pnlGenerate.initialize(ioSrv.get_server_io_id()) && pnlLicense.initialize(ioSrv.get_server_io_id());
	}

	@Override
	public void dispose() {
		// DISPOSE_ON_CLOSE makes the window's close button call this override too, so the licence
		// panel is unregistered whichever way the dialog closes.
		pnlLicense.unregisterMsg();
		super.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When commit returns false the dialog stays open for the user to correct the input.
		if (e.getSource() == btnOk && pnlGenerate.commit()) {
			dispose();
		}
	}
}
