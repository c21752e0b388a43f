package component;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * A time of day field; a value change calls the given no-argument method of its owner.
 */
public interface InterfaceTimeField {
	/**
	 * The time is read back as three fields, while setTime takes a whole Date.
	 */
	int getHours();

	int getMinutes();

	int getSeconds();

	void setTime(Date time);

	void setEnable(boolean b);

	void addValueChangeListenerMethod(Object owner, Method method);
}
