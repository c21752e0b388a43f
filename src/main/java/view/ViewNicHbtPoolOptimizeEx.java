/*
 * Lays out the NIC and heartbeat units in one right-aligned GridBag row, behind an empty label
 * that absorbs spare width. The constructor installs the components, then initialises language and
 * scale. clearNicHbt removes the children entirely, and the next refreshNicHbt reinstalls them
 * when the panel is empty. hideAllComponent only makes the children invisible, and either refresh
 * method shows them again. Both refresh methods are synchronized on the panel.
 */
package view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

import struct.StructPathObject;
import struct.StructSysNic;
import struct.struct_status_info;

final class ViewNicHbtPoolOptimizeEx extends ViewNicHbtPoolOptimize {

	private static final long serialVersionUID = 1L;
	private static final int ICON_HEIGHT = 25;
	
	public ViewNicHbtPoolOptimizeEx(ViewServerUnit srvUnit) {
		super(srvUnit);

		this.installComponents();
		this.initMultiLanguage();

		this.setScale();
	}

	/**
	 * Unlike the base version, no preferred size is set; only the child icons are rescaled.
	 */
	@Override
	public void setScale() {
		getNicUnitOptimize().setScale();
		getHbtUnitOptimize().setScale();
	}

	@Override
	public int getRealHeight() {
		return ICON_HEIGHT;
	}

	@Override
	public void refreshBackground(boolean isFocused) {
		;
	}

	@Override
	public void initMultiLanguage() {
		;
	}

	@Override
	public void adjustHaStatus(boolean haAlive) {
	}

	@Override
	public synchronized void refreshNicHbt(Vector<StructSysNic> nicList, Vector<StructPathObject> hbtList,
			struct_status_info status) {
		super.refreshNicHbt(nicList, hbtList, status);

		// Units that clearNicHbt removed are added again.
		if (getComponentCount() == 0) {
			// installComponents resets the layout and re-adds the filler label and both units;
			// revalidate makes the new children get laid out.
			installComponents();
			revalidate();
		}
		// Both units are made visible after every refresh, which undoes a previous
		// hideAllComponent.
		getNicUnitOptimize().setVisible(true);
		getHbtUnitOptimize().setVisible(true);
	}

	@Override
	public synchronized void refreshNicHbtStatus(struct_status_info status) {
		super.refreshNicHbtStatus(status);

		getNicUnitOptimize().setVisible(true);
		getHbtUnitOptimize().setVisible(true);
	}

	@Override
	public void clearNicHbt() {
		resetServerUnitPathData();
		// This removes the child units from the panel; the next refreshNicHbt adds them again.
		removeAll();
	}

	@Override
	public void hideAllComponent() {
		// Unlike clearNicHbt, the children stay in the panel, so refreshNicHbtStatus, which never
		// reinstalls, can still show them again.
		resetServerUnitPathData();

		getNicUnitOptimize().setVisible(false);
		getHbtUnitOptimize().setVisible(false);
	}

	@Override
	void installComponents() {
		setLayout(new GridBagLayout());

		// The empty label has weight 1.0 and fill BOTH, so it takes all spare width and pushes
		// both units to the right edge.
		add(new JLabel(),
				new GridBagConstraints(-1, -1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		add(getNicUnitOptimize(), new GridBagConstraints(-1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// A gridwidth of 0 (REMAINDER) ends the row with the heartbeat unit, and the left inset of
		// 5 separates it from the NIC unit.
		add(getHbtUnitOptimize(), new GridBagConstraints(-1, -1, 0, 0, 0.0D, 0.0D, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	}
}
