package com.rose.config;

import java.io.IOException;

/**
 * An object saved to and loaded from a configuration file as one named node of attributes and
 * child nodes.
 */
public interface ConfigFileObject {

	/**
	 * How an attribute value is stored: a STRING on one line, a FILE as the lines of a node of
	 * its own.
	 */
	public static enum ValueType {
		STRING,
		FILE
	}

	/**
	 * @return 0 when read, or the error code of the part that failed
	 */
	public int readObject(ConfigFileInput in) throws IOException;

	/**
	 * Children with the same name must be written in the order readObject steps into them;
	 * attributes may come in any order.
	 */
	public void writeObject(ConfigFileOutput out) throws IOException;
}
