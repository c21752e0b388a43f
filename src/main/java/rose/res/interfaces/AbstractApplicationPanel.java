package rose.res.interfaces;

import javax.swing.JPanel;

/**
 * One page of the application wizard: its step index in the wizard's path and the title of its
 * node.
 */
public abstract class AbstractApplicationPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The page's step index (ResPanelManager.INDEX_APP_*). */
	protected int step;

	/** The title of the page's node, set with the page's language. */
	protected String stepName = "";

	/**
	 * Stays 0 until the subclass sets step.
	 */
	public int getStepIndex()
	{
		return step;
	}

	public String getTitle()
	{
		return stepName;
	}

	/**
	 * True when the page's data may be taken over; with showTipBox a refusal tells why.
	 */
	public abstract boolean checkDataValidity(boolean showTipBox);
}
