package com.rose.config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes ConfigFileObjects as named nodes of a configuration file.
 */
public class ConfigFileStreamFactory {
	/** The node asked for is not in the file. */
	public static final int ERR_NODE_NOT_FOUND = 501;

	public static ConfigFileOutput getFileOutput(String path) throws IOException {
		return new ConfigFileOutput(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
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
