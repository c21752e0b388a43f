package struct.snapshot;

import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * What a snapshot restore brings back: an int count, then each rule (a path and the snapshot to
 * take it from).
 */
public class MR_DataSetRuleList implements SocketSerializable {
	private List<Rule> ruleList = new ArrayList<Rule>();

	/** One path to restore and the name of the snapshot it is restored from. */
	public static class Rule {
		private String path = "";
		private String snapshot = "";

		public Rule() {
		}

		public Rule(String path, String snapshot) {
			this.path = path;
			this.snapshot = snapshot;
		}

		public String getPath() {
			return path;
		}

		public String getSnapshot() {
			return snapshot;
		}
	}

	public int sizeof(PRCCSocket sock) {
		// The 4-byte rule count.
		int size = 4;
		for (Rule rule : ruleList) {
			// Each rule is two IOWC strings, the path and then the snapshot.
			size += PRCCSocket.getIOWCStringOutputSize(rule.path, true) + PRCCSocket.getIOWCStringOutputSize(rule.snapshot, true);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(ruleList.size());
		for (Rule rule : ruleList) {
			out.writeIOWCString(rule.path);
			out.writeIOWCString(rule.snapshot);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// A fresh list, so rules from an earlier read are not mixed in.
		ruleList = new ArrayList<Rule>();
		// A count of zero or below gives an empty list.
		for (int i = 0; i < count; i++) {
			Rule rule = new Rule();
			rule.path = in.readIOWCString();
			rule.snapshot = in.readIOWCString();
			ruleList.add(rule);
		}
	}

	public List<Rule> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<Rule> ruleList) {
		// Kept as given, not copied; write_object sends whatever it holds at that time.
		this.ruleList = ruleList;
	}
}
