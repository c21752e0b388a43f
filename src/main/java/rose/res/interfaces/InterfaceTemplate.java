package rose.res.interfaces;

/**
 * A window that shows a script template chooser (ResPanelTemplate) and follows the template the
 * user picks.
 */
public interface InterfaceTemplate
{
	/**
	 * The user picked the template of that script type (15 user defined, 22 extended, 2 Sybase,
	 * 4 DB2, ...).
	 */
	public void templateChange(int templateIndex);
}
