package rose;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A button showing an arrow to the left, right, up or down.
 */
public class RLUDButton extends BasicArrowButton {
	private static final long serialVersionUID = 1L;

	/** The arrow of each direction code: 0 up, 1 down, 2 left, 3 right */
	private static final int[] ARROWS = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST,
			SwingConstants.EAST };

	public RLUDButton() {
		super(SwingConstants.NORTH);
	}

	/**
	 * @param direction
	 *            0 up, 1 down, 2 left, 3 right
	 */
	@Override
	public void setDirection(int direction) {
		super.setDirection(ARROWS[direction]);
	}
}
