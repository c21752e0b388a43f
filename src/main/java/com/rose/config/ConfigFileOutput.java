package com.rose.config;

import java.io.IOException;
import java.io.Writer;

import com.rose.config.ConfigFileObject.ValueType;

/**
 * Writes a configuration file: one "&lt;Name&gt;" ... "&lt;/Name&gt;" block per node, indented by
 * depth, and one "Key=Value" line per attribute. A backslash, CR or LF in a value is escaped.
 */
public class ConfigFileOutput {
	private Writer writer;
	/**
	 * The number of open nodes; every line is indented by that many tabs.
	 */
	private int depth = 0;

	public ConfigFileOutput(Writer writer) {
		this.writer = writer;
	}

	void beginNode(String name) throws IOException {
		writeLine("<" + name + ">");
		depth++;
	}

	void endNode(String name) throws IOException {
		// Depth drops first, so the end tag lines up with its begin tag.
		depth--;
		writeLine("</" + name + ">");
	}

	private void writeLine(String line) throws IOException {
		for (int i = 0; i < depth; i++) {
			writer.write('\t');
		}
		writer.write(line);
		writer.write(System.lineSeparator());
	}

	public void writeAttribute(String name, String value) throws IOException {
		// A null value is written as empty and reads back as "", not as the reader's default.
		writeLine(name + "=" + escape(value == null ? "" : value));
	}

	/**
	 * A FILE value becomes a node named after the attribute that holds the value's lines.
	 */
	public void writeAttribute(String name, String value, ValueType type) throws IOException {
		if (type != ValueType.FILE) {
			writeAttribute(name, value);
			return;
		}
		beginNode(name);
		if (value != null && !value.isEmpty()) {
			// Trailing empty lines are lost: "a\n\n" is written as the single line "a".
			for (String line : value.split("\r?\n")) {
				writeLine(line);
			}
		}
		endNode(name);
	}

	public void writeAttribute(String name, boolean value) throws IOException {
		writeAttribute(name, String.valueOf(value));
	}

	public void writeAttribute(String name, byte value) throws IOException {
		writeAttribute(name, String.valueOf(value));
	}

	public void writeAttribute(String name, short value) throws IOException {
		writeAttribute(name, String.valueOf(value));
	}

	public void writeAttribute(String name, int value) throws IOException {
		writeAttribute(name, String.valueOf(value));
	}

	public void flush() throws IOException {
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
	}

	static String escape(String value) {
		// Backslashes are doubled first, so the backslashes added for CR and LF are not doubled
		// again. For example, "a", LF, "b" becomes "a\nb".
		return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
	}
}
