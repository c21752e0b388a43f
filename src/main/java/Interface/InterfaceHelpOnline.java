package Interface;

/**
 * A component with a help page, shown when F1 is released over it.
 */
public interface InterfaceHelpOnline {
	/**
	 * The page shown when F1 is released over this component.
	 */
	String getHelpPageIndex();
}
