package com.rose.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a file written by ConfigFileOutput. The whole file is parsed into nodes first; readers
 * then step into child nodes by name, in the order they were written, and look attributes up by
 * name in the node they are in, so a missing attribute gives the caller's default.
 */
public class ConfigFileInput {

	private static class Node {
		final String name;
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final List<Node> children = new ArrayList<Node>();
		final List<String> lines = new ArrayList<String>();
		/**
		 * Each child is taken once, so children with the same name come back in the order they
		 * were written.
		 */
		boolean consumed = false;

		Node(String name) {
			this.name = name;
		}
	}

	private final List<Node> path = new ArrayList<Node>();
	private Node lineNode = null;
	private int lineIndex = 0;

	public ConfigFileInput(Reader reader) throws IOException {
		Node root = new Node("");
		path.add(root);
		BufferedReader br = new BufferedReader(reader);
		String line;
		while ((line = br.readLine()) != null) {
			String text = line.trim();
			Node cur = current();
			if (text.startsWith("</") && text.endsWith(">")) {
				// An end tag closes only the current node, and never the root; any other end tag
				// is kept as a plain line of the current node.
				if (path.size() > 1 && cur.name.equals(text.substring(2, text.length() - 1))) {
					path.remove(path.size() - 1);
					continue;
				}
			} else if (text.startsWith("<") && text.endsWith(">") && text.length() > 2) {
				Node child = new Node(text.substring(1, text.length() - 1));
				cur.children.add(child);
				path.add(child);
				continue;
			}
			// Every line that is not a tag is kept, trimmed, so a FILE value can be read back line
			// by line.
			cur.lines.add(text);
			int eq = text.indexOf('=');
			// The first of two equal keys wins. A line that starts with '=' is kept as a line but
			// is not an attribute.
			if (eq > 0 && !cur.attributes.containsKey(text.substring(0, eq))) {
				// The value runs to the line's end: trailing blanks and control chars are its own.
				cur.attributes.put(text.substring(0, eq), unescape(line.substring(line.indexOf('=') + 1)));
			}
		}
		br.close();
		// Nodes left open at the end of the file are dropped from the path, so reading always
		// starts at the root.
		path.subList(1, path.size()).clear();
	}

	private Node current() {
		return path.get(path.size() - 1);
	}

	private Node takeChild(String name) {
		for (Node child : current().children) {
			if (!child.consumed && child.name.equals(name)) {
				child.consumed = true;
				return child;
			}
		}
		return null;
	}

	/**
	 * Steps into the next unread child node of that name; false when there is none.
	 */
	boolean enterNode(String name) {
		Node child = takeChild(name);
		if (child == null) {
			return false;
		}
		path.add(child);
		return true;
	}

	void exitNode() {
		if (path.size() > 1) {
			path.remove(path.size() - 1);
		}
	}

	/**
	 * Starts reading the lines of the next child node of that name, one readLine at a time.
	 */
	public boolean readObjectNodeBegin(String name) {
		// This does not step into the node, so readAttribute still reads the current node.
		lineNode = takeChild(name);
		lineIndex = 0;
		return lineNode != null;
	}

	/**
	 * The next line of the node opened by readObjectNodeBegin; after the last one, its end tag.
	 */
	public String readLine() {
		// Also null when readObjectNodeBegin found no node.
		if (lineNode == null) {
			return null;
		}
		if (lineIndex < lineNode.lines.size()) {
			return lineNode.lines.get(lineIndex++);
		}
		// Once the lines run out, every call returns the end tag; callers stop on it with
		// isEndNode.
		return "</" + lineNode.name + ">";
	}

	public boolean isEndNode(String name, String line) {
		return ("</" + name + ">").equals(line);
	}

	private String value(String name) {
		return current().attributes.get(name);
	}

	public String readAttribute(String name, String def) {
		String v = value(name);
		return v == null ? def : v;
	}

	public boolean readAttribute(String name, boolean def) {
		String v = value(name);
		// Any value but "true", in any case, gives false, not def.
		return v == null ? def : Boolean.parseBoolean(v.trim());
	}

	public byte readAttribute(String name, byte def) {
		// Numbers are narrowed by the cast: 300 read as a byte gives 44.
		return (byte) readNumber(name, def);
	}

	public short readAttribute(String name, short def) {
		return (short) readNumber(name, def);
	}

	public int readAttribute(String name, int def) {
		return (int) readNumber(name, def);
	}

	private long readNumber(String name, long def) {
		String v = value(name);
		if (v == null) {
			return def;
		}
		try {
			// Text that is not a whole number gives def.
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String unescape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A backslash as the last character is kept as it is.
			if (c == '\\' && i + 1 < value.length()) {
				char n = value.charAt(++i);
				// "\n" and "\r" become LF and CR, and any other escaped character stands for
				// itself: "a\\b" gives "a\b".
				sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
