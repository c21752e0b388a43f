package network;

/**
 * A struct that travels over a PRCCSocket: sizeof gives the byte count that write_object puts on
 * the wire, read_object takes the same layout back.
 */
public interface SocketSerializable {
	/**
	 * Must equal the byte count write_object produces for the same sock.
	 */
	public int sizeof(PRCCSocket sock);

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception;

	/**
	 * Reads the fields in the order write_object wrote them.
	 */
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception;
}
