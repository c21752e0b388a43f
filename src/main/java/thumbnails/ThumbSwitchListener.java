package thumbnails;

/**
 * Told when a thumbnail asks to be shown in another view.
 */
public interface ThumbSwitchListener {
	/**
	 * ViewThumbList calls this from its mouse handler, on the Swing event thread.
	 */
	void switchAction(ThumbSwitchEvent event);
}
