package view;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

import server.ClusterHostManager;

import sys.RoseConst;

/**
 * The cluster view: every cluster the console knows, one under the other, with its servers, jobs
 * and connections.
 */
public class ViewClusterList extends JPanel implements Scrollable {
	private static final long serialVersionUID = 1L;

	private static ViewClusterList instance = null;

	private final JScrollPane scrollPane;
	private final List<ViewClusterUnit> units = new Vector<ViewClusterUnit>();
	private double scale;
	private int version = -1;

	/**
	 * Returns the list built last, or null before any is built.
	 */
	public static ViewClusterList instance() {
		return instance;
	}

	/**
	 * @param scrollPane the scroll pane the list is shown in
	 * @param scale the scale of the NIC and heartbeat icons
	 */
	public ViewClusterList(JScrollPane scrollPane, double scale) {
		this.scrollPane = scrollPane;
		this.scale = scale;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(RoseConst.VIEW_FLAT_BACKGROUND);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		instance = this;
	}

	public double getSizeChangeScale() {
		return scale;
	}

	/**
	 * Changes the scale of the icons, within the allowed range.
	 */
	public void setSizeChangeScale(double newScale) {
		// The scale is clamped, so values out of range are taken as the nearest bound.
		scale = Math.max(RoseConst.CLUSTER_LIST_VIEW_MIN_SCALE, Math.min(RoseConst.CLUSTER_LIST_VIEW_MAX_SCALE, newScale));
		for (ViewClusterUnit unit : units) {
			unit.setScale();
		}
		revalidate();
		repaint();
	}

	/**
	 * Makes a view for each cluster when the clusters changed, and brings every view up to date.
	 */
	public void refreshData() {
		// The units are rebuilt only when the set of clusters changed. Otherwise they are updated
		// in place.
		if (version != ClusterHostManager.getVersion()) {
			version = ClusterHostManager.getVersion();
			for (ViewClusterUnit unit : units) {
				// Old units give up focus and remove their connections before they are dropped.
				unit.release();
			}
			units.clear();
			removeAll();
			for (ClusterHostManager clu : ClusterHostManager.getClusters()) {
				ViewClusterUnit unit = new ViewClusterUnit(clu);
				units.add(unit);
				add(unit);
				add(Box.createVerticalStrut(10));
			}
			revalidate();
		} else {
			for (ViewClusterUnit unit : units) {
				unit.refreshData();
			}
		}
		repaint();
	}

	/**
	 * Scrolls the cluster's view into sight, when this list is shown.
	 */
	public void showCluster(ClusterHostManager cluster) {
		for (ViewClusterUnit unit : units) {
			// The list scrolls only while it is the scroll pane's view. validate() first gives the
			// unit current bounds.
			if (unit.getCluster() == cluster && scrollPane.getViewport().getView() == this) {
				validate();
				scrollRectToVisible(new Rectangle(unit.getBounds()));
			}
		}
	}

	public List<ViewClusterUnit> getClusterUnits() {
		// The copy lets callers iterate while a refresh changes the list.
		return new Vector<ViewClusterUnit>(units);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 40;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One block is one visible page.
		return visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		// The list tracks the viewport width only above the minimum size. Narrower than that, a
		// horizontal scroll bar appears.
		return getParent() != null && getParent().getWidth() > RoseConst.SCALE_CLU_LIST_VIEW_MIN_SIZE;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
