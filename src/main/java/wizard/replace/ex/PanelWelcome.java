package wizard.replace.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import util.RoseObject;

/**
 * The replace wizard's first page: the jobs of the active server's group, each with whether it
 * can be moved (it runs on the active server), under the tip that says what moves where.
 */
public class PanelWelcome extends WizardStepPanel implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;

	private final RLabel lbTip = new RLabel();
	/**
	 * Cells never accept edits, so the table only displays what initData fills in.
	 */
	private final DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private List<RoseObject> jobs = new ArrayList<RoseObject>();

	public PanelWelcome(InterfWizardParent parent, int index) {
		super(parent, index);
		this.stepName = GuiLanguage.wizard_navigation_welcom.tag_s;
		setLayout(new BorderLayout(0, 10));
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("WIZARD_PAGE_APPLICATION_SERVICE"),
				GuiLanguageTools.getResource("COL_REPLACE_JOB_STATE") });
		lbTip.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		add(lbTip, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	/**
	 * Shows the jobs (tag_s the name, tag_b true when it can be moved) and the tip.
	 */
	public void initData(List<RoseObject> jobs, String tip) {
		// The list is kept so checkDataValidity judges the same jobs the table shows.
		this.jobs = jobs;
		lbTip.setText(tip);
		// Old rows are cleared first, so calling initData again replaces the rows instead of
		// adding to them.
		model.setRowCount(0);
		for (RoseObject job : jobs) {
			model.addRow(new Object[] { job.tag_s,
					GuiLanguageTools.getResource(job.tag_b ? "TXT_REPLACE_JOB_MOVABLE" : "TXT_REPLACE_JOB_NOT_MOVABLE") });
		}
	}

	/**
	 * True when there are jobs and every one can be moved; else the tip is shown when showTipBox.
	 */
	public boolean checkDataValidity(boolean showTipBox) {
		// An empty job list is never valid; &= keeps checking every job, and one unmovable job
		// makes the result false.
		boolean valid = !jobs.isEmpty();
		for (RoseObject job : jobs) {
			valid &= job.tag_b;
		}
		if (!valid && showTipBox) {
			// The error box repeats the tip text as its message.
			Dlg.showMessage(this, lbTip.getText(), 0, GuiLanguage.msgbox_title_error, 0);
		}
		return valid;
	}

	public String getHelpPageName(Object source) {
		return null;
	}
}
