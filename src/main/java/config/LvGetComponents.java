package config;

import component.LvComponents;

import extend.comp.GenerateComponent;

import java.awt.Component;

/**
 * Hands out components by numeric id from the console's component generator.
 */
public class LvGetComponents {
	/**
	 * One generator, made when the class loads, serves every call.
	 */
	private static final LvComponents components = new GenerateComponent();

	public static Component getComponents(int cid, Object[] args) {
		return components.getComponent(cid, args);
	}
}
