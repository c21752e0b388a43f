package thumbnails;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

import sys.RoseConst;

import view.data.GlobalUIDataModel;

/**
 * The globals as thumbnails, side by side. A double click asks the listeners to show the global in
 * another view.
 */
public class ViewThumbList extends JList<GlobalUIDataModel> {
	private static final long serialVersionUID = 1L;
	private static final int CELL_WIDTH = 240;
	private static final int CELL_HEIGHT = 80;

	/** Kind of object the switch events carry: a global. */
	public static final int OBJ_TYPE_GLOBAL = 0;

	private final List<ThumbSwitchListener> listeners = new Vector<ThumbSwitchListener>();
	private double scale = RoseConst.GROUP_LIST_VIEW_DEF_SCALE;

	public ViewThumbList(ListModel<GlobalUIDataModel> model) {
		super(model);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, -1 fits as many cells in a row as the width allows.
		setVisibleRowCount(-1);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Uses the selection, which the first click of the pair set.
				if (e.getClickCount() == 2 && getSelectedValue() != null) {
					ThumbSwitchEvent event = new ThumbSwitchEvent(getSelectedValue(), OBJ_TYPE_GLOBAL);
					for (ThumbSwitchListener l : listeners) {
						l.switchAction(event);
					}
				}
			}
		});
		// Sized here too, so cells have the scale's size before the first layout.
		resetFixedCellHeight();
	}

	public void addSwitchListener(ThumbSwitchListener listener) {
		listeners.add(listener);
	}

	public void setThumbViewScale(double newScale) {
		// Clamped between the RoseConst minimum and maximum scale.
		scale = Math.max(RoseConst.GROUP_LIST_VIEW_MIN_SCALE, Math.min(RoseConst.GROUP_LIST_VIEW_MAX_SCALE, newScale));
		resetFixedCellHeight();
		// Makes the list lay its cells out again at the new size.
		revalidate();
	}

	/**
	 * Sizes every cell for the scale.
	 */
	public void resetFixedCellHeight() {
		// Fixed sizes mean the renderer is not asked to measure each cell. At scale 1.5 a cell is
		// 360 by 120.
		setFixedCellWidth((int) (CELL_WIDTH * scale));
		setFixedCellHeight((int) (CELL_HEIGHT * scale));
	}
}
