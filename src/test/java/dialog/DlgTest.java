/*
 * Checks Dlg's confirmation box and its error-message formatting. The confirm test runs the
 * blocking Dlg.showConfirm on its own thread and catches the dialog through a global AWT listener
 * for component-shown events. It then inspects the title and buttons, clicks No on the event
 * thread and reads the answer back through an AtomicInteger.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import language.GuiLanguage;

import org.junit.Test;

public class DlgTest {

	/**
	 * Walks the tree depth-first and collects buttons in component order. A button is added
	 * without searching inside it.
	 */
	private static void collectButtons(Container c, List<JButton> out) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton) {
				out.add((JButton) child);
			} else if (child instanceof Container) {
				collectButtons((Container) child, out);
			}
		}
	}

	@Test
	public void confirmShowsLocalizedButtonsAndMapsTheAnswer() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		// The dialog is taken once its "shown" event is handled: the option pane resets its value
		// then, so a click before that would be lost.
		BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
		AWTEventListener listener = e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
				shown.add((JDialog) e.getSource());
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		// -99 means "no answer yet", so if showConfirm never returns, the final check fails.
		AtomicInteger answer = new AtomicInteger(-99);
		Thread t = new Thread(() -> answer.set(Dlg.showConfirm(null, "Delete the job?")));
		t.start();

		JDialog dlg = shown.poll(10, TimeUnit.SECONDS);
		// The listener is removed as soon as the first dialog arrives, so later dialogs are not
		// queued.
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		assertNotNull("no dialog shown", dlg);
		try {
			assertEquals(GuiLanguage.msgbox_title_query.tag_s, dlg.getTitle());
			List<JButton> buttons = new ArrayList<JButton>();
			collectButtons(dlg.getContentPane(), buttons);
			assertEquals(2, buttons.size());
			assertEquals(UIManager.getString("OptionPane.yesButtonText", Locale.getDefault()), buttons.get(0).getText());
			assertEquals(UIManager.getString("OptionPane.noButtonText", Locale.getDefault()), buttons.get(1).getText());
			// The last button, No, is chosen first.
			JButton no = buttons.get(1);
			// Waits up to five seconds, in 50 ms steps, for No to become the default button.
			for (int i = 0; i < 100 && dlg.getRootPane().getDefaultButton() != no; ++i) {
				Thread.sleep(50);
			}
			assertEquals(no, dlg.getRootPane().getDefaultButton());
			SwingUtilities.invokeAndWait(no::doClick);
			t.join(5000);
			// Clicking No makes showConfirm return 1.
			assertEquals(1, answer.get());
		} finally {
			SwingUtilities.invokeAndWait(dlg::dispose);
		}
	}

	@Test
	public void errorMessageFillsPlaceholdersAndAddsTheErrorNumber() {
		assertEquals("Server a is down", Dlg.getErrorMessage("Server %1 is down", new String[] { "a" }, 0));
		// With null arguments the text is kept unchanged. A nonzero error number is appended in
		// brackets, while error 0 adds nothing, as the first case shows.
		assertEquals("x [ Error:7 ] ", Dlg.getErrorMessage("x", null, 7));
	}
}
