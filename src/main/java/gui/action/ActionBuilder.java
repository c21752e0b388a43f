package gui.action;

import Interface.InterfaceFocus;

import gui.GuiCenter;

/**
 * Turns the state changes views post into what the main window does with them.
 */
public class ActionBuilder {

	/**
	 * A view that gained the focus becomes what is selected: the menus open on what it shows and
	 * the detail pane shows it.
	 */
	public static void post_action(ActionData data) {
		// Nothing happens unless a view has the focus and the change says focus was gained.
		InterfaceFocus view = GuiCenter.getFocusView();
		if (data.focus_changed && view != null) {
			// The posted object type and the view's data together become the selection.
			GuiCenter.setFocus(data.obj_type, view.getViewData());
		}
	}
}
