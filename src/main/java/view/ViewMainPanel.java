/*
 * Builds the main window panel: a split pane whose left side holds an optional jobs tree and a
 * scroll pane (sp_flat), and whose right side holds the focus detail view. The viewport of sp_flat
 * is swapped between a thumbnail list and a detail list. The RoseConst flags decide whether those
 * lists come from GlobalManager or are the local group and cluster lists. The constructor runs
 * jbInit for the fixed layout and then put_components, which picks the first view, attaches the
 * detail pane and publishes the instance. isThumbListViewShowing, FocusDetailShow and
 * divideLocation hold the state that the later show and hide calls rely on.
 */
package view;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

import manager.GlobalManager;

import sys.RoseConst;

import thumbnails.ThumbSwitchEvent;
import thumbnails.ThumbSwitchListener;
import thumbnails.ViewThumbList;

import util.RoseTools;

public class ViewMainPanel extends JPanel implements ThumbSwitchListener {

	ViewClusterList clusterList;
	ViewFocusDetail viewFocusDetail;

	/**
	 * Assigned only near the end of put_components, so instance() returns null until a panel has
	 * been constructed.
	 */
	private static ViewMainPanel instance;

	public static ViewMainPanel instance() {
		return instance;
	}

	/**
	 * The flag is written after the viewport swap, so resetThumbViewFixedCellHeight acts on
	 * whichever view was just installed.
	 */
	public void showThumbListView(boolean isShow) {
		if (isShow) {
			switch2ThumbListView();
		} else {
			switch2DetailView();
		}

		isThumbListViewShowing = isShow;
	}

	private void switch2ThumbListView() {
		if (RoseConst.isSupportGlobalModule) {
			sp_flat.setViewportView(GlobalManager.getInstance().getGlobalThumbList());
		} else {
			sp_flat.setViewportView(viewGrpList);
		}
	}

	private void switch2DetailView() {
		if (RoseConst.isSupportGlobalModule) {
			sp_flat.setViewportView(GlobalManager.getInstance().getGlobalListUI());
		} else {
			sp_flat.setViewportView(clusterList);
		}
	}

	/**
	 * Does nothing while the detail view is showing, because the cell height belongs only to the
	 * thumbnail list currently in the viewport.
	 */
	public void resetThumbViewFixedCellHeight() {
		if (!isThumbListViewShowing)
			return;

		if (RoseConst.isSupportGlobalModule) {
			GlobalManager.getInstance().getGlobalThumbList().resetFixedCellHeight();
			GlobalManager.getInstance().getGlobalThumbList().invalidate();
			GlobalManager.getInstance().getGlobalThumbList().repaint();
		} else {
			viewGrpList.resetClusterFixedCellSize();
			viewGrpList.invalidate();
			viewGrpList.repaint();
		}
	}

	public void changeThumbViewScale(double newScale) {
		if (RoseConst.isSupportGlobalModule) {
			GlobalManager.getInstance().getGlobalThumbList().setThumbViewScale(newScale);
		} else {
			viewGrpList.reSetClusterScale(newScale);
		}
	}

	/**
	 * Only the local cluster list takes a detail scale, so with the global module this call has no
	 * effect.
	 */
	public void changeDetailViewScale(double newScale) {
		if (!RoseConst.isSupportGlobalModule) {
			clusterList.setSizeChangeScale(newScale);
		}
	}

	public boolean isThumbListViewShowing() {
		return isThumbListViewShowing;
	}

	/**
	 * Exceptions from jbInit are printed and construction continues, so put_components still runs
	 * on whatever layout was built.
	 */
	public ViewMainPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		put_components();
	}

	private static final long serialVersionUID = 8560131403836787085L;

	private Border emptyBorder = BorderFactory.createEmptyBorder(5, 10, 10, 10);
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane sp_main = new JSplitPane();
	JPanel pl_mainView = new JPanel();
	JPanel jPanel2 = new JPanel();
	/**
	 * Stays -1 until put_components derives it from the screen width; showOrHideViewDetail saves
	 * the user's divider here on hide and restores it on show.
	 */
	int divideLocation = -1;
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane sp_flat = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	private boolean isThumbListViewShowing = false;

	ViewLeftJobsTree mClusterTree = null;
	ViewGroupList viewGrpList = null;

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		pl_mainView.setLayout(borderLayout2);

		jPanel2.setLayout(borderLayout3);

		// A resize weight of 1.0 gives all extra width to the left side, so the detail pane keeps
		// its width when the window grows.
		sp_main.setResizeWeight(1.0D);
		sp_main.setBorder(null);

		sp_flat.setBorder(null);
		sp_flat.getViewport().setBackground(Color.WHITE);
		sp_flat.getVerticalScrollBar().setUnitIncrement(40);

		this.add(sp_main, BorderLayout.CENTER);

		JSplitPane leftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		leftSplitPane.setDividerSize(GuiMain.dividerSize);
		leftSplitPane.setBorder(null);

		// The jobs tree exists only in replicator mode; otherwise mClusterTree stays null and the
		// left split has only pl_mainView on its right side.
		if (RoseConst.isReplicator) {
			mClusterTree = ViewLeftJobsTree.getInstance();

			JPanel pnlLeftTree = new JPanel();
			pnlLeftTree.setLayout(new BorderLayout());
			pnlLeftTree.add(mClusterTree, BorderLayout.CENTER);
			leftSplitPane.add(pnlLeftTree, JSplitPane.LEFT);
		}

		leftSplitPane.add(pl_mainView, JSplitPane.RIGHT);
		leftSplitPane.setDividerLocation(220);

		sp_main.add(leftSplitPane, JSplitPane.LEFT);

		// This location is provisional; put_components replaces it with one computed from the
		// screen width.
		sp_main.setDividerLocation(200);

		pl_mainView.add(sp_flat, BorderLayout.CENTER);
	}

	private void put_components() {
		// Example: a screen width of 1925 gives width 1920, so the divider sits at 1344 (70%), or
		// at 1536 (80%) in replicator mode.
		int width = RoseTools.getScreenWidth(GuiMain.instance().getGraphicsConfiguration()) - 5;
		if (!RoseConst.isReplicator) {
			divideLocation = (int) (width * 0.7D);
		} else {
			divideLocation = (int) (width * 0.8D);
		}
		sp_main.setDividerLocation(divideLocation);

		// clusterList is created in every mode, even when a thumbnail list is shown first, so
		// switch2DetailView can install it later.
		clusterList = new ViewClusterList(sp_flat, GuiConfig.getDetailViewScale());
		if (RoseConst.isSupportGlobalModule) {
			ViewThumbList thumbList = GlobalManager.getInstance().getGlobalThumbList();
			// Registering here routes clicks on global thumbnails to switchAction.
			thumbList.addSwitchListener(this);
			thumbList.setThumbViewScale(GuiConfig.getThumbViewScale());
			sp_flat.setViewportView(thumbList);
			isThumbListViewShowing = true;
		} else if (RoseConst.SUPPORT_CLUSTER_BREVIARY) {
			viewGrpList = ViewGroupList.getInstance();
			viewGrpList.initScale(GuiConfig.getThumbViewScale());
			sp_flat.setViewportView(viewGrpList);
			isThumbListViewShowing = true;
		} else {
			sp_flat.setViewportView(clusterList);
		}

		viewFocusDetail = ViewFocusDetail.getInstance();
		sp_main.add(viewFocusDetail, JSplitPane.RIGHT);

		instance = this;

		showOrHideViewDetail(GuiConfig.isDetailDisplay());
	}

	/**
	 * Tracks whether the detail pane is shown; setViewDetailState compares against it to skip
	 * redundant changes.
	 */
	private boolean FocusDetailShow = true;

	public void setViewDetailState(boolean display) {
		// The XOR is true only when the requested state differs from the current one, so repeated
		// calls neither relayout nor rewrite the config.
		if (FocusDetailShow ^ display) {
			showOrHideViewDetail(display);

			// Save current config
			GuiConfig.setViewDetailDisplay(display);
			GuiConfig.commit();
		}
	}

	private void showOrHideViewDetail(boolean display) {
		FocusDetailShow = display;

		viewFocusDetail.setVisible(display);
		viewFocusDetail.setHideState(!display);

		if (display) {
			sp_main.setDividerSize(GuiMain.dividerSize);
			sp_main.setDividerLocation(divideLocation);
			GuiCenter.notifyViewFocusChanged();
		} else {
			// The current divider is saved before collapsing. It is then pushed to the screen
			// width with zero divider size, so the detail pane takes no visible space until shown
			// again.
			divideLocation = sp_main.getDividerLocation();
			sp_main.setDividerSize(0);
			int width = RoseTools.getScreenWidth(GuiMain.instance().getGraphicsConfiguration()) - 5;
			sp_main.setDividerLocation(width);
		}
	}

	public Component getMainView() {
		return pl_mainView;
	}

	public ViewLeftJobsTree getLeftClusterTree() {
		return mClusterTree;
	}

	public void notifyClusterSizeChanged() {
		sp_flat.invalidate();
		sp_flat.validate();
		sp_flat.repaint();
	}

	/**
	 * A visible jobs tree handles the switch itself using the event's data and object type;
	 * without one, the panel falls back to the detail view.
	 */
	@Override
	public void switchAction(ThumbSwitchEvent event) {
		// 跳转另外的视图
		if (null != mClusterTree && mClusterTree.isVisible()) {
			mClusterTree.dealSwitchViewAction(event.getData(), event.getObjType());
		} else {
			showThumbListView(false);
		}
	}

}
