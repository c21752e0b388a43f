/*
 * Creates Swing components on request, either by a numeric id or by the class the caller asks for,
 * and configures each one before returning it. The class-based lookup maps each listed class to a
 * new instance, sometimes a project subclass, and hands any other class to the parent factory; any
 * non-null result then gets the default font. Text fields can be limited by the arguments: an
 * integer range, a maximum length, or a set of allowed or forbidden characters. The nested classes
 * adapt the IP editor, number spinner and time field to the component interfaces. They forward
 * change events by reflectively calling a no-argument method on an owner object.
 */
package extend.comp;

import com.rose.event.ValueChangeEvent;
import com.rose.event.ValueChangeListener;
import com.rose.swing.IPEditor;
import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;
import com.rose.swing.RTimeField;
import com.rose.swing.RTitledBorderPanel;
import com.rose.swing.dateComboBox.RDateComboBox;
import com.rose.swing.dateComboBox.RDateSpinner;

import component.InterfaceIpEditor;
import component.InterfaceNumberSpinner;
import component.InterfaceTimeField;

import extend.RFileChooser;
import extend.scrollPane.ScrollPaneClass;

import factory.UIFactories;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rseComponent.RseAbstractComponents;

import sys.RoseConst;
import sys.SysDefine;

import util.FontUtils;

public class ComponentFactory extends RseAbstractComponents {

	/**
	 * Only one id produces a component here, and every other id returns null; unlike the
	 * class-based overload, this result gets no default font.
	 */
	public Component getComponent(int cid, Object[] args) {
		Component comp = null;
		switch (cid) {
		case 131073:
			comp = getRTextField(args);
			return comp;
		}
		return comp;
	}

	@Override
	public Component getComponent(Class<?> c, Object[] args) {

		Object component = null;

		// Classes are matched by exact equality, so a subclass of a listed class falls through to
		// the parent factory.
		if (c.equals(JButton.class)) {
			component = new JButton();
			((JButton) component).setMargin(new Insets(2, 2, 2, 2));

		} else if (c.equals(RDateComboBox.class)) {
			component = new RDateComboBox();

		} else if (c.equals(RDateSpinner.class)) {

			component = new RDateSpinner();
			((RDateSpinner) component).setDateFormatPattern("HH:mm:ss");

		} else if (c.equals(RReadOnlyTextField.class)) {

			component = new RReadOnlyTextField();

		} else if (c.equals(RTextField2.class)) {
			component = getRTextField(args);

		} else if (c.equals(JDialog.class)) {

			// When args is not null, args[0] must be a Window; any other type throws
			// ClassCastException.
			if (args == null)// 如果是构造函数传参，可以为空
				component = new DlgAutoAdjustSize();
			else
				component = new DlgAutoAdjustSize((Window) args[0]);

		}

		else if (c.equals(JTable.class)) {
			component = new JTable();
			((JTable) component).getTableHeader().setFont(
					SysDefine.GLOABLE_FONT);

		} else if (c.equals(JPanel.class)) {
			component = new JPanel();
			// args[0] must be a JComponent; it becomes part of a titled border that is also given
			// the new panel.
			if (null != args) {
				((JPanel) component).setBorder(new RTitledBorderPanel(
						(JComponent) args[0], (JPanel) component
						));
			}

		} else if (c.equals(JScrollPane.class)) {
			// Requests for JScrollPane and JFileChooser return project subclasses rather than the
			// plain Swing classes.
			component = new ScrollPaneClass();

		} else if (c.equals(JTabbedPane.class)) {
			component = new JTabbedPane();
			// The custom tab UI is installed only while the RoseConst flag is set; otherwise the
			// look-and-feel default stays.
			if (RoseConst.isOemHIK) {
				((JTabbedPane) component).setUI(UIFactories
						.createTabedPanelUI());
			}

		} else if (c.equals(BasicIpEditor.class)) {
			component = new BasicIpEditor();

		} else if (c.equals(BasicNumberSpinner.class)) {
			component = new BasicNumberSpinner();

		} else if (c.equals(MyTimeField.class)) {
			component = new MyTimeField();

		} else if (c.equals(JFileChooser.class)) {
			component = new RFileChooser();

		} else if (c.equals(JMenuItem.class)) {
			component = new JMenuItem();

		} else {
			// Unlisted classes, including JPasswordField, are built by the parent factory, which
			// may return null.
			component = super.getComponent(c, args);
		}

		// Setting the font last overrides any font the component was built with; the JTable header
		// keeps its own font because it is a separate component.
		if (null != component)
			((Component) component).setFont(FontUtils.getDefaultFont());

		return (Component) component;

	}

	/**
	 * Picks one of three argument shapes, and a null args gives an unrestricted field. For
	 * example, {0, 100, 5} calls setInputRange with all three values, {20} limits input to 20
	 * characters, and {false, 'x'} forbids the character x.
	 */
	private RTextField2 getRTextField(Object[] args) {
		RTextField2 rtf = new RTextField2();
		if (args != null) {
			// 整型输入范围
			if (args.length == 3 && args[0] instanceof Integer) {
				rtf.setInputRange((Integer) args[0], (Integer) args[1],
						(Integer) args[2]);
			} else if (args[0] instanceof Integer) { // 字符串最大长度

				rtf.setLimitedInput();
				rtf.setMaxInputLength((Integer) args[0]);
			} else if (args[0] instanceof Boolean) { // 限定字符
				// index points at the first Character argument, after the leading Boolean flags.
				int index = 1;
				// With true, an optional second Boolean turns include-limit on and moves the
				// characters to start at args[2], whatever that Boolean's value is. For example,
				// {true, true, 'a', 'b'} limits input to a and b with include-limit true, while
				// {true, 'a'} gives include-limit false.
				if ((Boolean) (args[0])) {
					if (args[1] instanceof Boolean) {
						rtf.setIncludeLimit(true);
						index++;
					} else
						rtf.setIncludeLimit(false);
				} else
					rtf.setExcludeLimit();
				// Each remaining argument must be a Character. The array length is the argument
				// count minus the leading flags, so {true, true, 'a', 'b'} yields 2.
				char limit[] = new char[args.length - index];
				for (int i = 0; i < limit.length; i++)
					limit[i] = (Character) (args[index++]);
				rtf.setLimitedCharacters(limit);
			}
		}
		return rtf;
	}

	/**
	 * IP编辑器
	 * 
	 */
	class BasicIpEditor extends IPEditor implements InterfaceIpEditor {
		private static final long serialVersionUID = 1L;

		public int getIp() {
			return getIPInt();
		}

		public String getIpString() {
			return super.getIPAddress();
		}

		public void setIp(int ip) {
			setIPInt(ip);
		}

		/**
		 * An address whose integer form is 0 is reported invalid, and every other value passes.
		 */
		public boolean checkValid() {
			return getIp() != 0;
		}

		public void setIp(String ip) {
			setIPAddress(ip);
		}

	}

	/**
	 * 数值输入组件
	 * 
	 */
	class BasicNumberSpinner extends JSpinner implements InterfaceNumberSpinner {
		private static final long serialVersionUID = 1L;
		private SpinnerNumberModel model = null;

		/**
		 * The model is kept in a field so the setters below change the same model the spinner
		 * displays.
		 */
		public BasicNumberSpinner() {
			// 默认值为0 无上下限 步长为1
			model = new SpinnerNumberModel();
			setModel(model);

		}

		public int getIntValue() {
			return (Integer) getValue();
		}

		public void setIntValue(int value) {
			// Values above Short.MAX_VALUE are clamped, so 40000 is stored as 32767; values at or
			// below it, negatives included, pass through unchanged.
			if (value > Short.MAX_VALUE)
				model.setValue((int) Short.MAX_VALUE);
			else
				model.setValue(value);
		}

		public void setMaximum(int maxValue) {
			model.setMaximum(maxValue);
		}

		public void setMinimum(int minValue) {
			model.setMinimum(minValue);
		}

		public void setStepSize(int step) {
			model.setStepSize(step);
		}

		/**
		 * Each call adds another listener. On every change, method is invoked on obj with no
		 * arguments, so it must take no parameters; any exception is printed and swallowed.
		 */
		public void addValueChangeListenerMethod(Object obj, Method method) {
			addChangeListener(new MyValueChangeListener(method, obj));

		}

		class MyValueChangeListener implements ChangeListener {

			private Method myMethod;
			private Object obj;

			public MyValueChangeListener(Method method, Object obj) {
				this.myMethod = method;
				this.obj = obj;
			}

			public void stateChanged(ChangeEvent e) {

				try {
					myMethod.invoke(obj);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}

	}

	/**
	 * 时间输入组件
	 * 
	 */
	class MyTimeField extends RTimeField implements InterfaceTimeField {
		private static final long serialVersionUID = 1L;

		/**
		 * Works like the spinner's version, but uses the time field's own value-change listener
		 * type.
		 */
		public void addValueChangeListenerMethod(Object owner, Method method) {
			addValueChangeListener(new MyValueChangeListener(method, owner));
		}

		public int getHours() {

			return getHour();
		}

		public int getMinutes() {

			return getMinute();
		}

		public int getSeconds() {

			return getSecond();
		}

		@Override
		public void setEnable(boolean b) {
			super.setEnable(b);
		}

		@Override
		public void setTime(Date time) {
			super.setTime(time);
		}

		class MyValueChangeListener implements ValueChangeListener {

			private Method myMethod;
			private Object owner;

			public MyValueChangeListener(Method method, Object owner) {
				this.myMethod = method;
				this.owner = owner;
			}

			/**
			 * The event is not passed on; only the owner's no-argument method runs, and failures
			 * are printed.
			 */
			public void ValueChanged(ValueChangeEvent e) {
				try {
					myMethod.invoke(owner);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}

	}
}
