package rseComponent;

import java.awt.Component;

/**
 * A component factory: builds components by numeric id, and by class. A class that a subclass
 * does not build itself is made with its no-argument constructor; args are not used then.
 */
public abstract class RseAbstractComponents {

	public abstract Component getComponent(int cid, Object[] args);

	public Component getComponent(Class<?> c, Object[] args) {
		try {
			// A class without a usable no-argument constructor, or whose constructor throws,
			// prints the trace and gives null.
			return (Component) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return null;
		}
	}
}
