package rose.res.struct;

import java.util.Vector;

import rose.res.util.ResTools;

/**
 * One process of a process resource as its list shows it: the program, its arguments, whether it
 * runs in the foreground, and the account it runs under. The text form is the command line, the
 * program in double quotes when it holds a blank.
 */
public class StructScript {

	private String scriptName = null;
	private String scriptArgs = null;
	private boolean foreground = false;
	private String specAccount = null;

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String name) {
		scriptName = name;
	}

	public String getScriptArgs() {
		return scriptArgs;
	}

	public void setScriptArgs(String args) {
		scriptArgs = args;
	}

	public boolean getForeground() {
		return foreground;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	public String getSpecAccount() {
		return specAccount;
	}

	public void setSpecAccount(String account) {
		specAccount = account;
	}

	/**
	 * Takes the program and the arguments from a command line.
	 */
	public void setCommandLine(String line) {
		Vector<String> parts = ResTools.parseQuotationMark(line);
		// Parts after the second are dropped. A missing part sets its field to null.
		scriptName = parts.size() > 0 ? parts.get(0) : null;
		scriptArgs = parts.size() > 1 ? parts.get(1) : null;
	}

	@Override
	public String toString() {
		String name = scriptName == null ? "" : scriptName;
		// Only a space triggers the quotes. A name holding a tab or a double quote is written as
		// it is.
		if (name.indexOf(' ') >= 0) {
			name = "\"" + name + "\"";
		}
		// Empty arguments add no trailing blank. Name a b with args -x gives "a b" -x.
		return (scriptArgs == null || scriptArgs.length() == 0) ? name : name + " " + scriptArgs;
	}
}
