package Interface;

/**
 * A component or window that handles the keys routed to it by the global AWT event listener.
 */
public interface InterfaceKeyEvent {
	/**
	 * Called for each key event that the global AWT listener routes to this component.
	 */
	void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source);
}
