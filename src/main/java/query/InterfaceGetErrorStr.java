package query;

/**
 * Gives the text of an agent error number.
 */
public interface InterfaceGetErrorStr {
	/**
	 * errorNo is an agent's error number; the result is its displayable text.
	 */
	String getErrorStr(int errorNo);
}
