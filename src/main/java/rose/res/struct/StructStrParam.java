package rose.res.struct;

/**
 * One text parameter of a command, as StructStructString carries it: a command line the host
 * runs, and the output it gives back.
 */
public class StructStrParam extends StructStructString
{
	public String getParameter()
	{
		return getStringValue();
	}

	/**
	 * Goes through setStringValue, so the stored length follows the new text.
	 */
	public void setParameter(String param)
	{
		setStringValue(param);
	}
}
