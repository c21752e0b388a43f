package component;

import java.lang.reflect.Method;

/**
 * An integer spinner with bounds and a step; a value change calls the given no-argument method
 * of its owner.
 */
public interface InterfaceNumberSpinner {
	int getIntValue();

	void setIntValue(int value);

	void setMaximum(int maxValue);

	void setMinimum(int minValue);

	void setStepSize(int step);

	/**
	 * The method is invoked on owner through reflection, so the compiler does not check its
	 * target.
	 */
	void addValueChangeListenerMethod(Object owner, Method method);
}
