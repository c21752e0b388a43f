package server;

/**
 * Log-on state of one agent: whether the console is logged on, and the licence state the agent
 * reported at log-on, on taking a licence key, or in its licence-changed message.
 */
public class IOLogonModel {
	/**
	 * These are volatile because the keeper, reader and command threads write them while views
	 * read them.
	 */
	private volatile boolean logon = false;
	private volatile boolean validLicense = false;
	private volatile boolean checkLicense = false;

	public boolean is_logon() {
		return logon;
	}

	public boolean is_valid_license() {
		return validLicense;
	}

	/**
	 * Asks that the licence be checked again at the next log-on.
	 */
	public void set_check_license_flag(boolean check) {
		this.checkLicense = check;
	}

	public boolean is_check_license() {
		return checkLicense;
	}

	void setLogon(boolean logon, boolean validLicense) {
		this.logon = logon;
		this.validLicense = validLicense;
		// A log-on ends any pending licence check request; a log-off leaves the request as it was.
		if (logon) {
			checkLicense = false;
		}
	}
}
