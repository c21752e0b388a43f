/*
 * Wizard step choosing the standby server, with two radio rows above the inherited combobox:
 * choosing a server enables the combobox, and choosing none disables it. With none chosen,
 * validation and updateData pass without a selection, and getServer answers the active server
 * given to initData.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;

import extend.PRCCShowCurrentHelp;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import language.GuiLanguageTools;

import server.IOServer;

/**
 * Wizard step where the standby server is chosen, or, where the product allows it, no standby
 * server: the job then runs on the active server alone (the standby is the active server).
 */
public class PanelSetStandbyServer extends PanelSetServer implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;
	/**
	 * Left without initializers because installChoice assigns both during the super constructor;
	 * an initializer here would run afterwards and reset them to null.
	 */
	private JRadioButton rbServer;
	private JRadioButton rbNone;
	private boolean isRemote;

	public PanelSetStandbyServer(InterfWizardParent parent, int idx, boolean isRemote) {
		super(parent, idx, false, GuiLanguageTools.getResource("EP_TIP_PANEL_SELECT_STANDBY_SERVER"));
		this.isRemote = isRemote;
		// The listeners are added only after super returns, since the buttons exist only once
		// installChoice has run.
		rbServer.addActionListener(e -> cmbServer.setEnabled(true));
		rbNone.addActionListener(e -> cmbServer.setEnabled(false));
	}

	@Override
	protected void installChoice() {
		rbServer = new JRadioButton(GuiLanguageTools.getResource("RB_SELECT_STANDBY_SERVER"), true);
		rbNone = new JRadioButton(GuiLanguageTools.getResource("RB_NONE_STANDBY_SERVER"));
		ButtonGroup group = new ButtonGroup();
		group.add(rbServer);
		group.add(rbNone);
		// Gridwidth 0 puts each radio button on a row of its own, between the description and the
		// server row.
		add(rbServer, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(rbNone, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
	}

	public void setNoneServerRadioButtonVisible(boolean visible) {
		rbServer.setVisible(visible);
		rbNone.setVisible(visible);
	}

	/**
	 * Chooses no standby server.
	 */
	public void setNoneServerSelMode() {
		rbNone.setSelected(true);
		cmbServer.setEnabled(false);
	}

	@Override
	public void initData(java.util.List<IOServer> ioSrvs, IOServer actSrv) {
		// Each call goes back to choosing a server, so setNoneServerSelMode takes effect only when
		// called after initData.
		super.initData(ioSrvs, actSrv);
		rbServer.setSelected(true);
		cmbServer.setEnabled(true);
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox) {
		return rbNone.isSelected() || super.checkDataValidity(showTipBox);
	}

	@Override
	public boolean updateData() {
		// With none chosen the stored server is not refreshed, and getServer does not read it
		// then.
		return rbNone.isSelected() || super.updateData();
	}

	/**
	 * The chosen standby server; the active server when none is chosen.
	 */
	@Override
	public IOServer getServer() {
		// actSrv is null until initData sets it.
		return rbNone.isSelected() ? actSrv : super.getServer();
	}

	public String getStepTitle() {
		return GuiLanguageTools.getResource(isRemote ? "WIZARD_NAV_SEL_REMOTE_STD_SERVER" : "WIZARD_NAVIGATION_SELECT_STANDBY_SERVER");
	}

	public String getStepName() {
		return getStepTitle();
	}

	@Override
	public String getHelpPageName(Object context) {
		return PRCCShowCurrentHelp.WIZARD_CONFIG_SOURCE_SERVER;
	}
}
