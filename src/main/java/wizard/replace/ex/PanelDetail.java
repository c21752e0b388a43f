package wizard.replace.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RReadOnlyTextArea;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;

import util.RoseObject;

/**
 * The replace wizard's last page: what moves from the standby to the replacing server, then the
 * progress of the replacement line by line.
 */
public class PanelDetail extends WizardStepPanel implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;
	private static final String NEW_LINE = "\n";

	/** One job to move, with its dataset when it replicates data. */
	public static class StepDetailParam {
		/**
		 * initialize reads job without a check, so it must be set. dataset may stay null for a job
		 * with no data.
		 */
		private struct_app_service_object job;
		private struct_client_dataset dataset;

		public void setJob(struct_app_service_object job) {
			this.job = job;
		}

		public void setDataset(struct_client_dataset dataset) {
			this.dataset = dataset;
		}
	}

	private final JLabel lbDesc = new JLabel(GuiLanguageTools.getResource("LB_PANEL_DISPLAY_CONN_DETAIL_TIP"));
	private final RReadOnlyTextArea taContent = new RReadOnlyTextArea();
	private final JLabel lbTip = new JLabel(GuiLanguageTools.getResource("LB_PANEL_DISPLAY_EXPLAIN"));

	public PanelDetail(InterfWizardParent parent, int index) {
		super(parent, index);
		this.stepName = GuiLanguage.wizard_navigation_display_detail.tag_s;
		setLayout(new BorderLayout());
		JScrollPane scrollPnl = new JScrollPane(taContent);
		scrollPnl.setBorder(BorderFactory.createLoweredBevelBorder());
		add(lbDesc, BorderLayout.NORTH);
		add(scrollPnl, BorderLayout.CENTER);
		add(lbTip, BorderLayout.SOUTH);
	}

	/**
	 * Shows the jobs to move (list: StepDetailParam[]) from the active server (tag_o) to the
	 * replacing one (extend).
	 */
	public void initialize(RoseObject param) {
		// Cleared first so that arriving at the page again does not list the jobs twice.
		taContent.setText("");
		// param.list must be a StepDetailParam array. An empty array lists nothing but the closing
		// empty line.
		for (StepDetailParam step : (StepDetailParam[]) param.list) {
			addLine("---------------  " + GuiLanguageTools.getResource("WIZARD_PAGE_APPLICATION_SERVICE") + " ----------");
			addLine("  " + GuiLanguageTools.getResource("LB_NAME") + step.job.getName());
			addLine("  " + GuiLanguageTools.getResource("LB_ACTIVE_SERVER") + ((IOServer) param.tag_o).getServerName());
			addLine("  " + GuiLanguageTools.getResource("LB_REPLACE_NEW_SERVER") + ((IOServer) param.extend).getServerName());
			if (null != step.dataset) {
				addLine("  " + GuiLanguageTools.getResource("WIZARD_PAGE_DATASET") + ":");
				for (struct_dataset_rule rule : step.dataset.getDRVector()) {
					addLine("        " + (rule.isInclude() ? GuiLanguage.text_dataset_rule_include.tag_s
							: GuiLanguage.text_dataset_rule_exclude.tag_s) + ":  " + rule.getPath());
				}
			}
		}
		// Separates the listing from whatever addLine appends afterwards.
		addLine("");
	}

	/**
	 * Adds a line at the end and scrolls to it.
	 */
	public void addLine(String line) {
		taContent.append(line + NEW_LINE);
		// Moving the caret to the end is what scrolls the view to the new line.
		taContent.setCaretPosition(taContent.getDocument().getLength());
	}

	/**
	 * Always valid, since the page takes no input.
	 */
	public boolean checkDataValidity(boolean showTipBox) {
		return true;
	}

	public String getHelpPageName(Object source) {
		return null;
	}
}
