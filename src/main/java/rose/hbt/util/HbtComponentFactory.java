package rose.hbt.util;

import java.awt.Component;

import rseComponent.RseAbstractComponents;

/**
 * The component factory the heartbeat module builds its components with, handed in by
 * HbtManager.loadHbtBean.
 */
public class HbtComponentFactory {
	private static RseAbstractComponents factory = null;

	public static void initializeComponentFactory(RseAbstractComponents comp) {
		// A later call replaces the factory only for components made afterwards.
		factory = comp;
	}

	public static Component getComponent(Class<?> c) {
		// Throws NullPointerException until initializeComponentFactory has run.
		return factory.getComponent(c, null);
	}
}
