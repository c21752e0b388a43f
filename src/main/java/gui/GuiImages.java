package gui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The console's icons. No image files ship: each icon is a blank placeholder made in code, named
 * after the image it stands for.
 */
public class GuiImages {
	public static final int ICON_SIZE = 16;

	/**
	 * These are made when the class loads. Each is a new, fully transparent 16×16 image whose
	 * description is the file name.
	 */
	public static ImageIcon opt_icon_view_heartbeat_normal = loadImageIcon("opt_icon_view_heartbeat_normal.png");
	public static ImageIcon opt_icon_view_heartbeat_part_error = loadImageIcon("opt_icon_view_heartbeat_part_error.png");
	public static ImageIcon opt_icon_view_heartbeat_error = loadImageIcon("opt_icon_view_heartbeat_error.png");
	public static ImageIcon ICON_WARN = loadImageIcon("icon_warn.png");
	public static ImageIcon license = loadImageIcon("license.png");
	public static ImageIcon icon_wizard_main_left = loadImageIcon("icon_wizard_main_left.png");
	public static ImageIcon icon_wizard_step_sel = loadImageIcon("icon_wizard_step_sel.png");
	public static ImageIcon icon_wizard_step_not_sel = loadImageIcon("icon_wizard_step_not_sel.png");
	public static ImageIcon nic_heartbeat_select_background = loadImageIcon("nic_heartbeat_select_background.png");
	public static ImageIcon opt_icon_view_nic_status_ok = loadImageIcon("opt_icon_view_nic_status_ok.png");
	public static ImageIcon opt_icon_view_nic_status_ok_sel = loadImageIcon("opt_icon_view_nic_status_ok_sel.png");
	public static ImageIcon opt_icon_view_nic_status_error = loadImageIcon("opt_icon_view_nic_status_error.png");
	public static ImageIcon opt_icon_view_nic_status_error_sel = loadImageIcon("opt_icon_view_nic_status_error_sel.png");
	public static ImageIcon opt_icon_view_nic_status_part_error = loadImageIcon("opt_icon_view_nic_status_part_error.png");
	public static ImageIcon opt_icon_view_nic_status_part_error_sel = loadImageIcon("opt_icon_view_nic_status_part_error_sel.png");

	/**
	 * No art for the menu bar and tool bar backgrounds: with these null, RMenu, RMenuBar and
	 * RToolButton keep Swing's own painting, as they do when their image is missing.
	 */
	public static ImageIcon menu_bg = null;
	public static ImageIcon toolbar_focuse = null;

	public static ImageIcon loadImageIcon(String name) {
		// The name is used only as the icon's description. No file is read, so a wrong name never
		// fails.
		return new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB), name);
	}
}
