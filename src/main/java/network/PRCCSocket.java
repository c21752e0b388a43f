package network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One TCP connection between the console and an agent. Every message is a frame: a 16-byte header
 * (kind, command id, status, payload length, each a big-endian int) and the payload, which holds a
 * SocketSerializable struct or the bytes of a heartbeat or resource struct.
 */
public class PRCCSocket {
	public static final int KIND_REQUEST = 0;
	public static final int KIND_REPLY = 1;
	public static final int KIND_NOTIFY = 2;

	/**
	 * Checked by isCommunicationV50 and isCommunicationV51.
	 */
	public static final int PROTOCOL_V50 = 50;
	public static final int PROTOCOL_V51 = 51;
	public static final int PROTOCOL_CURRENT = 60;

	private static final int ALIGN = 4;
	/**
	 * 64 * 1024 * 1024 = 67,108,864 bytes, the largest payload readFrame accepts.
	 */
	private static final int MAX_FRAME = 64 * 1024 * 1024;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	/**
	 * Stays PROTOCOL_CURRENT until setProtocolVersion.
	 */
	private int protocolVersion = PROTOCOL_CURRENT;

	/**
	 * A socket with no connection, for sizing and encoding structs.
	 */
	public PRCCSocket() {
	}

	public PRCCSocket(Socket socket) throws IOException {
		this.socket = socket;
		this.in = new DataInputStream(socket.getInputStream());
		this.out = new DataOutputStream(socket.getOutputStream());
	}

	public PRCCSocket(String host, int port, int timeout) throws IOException {
		this(open(host, port, timeout));
	}

	private static Socket open(String host, int port, int timeout) throws IOException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), timeout);
		return s;
	}

	/** One frame read from the connection. */
	public static class Frame {
		public final int kind;
		public final int cmd;
		public final int status;
		public final byte[] data;

		public Frame(int kind, int cmd, int status, byte[] data) {
			this.kind = kind;
			this.cmd = cmd;
			this.status = status;
			this.data = data;
		}
	}

	/**
	 * Throws when the socket was built without a connection. Null data sends a zero-length
	 * payload.
	 */
	public void sendFrame(int kind, int cmd, int status, byte[] data) throws IOException {
		if (out == null) {
			throw new IOException("Not connected");
		}
		byte[] payload = data == null ? new byte[0] : data;
		// Header and payload go out under one lock, so frames from two threads do not interleave.
		// A 100-byte payload puts 116 bytes on the wire.
		synchronized (out) {
			out.writeInt(kind);
			out.writeInt(cmd);
			out.writeInt(status);
			out.writeInt(payload.length);
			out.write(payload);
			out.flush();
		}
	}

	public void sendFrame(int kind, int cmd, int status, SocketSerializable obj, Object tag) throws IOException {
		sendFrame(kind, cmd, status, toBytes(obj, tag));
	}

	/**
	 * Blocks for the next frame; EOFException when the peer closed the connection.
	 */
	public Frame readFrame() throws IOException {
		if (in == null) {
			throw new IOException("Not connected");
		}
		int kind = in.readInt();
		int cmd = in.readInt();
		int status = in.readInt();
		int len = in.readInt();
		// The length is checked before allocating. After this throw the payload is still unread,
		// so the stream is no longer at a frame boundary.
		if (len < 0 || len > MAX_FRAME) {
			throw new IOException("Invalid frame length: " + len);
		}
		byte[] data = new byte[len];
		// Blocks until all len bytes arrive; a connection that ends inside the payload throws
		// EOFException.
		in.readFully(data);
		return new Frame(kind, cmd, status, data);
	}

	/**
	 * The struct's wire bytes; a null struct gives no bytes.
	 */
	public byte[] toBytes(SocketSerializable obj, Object tag) throws IOException {
		if (obj == null) {
			return new byte[0];
		}
		SocketOutput so = new SocketOutput();
		// Exceptions other than IOException are wrapped, so callers handle IOException only.
		try {
			obj.write_object(this, so, tag);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		return so.toByteArray();
	}

	/**
	 * Fills the struct from its wire bytes; a truncated payload throws EOFException.
	 */
	public void readStruct(byte[] data, SocketSerializable obj, Object tag) throws IOException {
		try {
			obj.read_object(this, new SocketInput(data), tag);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Close errors are ignored; a socket without a connection does nothing.
	 */
	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	public boolean isConnected() {
		// Socket.isConnected stays true after close, hence the isClosed check.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public Socket getSocket() {
		return socket;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(int version) {
		this.protocolVersion = version;
	}

	public boolean isCommunicationV50() {
		return protocolVersion == PROTOCOL_V50;
	}

	public boolean isCommunicationV51() {
		return protocolVersion == PROTOCOL_V51;
	}

	/**
	 * Bytes needed after len bytes to reach the next 4-byte boundary.
	 */
	public static int getPadCount(int len) {
		// len 5 gives 3 and len 8 gives 0.
		int rest = len % ALIGN;
		return rest == 0 ? 0 : ALIGN - rest;
	}

	/**
	 * Size of writeANSIString(str): the bytes and terminator, with the pad when bPad is true.
	 */
	public static int getANSIOutPutSize(String str, boolean bPad) {
		// 0 for null or empty, as writeANSIString writes nothing for them.
		if (str == null || str.isEmpty()) {
			return 0;
		}
		// Counted in the platform's default charset, as written. "abc" in a one-byte charset gives
		// 3 + 1 = 4 with no pad; "abcd" gives 5, padded to 8.
		int len = str.getBytes(Charset.defaultCharset()).length + 1;
		return bPad ? len + getPadCount(len) : len;
	}

	/**
	 * Size of writeIOWCString(str): the length field, the UTF-16 bytes and terminator, and the pad
	 * when bPad is true.
	 */
	public static int getIOWCStringOutputSize(String str, boolean bPad) {
		// Only the length field, which holds 0.
		if (str == null) {
			return 4;
		}
		// UTF_16BE writes no byte-order mark. "ab" gives 4 + 2 = 6 bytes, padded to 8, plus the
		// 4-byte length, 12 in all.
		int len = str.getBytes(StandardCharsets.UTF_16BE).length + 2;
		return 4 + (bPad ? len + getPadCount(len) : len);
	}

	/**
	 * The same layout as an IOWC string.
	 */
	public static int getUTFOutPutSize(String str, boolean bPad) {
		return getIOWCStringOutputSize(str, bPad);
	}
}
