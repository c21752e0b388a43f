/*
 * Holds the console's fixed texts as final RoseObject fields and refills them in place.
 * reinitLanguage builds a table pairing each field with its key in the text file and hands it to
 * GuiLanguageTools.installMultiLanguage, which looks each key up in the loaded properties and
 * writes the result into the field's tag_s. ResLanguage.reinitLanguage and
 * HbtLanguage.reinitLanguage are then called in the same pass. Calling reinitLanguage again after
 * GuiLanguageTools.select_language picks up the file afresh, since that call drops the cached
 * properties.
 */
package language;

import rose.hbt.util.HbtLanguage;
import rose.res.resLanguage.ResLanguage;

import util.RoseObject;

/**
 * The console's fixed texts, one RoseObject each, refilled from the text file by reinitLanguage.
 * Each field is created once, so code that holds one always sees the current text.
 */
public class GuiLanguage {
	/**
	 * Created when the class loads. reinitLanguage is an instance method although it only touches
	 * static fields, so callers reach it through instance().
	 */
	private static final GuiLanguage INSTANCE = new GuiLanguage();

	/**
	 * Like every field here, each gets its text only through its own row in reinitLanguage's
	 * table; a field added without a row keeps whatever tag_s it already had.
	 */
	public static final RoseObject msgbox_title_error = new RoseObject();
	public static final RoseObject msgbox_title_message = new RoseObject();
	public static final RoseObject msgbox_title_query = new RoseObject();
	public static final RoseObject msgbox_title_warn = new RoseObject();
	/**
	 * The hbt_ fields are filled from this class's table like the rest, separately from
	 * HbtLanguage.reinitLanguage, which runs afterwards.
	 */
	public static final RoseObject hbt_check_interval_seconds = new RoseObject();
	public static final RoseObject hbt_device_name = new RoseObject();
	public static final RoseObject hbt_ip_addr = new RoseObject();
	public static final RoseObject hbt_max_miss_package_cnt = new RoseObject();
	/**
	 * Keys are matched letter for letter against the text file, so a field such as
	 * msgbox_server_name_or_ip_can_not_be_emtpy must keep its key exactly as the file spells it; a
	 * key the file lacks yields "" and the field's text becomes empty.
	 */
	public static final RoseObject msg_box_job_name_not_allowd_empty_or_include_space = new RoseObject();
	public static final RoseObject msg_box_job_name_repeat = new RoseObject();
	public static final RoseObject msg_set_host_alias_faild = new RoseObject();
	public static final RoseObject msgbox_get_default_parameter_faild = new RoseObject();
	public static final RoseObject msgbox_have_a_include_rule = new RoseObject();
	public static final RoseObject msgbox_install_server_failed = new RoseObject();
	public static final RoseObject msgbox_license_is_invalid = new RoseObject();
	public static final RoseObject msgbox_new_dataset_failed = new RoseObject();
	public static final RoseObject msgbox_resolve_name_fail = new RoseObject();
	public static final RoseObject msgbox_server_name_or_ip_can_not_be_emtpy = new RoseObject();
	public static final RoseObject msgbox_server_no_exist = new RoseObject();
	public static final RoseObject msgbox_server_too_busy = new RoseObject();
	public static final RoseObject msgbox_tip_conn_ip_pair_not_same_segment = new RoseObject();
	public static final RoseObject msgbox_two_server_is_smae_group = new RoseObject();
	/**
	 * succ_ and unsucc_ enable_smart_sync cover the two outcomes of one step, each with its own
	 * key, so each outcome can show a different text.
	 */
	public static final RoseObject succ_enable_smart_sync = new RoseObject();
	public static final RoseObject text_dataset_rule_exclude = new RoseObject();
	public static final RoseObject text_dataset_rule_include = new RoseObject();
	public static final RoseObject unsucc_enable_smart_sync = new RoseObject();
	/**
	 * The wizard_detail_info_ fields come in start, succ and faild groups per wizard step (for
	 * example start_create_conn, create_conn_succ, create_conn_faild), so adding a step means
	 * adding a field and a table row for each outcome.
	 */
	public static final RoseObject wizard_detail_info_all_configure_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_app_service_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_app_service_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_conn_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_conn_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_dataset_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_dataset_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_group_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_group_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_res_failed = new RoseObject();
	public static final RoseObject wizard_detail_info_create_res_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_delete_conn_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_end_configure = new RoseObject();
	public static final RoseObject wizard_detail_info_modify_app_service_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_set_diff_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_start_configure = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_app_service = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_conn = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_dataset = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_group = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_res = new RoseObject();
	public static final RoseObject wizard_detail_info_start_delete_conn = new RoseObject();
	public static final RoseObject wizard_detail_info_start_modify_app_service = new RoseObject();
	public static final RoseObject wizard_detail_info_start_set_diff = new RoseObject();
	public static final RoseObject wizard_navigation_display_detail = new RoseObject();
	public static final RoseObject wizard_navigation_welcom = new RoseObject();

	/**
	 * Returns the one instance built at class load; it is never null.
	 */
	public static GuiLanguage instance() {
		return INSTANCE;
	}

	/**
	 * Refills every field, and the resource module's texts, from the text file of the selected
	 * language.
	 */
	public void reinitLanguage() {
		// Each row is {target, key}. installMultiLanguage skips rows shorter than two or with a
		// null key, and because every target here is a RoseObject, setText writes the looked-up
		// text into its tag_s. Example: if the file has no MSGBOX_TITLE_ERROR entry, getResource
		// returns "" and msgbox_title_error.tag_s becomes "".
		Object[][] list = {
			{ msgbox_title_error, "MSGBOX_TITLE_ERROR" },
			{ msgbox_title_message, "MSGBOX_TITLE_MESSAGE" },
			{ msgbox_title_query, "MSGBOX_TITLE_QUERY" },
			{ msgbox_title_warn, "MSGBOX_TITLE_WARN" },
			{ hbt_check_interval_seconds, "HBT_CHECK_INTERVAL_SECONDS" },
			{ hbt_device_name, "HBT_DEVICE_NAME" },
			{ hbt_ip_addr, "HBT_IP_ADDR" },
			{ hbt_max_miss_package_cnt, "HBT_MAX_MISS_PACKAGE_CNT" },
			{ msg_box_job_name_not_allowd_empty_or_include_space, "MSG_BOX_JOB_NAME_NOT_ALLOWD_EMPTY_OR_INCLUDE_SPACE" },
			{ msg_box_job_name_repeat, "MSG_BOX_JOB_NAME_REPEAT" },
			{ msg_set_host_alias_faild, "MSG_SET_HOST_ALIAS_FAILD" },
			{ msgbox_get_default_parameter_faild, "MSGBOX_GET_DEFAULT_PARAMETER_FAILD" },
			{ msgbox_have_a_include_rule, "MSGBOX_HAVE_A_INCLUDE_RULE" },
			{ msgbox_install_server_failed, "MSGBOX_INSTALL_SERVER_FAILED" },
			{ msgbox_license_is_invalid, "MSGBOX_LICENSE_IS_INVALID" },
			{ msgbox_new_dataset_failed, "MSGBOX_NEW_DATASET_FAILED" },
			{ msgbox_resolve_name_fail, "MSGBOX_RESOLVE_NAME_FAIL" },
			{ msgbox_server_name_or_ip_can_not_be_emtpy, "MSGBOX_SERVER_NAME_OR_IP_CAN_NOT_BE_EMTPY" },
			{ msgbox_server_no_exist, "MSGBOX_SERVER_NO_EXIST" },
			{ msgbox_server_too_busy, "MSGBOX_SERVER_TOO_BUSY" },
			{ msgbox_tip_conn_ip_pair_not_same_segment, "MSGBOX_TIP_CONN_IP_PAIR_NOT_SAME_SEGMENT" },
			{ msgbox_two_server_is_smae_group, "MSGBOX_TWO_SERVER_IS_SMAE_GROUP" },
			{ succ_enable_smart_sync, "SUCC_ENABLE_SMART_SYNC" },
			{ text_dataset_rule_exclude, "TEXT_DATASET_RULE_EXCLUDE" },
			{ text_dataset_rule_include, "TEXT_DATASET_RULE_INCLUDE" },
			{ unsucc_enable_smart_sync, "UNSUCC_ENABLE_SMART_SYNC" },
			{ wizard_detail_info_all_configure_succ, "WIZARD_DETAIL_INFO_ALL_CONFIGURE_SUCC" },
			{ wizard_detail_info_create_app_service_faild, "WIZARD_DETAIL_INFO_CREATE_APP_SERVICE_FAILD" },
			{ wizard_detail_info_create_app_service_succ, "WIZARD_DETAIL_INFO_CREATE_APP_SERVICE_SUCC" },
			{ wizard_detail_info_create_conn_faild, "WIZARD_DETAIL_INFO_CREATE_CONN_FAILD" },
			{ wizard_detail_info_create_conn_succ, "WIZARD_DETAIL_INFO_CREATE_CONN_SUCC" },
			{ wizard_detail_info_create_dataset_faild, "WIZARD_DETAIL_INFO_CREATE_DATASET_FAILD" },
			{ wizard_detail_info_create_dataset_succ, "WIZARD_DETAIL_INFO_CREATE_DATASET_SUCC" },
			{ wizard_detail_info_create_group_faild, "WIZARD_DETAIL_INFO_CREATE_GROUP_FAILD" },
			{ wizard_detail_info_create_group_succ, "WIZARD_DETAIL_INFO_CREATE_GROUP_SUCC" },
			{ wizard_detail_info_create_res_failed, "WIZARD_DETAIL_INFO_CREATE_RES_FAILED" },
			{ wizard_detail_info_create_res_succ, "WIZARD_DETAIL_INFO_CREATE_RES_SUCC" },
			{ wizard_detail_info_delete_conn_succ, "WIZARD_DETAIL_INFO_DELETE_CONN_SUCC" },
			{ wizard_detail_info_end_configure, "WIZARD_DETAIL_INFO_END_CONFIGURE" },
			{ wizard_detail_info_modify_app_service_succ, "WIZARD_DETAIL_INFO_MODIFY_APP_SERVICE_SUCC" },
			{ wizard_detail_info_set_diff_succ, "WIZARD_DETAIL_INFO_SET_DIFF_SUCC" },
			{ wizard_detail_info_start_configure, "WIZARD_DETAIL_INFO_START_CONFIGURE" },
			{ wizard_detail_info_start_create_app_service, "WIZARD_DETAIL_INFO_START_CREATE_APP_SERVICE" },
			{ wizard_detail_info_start_create_conn, "WIZARD_DETAIL_INFO_START_CREATE_CONN" },
			{ wizard_detail_info_start_create_dataset, "WIZARD_DETAIL_INFO_START_CREATE_DATASET" },
			{ wizard_detail_info_start_create_group, "WIZARD_DETAIL_INFO_START_CREATE_GROUP" },
			{ wizard_detail_info_start_create_res, "WIZARD_DETAIL_INFO_START_CREATE_RES" },
			{ wizard_detail_info_start_delete_conn, "WIZARD_DETAIL_INFO_START_DELETE_CONN" },
			{ wizard_detail_info_start_modify_app_service, "WIZARD_DETAIL_INFO_START_MODIFY_APP_SERVICE" },
			{ wizard_detail_info_start_set_diff, "WIZARD_DETAIL_INFO_START_SET_DIFF" },
			{ wizard_navigation_display_detail, "WIZARD_NAVIGATION_DISPLAY_DETAIL" },
			{ wizard_navigation_welcom, "WIZARD_NAVIGATION_WELCOM" },
		};
		// The lookup loads the text file on first use and caches it; after select_language clears
		// that cache, this call reads the file again. The same English file is read whichever
		// language is selected.
		GuiLanguageTools.installMultiLanguage(list);
		// The two module reinitLanguage calls run only after this class's own table is installed;
		// their texts are refilled by their own classes.
		ResLanguage.reinitLanguage();
		HbtLanguage.reinitLanguage();
	}
}
