package extend.comp;

import static org.junit.Assert.assertEquals;

import com.rose.swing.RTextField2;

import org.junit.Test;

public class TextFieldLimitTest {
	private final GenerateComponent gen = new GenerateComponent();

	private String typed(Object[] args, String text) {
		// The component is cast to RTextField2; args choose its limit.
		RTextField2 tf = (RTextField2) gen.getComponent(5, args);
		tf.setText(text);
		return tf.getText();
	}

	@Test
	public void fieldRefusesInputPastItsLimits() {
		// Maximum length: what goes past it is cut off, and nothing more goes in.
		RTextField2 tf = (RTextField2) gen.getComponent(5, new Object[] { 4 });
		tf.setText("abcdef");
		assertEquals("abcd", tf.getText());
		tf.replaceSelection("x");
		assertEquals("abcd", tf.getText());

		// Limited characters: with letters and digits, only them, or all but them.
		assertEquals("ab_c1#", typed(new Object[] { true, true, '_', '#' }, "ab_c-1#"));
		// Only the listed characters stay: "a_b_" becomes "__".
		assertEquals("__", typed(new Object[] { true, '_' }, "a_b_"));
		assertEquals("ab", typed(new Object[] { false, '#' }, "a#b"));

		// A number range: digits only, nothing above the maximum.
		RTextField2 port = (RTextField2) gen.getComponent(5, new Object[] { 1025, 65535, 7330 });
		// The third value fills the field from the start.
		assertEquals("7330", port.getText());
		port.setText("70000");
		// 70000 is above 65535, so the whole text is refused, not cut short.
		assertEquals("", port.getText());
		port.setText("8a0");
		// Non-digits are dropped and the rest kept: "8a0" becomes "80".
		assertEquals("80", port.getText());
	}
}
