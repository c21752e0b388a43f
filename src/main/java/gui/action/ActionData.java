package gui.action;

/**
 * A state change a view posts about itself: what kind of object it shows and whether it just
 * gained the focus.
 */
public class ActionData {
	public final int obj_type;
	/**
	 * False by default, so a post that never sets it is ignored by post_action.
	 */
	public boolean focus_changed = false;

	public ActionData(int objType) {
		this.obj_type = objType;
	}
}
