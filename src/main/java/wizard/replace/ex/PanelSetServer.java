package wizard.replace.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.IOServer;

import wizard.replace.DlgReplace;

/**
 * The replace wizard's page that chooses the server replacing the standby: one of the servers
 * the console is logged on to, or one found by its address (DlgReplace). It must run on the
 * active server's platform.
 */
public class PanelSetServer extends WizardStepPanel implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	private final RLabel lbDesc = new RLabel();
	private final DefaultComboBoxModel<IOServer> servers = new DefaultComboBoxModel<IOServer>();
	private final JComboBox<IOServer> cbServer = new JComboBox<IOServer>(servers);
	private final JButton btnAdd = new JButton(GuiLanguageTools.getResource("BTN_REPLACE_ADD_SERVER"));
	private IOServer actSrv = null;

	public PanelSetServer(InterfWizardParent parent, int index) {
		super(parent, index);
		this.stepName = GuiLanguageTools.getResource("STR_REPLACE_SERVER");
		lbDesc.setText(GuiLanguageTools.getResource("TXT_DES_REPLACE_SELECT_SERVER"));
		cbServer.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// A combo box with nothing chosen renders null, which shows as an empty entry.
				IOServer srv = (IOServer) value;
				String text = null == srv ? "" : srv.getServerName() + " (" + srv.get_sock_info().get_ip() + ")";
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		btnAdd.addActionListener(e -> addServer());
		setLayout(new GridBagLayout());
		add(lbDesc, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		add(cbServer, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		add(btnAdd, new GridBagConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));
	}

	/**
	 * Offers the servers of list, keeping the choice made before when it is among them; actSrv is
	 * the active server whose standby is replaced.
	 */
	public void initData(List<IOServer> list, IOServer actSrv) {
		this.actSrv = actSrv;
		// Read before removeAllElements, which drops the selection.
		IOServer sel = getServer();
		servers.removeAllElements();
		for (IOServer srv : list) {
			servers.addElement(srv);
		}
		// If sel is not in the list, the model keeps the first server added, since addElement
		// selects the first element into an empty selection.
		if (list.contains(sel)) {
			servers.setSelectedItem(sel);
		}
	}

	/**
	 * Offers a server that became usable; never the active server itself.
	 */
	public void addServerToCombobox(final IOServer srv) {
		// The model is changed on the Swing event thread. The duplicate check runs there too, so
		// two queued adds of one server cannot both pass.
		SwingUtilities.invokeLater(() -> {
			if (srv != actSrv && servers.getIndexOf(srv) < 0) {
				servers.addElement(srv);
			}
		});
	}

	public void removeServerFromCombobox(final IOServer srv) {
		// Removing the chosen server makes the model choose a neighbour.
		SwingUtilities.invokeLater(() -> servers.removeElement(srv));
	}

	public IOServer getServer() {
		return (IOServer) servers.getSelectedItem();
	}

	/**
	 * Finds a server by its address and offers it, chosen.
	 */
	private void addServer() {
		// actSrv comes from initData, which must run first. The call blocks until the modal dialog
		// closes.
		DlgReplace dlg = new DlgReplace(SwingUtilities.getWindowAncestor(this), actSrv,
				ClusterHostManager.getHost(actSrv).getClusterSrvId());
		dlg.setVisible(true);
		IOServer srv = dlg.getReplaceSrv();
		if (null != srv) {
			// A server the list already holds is only selected, not added twice.
			if (servers.getIndexOf(srv) < 0) {
				servers.addElement(srv);
			}
			servers.setSelectedItem(srv);
		}
	}

	public boolean checkDataValidity(boolean showTipBox) {
		if (null == getServer()) {
			if (showTipBox) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"), 0,
						GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		return true;
	}

	/**
	 * True when the chosen server runs on the active server's platform; else the user is told.
	 */
	public boolean updateData() {
		// Servers from the online list never passed DlgReplace's platform check, so it is repeated
		// here.
		if (getServer().get_server_type() != actSrv.get_server_type()) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_TWO_SERVER_NOT_IN_SAME_PLATFORM"), 0,
					GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		return true;
	}

	public String getHelpPageName(Object source) {
		return null;
	}
}
