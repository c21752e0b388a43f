package gui;

/**
 * The resource state log of the console, kept once when the product shows it.
 */
public class GuiResStateLog {
	/**
	 * Made on the first getInstance call; synchronized so concurrent first calls still make one.
	 */
	private static GuiResStateLog instance = null;

	public static synchronized GuiResStateLog getInstance() {
		if (instance == null) {
			instance = new GuiResStateLog();
		}
		return instance;
	}
}
