/*
 * Builds a dialog shell in the constructor: a border layout with the description label at the top,
 * a body panel in the centre and a bottom panel holding a separator above a button row. The button
 * row stays hidden until showOKCancelButton fills it. Subclasses place their content with
 * setBodyPanel and override btnOkActionPerformend to act on OK. Both buttons share one listener
 * that routes by event source, and their texts appear only once installMultiLanguage has run.
 */
package rose.res.comps;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;

/**
 * The frame of a resource dialog: a description at the top, the body panel a subclass sets, a
 * line, and the OK and Cancel buttons once shown. OK calls btnOkActionPerformend, Cancel closes.
 */
public class ResBaseDialog extends RDialog
{
	private static final long serialVersionUID = 1L;

	protected JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
	protected JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);
	/** 描述信息 */
	protected JLabel lbDescribe = (JLabel) ResComponentFactory.getComponent(JLabel.class);

	private JPanel pnlBody = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	private JPanel pnlSouth = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	private JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	private JSeparator line = new JSeparator();

	public ResBaseDialog(Window owner)
	{
		super(owner);
		lbDescribe.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pnlBody.setLayout(new BorderLayout());
		pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// The row starts hidden so that a dialog which never calls showOKCancelButton shows no
		// empty button strip below the line.
		pnlButton.setVisible(false);
		pnlSouth.setLayout(new BorderLayout());
		pnlSouth.add(line, BorderLayout.NORTH);
		pnlSouth.add(pnlButton, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(lbDescribe, BorderLayout.NORTH);
		getContentPane().add(pnlBody, BorderLayout.CENTER);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		btnOk.setMnemonic(KeyEvent.VK_O);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnCancel.setMnemonic(KeyEvent.VK_C);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		ActionListener action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Any source other than btnOk counts as Cancel; this holds because the listener is
				// added only to these two buttons.
				if (e.getSource() == btnOk)
					btnOkActionPerformend(e);
				else
					btnCancelActionPerformed(e);
			}
		};
		btnOk.addActionListener(action);
		btnCancel.addActionListener(action);
	}

	public void setBodyPanel(JComponent body)
	{
		// removeAll comes first so that a second call replaces the body instead of leaving the old
		// component in the panel.
		pnlBody.removeAll();
		pnlBody.add(body, BorderLayout.CENTER);
	}

	public void showDescribePanel(boolean b)
	{
		lbDescribe.setVisible(b);
	}

	public void showPanelLine(boolean b)
	{
		line.setVisible(b);
	}

	public void showOKCancelButton()
	{
		// The row is cleared before adding, so repeated calls still leave exactly one OK and one
		// Cancel button.
		pnlButton.removeAll();
		pnlButton.add(btnOk);
		pnlButton.add(btnCancel);
		pnlButton.setVisible(true);
	}

	public void installMultiLanguage()
	{
		ResLanguageTools.installMultiLanguage(new Object[][] {
			{btnOk, "BTN_OK"},
			{btnCancel, "BTN_CANCEL"}
		});
	}

	/**
	 * OK was pressed; closes the dialog unless a subclass does more.
	 */
	protected void btnOkActionPerformend(ActionEvent e)
	{
		dispose();
	}

	/**
	 * Cancel only disposes the dialog; a subclass overrides this to react to being dismissed.
	 */
	protected void btnCancelActionPerformed(ActionEvent e)
	{
		dispose();
	}
}
