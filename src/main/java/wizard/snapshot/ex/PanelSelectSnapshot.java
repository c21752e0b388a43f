/*
 * Builds a wizard step that shows one titled, radio-selectable dataset tree per cluster host
 * server, so the user can pick the snapshot source to restore from. initialize takes the servers
 * from a SnapshotRestoreManager, creates a ContentPanel for each in one shared ButtonGroup, and
 * selects the first. The step's checkDataValidity and updateData calls then go to whichever panel
 * is selected. That panel may offer to switch the job onto its server, and it finally copies its
 * tree selections and connection id into the manager.
 */
package wizard.snapshot.ex;

import com.rose.swing.RTitledBorderPanel;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import server.ClusterHostServer;

import struct.snapshot.MR_DataSetRuleList;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

import wizard.snapshot.sp_recover_dataset_tree;

/**
 * <p>Title: Rose Application</p>
 * <p>Description: 选择需要恢复的快照源</p>
 */
public final class PanelSelectSnapshot extends WizardStepPanel {

	private static final long serialVersionUID = 1L;

	private RLabel lbDesc = new RLabel();
    private JPanel pnlContent = new JPanel();
    /**
     * Shared by every ContentPanel, so at most one source radio button is selected at a time.
     */
    private ButtonGroup btnGrp = new ButtonGroup();
     
    private List<ContentPanel> contentPnls = new ArrayList<ContentPanel>();
    /**
     * Must be set by initialize before any ContentPanel is built, because the panel constructor
     * asks it for a connection id.
     */
    private SnapshotRestoreManager mgr = null;

	/**
	 * 
	 * @param parent 向导父窗口接口
	 * @param step 本向导面板的步骤序号
	 */
	public PanelSelectSnapshot(InterfWizardParent parent, int step) {
		super(parent, step);

		installComponents();
		initComponents();
	}
	
	/**
	 * An empty server list returns early and leaves the content area and the panel list as they
	 * were.
	 */
	public void initialize(SnapshotRestoreManager mgr) {
		this.mgr = mgr;
		List<ClusterHostServer> list = mgr.getClusterHostServers();
		if (list.isEmpty()) {
			return ;
		}
		
		// More than two servers gives two columns with as many rows as needed, so three servers
		// fill a 2x2 grid. One or two servers sit side by side in a single row, because a zero
		// count in GridLayout means any number.
		int col, row;
		if (list.size() > 2) {
			col = 2; row = 0;
		} else {
			col = 0; row = 1;
		}
		pnlContent.setLayout(new GridLayout(row, col, 5, 10));

		// Clearing both the components and contentPnls lets initialize be called again without
		// keeping earlier panels.
		pnlContent.removeAll();
		contentPnls.clear();
		for (ClusterHostServer elem : list) {
			ContentPanel contentPnl = new ContentPanel(elem, btnGrp);
			contentPnls.add(contentPnl);
			pnlContent.add(contentPnl);
		}
		contentPnls.get(0).select();// 默认选中第一个源服务器
	}

	/**
	 * Only the first selected panel writes into the manager. With none selected, nothing is
	 * written and the step still reports success.
	 */
	public boolean updateData() {
		for (ContentPanel elem : contentPnls) {
			if (elem.isSelected()) {
				return elem.updateData();
			}
		}
		return true;
	}

	/**
	 * Uses the same delegation as updateData, and with no selected panel the step counts as valid.
	 */
	public boolean checkDataValidity(boolean isShowTipBox) {
		for (ContentPanel elem : contentPnls) {
			if (elem.isSelected()) {
				return elem.checkDataValidity(isShowTipBox);
			}
		}
		return true;
	}
	
	/**
	 * 安装界面组件
	 */
	private void installComponents() {
		this.setLayout(new GridBagLayout());
		
		// Both rows use gridwidth 0 (REMAINDER) so each takes a full row, and only the content
		// panel has weight, so it absorbs the extra space.
		this.add(lbDesc,   new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));		
		this.add(pnlContent, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,0,0,0), 0, 0));
	}

	/**
	 * 初始化本向导面板组件。
	 */
	private void initComponents() {
		stepName = GuiLanguageTools.getResource("TITLE_SNAPSHORT_SELECT");
		lbDesc.setText(GuiLanguageTools.getResource("TA_SELECT_DES"));
	}
	
	
	private class ContentPanel extends JPanel implements ItemListener {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Serves both as the border title and as the selection control for this server.
		 */
		private JRadioButton rbTitle = new JRadioButton();
		private sp_recover_dataset_tree dsTree = new sp_recover_dataset_tree();
		private ClusterHostServer cluSrv;
		/**
		 * Stays -1 when the server is not ready or no connection exists yet, and updateData passes
		 * it on to the manager unchanged.
		 */
		private int cnnId = -1;
		/**
		 * Set only after a confirmed switch succeeds, so later checks on this panel skip the
		 * server-state query and the confirmation.
		 */
		private boolean isDataValid = false;// 是否已经完成了服务器切换操作
		
		ContentPanel(ClusterHostServer cluSrv, ButtonGroup btnGrp) {
			this.cluSrv = cluSrv;
			this.setBorder(new RTitledBorderPanel(rbTitle, this));
			setLayout(new GridBagLayout());
			
			dsTree.setPreferredSize(new Dimension(100, 200));
			add(dsTree, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

			btnGrp.add(rbTitle);
			rbTitle.addItemListener(this);
			rbTitle.setText(cluSrv.getServerName());
			// A server that is not ready gets no tree data and a disabled radio button.
			if (RoseSys.isServerReady(cluSrv.getIoServer())) {
				cnnId = mgr.queryConnectionId(cluSrv);
				dsTree.init(null, cluSrv.getClusterSrvId(), cnnId);
			} else {
				rbTitle.setEnabled(false);
			}
	
			// The tree starts disabled, and itemStateChanged enables it only while this panel's
			// radio button is selected.
			dsTree.setItemEnable(false);
		}
		
		void select() {
			rbTitle.setSelected(true);
		}
		
		boolean isSelected() {
			return rbTitle.isSelected();
		}
		
		boolean updateData() {
			MR_DataSetRuleList ruleList = new MR_DataSetRuleList();
			ruleList.setRuleList( dsTree.getRuleVec() );
			mgr.setRuleList(ruleList);
			mgr.setSelectedVolumes(dsTree.getSelectedVolumes());
			mgr.setSelectedCluSrv(cluSrv);
			mgr.setConnectionId(cnnId);
			
			return true;
		}
		
		/**
		 * Checks in order that at least one rule is chosen in the tree, that an earlier switch
		 * succeeded, and that the job already runs on this server. Failing those, and only when
		 * prompts are allowed, it offers to switch the job here.
		 */
		boolean checkDataValidity(boolean isShowTipBox) {
			if (dsTree.getRuleVec().isEmpty()) {
				if (isShowTipBox) {
					Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_NO_PATH_SELECT"), 0);
				}
				return false;
			}
			
			if (isDataValid) {
				return true;
			}
			
			if (mgr.isJobBringoutAndRunOnServer(cluSrv)) {
				return true;
			} else {
				if (isShowTipBox) {
					int ret = Dlg.showConfirm(this, GuiLanguageTools.getResource("MSG_EXCHANGE_TO_ACTIVE_SERVER"));
					// A confirm result of 0 starts the switch, and any other answer falls through
					// to return false.
					if (0 == ret) {
						// doSwitch is invoked by name on the manager and reports back through this
						// object: tag_o carries the server, tag_b the success flag (preset to
						// false), and tag_i the error code shown on failure.
						RoseObject param = new RoseObject();
						param.tag_o = cluSrv;
						param.tag_b = false;
						RoseTools.executeAsyncMethod(SwingUtilities.getWindowAncestor(this),
								mgr, "doSwitch", param);
						
						isDataValid = param.tag_b;
						if (!isDataValid) {
							Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_EXCHANGE_TO_ACTIVE_SERVER"), param.tag_i);
						}
						return isDataValid;
					}
				}
				
				return false;
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Fires on both selection and deselection, so the tree of the previously selected
			// panel is disabled as the new one is enabled.
			dsTree.setItemEnable(rbTitle.isSelected());
			pnlContent.repaint();
		}
		
	}// End of ContentPanel
}
