package com.rose.util;

import component.LvComponents;

/**
 * Holds the factory that builds the shared components.
 */
public class ComponentsFactory {
	/**
	 * null until setComponentFactory is called; a later call replaces it.
	 */
	private static LvComponents factory = null;

	public static void setComponentFactory(LvComponents f) {
		factory = f;
	}
}
