/*
 * Pairs a NIC unit view and a heartbeat unit view that belong to one server unit. The constructor
 * creates both children but does not add them, so subclasses lay them out in installComponents.
 * Subclasses also define height, background, language, HA and clear or hide behaviour. Refresh
 * calls forward data and status to both children. zoomIcon scales icons for the child units to a
 * 25-pixel base height.
 */
package view;

import com.rose.swing.RoundBoundLabelPanel;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;

import struct.StructPathObject;
import struct.StructSysNic;
import struct.struct_status_info;

import util.RoseTools;

public abstract class ViewNicHbtPoolOptimize extends RoundBoundLabelPanel {

	private static final long serialVersionUID = 1L;

	private ViewNicUnitOptimize mNicUnitView;
	private ViewHbtUnitOptimize mHbtUnitView;
	private ViewServerUnit mSrvUnit;

	public ViewNicHbtPoolOptimize(ViewServerUnit srvUnit) {
		this.mSrvUnit = srvUnit;
		this.mNicUnitView = new ViewNicUnitOptimize(this.mSrvUnit);
		this.mHbtUnitView = new ViewHbtUnitOptimize(this.mSrvUnit);
	}

	abstract void installComponents();

	public abstract int getRealHeight();

	public void setScale() {
		// Preferred width 0 leaves the width to the parent layout; only the subclass-defined
		// height is fixed.
		setPreferredSize(new Dimension(0, getRealHeight()));
		mNicUnitView.setScale();
		mHbtUnitView.setScale();
	}

	public abstract void refreshBackground(boolean isFocused);

	public abstract void initMultiLanguage();

	public ViewNicUnitOptimize getNicUnitOptimize() {
		return mNicUnitView;
	}

	public ViewHbtUnitOptimize getHbtUnitOptimize() {
		return mHbtUnitView;
	}

	public abstract void adjustHaStatus(boolean haAlive);

	public void refreshNicHbt(Vector<StructSysNic> nicList, Vector<StructPathObject> hbtList, struct_status_info status) {
		// A null list skips that child, so NIC and heartbeat data can be refreshed independently
		// while both still receive the status.
		if (null != nicList) // null parameter means no data
		{
			this.mNicUnitView.refreshNic(nicList, status);
		}

		if (null != hbtList) // null parameter means no data
		{
			this.mHbtUnitView.refreshHbt(hbtList, status);
		}
	}

	public void refreshNicHbtStatus(struct_status_info status) {
		this.mNicUnitView.refreshNicStatus(status);
		this.mHbtUnitView.refreshHbtStatus(status);
	}

	public abstract void clearNicHbt();

	public abstract void hideAllComponent();

	/**
	 * Zeroes both path counters of the owning server unit; subclasses call this when clearing or
	 * hiding the pool.
	 */
	void resetServerUnitPathData() {
		this.mSrvUnit.setServerLocalOkPathCount(0);
		this.mSrvUnit.setServerLocalPathCount(0);
	}

	public static ImageIcon zoomIcon(double scale, ImageIcon icon) {
		int height = 25;

		// Example: scale 1.2 and a 40x20 icon give h = ceil(30.0) = 30 and w = 40*30/20 = 60,
		// keeping the aspect ratio.
		int h = (int) Math.ceil(height * scale);
		int w = (int) Math.ceil((icon.getIconWidth() * h / icon.getIconHeight()));

		return new ImageIcon(RoseTools.scaleImageIcon(icon, w, h));
	}
}
