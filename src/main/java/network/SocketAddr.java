package network;

/**
 * An agent's address: IP (or host name) and port.
 */
public class SocketAddr {
	/**
	 * Kept as given; nothing is resolved here.
	 */
	private String ip;
	private int port;

	public SocketAddr(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String get_ip() {
		return ip;
	}

	public int get_port() {
		return port;
	}
}
