package wizard.snapshot.ex;

import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import gui.GuiImages;

import java.awt.Window;
import java.util.List;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostServer;

import util.RoseTools;

import wizard.PanelWelcome;

/**
 * The wizard that restores a job's data from a snapshot: after the welcome step the user picks
 * the server and the snapshots (PanelSelectSnapshot); Finish sends the restore.
 */
public class DlgSnapshotRestoreEx extends DlgWizardExtend {
	private static final long serialVersionUID = 1L;

	private static final int INDEX_SELECT_SNAPSHOT = 1;

	private PanelWelcome welcomePnl;
	private final PanelSelectSnapshot selectPnl = new PanelSelectSnapshot(this, INDEX_SELECT_SNAPSHOT);
	private final SnapshotRestoreManager mgr = new SnapshotRestoreManager(false);

	public DlgSnapshotRestoreEx(Window parent) {
		super(parent);
		setTitle(GuiLanguageTools.getResource("TITLE_SNAPSHOT_RESTORE_WIZARD"));
		setWizardWelcomeDes(GuiLanguage.wizard_navigation_welcom.tag_s, GuiLanguageTools.getResource("EP_TIP_SNAPSHOT_RESTORE_WIZARD"), null);
		setWizardImage(GuiImages.icon_wizard_main_left, GuiImages.icon_wizard_step_sel, GuiImages.icon_wizard_step_sel,
				GuiImages.icon_wizard_step_not_sel, GuiImages.icon_wizard_step_sel);
		PanelAdd(selectPnl);
	}

	/**
	 * Restores the job jobName on one of the cluster hosts.
	 */
	public void initialize(String jobName, List<ClusterHostServer> cluSrvs) {
		mgr.setJobName(jobName);
		mgr.setClusterHostServers(cluSrvs);
		showFirstStep();
		RoseTools.toCenter(this);
	}

	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		welcomePnl = new PanelWelcome(this, 0);
		welcomePnl.initialize(GuiLanguageTools.getResource("EP_TIP_SNAPSHOT_RESTORE_WIZARD"), GuiLanguage.wizard_navigation_welcom.tag_s);
		return welcomePnl;
	}

	public int initPanel(WizardStepPanel panel, boolean isNext) {
		// The servers and their snapshots are read once; going back and forth keeps the choice.
		if (panel == selectPnl && !panel.isArrived(true)) {
			selectPnl.initialize(mgr);
		}
		return 0;
	}

	public int updateData(WizardStepPanel panel, boolean isNext) {
		if (panel == selectPnl && isNext) {
			selectPnl.updateData();
		}
		return 0;
	}

	public int executeCommand() {
		int ret = mgr.excute();
		if (ret != 0) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_SNAPSHOT_RESTORE_FAILED"), ret);
		}
		return ret;
	}

	public void exitWizard() {
	}

	public int getDialogWidth() {
		return 700;
	}

	public int getDialogHight() {
		return 500;
	}
}
