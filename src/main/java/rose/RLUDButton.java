package rose;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A button showing an arrow to the left, right, up or down.
 */
public class RLUDButton extends JButton {
	private static final long serialVersionUID = 1L;

	/** The arrow's corners (x then y, on a 9 x 9 grid) of each direction: 0 up, 1 down, 2 left, 3 right */
	private static final int[][][] ARROWS = { { { 0, 4, 8 }, { 6, 2, 6 } }, { { 0, 4, 8 }, { 2, 6, 2 } },
			{ { 6, 2, 6 }, { 0, 4, 8 } }, { { 2, 6, 2 }, { 0, 4, 8 } } };

	private int direction = 0;

	public RLUDButton() {
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// direction indexes ARROWS directly, so only 0 to 3 are valid; e.g. up draws
				// (0,6), (4,2), (8,6), tip at top.
				int[][] arrow = ARROWS[direction];
				// The colour is taken from the look and feel on each paint, dimmed while disabled.
				g.setColor(UIManager.getColor(c.isEnabled() ? "Button.foreground" : "Button.disabledText"));
				g.fillPolygon(new int[] { x + arrow[0][0], x + arrow[0][1], x + arrow[0][2] },
						new int[] { y + arrow[1][0], y + arrow[1][1], y + arrow[1][2] }, 3);
			}

			public int getIconWidth() {
				return 9;
			}

			public int getIconHeight() {
				return 9;
			}
		});
	}

	/**
	 * @param direction
	 *            0 up, 1 down, 2 left, 3 right
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		repaint();
	}
}
