package rseStruct;

/**
 * The bytes of one heartbeat or resource struct as they travel to and from an agent.
 */
public class RseStructByte {
	private byte[] data = new byte[0];

	public RseStructByte() {
	}

	public RseStructByte(byte[] data) {
		setByteArray(data);
	}

	public byte[] getByteArray() {
		return data;
	}

	public void setByteArray(byte[] data) {
		// Null becomes an empty array, so length and getByteArray never see null. The array is
		// held as given, not copied.
		this.data = data == null ? new byte[0] : data;
	}

	public int length() {
		return data.length;
	}
}
