package com.rose.config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes ConfigFileObjects as named nodes of a configuration file.
 */
public class ConfigFileStreamFactory {
	/** The node asked for is not in the file. */
	public static final int ERR_NODE_NOT_FOUND = 501;

	/**
	 * An output for the file at path. The file is written on flush, so a file that cannot be
	 * written fails there, and close after a failed flush leaves nothing open.
	 */
	public static ConfigFileOutput getFileOutput(final String path) throws IOException {
		return new ConfigFileOutput(new Writer() {
			// The whole text is held in memory until flush.
			private final StringBuilder text = new StringBuilder();

			public void write(char[] buf, int off, int len) {
				text.append(buf, off, len);
			}

			public void flush() throws IOException {
				// Each flush rewrites the file from the start, in UTF-8, with everything written
				// so far.
				Writer file = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
				try {
					file.write(text.toString());
				} finally {
					file.close();
				}
			}

			// Close does nothing, so text that was never flushed is not written.
			public void close() {
			}
		});
	}

	/**
	 * Reads the next node of that name into obj.
	 * 
	 * @return obj's own result, or ERR_NODE_NOT_FOUND when there is no such node
	 */
	public static int readConfigFileObject(ConfigFileInput in, String name, ConfigFileObject obj) throws IOException {
		if (!in.enterNode(name)) {
			return ERR_NODE_NOT_FOUND;
		}
		try {
			return obj.readObject(in);
		} finally {
			// The reader steps back to the parent even when readObject throws, so the next read
			// starts from the right node.
			in.exitNode();
		}
	}

	/**
	 * Writes obj as a node of that name; a null object writes nothing, so reading it back gives
	 * ERR_NODE_NOT_FOUND.
	 */
	public static void writeConfigFileObject(ConfigFileOutput out, String name, ConfigFileObject obj) throws IOException {
		if (obj == null) {
			return;
		}
		out.beginNode(name);
		obj.writeObject(out);
		out.endNode(name);
	}
}
