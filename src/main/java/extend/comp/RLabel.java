package extend.comp;

import javax.swing.JLabel;

/**
 * A label for description text: plain text is shown as HTML, so long text wraps to the label's
 * width and line breaks are kept.
 */
public class RLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	@Override
	public void setText(String text) {
		if (text != null && !text.startsWith("<html>")) {
			// & is escaped first; escaping it later would turn the added &lt; into &amp;lt;.
			text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
		}
		super.setText(text);
	}
}
