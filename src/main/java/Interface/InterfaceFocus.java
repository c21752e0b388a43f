package Interface;

/**
 * A view that can hold the focus of the main window: it is told when it gains or loses the
 * focus, and tells what it shows.
 */
public interface InterfaceFocus {
	/**
	 * Called when this view is to take the focus of the main window.
	 */
	void requestViewFocus();

	void quitViewFocus();

	boolean isViewGaindFocus();

	int getObjType();

	void executeCommand(int cmdCode);

	Object getViewData();

	int getViewState();

	int getPositinID();

	/**
	 * focusGain is true when the view gains the focus and false when it loses it.
	 */
	void postState(boolean focusGain);
}
