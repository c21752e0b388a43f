package view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.RLine;

import struct.struct_connection_status;
import struct.struct_target_connection_status;

import sys.RoseConst;

import util.RoseObject;

/**
 * The replication connection of a job in a cluster view: a line with an arrow from the job on
 * its source server to the job on its target server, coloured by the connection's state.
 * Subclasses add the text and place the children.
 */
public abstract class ViewAtomicConnection extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int ARROW_SIZE = 10;

	private final String cnntName;
	private final ViewClusterUnit clusterUnit;
	private final RLine line = new RLine(RoseConst.OPTIMIZE_CNN_LINE_HEIGHT);
	private final JLabel lbArrow = new JLabel();
	private volatile int arrowDirection = RoseConst.ARROW_DIRECTION_NONE;
	/**
	 * This stays -1 until the first state report, so isActSrvId is false for every real server id
	 * before that.
	 */
	private volatile int actSrvId = -1;
	/**
	 * The map is keyed by the target's cluster server id; a later report replaces the earlier one.
	 * It is locked because reports and readers may come from different threads.
	 */
	private final Map<Integer, struct_target_connection_status> tgtStatus = new HashMap<Integer, struct_target_connection_status>();

	public ViewAtomicConnection(String cnnt_name, ViewClusterUnit cluster_unit) {
		this.cnntName = cnnt_name;
		this.clusterUnit = cluster_unit;
		setLayout(null);
		setOpaque(false);
		line.setForeground(RoseConst.COLOR_STOP);
		add(line);
		add(lbArrow);
	}

	public String getConnectionName() {
		return cnntName;
	}

	/**
	 * The connection's state as its source server (the cluster server cluSrvId) reports it.
	 */
	public void setCnntState(int cluSrvId, int cnnt_id, int cnnt_state, int trans_state,
			struct_connection_status src_status) {
		this.actSrvId = cluSrvId;
		// A source on the left points the arrow east. Any other id, unknown ones included, points
		// it west.
		this.arrowDirection = clusterUnit.isLeftServer(cluSrvId) ? RoseConst.ARROW_DIRECTION_EAST
				: RoseConst.ARROW_DIRECTION_WEST;
		Color color;
		// The order matters: an error outranks everything, and the transfer state counts only
		// while connected.
		if (cnnt_state == struct_connection_status.CNNT_ERROR) {
			color = RoseConst.COLOR_ERROR;
		} else if (cnnt_state != struct_connection_status.CNNT_CONNECTED) {
			color = RoseConst.COLOR_STOP;
		} else if (trans_state == struct_connection_status.TRANS_PAUSE) {
			color = RoseConst.COLOR_PAUSE;
		} else {
			color = RoseConst.COLOR_NORMAL;
		}
		line.setForeground(color);
		// A new icon is made each time because the icon carries its colour.
		lbArrow.setIcon(new ArrowIcon(color, arrowDirection));
	}

	/**
	 * The connection's state as the target server (the cluster server server_id) reports it.
	 */
	public void setCnntTargetState(int server_id, struct_target_connection_status tgt_status) {
		synchronized (tgtStatus) {
			tgtStatus.put(server_id, tgt_status);
		}
	}

	/**
	 * True when the cluster server is the connection's source.
	 */
	public boolean isActSrvId(int cluSrvId) {
		return actSrvId == cluSrvId;
	}

	/**
	 * True when a target reports its mount point changed.
	 */
	public boolean isMountPointChanged() {
		synchronized (tgtStatus) {
			for (struct_target_connection_status tgt : tgtStatus.values()) {
				if (tgt.isMountpointChanged()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes the connection out of its cluster view.
	 */
	public void deleteRelationAndAppService() {
		Container parent = getParent();
		if (parent != null) {
			// A view already taken out has no parent, so a second call does nothing.
			parent.remove(this);
			parent.repaint();
		}
	}

	/**
	 * Places the view between the job's two views; false when it cannot be placed.
	 */
	public abstract boolean reCalculateCooridinate();

	/**
	 * Places the children inside the view.
	 */
	abstract void relocationChild();

	void AdjustArrow() {
		// The arrow stays hidden until a state report sets a direction.
		lbArrow.setVisible(arrowDirection == RoseConst.ARROW_DIRECTION_EAST
				|| arrowDirection == RoseConst.ARROW_DIRECTION_WEST);
		relocationChild();
		repaint();
	}

	/**
	 * Where the line starts (tag_o, a Point: the right edge of the job's left view, at its top) and
	 * how long it is (tag_i); null while the job has not got both views.
	 */
	RoseObject getStartPointAndRectangleWidth() {
		return clusterUnit.getConnectionSpan(cnntName, false);
	}

	/**
	 * As getStartPointAndRectangleWidth, with the point at the middle height of the left view.
	 */
	RoseObject getPointAndRectangleWidth() {
		return clusterUnit.getConnectionSpan(cnntName, true);
	}

	int getLineHeight() {
		return ARROW_SIZE;
	}

	RLine getLine() {
		return line;
	}

	JLabel getArrow() {
		return lbArrow;
	}

	int getArrowDirection() {
		return arrowDirection;
	}

	/** A filled triangle pointing east or west. */
	private static class ArrowIcon implements Icon {
		private final Color color;
		private final int direction;

		ArrowIcon(Color color, int direction) {
			this.color = color;
			this.direction = direction;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			if (direction == RoseConst.ARROW_DIRECTION_EAST) {
				// Example for east: points (x, y), (x+10, y+5), (x, y+10).
				g.fillPolygon(new int[] { x, x + ARROW_SIZE, x }, new int[] { y, y + ARROW_SIZE / 2, y + ARROW_SIZE }, 3);
			} else {
				g.fillPolygon(new int[] { x + ARROW_SIZE, x, x + ARROW_SIZE }, new int[] { y, y + ARROW_SIZE / 2, y + ARROW_SIZE }, 3);
			}
		}

		public int getIconWidth() {
			return ARROW_SIZE;
		}

		public int getIconHeight() {
			return ARROW_SIZE;
		}
	}
}
