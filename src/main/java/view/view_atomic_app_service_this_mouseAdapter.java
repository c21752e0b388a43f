package view;

import gui.GuiCenter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on a job's view gives the view the focus.
 */
class view_atomic_app_service_this_mouseAdapter extends MouseAdapter {
	private final ViewAtomicAppService adaptee;

	view_atomic_app_service_this_mouseAdapter(ViewAtomicAppService adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The adaptee becomes the focus view, whichever child was pressed.
		GuiCenter.setFocusView(adaptee);
	}
}
