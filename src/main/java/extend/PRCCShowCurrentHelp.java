package extend;

/**
 * The console's help page names, and the F1 entry that opens one.
 */
public class PRCCShowCurrentHelp {
	/**
	 * Page file names for showCurrentHelpPage, one per screen. Because that method does nothing, a
	 * misspelt or unused name here never fails anywhere.
	 */
	public static final String APP_SERVICE_OPERATION = "app_service_operation.htm";
	public static final String BACKUP = "backup.htm";
	public static final String NET_WORK_NET_SOURCE = "network_net_source.htm";
	public static final String SERVER_OPTION_GENERAL = "server_option_general.htm";
	public static final String SERVER_OPTION_LICENSE = "server_option_license.htm";
	public static final String WIZARD_CONFIG_DISPLAY_DETAIL = "wizard_config_display_detail.htm";
	public static final String WIZARD_CONFIG_FIRST = "wizard_config_first.htm";
	public static final String WIZARD_CONFIG_JOB_DATA = "wizard_config_job_data.htm";
	public static final String WIZARD_CONFIG_JOB_DATA_FOR_LINUX = "wizard_config_job_data_for_linux.htm";
	public static final String WIZARD_CONFIG_JOB_TYPE = "wizard_config_job_type.htm";
	public static final String WIZARD_CONFIG_LICENSE = "wizard_config_license.htm";
	public static final String WIZARD_CONFIG_NT_SERVICE = "wizard_config_nt_service.htm";
	public static final String WIZARD_CONFIG_SOURCE_SERVER = "wizard_config_source_server.htm";

	/**
	 * No help pages ship with the console, so there is no page to open.
	 */
	public static void showCurrentHelpPage(String pageName) {
	}
}
