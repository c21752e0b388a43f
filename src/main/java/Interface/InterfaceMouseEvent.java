package Interface;

/**
 * A focused editor told of a mouse press elsewhere, so it can end its editing.
 */
public interface InterfaceMouseEvent {
	/**
	 * Called on a mouse press outside this editor, so it can end its editing.
	 */
	void responeMouseEvent(int eventID, int button, int clickCount, Object source);
}
