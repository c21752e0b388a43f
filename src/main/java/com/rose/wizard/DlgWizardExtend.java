package com.rose.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import language.GuiLanguageTools;

/**
 * The frame of a wizard: the list of steps at the left over the wizard's image, the current
 * step's title and panel, and the Previous, Next, Finish and Cancel buttons.
 * <p>
 * Step 0 is the welcome step, made by createWizardWelcomeStepPanel; the steps that follow are
 * those of getCurrentWizardPath, in its order. Next checks the current step
 * (checkDataValidity), hands its data over (updateData), fills the next step (initPanel) and
 * shows it; Previous does the same backwards without the check. Any refusal keeps the current
 * step. Finish, on the last step, runs executeCommand; once the wizard is finished, Finish turns
 * into Close. The frame is laid out from showFirstStep on. Cancel and the window's close box call releaseWizardDialog, and exitWizard runs
 * once the window is closed.
 */
public abstract class DlgWizardExtend extends JDialog implements InterfWizardParent {
	private static final long serialVersionUID = 1L;

	/** Operations for which getCurrentWizardPath is asked. */
	protected static final int OP_PREVIOUS = 0;
	protected static final int OP_NEXT = 1;
	protected static final int OP_SHOW = 2;

	protected JButton btn_previous = new JButton(GuiLanguageTools.getResource("BTN_PREVIOUS"));
	protected JButton btn_next = new JButton(GuiLanguageTools.getResource("BTN_NEXT"));
	protected JButton btn_finish = new JButton(GuiLanguageTools.getResource("BTN_FINSHED"));
	protected JButton btn_cancel = new JButton(GuiLanguageTools.getResource("BTN_CANCEL"));

	/**
	 * Holds a step's own index (getStepIndex), not its position in steps.
	 */
	protected int currentStepIndex = 0;
	protected boolean wizardFinshed = false;

	private final List<WizardStepPanel> steps = new Vector<WizardStepPanel>();
	private final CardLayout cards = new CardLayout();
	private final JPanel pnlSteps = new JPanel(cards);
	private final JLabel lbTitle = new JLabel();
	private final JPanel pnlNavigation = new JPanel();
	private final JPanel pnlLeft = new JPanel(new BorderLayout()) {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawn after super and stretched over the panel; the step list is not opaque, so the
			// image shows through.
			if (null != imgLeft) {
				g.drawImage(imgLeft.getImage(), 0, 0, getWidth(), getHeight(), this);
			}
		}
	};

	private String closeBtnText = GuiLanguageTools.getResource("BTN_CLOSE");
	private String welcomeName;
	private String welcomeDesc;
	private Icon welcomeIcon;
	private ImageIcon imgLeft;
	private Icon iconCurrent;
	private Icon iconPassed;
	private Icon iconNotArrived;
	private Icon iconFinished;
	/**
	 * Until showFirstStep, the buttons and the step list are not updated, so setters called during
	 * construction only store their values.
	 */
	private boolean started = false;

	public DlgWizardExtend(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		// The close box goes through releaseWizardDialog, so an override can keep the window open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				releaseWizardDialog();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				exitWizard();
			}
		});

		pnlNavigation.setOpaque(false);
		pnlNavigation.setLayout(new BoxLayout(pnlNavigation, BoxLayout.Y_AXIS));
		pnlLeft.add(pnlNavigation, BorderLayout.NORTH);
		setNavigationLocation(10, 10);

		lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD));
		lbTitle.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btn_previous);
		pnlButtons.add(btn_next);
		pnlButtons.add(btn_finish);
		pnlButtons.add(btn_cancel);
		JPanel pnlBottom = new JPanel(new BorderLayout());
		pnlBottom.add(new JSeparator(), BorderLayout.NORTH);
		pnlBottom.add(pnlButtons, BorderLayout.CENTER);
		pnlSteps.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		JPanel pnlMain = new JPanel(new BorderLayout());
		pnlMain.add(lbTitle, BorderLayout.NORTH);
		pnlMain.add(pnlSteps, BorderLayout.CENTER);
		pnlMain.add(pnlBottom, BorderLayout.SOUTH);
		getContentPane().add(pnlLeft, BorderLayout.WEST);
		getContentPane().add(pnlMain, BorderLayout.CENTER);

		btn_previous.addActionListener(e -> previous());
		btn_next.addActionListener(e -> next());
		btn_finish.addActionListener(e -> finish());
		btn_cancel.addActionListener(e -> releaseWizardDialog());

		// This runs in the base constructor, before the subclass's fields are set, so
		// createWizardWelcomeStepPanel must not rely on them.
		PanelAdd(createWizardWelcomeStepPanel());
	}

	/**
	 * Makes the welcome step, step 0.
	 */
	protected abstract WizardStepPanel createWizardWelcomeStepPanel();

	/**
	 * The step indexes that follow the welcome step, in order. By default every step added after
	 * it; op is OP_PREVIOUS, OP_NEXT or OP_SHOW.
	 */
	protected int[] getCurrentWizardPath(WizardStepPanel current, int op) {
		// The default path follows the order in which steps were added, leaving out the welcome
		// step.
		int[] path = new int[steps.size() - 1];
		for (int i = 1; i < steps.size(); ++i) {
			path[i - 1] = steps.get(i).getStepIndex();
		}
		return path;
	}

	/**
	 * The panel shown while Finish runs when the wizard is not on it; none by default.
	 */
	protected WizardStepPanel getDetailPanel() {
		return null;
	}

	/**
	 * Closes the wizard.
	 */
	protected void releaseWizardDialog() {
		dispose();
	}

	public int getNavigationType() {
		return WizardNavigationType.NAVIGATION_LIST;
	}

	private int[] getWizardPath(int op) {
		int[] path = getCurrentWizardPath(getStepPanel(currentStepIndex), op);
		int[] full = new int[path.length + 1];
		// Slot 0 stays 0, the welcome step's index, so every path starts there: {3, 4} becomes {0,
		// 3, 4}.
		System.arraycopy(path, 0, full, 1, path.length);
		return full;
	}

	/**
	 * The index of the step to show after stepIndex, going forward or back along the path; -1
	 * when there is none.
	 */
	public int getShouldDisplayStepPanel(int stepIndex, boolean isNext) {
		int[] path = getWizardPath(isNext ? OP_NEXT : OP_PREVIOUS);
		for (int i = 0; i < path.length; ++i) {
			if (path[i] == stepIndex) {
				int to = isNext ? i + 1 : i - 1;
				// On {0, 3, 4}, from 3 Next gives 4 and Previous gives 0; from 4 Next gives -1.
				return to >= 0 && to < path.length ? path[to] : -1;
			}
		}
		// Also -1 when stepIndex is not on the path.
		return -1;
	}

	public void PanelAdd(WizardStepPanel panel) {
		steps.add(panel);
		// Steps are found by their index everywhere, and the card name is that index, so each
		// index must be unique.
		pnlSteps.add(panel, String.valueOf(panel.getStepIndex()));
	}

	public int getMaxSteps() {
		return steps.size();
	}

	public WizardStepPanel getStepPanel(int stepIndex) {
		for (WizardStepPanel panel : steps) {
			if (panel.getStepIndex() == stepIndex) {
				return panel;
			}
		}
		return null;
	}

	public int getCurrentStepIndex() {
		return currentStepIndex;
	}

	/**
	 * Marks the steps after stepIndex (and stepIndex itself when include is true) as not
	 * arrived, so they are filled again when next shown.
	 */
	public void clearBackStepArrived(int stepIndex, boolean include) {
		for (WizardStepPanel panel : steps) {
			// Compares index values, not positions on the path.
			if (panel.getStepIndex() > stepIndex || (include && panel.getStepIndex() == stepIndex)) {
				panel.clearArrived();
			}
		}
	}

	public void showFirstStep() {
		started = true;
		setSize(getDialogWidth(), getDialogHight());
		WizardStepPanel welcome = getStepPanel(0);
		// The welcome step is filled as if reached going forward.
		initPanel(welcome, true);
		showStep(welcome);
	}

	public void setWizardFinished(boolean finished) {
		wizardFinshed = finished;
		updateButtons();
		updateNavigation();
	}

	public void setCloseBtnText(String text) {
		closeBtnText = text;
		updateButtons();
	}

	/**
	 * The welcome step's name in the list of steps, with the description as its tool tip and
	 * the icon, when given, in place of the step icons.
	 */
	public void setWizardWelcomeDes(String name, String description, Icon icon) {
		welcomeName = name;
		welcomeDesc = description;
		welcomeIcon = icon;
		updateNavigation();
	}

	/**
	 * The image behind the list of steps, and the icons of the current step, of steps passed, of
	 * steps not yet reached and of every step once the wizard is finished.
	 */
	public void setWizardImage(ImageIcon left, Icon current, Icon passed, Icon notArrived, Icon finished) {
		imgLeft = left;
		iconCurrent = current;
		iconPassed = passed;
		iconNotArrived = notArrived;
		iconFinished = finished;
		updateNavigation();
	}

	/**
	 * Where the list of steps starts, from the top left of the image.
	 */
	public void setNavigationLocation(int x, int y) {
		pnlLeft.setBorder(BorderFactory.createEmptyBorder(y, x, y, x));
	}

	private void next() {
		WizardStepPanel current = getStepPanel(currentStepIndex);
		if (!current.checkDataValidity(true) || 0 != updateData(current, true)) {
			return;
		}
		moveTo(getShouldDisplayStepPanel(currentStepIndex, true), true);
	}

	private void previous() {
		// Previous skips the check but still hands over the data; a refusal keeps the step.
		if (0 != updateData(getStepPanel(currentStepIndex), false)) {
			return;
		}
		moveTo(getShouldDisplayStepPanel(currentStepIndex, false), false);
	}

	private void moveTo(int stepIndex, boolean isNext) {
		WizardStepPanel panel = getStepPanel(stepIndex);
		// -1 or an unknown index gives no panel, and nothing happens.
		if (null != panel && 0 == initPanel(panel, isNext)) {
			showStep(panel);
		}
	}

	private void finish() {
		if (wizardFinshed) {
			releaseWizardDialog();
			return;
		}
		WizardStepPanel current = getStepPanel(currentStepIndex);
		if (!current.checkDataValidity(true) || 0 != updateData(current, true)) {
			return;
		}
		WizardStepPanel detail = getDetailPanel();
		// The detail panel stays shown even when executeCommand then fails.
		if (null != detail && 0 == initPanel(detail, true)) {
			showStep(detail);
		}
		// Only 0 finishes the wizard; otherwise it stays open and Finish can be pressed again.
		if (0 == executeCommand()) {
			setWizardFinished(true);
		}
	}

	private void showStep(WizardStepPanel panel) {
		currentStepIndex = panel.getStepIndex();
		cards.show(pnlSteps, String.valueOf(currentStepIndex));
		lbTitle.setText(panel.getStepTitle());
		updateButtons();
		updateNavigation();
	}

	private void updateButtons() {
		if (!started) {
			return;
		}
		int[] path = getWizardPath(OP_SHOW);
		// path always holds at least step 0, and path[0] is always 0, so Previous is off only on
		// the welcome step.
		boolean last = path[path.length - 1] == currentStepIndex;
		btn_previous.setEnabled(!wizardFinshed && currentStepIndex != path[0]);
		btn_next.setEnabled(!wizardFinshed && !last);
		btn_finish.setEnabled(wizardFinshed || last);
		if (wizardFinshed) {
			// Once set, the Close text stays.
			btn_finish.setText(closeBtnText);
		}
		btn_cancel.setEnabled(!wizardFinshed);
	}

	private void updateNavigation() {
		if (!started) {
			return;
		}
		pnlNavigation.removeAll();
		int[] path = getWizardPath(OP_SHOW);
		boolean passed = true;
		for (int stepIndex : path) {
			WizardStepPanel panel = getStepPanel(stepIndex);
			// Path entries that have no panel are left out of the list.
			if (null == panel) {
				continue;
			}
			boolean current = stepIndex == currentStepIndex;
			// Finished overrides everything; steps before the current one are passed and steps
			// after it not arrived. When the current step is not on the path, every step counts as
			// passed.
			Icon icon = wizardFinshed ? iconFinished : current ? iconCurrent : passed ? iconPassed : iconNotArrived;
			JLabel label = new JLabel(panel.getStepName(), icon, JLabel.LEFT);
			if (0 == stepIndex && null != welcomeName) {
				label.setText(welcomeName);
				label.setToolTipText(welcomeDesc);
				if (null != welcomeIcon) {
					label.setIcon(welcomeIcon);
				}
			}
			if (current) {
				label.setFont(label.getFont().deriveFont(Font.BOLD));
				passed = false;
			}
			label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
			pnlNavigation.add(label);
		}
		// The labels were replaced, so the list must be laid out again.
		pnlNavigation.revalidate();
		pnlNavigation.repaint();
	}
}
