package rose.res.util;

import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;
import com.rose.swing.RTitledBorderPanel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rose.res.resLanguage.ResLanguage;

import util.FontUtils;

/**
 * Makes the resource module's components, by class or by id, in the console's font, and shows
 * its messages.
 */
public class ResComponentFactory {
	/** A text field with input limits (RTextField2). */
	public static final int CID_RTEXT_FIELD = 0x30001;
	/** A panel framed by a border whose title is the component args[0], e.g. a check box. */
	public static final int CID_TITLED_PANEL = 0x30002;
	/** An integer spinner (RSpinner). */
	public static final int CID_SPINNER = 0x3006;
	/** A text area for a page's description. */
	public static final int CID_TEXT_AREA = 0x3007;

	/**
	 * A new component of the class, made with its no-argument constructor.
	 */
	public static Component getComponent(Class<?> c) {
		Component comp;
		try {
			// A class without a no-argument constructor, or one that cannot be made, fails as
			// IllegalArgumentException naming the class.
			comp = (Component) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(c.getName(), e);
		}
		// Buttons get a 2-pixel margin on every side, so they stay compact in the console's forms.
		if (comp instanceof JButton) {
			((JButton) comp).setMargin(new Insets(2, 2, 2, 2));
		}
		comp.setFont(FontUtils.getDefaultFont());
		return comp;
	}

	public static Component getUserDefineComponent(int cid) {
		return getUserDefineComponent(cid, null);
	}

	/**
	 * The component of the id; null for an unknown id.
	 */
	public static Component getUserDefineComponent(int cid, Object[] args) {
		switch (cid) {
		case CID_RTEXT_FIELD:
			return getComponent(RTextField2.class);
		case CID_TITLED_PANEL:
			JPanel panel = (JPanel) getComponent(JPanel.class);
			// This id needs the two-argument form with a JComponent at args[0]; the one-argument
			// form passes null args and would throw here.
			panel.setBorder(new RTitledBorderPanel((JComponent) args[0], panel));
			return panel;
		case CID_SPINNER:
			return getComponent(RSpinner.class);
		case CID_TEXT_AREA:
			return getComponent(JTextArea.class);
		default:
			return null;
		}
	}

	/**
	 * Shows the error over the active window and waits until it is closed; from another thread
	 * it is shown on the event thread.
	 */
	public static void showErrorDialog(final String msg) {
		Runnable show = new Runnable() {
			public void run() {
				// The active window may be null when none of the program's windows has focus;
				// JOptionPane then shows the dialog over its default frame.
				JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
						msg, ResLanguage.msgbox_title_error.toString(), JOptionPane.ERROR_MESSAGE);
			}
		};
		// invokeAndWait cannot be called from the event thread itself, so there the dialog is
		// shown directly.
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(show);
		} catch (InterruptedException e) {
			// The interrupt flag is kept for the caller; the dialog stays queued and may still
			// show after this returns.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the question over the active window and gives the option chosen (JOptionPane's
	 * YES_OPTION, ...); from another thread it is asked on the event thread.
	 */
	public static int showConfirmDialog(final String msg, final String title, final int optionType,
			final int messageType) {
		// CLOSED_OPTION stays the answer when the wait is interrupted or the dialog throws.
		final int[] answer = { JOptionPane.CLOSED_OPTION };
		Runnable ask = new Runnable() {
			public void run() {
				answer[0] = JOptionPane.showConfirmDialog(
						KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), msg, title,
						optionType, messageType);
			}
		};
		// invokeAndWait cannot be called from the event thread, so there the question is asked
		// directly.
		if (SwingUtilities.isEventDispatchThread()) {
			ask.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(ask);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return answer[0];
	}

	/**
	 * Asks the question (a text, or an object shown as its text) over the parent and gives the
	 * option chosen (JOptionPane's YES_OPTION, ...).
	 */
	public static int showConfirmDialog(Component parent, Object msg, String title, int optionType,
			int messageType, Icon icon) {
		return JOptionPane.showConfirmDialog(parent, msg, title, optionType, messageType, icon);
	}
}
