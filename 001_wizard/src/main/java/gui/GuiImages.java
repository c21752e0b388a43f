package gui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The console's icons. No image files ship: each icon is a blank placeholder made in code, named
 * after the image it stands for.
 */
public class GuiImages {
	public static final int ICON_SIZE = 16;

	public static ImageIcon opt_icon_view_heartbeat_normal = loadImageIcon("opt_icon_view_heartbeat_normal.png");
	public static ImageIcon opt_icon_view_heartbeat_part_error = loadImageIcon("opt_icon_view_heartbeat_part_error.png");
	public static ImageIcon opt_icon_view_heartbeat_error = loadImageIcon("opt_icon_view_heartbeat_error.png");

	public static ImageIcon loadImageIcon(String name) {
		return new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB), name);
	}
}
