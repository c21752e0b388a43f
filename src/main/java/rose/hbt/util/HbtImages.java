/*
 * Loads the icons of the heartbeat detail view by file name through GuiImages.loadImageIcon. The
 * fields are public static and not final, so each holds whatever icon was last assigned to it.
 */
package rose.hbt.util;

import gui.GuiImages;

import javax.swing.ImageIcon;

/**
 * The heartbeat module's icons: blank placeholders, as for GuiImages.
 */
public class HbtImages {
	/**
	 * All seven icons are loaded while the class initializes, so the first access to any one field
	 * loads every one of them.
	 */
	public static ImageIcon opt_icon_view_detail_hbt = GuiImages.loadImageIcon("opt_icon_view_detail_hbt.png");
	public static ImageIcon opt_icon_view_detail_hbt_interval = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_interval.png");
	public static ImageIcon opt_icon_view_detail_hbt_max_miss_cnt = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_max_miss_cnt.png");
	public static ImageIcon opt_icon_view_detail_hbt_prority = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_prority.png");
	public static ImageIcon opt_icon_view_detail_hbt_server = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_server.png");
	public static ImageIcon opt_icon_view_detail_hbt_status = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_status.png");
	public static ImageIcon opt_icon_view_detail_hbt_type = GuiImages.loadImageIcon("opt_icon_view_detail_hbt_type.png");
}
