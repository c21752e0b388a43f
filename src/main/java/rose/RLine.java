package rose;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A straight horizontal line drawn in the component's foreground colour, as thick as the
 * component is high.
 */
public class RLine extends JComponent {
	private static final long serialVersionUID = 1L;

	private int lineThickness;

	public RLine(int lineThickness) {
		this.lineThickness = lineThickness;
	}

	public int getLineThickness() {
		return lineThickness;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getForeground());
		// Fills the whole bounds, so the height, not lineThickness, sets how thick it is drawn.
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
