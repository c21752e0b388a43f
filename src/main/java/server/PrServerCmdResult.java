package server;

/**
 * The outcome of one command sent to an agent: the error code (0 for success) and the reply
 * struct.
 */
public class PrServerCmdResult {
	/** The agent could not be reached or the reply could not be read. */
	public static final int ERR_COMMUNICATION = 32767;

	private int error;
	private Object object;

	public PrServerCmdResult(int error, Object object) {
		this.error = error;
		this.object = object;
	}

	public int getError() {
		return error;
	}

	public Object getObject() {
		return object;
	}

	public boolean isSuccessful() {
		// Any non-zero code is a failure, ERR_COMMUNICATION included. isFailed is always the
		// opposite of this.
		return error == 0;
	}

	public boolean isFailed() {
		return error != 0;
	}
}
