package manager;

import java.util.HashSet;
import java.util.Set;

/**
 * The services that have a resource monitor configuration, by service name (case ignored).
 */
public class ResMonConfigManager {
	private final Set<String> services = new HashSet<String>();

	public void addConfig(String serviceName) {
		// Stored lowercase; a null name throws NullPointerException here, while containsConfig
		// gives false.
		services.add(serviceName.toLowerCase());
	}

	public boolean containsConfig(String serviceName) {
		return null != serviceName && services.contains(serviceName.toLowerCase());
	}
}
