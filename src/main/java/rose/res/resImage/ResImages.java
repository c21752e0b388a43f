/*
 * Loads one ImageIcon for each pair of resource kind and state through GuiImages.loadImageIcon,
 * each from a png whose name is the field's name. The fields are public, static and not final, and
 * all are loaded when the class is first used, in declaration order. Eleven kinds are listed, each
 * with the same eleven states from auto_recovery to temp_stop_standby, so code that picks an icon
 * by kind and state finds every pair here. A new state or kind needs a field in every group and an
 * image name spelled to match.
 */
package rose.res.resImage;

import gui.GuiImages;

import javax.swing.ImageIcon;

/**
 * The resource tree's icons, one per resource kind and state: blank placeholders, as for
 * GuiImages.
 */
public class ResImages {
	/**
	 * The alias group; within every group the eleven states appear in the alphabetical order of
	 * their file names.
	 */
	public static ImageIcon icon_view_tree_alias_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_alias_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_alias_res_config_error = GuiImages.loadImageIcon("icon_view_tree_alias_res_config_error.png");
	/**
	 * error and config_error are separate files, so the two states can be drawn differently.
	 */
	public static ImageIcon icon_view_tree_alias_res_error = GuiImages.loadImageIcon("icon_view_tree_alias_res_error.png");
	/**
	 * Each state has a normal and a pending form, offline here and online below.
	 */
	public static ImageIcon icon_view_tree_alias_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_alias_res_offline_normal.png");
	public static ImageIcon icon_view_tree_alias_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_alias_res_offline_pending.png");
	public static ImageIcon icon_view_tree_alias_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_alias_res_online_abnormal.png");
	/**
	 * online_config_part_ok is a fourth online state beside normal, pending and abnormal.
	 */
	public static ImageIcon icon_view_tree_alias_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_alias_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_alias_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_alias_res_online_normal.png");
	public static ImageIcon icon_view_tree_alias_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_alias_res_online_pending.png");
	/**
	 * temp_stop and temp_stop_standby are separate files, so a tree that tells them apart needs
	 * both.
	 */
	public static ImageIcon icon_view_tree_alias_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_alias_res_temp_stop.png");
	public static ImageIcon icon_view_tree_alias_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_alias_res_temp_stop_standby.png");

	/**
	 * The arbitral group, with the same eleven state names as the alias group.
	 */
	public static ImageIcon icon_view_tree_arbitral_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_arbitral_res_config_error = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_config_error.png");
	public static ImageIcon icon_view_tree_arbitral_res_error = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_error.png");
	public static ImageIcon icon_view_tree_arbitral_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_offline_normal.png");
	public static ImageIcon icon_view_tree_arbitral_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_offline_pending.png");
	public static ImageIcon icon_view_tree_arbitral_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_arbitral_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_arbitral_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_online_normal.png");
	public static ImageIcon icon_view_tree_arbitral_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_online_pending.png");
	public static ImageIcon icon_view_tree_arbitral_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_temp_stop.png");
	public static ImageIcon icon_view_tree_arbitral_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_arbitral_res_temp_stop_standby.png");

	/**
	 * The dns group; file names follow the field names, so renaming a field alone leaves the
	 * loaded file unchanged.
	 */
	public static ImageIcon icon_view_tree_dns_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_dns_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_dns_res_config_error = GuiImages.loadImageIcon("icon_view_tree_dns_res_config_error.png");
	public static ImageIcon icon_view_tree_dns_res_error = GuiImages.loadImageIcon("icon_view_tree_dns_res_error.png");
	public static ImageIcon icon_view_tree_dns_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_dns_res_offline_normal.png");
	public static ImageIcon icon_view_tree_dns_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_dns_res_offline_pending.png");
	public static ImageIcon icon_view_tree_dns_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_dns_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_dns_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_dns_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_dns_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_dns_res_online_normal.png");
	public static ImageIcon icon_view_tree_dns_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_dns_res_online_pending.png");
	public static ImageIcon icon_view_tree_dns_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_dns_res_temp_stop.png");
	public static ImageIcon icon_view_tree_dns_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_dns_res_temp_stop_standby.png");

	/**
	 * The external group, with the same eleven state names.
	 */
	public static ImageIcon icon_view_tree_external_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_external_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_external_res_config_error = GuiImages.loadImageIcon("icon_view_tree_external_res_config_error.png");
	public static ImageIcon icon_view_tree_external_res_error = GuiImages.loadImageIcon("icon_view_tree_external_res_error.png");
	public static ImageIcon icon_view_tree_external_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_external_res_offline_normal.png");
	public static ImageIcon icon_view_tree_external_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_external_res_offline_pending.png");
	public static ImageIcon icon_view_tree_external_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_external_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_external_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_external_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_external_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_external_res_online_normal.png");
	public static ImageIcon icon_view_tree_external_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_external_res_online_pending.png");
	public static ImageIcon icon_view_tree_external_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_external_res_temp_stop.png");
	public static ImageIcon icon_view_tree_external_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_external_res_temp_stop_standby.png");

	/**
	 * The file_share group; its kind name has an underscore, so a lookup that splits names on
	 * underscores would not find it.
	 */
	public static ImageIcon icon_view_tree_file_share_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_file_share_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_file_share_res_config_error = GuiImages.loadImageIcon("icon_view_tree_file_share_res_config_error.png");
	public static ImageIcon icon_view_tree_file_share_res_error = GuiImages.loadImageIcon("icon_view_tree_file_share_res_error.png");
	public static ImageIcon icon_view_tree_file_share_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_file_share_res_offline_normal.png");
	public static ImageIcon icon_view_tree_file_share_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_file_share_res_offline_pending.png");
	public static ImageIcon icon_view_tree_file_share_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_file_share_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_file_share_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_file_share_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_file_share_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_file_share_res_online_normal.png");
	public static ImageIcon icon_view_tree_file_share_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_file_share_res_online_pending.png");
	public static ImageIcon icon_view_tree_file_share_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_file_share_res_temp_stop.png");
	public static ImageIcon icon_view_tree_file_share_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_file_share_res_temp_stop_standby.png");

	/**
	 * The ip group, with the same eleven state names.
	 */
	public static ImageIcon icon_view_tree_ip_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_ip_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_ip_res_config_error = GuiImages.loadImageIcon("icon_view_tree_ip_res_config_error.png");
	public static ImageIcon icon_view_tree_ip_res_error = GuiImages.loadImageIcon("icon_view_tree_ip_res_error.png");
	public static ImageIcon icon_view_tree_ip_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_ip_res_offline_normal.png");
	public static ImageIcon icon_view_tree_ip_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_ip_res_offline_pending.png");
	public static ImageIcon icon_view_tree_ip_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_ip_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_ip_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_ip_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_ip_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_ip_res_online_normal.png");
	public static ImageIcon icon_view_tree_ip_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_ip_res_online_pending.png");
	public static ImageIcon icon_view_tree_ip_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_ip_res_temp_stop.png");
	public static ImageIcon icon_view_tree_ip_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_ip_res_temp_stop_standby.png");

	/**
	 * The nt_service group; like file_share, its kind name contains an underscore.
	 */
	public static ImageIcon icon_view_tree_nt_service_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_nt_service_res_config_error = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_config_error.png");
	public static ImageIcon icon_view_tree_nt_service_res_error = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_error.png");
	public static ImageIcon icon_view_tree_nt_service_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_offline_normal.png");
	public static ImageIcon icon_view_tree_nt_service_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_offline_pending.png");
	public static ImageIcon icon_view_tree_nt_service_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_nt_service_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_nt_service_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_online_normal.png");
	public static ImageIcon icon_view_tree_nt_service_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_online_pending.png");
	public static ImageIcon icon_view_tree_nt_service_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_temp_stop.png");
	public static ImageIcon icon_view_tree_nt_service_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_nt_service_res_temp_stop_standby.png");

	/**
	 * The plug group, with the same eleven state names.
	 */
	public static ImageIcon icon_view_tree_plug_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_plug_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_plug_res_config_error = GuiImages.loadImageIcon("icon_view_tree_plug_res_config_error.png");
	public static ImageIcon icon_view_tree_plug_res_error = GuiImages.loadImageIcon("icon_view_tree_plug_res_error.png");
	public static ImageIcon icon_view_tree_plug_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_plug_res_offline_normal.png");
	public static ImageIcon icon_view_tree_plug_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_plug_res_offline_pending.png");
	public static ImageIcon icon_view_tree_plug_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_plug_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_plug_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_plug_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_plug_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_plug_res_online_normal.png");
	public static ImageIcon icon_view_tree_plug_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_plug_res_online_pending.png");
	public static ImageIcon icon_view_tree_plug_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_plug_res_temp_stop.png");
	public static ImageIcon icon_view_tree_plug_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_plug_res_temp_stop_standby.png");

	/**
	 * The process group, with the same eleven state names.
	 */
	public static ImageIcon icon_view_tree_process_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_process_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_process_res_config_error = GuiImages.loadImageIcon("icon_view_tree_process_res_config_error.png");
	public static ImageIcon icon_view_tree_process_res_error = GuiImages.loadImageIcon("icon_view_tree_process_res_error.png");
	public static ImageIcon icon_view_tree_process_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_process_res_offline_normal.png");
	public static ImageIcon icon_view_tree_process_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_process_res_offline_pending.png");
	public static ImageIcon icon_view_tree_process_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_process_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_process_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_process_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_process_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_process_res_online_normal.png");
	public static ImageIcon icon_view_tree_process_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_process_res_online_pending.png");
	public static ImageIcon icon_view_tree_process_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_process_res_temp_stop.png");
	public static ImageIcon icon_view_tree_process_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_process_res_temp_stop_standby.png");

	/**
	 * The user_define group; its kind name also contains an underscore.
	 */
	public static ImageIcon icon_view_tree_user_define_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_user_define_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_user_define_res_config_error = GuiImages.loadImageIcon("icon_view_tree_user_define_res_config_error.png");
	public static ImageIcon icon_view_tree_user_define_res_error = GuiImages.loadImageIcon("icon_view_tree_user_define_res_error.png");
	public static ImageIcon icon_view_tree_user_define_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_user_define_res_offline_normal.png");
	public static ImageIcon icon_view_tree_user_define_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_user_define_res_offline_pending.png");
	public static ImageIcon icon_view_tree_user_define_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_user_define_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_user_define_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_user_define_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_user_define_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_user_define_res_online_normal.png");
	public static ImageIcon icon_view_tree_user_define_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_user_define_res_online_pending.png");
	public static ImageIcon icon_view_tree_user_define_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_user_define_res_temp_stop.png");
	public static ImageIcon icon_view_tree_user_define_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_user_define_res_temp_stop_standby.png");

	/**
	 * The volume group, the last of the eleven, with the same state names as the others.
	 */
	public static ImageIcon icon_view_tree_volume_res_auto_recovery = GuiImages.loadImageIcon("icon_view_tree_volume_res_auto_recovery.png");
	public static ImageIcon icon_view_tree_volume_res_config_error = GuiImages.loadImageIcon("icon_view_tree_volume_res_config_error.png");
	public static ImageIcon icon_view_tree_volume_res_error = GuiImages.loadImageIcon("icon_view_tree_volume_res_error.png");
	public static ImageIcon icon_view_tree_volume_res_offline_normal = GuiImages.loadImageIcon("icon_view_tree_volume_res_offline_normal.png");
	public static ImageIcon icon_view_tree_volume_res_offline_pending = GuiImages.loadImageIcon("icon_view_tree_volume_res_offline_pending.png");
	public static ImageIcon icon_view_tree_volume_res_online_abnormal = GuiImages.loadImageIcon("icon_view_tree_volume_res_online_abnormal.png");
	public static ImageIcon icon_view_tree_volume_res_online_config_part_ok = GuiImages.loadImageIcon("icon_view_tree_volume_res_online_config_part_ok.png");
	public static ImageIcon icon_view_tree_volume_res_online_normal = GuiImages.loadImageIcon("icon_view_tree_volume_res_online_normal.png");
	public static ImageIcon icon_view_tree_volume_res_online_pending = GuiImages.loadImageIcon("icon_view_tree_volume_res_online_pending.png");
	public static ImageIcon icon_view_tree_volume_res_temp_stop = GuiImages.loadImageIcon("icon_view_tree_volume_res_temp_stop.png");
	/**
	 * Because the field is not final, a reassignment anywhere changes the icon seen by every later
	 * reader.
	 */
	public static ImageIcon icon_view_tree_volume_res_temp_stop_standby = GuiImages.loadImageIcon("icon_view_tree_volume_res_temp_stop_standby.png");
}
