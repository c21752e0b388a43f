package component;

/**
 * An IPv4 address editor, read and set as text or as an int.
 */
public interface InterfaceIpEditor {
	/**
	 * Both getters and both setters work on the same address, in int or in text form.
	 */
	int getIp();

	String getIpString();

	void setIp(int ip);

	void setIp(String ip);

	boolean checkValid();
}
