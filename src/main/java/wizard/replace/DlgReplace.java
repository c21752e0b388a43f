package wizard.replace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import server.IOServer;

import util.RoseObject;
import util.RoseTools;

/**
 * Finds the server that replaces a standby by the address of its agent: its step,
 * StepReplaceServer, connects to the agent there, installs it in the console and logs on to it.
 * Once the step's work succeeded Next closes the dialog, and getReplaceSrv gives the server.
 */
public class DlgReplace extends JDialog {
	/**
	 * DlgReplace's only step, StepReplaceServer, does the lookup, and the result reaches the
	 * dialog through setReplaceSrv.
	 */
	private static final long serialVersionUID = 1L;

	private final StepReplaceServer step;
	private final JButton btnNext = new JButton(GuiLanguageTools.getResource("BTN_NEXT"));
	private final JButton btnCancel = new JButton(GuiLanguageTools.getResource("BTN_CANCEL"));
	private IOServer replaceSrv = null;

	/**
	 * actSrv is the active server whose standby is replaced, clusterId the id of its cluster host.
	 */
	public DlgReplace(Window owner, IOServer actSrv, int clusterId) {
		// Application modal, so setVisible blocks until dispose. PanelSetServer.addServer depends
		// on this to read getReplaceSrv right after it.
		super(owner, ModalityType.APPLICATION_MODAL);
		step = new StepReplaceServer(1, this);
		// initialize reads the active server from tag_o and the cluster id from tag_i.
		step.initialize(new RoseObject(actSrv, clusterId));
		setTitle(step.getStepName());
		step.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnNext);
		pnlButtons.add(btnCancel);
		getContentPane().add(step, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// If any stage fails, the dialog stays open. checkWorkResult may also log on to the server
		// first.
		btnNext.addActionListener(e -> {
			if (step.checkValid()) {
				step.doWork();
				if (step.checkWorkResult()) {
					doNext();
				}
			}
		});
		btnCancel.addActionListener(e -> {
			// Cancel clears the server, so the caller adds nothing.
			clearData();
			dispose();
		});
		pack();
		RoseTools.toCenter(this);
	}

	/**
	 * Moves on from the step, whose work succeeded: the dialog is done.
	 */
	public void doNext() {
		dispose();
	}

	/**
	 * Forgets the server found so far.
	 */
	public void clearData() {
		replaceSrv = null;
		step.clearData();
	}

	public void setReplaceSrv(IOServer srv) {
		this.replaceSrv = srv;
	}

	/**
	 * The server found, or null when none was.
	 */
	public IOServer getReplaceSrv() {
		return replaceSrv;
	}
}
