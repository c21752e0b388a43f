package wizard.config.ex;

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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import language.GuiLanguageTools;

import server.IOServer;

/**
 * Wizard step where one server of the job is chosen from the servers that may be chosen now.
 */
public class PanelSetServer extends WizardStepPanel {
	private static final long serialVersionUID = 1L;

	private RLabel lbDesc = new RLabel();
	private JLabel lbServer = new JLabel();
	/**
	 * Protected so that a subclass can enable or disable the choice.
	 */
	protected JComboBox<IOServer> cmbServer = new JComboBox<IOServer>();
	/** The active server chosen before; null on the active server's own step. */
	protected IOServer actSrv;
	private IOServer server;

	/**
	 * @param isActive
	 *            true for the active server's step, false for the standby server's
	 * @param description
	 *            the text above the choice
	 */
	public PanelSetServer(InterfWizardParent parent, int idx, boolean isActive, String description) {
		super(parent, idx);
		lbDesc.setText(description);
		lbServer.setText(GuiLanguageTools.getResource(isActive ? "LB_ACTIVE_SERVER" : "LB_STANDBY_SERVER"));
		// Shows each server by its name; any other value is shown as it is.
		cmbServer.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Object name = value instanceof IOServer ? ((IOServer) value).getServerName() : value;
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		});
		setLayout(new GridBagLayout());
		// Rows from top to bottom: description, rows added by installChoice, server label and
		// choice, then a filler that keeps the rows at the top.
		add(lbDesc, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		// This runs inside the superclass constructor, before subclass field initializers. A
		// subclass field assigned here must have no initializer, or the initializer overwrites it.
		installChoice();
		add(lbServer, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 30, 0, 0), 0, 0));
		add(cmbServer, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		add(new JLabel(), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Lets a subclass add its own rows between the description and the server choice.
	 */
	protected void installChoice() {
	}

	/**
	 * Offers the servers, the first one chosen.
	 * 
	 * @param actSrv
	 *            the active server chosen before, null on the active server's step
	 */
	public void initData(List<IOServer> ioSrvs, IOServer actSrv) {
		this.actSrv = actSrv;
		// The old list is dropped, so servers passed in earlier calls do not remain.
		cmbServer.removeAllItems();
		for (IOServer srv : ioSrvs) {
			cmbServer.addItem(srv);
		}
	}

	/**
	 * A server that became ready is offered, unless it is offered already or is the active server.
	 */
	public void addServerToCombobox(IOServer ioSrv) {
		// The active server is excluded by identity, while the duplicate test goes through the
		// model's getIndexOf.
		if (ioSrv != actSrv && ((DefaultComboBoxModel<IOServer>) cmbServer.getModel()).getIndexOf(ioSrv) < 0) {
			cmbServer.addItem(ioSrv);
		}
	}

	public void removeServerFromCombobox(IOServer ioSrv) {
		cmbServer.removeItem(ioSrv);
	}

	public boolean checkDataValidity(boolean showTipBox) {
		if (null == cmbServer.getSelectedItem()) {
			if (showTipBox) {
				Dlg.showInfoMsg(this, GuiLanguageTools.getResource("MSGBOX_SELECT_SERVER_NULL"));
			}
			return false;
		}
		return true;
	}

	/**
	 * Takes the chosen server; false when none is chosen.
	 */
	public boolean updateData() {
		// With nothing chosen, server becomes null and getServer returns null.
		server = (IOServer) cmbServer.getSelectedItem();
		return null != server;
	}

	/**
	 * The server taken by updateData.
	 */
	public IOServer getServer() {
		return server;
	}
}
