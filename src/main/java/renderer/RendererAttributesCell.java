package renderer;

/**
 * A cell showing the attributes of a data rule (node.NodeRuleAttr), with its full text as tool tip.
 */
public class RendererAttributesCell extends RendererTableNotSelectBorder {
	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		super.setValue(value);
		// A null value clears the tool tip, so an empty cell shows none.
		setToolTipText(null == value ? null : value.toString());
	}
}
