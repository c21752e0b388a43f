package Interface;

/**
 * A view that refreshes its text when the language changes.
 */
public interface LangauageObserver {
	/**
	 * Called after the language changes, so every shown text is set again.
	 */
	void updateLanguage();
}
