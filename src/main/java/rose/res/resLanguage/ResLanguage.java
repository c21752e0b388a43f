/*
 * Holds a fixed set of shared ResObject text handles for the resource-management UI: wizard tree
 * nodes, dialog titles, NT service start-type and state labels, group list tree nodes and
 * message-box texts. It also pairs each handle with a string key. reinitLanguage drives the
 * pairing by building two tables of {handle, key} rows, one for labels and one for message boxes,
 * and handing each table to ResLanguageTools.installMultiLanguage. The handles are created once
 * when the class loads and are never replaced, so other code can keep a reference and use it
 * directly. Keys are passed on only when reinitLanguage runs.
 */
package rose.res.resLanguage;

import rose.res.util.ResObject;

/**
 * Each public static final field is a ResObject made with the no-argument constructor, and the
 * Javadoc above each field records, in Chinese, the text it stands for. A field's key is written
 * only in a table row inside init_GUI_language or init_MSGBOX_language, never in the field itself.
 * A new field therefore needs a matching row in one of those tables, or it is never passed to
 * installMultiLanguage. Keys do not follow field names. For example, nt_service_type_atuo is
 * paired with PANEL_NT_SERVICE_LIST_TYPE_AUTO, and msgbox_select_nic_group_null is paired with
 * MSGBOX_NIC_GROUP_SELECT_NULL. Renaming a field leaves its key unchanged.
 */
public class ResLanguage
{
	/**请先选择服务器！*/
	public final static ResObject msgbox_select_sever_null = new ResObject();

	/**网卡组向导欢迎页*/
	public final static ResObject wizard_nic_group_tree_node_welcome = new ResObject();
	/**网卡组向导名称*/
	public final static ResObject wizard_nic_group_tree_node_group_name = new ResObject();
	/**网卡组向导配置*/
	public final static ResObject wizard_nic_group_tree_node_group_config = new ResObject();
	/**创建磁盘组向导欢迎页*/
	public final static ResObject wizard_disk_group_tree_node_welcome = new ResObject();
	/**创建磁盘组向导名称*/
	public final static ResObject wizard_disk_group_tree_node_group_name = new ResObject();
	/**创建磁盘组向导配置*/
	public final static ResObject wizard_disk_group_tree_node_group_config = new ResObject();
	/**创建磁盘组动态磁盘向导动态服务器节点*/
	public final static ResObject wizard_disk_group_tree_node_dynamic_server = new ResObject();
	/**创建磁盘组动态磁盘向导动态磁盘节点*/
	public final static ResObject wizard_disk_group_tree_node_dynamic_disk = new ResObject();
	/**新建网卡组对话框*/
	public final static ResObject dlg_ip_new_nic_group = new ResObject();
	/**新建磁盘组对话框*/
	public final static ResObject dlg_volume_new_disk_group = new ResObject();
	/**自动启动*/
	public final static ResObject nt_service_type_atuo = new ResObject();
	/**手动启动*/
	public final static ResObject nt_service_type_demand_start = new ResObject();
	/**已禁用*/
	public final static ResObject nt_service_type_disable = new ResObject();
	/**等待中*/
	public final static ResObject nt_service_status_pending = new ResObject();
	/**暂停*/
	public final static ResObject nt_service_status_paused = new ResObject();
	/**运行中*/
	public final static ResObject nt_service_status_runnding = new ResObject();
	/**停止*/
	public final static ResObject nt_service_status_stopped = new ResObject();

	/**提示*/
	public final static ResObject msgbox_title_message = new ResObject();
	/**错误*/
	public final static ResObject msgbox_title_error = new ResObject();
	/**警告*/
	public final static ResObject msgbox_title_warn = new ResObject();
	/**提问*/
	public final static ResObject msgbox_title_query = new ResObject();
	/**服务器资源ui版本不兼容*/
	public final static ResObject msgbox_res_ui_version_uncompatible = new ResObject();
	/**设置集群帐号失败*/
	public final static ResObject msgbox_cluster_account_set_failed = new ResObject();
	/**资源组名称为空*/
	public final static ResObject msgbox_resource_group_name_null = new ResObject();
	/**资源组名称数据非法*/
	public final static ResObject msgbox_resource_group_name_invalid = new ResObject();
	/**APP实例类型属性——APP实例为空*/
	public final static ResObject msgbox_app_type_sid_null = new ResObject();
	/**APP实例类型属性——实例名为空*/
	public final static ResObject msgbox_app_type_instance_null = new ResObject();
	/**APP实例类型属性——用户名为空*/
	public final static ResObject msgbox_app_type_user_name_null = new ResObject();
	/**APP实例类型属性——安装路径为空*/
	public final static ResObject msgbox_app_type_install_dir_null = new ResObject();
	/**APP实例类型属性——安装路径非法*/
	public final static ResObject msgbox_app_type_install_dir_invalid = new ResObject();
	/**资源名称为空*/
	public final static ResObject msgbox_resource_name_null = new ResObject();
	/**资源名称已存在，请更换名称！*/
	public final static ResObject msgbox_resource_name_exist = new ResObject();
	/**请选择网卡组*/
	public final static ResObject msgbox_select_nic_group_null = new ResObject();
	/**IP地址数据非法*/
	public final static ResObject msgbox_iP_address_invalid = new ResObject();
	/**IP地址已经存在*/
	public final static ResObject msgbox_iP_address_exist = new ResObject();
	/**子网掩码数据非法*/
	public final static ResObject msgbox_iP_mask_invalid = new ResObject();
	/**脚本路径非法*/
	public final static ResObject msgbox_script_path_invalid = new ResObject();
	/**别名资源——别名名称为空*/
	public final static ResObject msgbox_alias_name_null = new ResObject();
	/**别名资源——别名不能包含特殊字符!*/
	public final static ResObject msgbox_alias_name_exist_specify_character = new ResObject();
	/**别名资源——别名必须包含字母*/
	public final static ResObject msgbox_alias_name_must_exist_letter = new ResObject();
	/**别名资源——别名不能与服务器名称相同!*/
	public final static ResObject msgbox_alias_name_same_with_serer_name = new ResObject();
	/**别名资源——别名必须依赖一个IP地址资源!*/
	public final static ResObject msgbox_alias_res_must_depend_ip_res = new ResObject();
	/**别名资源只能依赖一个IP地址资源!*/
	public final static ResObject msgbox_alias_res_can_only_depend_one_ip_res = new ResObject();
	/**别名所依赖的IP资源不是活动IP资源*/
	public final static ResObject msgbox_alias_ip_resource_not_active_ip_alias_depend = new ResObject();
	/**请确认活动IP资源的配置*/
	public final static ResObject msgbox_make_sure_not_activeip = new ResObject();
	/**别名资源不支持IP6类型的资源!*/
	public final static ResObject msgbox_alias_res_not_support_ip6 = new ResObject();
	/**资源对象依赖与被依赖者之间的资源名称不能相同！*/
	public final static ResObject msgbox_res_depend_interdependence = new ResObject();
	/**依赖关系存在循环依赖, 请调整后重试！*/
	public final static ResObject msgbox_res_iterate_depend = new ResObject();
	/**依赖资源数目超过上限*/
	public final static ResObject msgbox_depend_res_max_count = new ResObject();
	/**文件共享——共享名为空*/
	public final static ResObject msgbox_file_share_name_null = new ResObject();
	/**各挂载点不能相同，请检查!*/
	public final static ResObject msgbox_mount_point_must_different = new ResObject();
	/**未选择自动文件系统检查！*/
	public final static ResObject msgbox_not_select_auto_fs_check = new ResObject();
	/**需要选择强制导入!*/
	public final static ResObject msgbox_select_force_import = new ResObject();
	/**挂载点路径非法!*/
	public final static ResObject msgbox_mount_point_invalid = new ResObject();
	/**NT服务——显示名称为空*/
	public final static ResObject msgbox_nt_service_name_null = new ResObject();
	/**NT服务——没有选择服务！*/
	public final static ResObject msgbox_nt_service_select_null = new ResObject();
	/**NT服务——选择的服务数已经达到最大值*/
	public final static ResObject msgbox_nt_service_select_max_count = new ResObject();
	/**NT服务启动类型将改为手动*/
	public final static ResObject msgbox_nt_service_start_type_will_manual = new ResObject();
	/**获取服务器所有服务信息失败！*/
	public final static ResObject msgbox_nt_get_services_failed = new ResObject();
	/**进程组资源——进程名称为空*/
	public final static ResObject msgbox_process_name_null = new ResObject();
	/**进程组资源——进程名称非法！*/
	public final static ResObject msgbox_process_name_invalid = new ResObject();
	/**进程列表为空*/
	public final static ResObject msgbox_process_list_null = new ResObject();
	/**端口组资源——端口号非法*/
	public final static ResObject msgbox_port_invalid = new ResObject();
	/**端口组资源——端口号非法不在合法范围之内*/
	public final static ResObject msgbox_port_invalid_range = new ResObject();
	/**端口组资源——添加了重复的端口号*/
	public final static ResObject msgbox_port_invalid_duplicate = new ResObject();
	/**Agent许可数据非法, 请检查！*/
	public final static ResObject msgbox_agent_license_invalid = new ResObject();
	/**DNS ip地址数据非法*/
	public final static ResObject msgbox_dns_iP_address_invalid = new ResObject();
	/**资源上线*/
	public final static ResObject msgbox_online_resource = new ResObject();
	/**资源要求上线*/
	public final static ResObject msgbox_one_online_resource = new ResObject();
	/**资源下线*/
	public final static ResObject msgbox_offline_resource = new ResObject();
	/**资源要求下线*/
	public final static ResObject msgbox_one_offline_resource = new ResObject();
	/**清除资源错误标记*/
	public final static ResObject msgbox_resource_clear_error_flag = new ResObject();
	/**清除资源异常标记*/
	public final static ResObject msgbox_resource_clear_abnormal_flag = new ResObject();
	/**Detach资源*/
	public final static ResObject msgbox_detach_resource = new ResObject();
	/**Delete资源*/
	public final static ResObject msgbox_delete_resource = new ResObject();
	/**删除资源会导致其他资源上下线异常，是否确定删除所选资源?*/
	public final static ResObject msgbox_delete_resource_and_depend = new ResObject();
	/**创建资源失败:*/
	public final static ResObject msgbox_create_resource_failed = new ResObject();
	/**修改资源失败:*/
	public final static ResObject msgbox_modify_resource_failed = new ResObject();
	/**删除资源失败:*/
	public final static ResObject msgbox_delete_resource_failed = new ResObject();
	/**资源上线失败:*/
	public final static ResObject msgbox_online_resource_failed = new ResObject();
	/**资源下线失败:*/
	public final static ResObject msgbox_offline_resource_failed = new ResObject();
	/**清除资源错误标记失败*/
	public final static ResObject msgbox_clear_resource_error_flag_failed = new ResObject();
	/**清除资源异常标记失败*/
	public final static ResObject msgbox_clear_resource_abnormal_flag_failed = new ResObject();
	/**资源Detach失败！*/
	public final static ResObject msgbox_detach_resource_failed = new ResObject();
	/**获取文件共享ACL失败*/
	public final static ResObject msgbox_get_file_share_acl_fail = new ResObject();
	/**活动IP地址或心跳IP地址的IP地址与第三IP的IP地址不能一样*/
    public final static ResObject msgbox_third_iP_address_invalid = new ResObject();
	/**创建网卡组失败*/
	public final static ResObject msgbox_create_nic_group_failed = new ResObject();
	/**删除网卡组*/
	public final static ResObject msgbox_delete_nic_group = new ResObject();
	/**删除网卡组失败*/
	public final static ResObject msgbox_delete_nic_group_failed = new ResObject();
	/**修改网卡组失败*/
	public final static ResObject msgbox_modify_nic_group_failed = new ResObject();

	/**请确保此网卡是存活的，且未在线更改过网卡的MAC地址*/
	public final static ResObject msgbox_nic_mac_addr_been_replaced = new ResObject();
	/**删除磁盘组*/
	public final static ResObject msgbox_delete_disk_group = new ResObject();
	/**创建磁盘组失败*/
	public final static ResObject msgbox_create_disk_group_failed = new ResObject();
	/**删除磁盘组失败*/
	public final static ResObject msgbox_delete_disk_group_failed = new ResObject();
	/**修改磁盘组失败*/
	public final static ResObject msgbox_modify_disk_group_failed = new ResObject();
	/**网卡组正在被其他IP资源使用,无法删除!*/
	public final static ResObject msgbox_nic_group_using_by_ip_res = new ResObject();
	/**网卡组名为空*/
	public final static ResObject msgbox_nic_group_name_null = new ResObject();
	/**网卡组名非法*/
	public final static ResObject msgbox_nic_group_name_invalid = new ResObject();
	/**网卡组已经存在*/
	public final static ResObject msgbox_nic_group_exist = new ResObject();
	/**没有选择网卡*/
	public final static ResObject msgbox_nic_group_nic_select_null = new ResObject();

	/**网卡组已经在使用,无法删除!*/
    public final static ResObject msgbox_nic_group_in_using = new ResObject();

	/**磁盘组已经在使用,无法删除!*/
    public final static ResObject msgbox_disk_group_in_using = new ResObject();

	/**磁盘组 只允许选择一块磁盘*/
    public final static ResObject msgbox_disk_group_only_use = new ResObject();

    /**磁盘组名为空*/
	public final static ResObject msgbox_disk_group_name_null = new ResObject();
	/**磁盘组名非法*/
	public final static ResObject msgbox_disk_group_name_invalid = new ResObject();
	/**磁盘已被仲裁盘使用*/
	public final static ResObject msgbox_disk_group_using_by_arbitral_res = new ResObject();
	/**磁盘组已经存在*/
	public final static ResObject msgbox_disk_group_exist = new ResObject();
	/**没有选择磁盘号*/
	public final static ResObject msgbox_disk_group_disk_select_null = new ResObject();
	/**没有选择服务器*/
	public final static ResObject msgbox_disk_group_server_select_null = new ResObject();
	/**磁盘号与服务器列表数目不匹配*/
	public final static ResObject msgbox_disk_group_disk_select_not_equal = new ResObject();
	/**输入的磁盘名称不在合适范围内*/
	public final static ResObject msgbox_disk_dev_invalid = new ResObject();
	/**所选服务器不全支持动态磁盘,无法显示已选磁盘的动态信息*/
	public final static ResObject msgbox_server_not_support_dynamic_disk = new ResObject();
	/**获取动态磁盘信息失败*/
	public final static ResObject msgbox_get_server_dynamic_disk_no_faild = new ResObject();
	/**所选服务器有虚拟磁盘号重复*/
	public final static ResObject msgbox_server_dynamic_disk_repeat = new ResObject();
	/**服务器间配置的虚拟磁盘号不一致*/
	public final static ResObject msgbox_server_dynamic_disk_not_equal = new ResObject();
	/**磁盘组下存在磁盘未选择*/
	public final static ResObject msgbox_disk_group_exist_volume_not_select = new ResObject();
	/**确定选定服务器%1清除吗？*/
	public final static ResObject msgbox_is_clear_server_disk_select = new ResObject();
	/**必须填写所有服务器数据*/
	public final static ResObject msgbox_user_define_all_null = new ResObject();
	/**该分区磁盘必须应用到所有服务器*/
	public final static ResObject msgbox_must_select_all_disk_for_server = new ResObject();
	/**仲裁磁盘不能选择分区磁盘*/
	public final static ResObject msgbox_arbitral_cannot_select_partition_disk = new ResObject();
	/**尚未创建仲裁磁盘*/
	public final static ResObject msgbox_no_arbitral_error = new ResObject();
	/**该网卡组必须应用到所有服务器*/
	public final static ResObject msgbox_must_select_all_nic_for_server = new ResObject();
	/**至少需要一个磁盘资源*/
	public final static ResObject msgbox_must_at_least_one_disk_resource = new ResObject();
	/**至少需要一个仲裁资源*/
	public final static ResObject msgbox_must_at_least_one_arbitral_resource = new ResObject();
	/**至少需要一个IP资源*/
	public final static ResObject msgbox_must_at_least_one_ip_resource = new ResObject();
	/**存在相同的活动IP地址资源*/
	public final static ResObject msgbox_exist_the_same_active_ip = new ResObject();
	/**活动IP重复*/
	public final static ResObject msgbox_active_ip_repeated = new ResObject();
	/**NT服务选择必须包括所有默认服务*/
	public final static ResObject msgbox_not_all_default_service_selected = new ResObject();
	/**至少需要一个NT服务*/
	public final static ResObject msgbox_must_at_least_one_nt_resource = new ResObject();
	/**分发资源必须包括已安装NT服务*/
	public final static ResObject msgbox_nt_resource_no_installed = new ResObject();
	/**MSSQL分发资源中至少包含一个MSSQL的NT服务*/
	public final static ResObject msgbox_mssql_publish_must_has_mssql_nt_resource = new ResObject();
	/**MSSQL分发资源中至少包含一个MSSQL的ALIAS资源,请重新选择资源*/
	public final static ResObject msgbox_mssql_publish_must_has_alias_resource = new ResObject();
	/**分区包含的磁盘没有对应挂载点*/
	public final static ResObject msgbox_volume_has_disk_no_point = new ResObject();
	/**是否确定退出网卡组创建向导*/
	public final static ResObject msgbox_ensure_exit_create_nic_group_wizard = new ResObject();
	/**是否确定退出磁盘组创建向导*/
	public final static ResObject msgbox_ensure_exit_create_disk_group_wizard = new ResObject();
	/**磁盘组正在被其他磁盘资源使用,无法删除!*/
    public final static ResObject msgbox_disk_group_using_by_volume_res = new ResObject();
	/**心跳IP地址与服务器通讯IP重复*/
    public final static ResObject msgbox_in_server_communicate_ip = new ResObject();
	/**服务器没有网卡组*/
    public final static ResObject msgbox_server_hava_not_nic_group = new ResObject();
	/**服务器没有磁盘组*/
    public final static ResObject msgbox_server_hava_not_disk_group = new ResObject();
	/**获取服务器磁盘列表失败*/
    public final static ResObject msgbox_get_server_disk_list_faild = new ResObject();
	/**当前服务器中磁盘组没有可供选择磁盘*/
    public final static ResObject msgbox_server_disk_list_is_null = new ResObject();
	/**更新文件共享ACL成功*/
    public final static ResObject msgbox_update_fs_acl_success = new ResObject();
	/**更新文件共享ACL失败*/
    public final static ResObject msgbox_update_fs_acl_faild = new ResObject();  
    /**获取磁盘信息失败 */
    public final static ResObject msgbox_get_disk_list_failed = new ResObject();
    /**MAC地址非法*/
    public final static ResObject msgbox_mac_address_invalid = new ResObject();
    /**即将把以下磁盘格式化为双机仲裁盘，不可逆，是否继续操作?*/
    public final static ResObject msgbox_arbitral_will_format_following_disk = new ResObject();
    /**即将把磁盘%s格式化为双机仲裁盘，不可逆，是否继续操作?*/
    public final static ResObject msgbox_arbitral_will_format_disk = new ResObject();
    /**是否将创建的磁盘组加为仲裁资源?*/
    public final static ResObject msgbox_qury_add_arbrital_disk_group_or_not = new ResObject();
    /**磁盘已经被使用*/
    public final static ResObject msgbox_disk_have_been_used = new ResObject();
    /**磁盘信息不可为空*/
    public final static ResObject msgbox_disk_conf_should_not_be_null = new ResObject();
    /**仲裁磁盘组只能有一个*/
    public final static ResObject msgbox_arbitral_exists = new ResObject();
    /**同一个服务器不可同时使用两块相同虚拟磁盘*/
    public final static ResObject msgbox_sel_same_disk_on_server = new ResObject();
    /**同一服务器不支持同时两个scsi2资源*/
    public final static ResObject msgbox_one_server_cannot_support_scsi2 = new ResObject();
    /**磁盘组列表*/
    public final static ResObject view_tree_disk_group_list = new ResObject();
    /**网卡组列表*/
    public final static ResObject view_tree_nic_group_list = new ResObject();
    
    /**DNS key id不能为空*/
    public final static ResObject msgbox_dns_key_id_cannot_be_null = new ResObject();
    /**DNS域名记录或记录值不能为空*/
    public final static ResObject msgbox_dns_record_value_or_domain_record_not_null = new ResObject();
    /**DNS域名记录不能为空*/
    public final static ResObject msgbox_dns_record_not_null = new ResObject();
    /**应用在线更新*/
    public final static ResObject msgbox_app_online_update = new ResObject();
    /**应用在线更新失败*/
    public final static ResObject msgbox_update_begin_failed = new ResObject();
    /**应用更新任务终止失败*/
    public final static ResObject msgbox_update_stop_failed = new ResObject();
    /**已存在其他应用程序更新任务正在执行中*/
    public final static ResObject msgbox_application_updatint = new ResObject();
    /**sql 语句为空*/
    public final static ResObject msgbox_sql_be_null = new ResObject();
    /**配置文件名不能为空*/
    public final static ResObject msgbox_config_file_name_null = new ResObject();
    /**用户名不能为空*/
    public final static ResObject msgbox_config_user_name_null = new ResObject();
    /**实例名不能为空*/
    public final static ResObject msgbox_config_instance_name_null = new ResObject();
    /**设置失败*/
    public final static ResObject msgbox_set_config_failed = new ResObject();
    /**此处只能配置配置文件或Agent资源*/
    public final static ResObject msgbox_config_agent_file = new ResObject();
    /**此资源%s不在依赖列表中*/
    public final static ResObject msgbox_config_depend_now = new ResObject();
    /**获取监听文件失败*/
    public final static ResObject msgbox_get_script_failed = new ResObject();
    /**设置监听文件失败*/
    public final static ResObject msgbox_set_script_failed = new ResObject();
    /**删除监听文件失败*/
    public final static ResObject msgbox_del_script_failed = new ResObject();
    /**未找到*/
    public final static ResObject msgbox_find_not_found = new ResObject();
    /**文件过大*/
    public final static ResObject msgbox_file_too_big = new ResObject();
    /**请先恢复心跳*/
    public final static ResObject msgbox_hbt_error = new ResObject();
    /**请先配置监听文件*/
    public final static ResObject msgbox_script_not_config = new ResObject();
    /**监听文件将被删除*/
    public final static ResObject msgbox_script_will_be_del = new ResObject();

	/**
	 * This is the only public method and the only route into the two private table builders. It
	 * keeps no state of its own: each call builds fresh tables and passes the same handle objects
	 * again, so it can run more than once. Because the fields are final, a caller holding a handle
	 * still holds the same object after any later call; only what installMultiLanguage does to
	 * that object can differ. Code that reads a handle before the first call gets an object that
	 * this class has not yet paired with any key.
	 */
	public static void reinitLanguage()
	{
		// This pass covers the label handles: wizard tree nodes, the new-group dialogs, the NT
		// service start types and states, and the group list tree nodes. No object in this table
		// also appears in the message-box table. Running this pass first or second therefore does
		// not change which key is passed for any handle, as long as installMultiLanguage works
		// pair by pair.
		init_GUI_language();
		// This pass covers the message-box handles: titles, validation texts, confirmation
		// questions and failure texts. It runs after the label pass, but the two tables share no
		// handle, so swapping the two calls changes only the order in which installMultiLanguage
		// receives them.
		init_MSGBOX_language();
	}

	/**
	 * This method is private, so it runs only from reinitLanguage. Its table holds all nineteen
	 * non-message handles: eight wizard tree nodes, two dialogs, seven NT service type and state
	 * labels, and two list tree nodes. A new wizard, dialog, panel or tree label field declared
	 * above belongs in this table rather than the message-box one. The method reads no input,
	 * keeps nothing after it returns, and returns nothing.
	 */
	private static void init_GUI_language()
	{
		// Each row is {handle, key}, where element 0 is the ResObject and element 1 is its key
		// string. The array is typed Object[][], so the compiler accepts a row with the two
		// elements swapped, a missing key or an extra element. Keep the two-element shape when
		// editing. The trailing comma and blank line after the last row are legal in a Java array
		// initializer and add no empty row.
		Object[][] list = new Object[][]
		{
			{wizard_nic_group_tree_node_welcome, "WIZARD_NIC_GROUP_TREE_NODE_WELCOME"},
			{wizard_nic_group_tree_node_group_name, "WIZARD_NIC_GROUP_TREE_NODE_NIC_GROUP_NAME"},
			{wizard_nic_group_tree_node_group_config, "WIZARD_NIC_GROUP_TREE_NODE_NIC_GROUP_CONFIG"},
			{wizard_disk_group_tree_node_welcome, "WIZARD_DISK_GROUP_TREE_NODE_WELCOME"},
			{wizard_disk_group_tree_node_group_name, "WIZARD_DISK_GROUP_TREE_NODE_DISK_GROUP_NAME"},
			{wizard_disk_group_tree_node_group_config, "WIZARD_DISK_GROUP_TREE_NODE_DISK_GROUP_CONFIG"},
			{wizard_disk_group_tree_node_dynamic_server, "WIZARD_DISK_GROUP_TREE_NODE_DYNAMIC_SERVER"},
			{wizard_disk_group_tree_node_dynamic_disk, "WIZARD_DISK_GROUP_TREE_NODE_DYNAMIC_DISK"},
			{dlg_ip_new_nic_group, "DLG_IP_NEW_NIC_GROUP"},
			{dlg_volume_new_disk_group, "DLG_VOLUME_NEW_DISK_GROUP"},
			{nt_service_type_atuo, "PANEL_NT_SERVICE_LIST_TYPE_AUTO"},
			{nt_service_type_demand_start, "PANEL_NT_SERVICE_LIST_TYPE_MANUAL"},
			{nt_service_type_disable, "PANEL_NT_SERVICE_LIST_TYPE_DISABLE"},
			{nt_service_status_pending, "PANEL_NT_SERVICE_LIST_STATUS_PENDING"},
			{nt_service_status_paused, "PANEL_NT_SERVICE_LIST_STATUS_PAUSED"},
			{nt_service_status_runnding, "PANEL_NT_SERVICE_LIST_STATUS_RUNNING"},
			{nt_service_status_stopped, "PANEL_NT_SERVICE_LIST_STATUS_STOPPED"},
			{view_tree_nic_group_list, "VIEW_TREE_NIC_GROUP_LIST"},
			{view_tree_disk_group_list, "VIEW_TREE_DISK_GROUP_LIST"},

		};
		// The whole label table goes to ResLanguageTools in a single call. The table holds
		// references to the same final handle objects that other code reads through the fields, so
		// anything installMultiLanguage changes on those objects is seen through the fields. The
		// references themselves cannot be swapped.
		ResLanguageTools.installMultiLanguage(list);
	}

	/**
	 * This is the private counterpart for message-box texts and is also reached only through
	 * reinitLanguage. The line comments inside its table group the rows by feature, such as
	 * resource group, alias, dependency, port, NIC group and disk group. They have no effect on
	 * the data. Row order only sets the order of elements in the array passed on; the pairing
	 * lives inside each row.
	 */
	private static void init_MSGBOX_language()
	{
		// Rows use the same {handle, key} shape as the label table. Several keys differ in
		// spelling or word order from their field names. For example, msgbox_active_ip_repeated
		// uses MSG_BOX_ACTIVE_IP_REPEATED, msgbox_script_will_be_del uses MSGBOX_SCRIPT_WILL_DEL
		// and msgbox_process_name_invalid uses MSGBOX_PROCESS_NAME_INCALID. Copy a key from here
		// rather than deriving it from a field name. The Javadoc of some handles shows %1 or %s
		// markers, as on msgbox_is_clear_server_disk_select and msgbox_arbitral_will_format_disk.
		// This table only pairs keys, so nothing here fills those markers.
		Object[][] list = new Object[][]
		{
			//Messages
			{msgbox_title_message, "MSGBOX_TITLE_MESSAGE"},
			{msgbox_title_error, "MSGBOX_TITLE_ERROR"},
			{msgbox_title_warn, "MSGBOX_TITLE_WARN"},
			{msgbox_title_query, "MSGBOX_TITLE_QUERY"},
			{msgbox_res_ui_version_uncompatible, "MSGBOX_RES_UI_VERSION_UNCOMPATIBLE"},

			//通用
			{msgbox_cluster_account_set_failed, "MSGBOX_SET_CLUSTER_ACCOUNT_FAILED"},

			//Resource Group
			{msgbox_resource_group_name_null, "MSGBOX_RES_GROUP_NAME_NULL"},
			{msgbox_resource_group_name_invalid, "MSGBOX_RES_GROUP_NAME_INVALID"},
			{msgbox_app_type_instance_null, "MSGBOX_APP_TYPE_INSTANCE_NULL"},
			{msgbox_app_type_sid_null, "MSGBOX_APP_TYPE_SID_NULL"},
			{msgbox_app_type_user_name_null, "MSGBOX_APP_TYPE_USER_NAME_NULL"},
			{msgbox_app_type_install_dir_null, "MSGBOX_APP_TYPE_INSTALL_DIR_NULL"},
			{msgbox_app_type_install_dir_invalid, "MSGBOX_APP_TYPE_INSTALL_DIR_INVALID"},

			//Resource
			{msgbox_select_sever_null, "MSGBOX_SELECT_SERVER_NULL"},
			{msgbox_resource_name_null, "MSGBOX_RESOURCE_NAME_NULL"},
			{msgbox_resource_name_exist, "MSGBOX_RESOURCE_NAME_EXIST"},
			{msgbox_select_nic_group_null, "MSGBOX_NIC_GROUP_SELECT_NULL"},
			{msgbox_iP_address_invalid, "MSGBOX_IP_ADDRESS_INVALID"},
			{msgbox_iP_mask_invalid, "MSGBOX_IP_MASK_INVALID"},
			{msgbox_script_path_invalid, "MSGBOX_SCRIPT_PATH_INVALID"},

			//Alias
			{msgbox_alias_name_null, "MSGBOX_ALIAS_NAME_NULL"},
			{msgbox_alias_name_exist_specify_character, "MSGBOX_ALIAS_NAME_EXIST_SEPCIFY_CHARACTER"},
			{msgbox_alias_name_must_exist_letter, "MSGBOX_ALIAS_NAME_MUST_EXIST_LETTER"},
			{msgbox_alias_name_same_with_serer_name, "MSGBOX_ALIAS_NAME_SAME_WITH_SERVER"},
			{msgbox_alias_res_must_depend_ip_res, "MSGBOX_ALIAS_RESOURCE_MUST_DEPEND_IP_RESOURCE"},
			{msgbox_alias_res_can_only_depend_one_ip_res, "MSGBOX_ALIAS_RESOURCE_CAN_ONLY_DEPEND_ONE_IP_RESOURCE"},
			{msgbox_alias_ip_resource_not_active_ip_alias_depend, "MSGBOX_IP_RESOURCE_NOT_ACTIVE_IP_ALIAS_DEPEND"},
			{msgbox_make_sure_not_activeip, "MSGBOX_MAKE_SURE_NOT_ACTIVEIP"},
			{msgbox_alias_res_not_support_ip6, "MSGBOX_ALIAS_RES_NOT_SUPPORT_IP6"},

			//资源依赖关系类
			{msgbox_res_depend_interdependence, "MSGBOX_RESOURCE_INTERDEPENDENCE"},
			{msgbox_res_iterate_depend, "MSGBOX_RESOURCE_ITERATE_DEPEND"},
			{msgbox_depend_res_max_count, "MSGBOX_DEPEND_RESOURCE_MAX_COUNT"},

			//FileShare资源
			{msgbox_file_share_name_null, "MSGBOX_FILE_SHARE_NAME_NULL"},
			{msgbox_mount_point_must_different, "MSGBOX_MOUNT_POINT_MUST_DIFFERENT"},
			{msgbox_not_select_auto_fs_check, "MSGBOX_NOT_SELECT_AUTO_FS_CHECK"},
			{msgbox_select_force_import, "MSGBOX_SELECT_FORCE_IMPORT"},
			{msgbox_mount_point_invalid, "MSGBOX_MOUNT_POINT_INVALID"},

			//NT Service资源
			{msgbox_nt_service_name_null, "MSGBOX_NT_SERVICE_NAME_NULL"},
			{msgbox_nt_service_select_null, "MSGBOX_NT_SERVICE_SELECTED_NULL"},
			{msgbox_nt_service_select_max_count, "MSGBOX_NT_SERVICE_SELECTED_MAX_COUNT"},
			{msgbox_nt_service_start_type_will_manual, "MSGBOX_NT_SERVICE_START_TYPE_WILL_MANUAL"},
			{msgbox_nt_get_services_failed, "MSGBOX_NT_GET_SERVICES_FAILED"},

			//Process资源
			{msgbox_process_name_null, "MSGBOX_PROCESS_NAME_NULL"},
			{msgbox_process_name_invalid, "MSGBOX_PROCESS_NAME_INCALID"},
			{msgbox_process_list_null, "MSGBOX_PROCESS_LIST_NULL"},

			//Port资源
			{msgbox_port_invalid, "MSGBOX_PORT_INVALID"},
			{msgbox_port_invalid_range, "MSGBOX_PORT_INVALID_RANGE"},
			{msgbox_port_invalid_duplicate, "MSGBOX_PORT_INVALID_DEPLICATE"},

			//Agent资源
			{msgbox_agent_license_invalid, "MSGBOX_AGENT_LICENSE_INVALID"},

			//DNS资源
			{msgbox_dns_iP_address_invalid, "MSGBOX_DNS_IP_INVALID"},

			//资源
			{msgbox_online_resource, "MSGBOX_ONLINE_RESOURCE"},
			{msgbox_one_online_resource, "MSGBOX_ONE_ONLINE_RESOURCE"},
			{msgbox_offline_resource, "MSGBOX_OFFLINE_RESOURCE"},
			{msgbox_one_offline_resource, "MSGBOX_ONE_OFFLINE_RESOURCE"},
			{msgbox_resource_clear_error_flag, "MSGBOX_CLEAR_RESOURCE_ERROR_FLAG"},
			{msgbox_resource_clear_abnormal_flag, "MSGBOX_CLEAR_RESOURCE_ABNORMAL_FLAG"},
			{msgbox_detach_resource, "MSGBOX_DETACH_RESOURCE"},
			{msgbox_delete_resource, "MSGBOX_DELETE_RESOURCE"},
			{msgbox_delete_resource_and_depend, "MSGBOX_DELETE_RESOURCE_AND_DEPEND"},
			{msgbox_create_resource_failed, "MSGBOX_CREATE_RESOURCE_FAIL"},
			{msgbox_modify_resource_failed, "MSGBOX_MODIFY_RESOURCE_FAIL"},
			{msgbox_delete_resource_failed, "MSGBOX_DELETE_RESOURCE_FAIL"},
			{msgbox_online_resource_failed, "MSGBOX_ONLINE_RESOURCE_FAIL"},
			{msgbox_offline_resource_failed, "MSGBOX_OFFLINE_RESOURCE_FAIL"},
			{msgbox_clear_resource_error_flag_failed, "MSGBOX_CLEAR_RESOURCE_ERROR_FLAG_FAIL"},
			{msgbox_clear_resource_abnormal_flag_failed, "MSGBOX_CLEAR_RESOURCE_ABNORMAL_FLAG_FAILED"},
			{msgbox_detach_resource_failed, "MSGBOX_DETACH_RESOURCE_FALI"},
			{msgbox_get_file_share_acl_fail, "MSGBOX_GET_FILE_SHARE_ACL_FAIL"},
			//IP address resource
			{msgbox_iP_address_exist, "MSGBOX_IP_EXIST"},
			{msgbox_third_iP_address_invalid, "MSGBOX_THIRD_IP_INVALID"},

			//Nic Group
			{msgbox_create_nic_group_failed, "MSGBOX_CREATE_NIC_GROUP_FAIL"},
			{msgbox_delete_nic_group, "MSGBOX_DELETE_NIC_GROUP"},
			{msgbox_delete_nic_group_failed, "MSGBOX_DELETE_NIC_GROUP_FAIL"},
			{msgbox_modify_nic_group_failed, "MSGBOX_MODIFY_NIC_GROUP_FAIL"},
			{msgbox_nic_mac_addr_been_replaced, "MSGBOX_NIC_MAC_ADDR_BEEN_REPLACED"},

			//Disk Group
			{msgbox_create_disk_group_failed, "MSGBOX_CREATE_DISK_GROUP_FAIL"},
			{msgbox_delete_disk_group, "MSGBOX_DELETE_DISK_GROUP"},
			{msgbox_delete_disk_group_failed, "MSGBOX_DELETE_DISK_GROUP_FAIL"},
			{msgbox_modify_disk_group_failed, "MSGBOX_MODIFY_DISK_GROUP_FAIL"},

			//Wizard Nic Group
			{msgbox_nic_group_using_by_ip_res, "MSGBOX_NIC_GROUP_USING_BY_IP_RES"},
			{msgbox_nic_group_name_null, "MSGBOX_NIC_GROUP_NAME_NULL"},
			{msgbox_nic_group_name_invalid, "MSGBOX_NIC_GROUP_NAME_INVALID"},
			{msgbox_nic_group_exist, "MSGBOX_NIC_GROUP_EXIST"},
			{msgbox_nic_group_nic_select_null, "MSGBOX_NIC_GROUP_NIC_SELECT_NULL"},
			{msgbox_nic_group_in_using, "MSGBOX_NIC_GROUP_IN_USING"},

			//Wizard Disk Group
			{msgbox_disk_group_in_using, "MSGBOX_DISK_GROUP_IN_USING"},
			{msgbox_disk_group_only_use, "MSGBOX_DISK_GROUP_ONLY_USE"},
			{msgbox_disk_group_name_null, "MSGBOX_DISK_GROUP_NAME_NULL"},
			{msgbox_disk_group_name_invalid, "MSGBOX_DISK_GROUP_NAME_INVALID"},
			{msgbox_disk_group_using_by_arbitral_res, "MSGBOX_DISK_GROUP_USING_BY_ARBITRAL_RES"},
			{msgbox_disk_group_exist, "MSGBOX_DISK_GROUP_EXIST"},
			{msgbox_disk_group_disk_select_null, "MSGBOX_DISK_GROUP_DIAK_SELECT_NULL"},
			{msgbox_disk_group_server_select_null, "MSGBOX_DISK_GROUP_SERVER_SELECT_NULL"},
			{msgbox_disk_group_disk_select_not_equal, "MSGBOX_DISK_GROUP_DISK_SELECT_NOT_EQUAL"},
			{msgbox_disk_dev_invalid, "MSGBOX_DISK_DEV_INVALID"},
			{msgbox_server_not_support_dynamic_disk, "MSGBOX_SERVER_NOT_SUPPORT_DYNAMIC_DISK"},
			{msgbox_get_server_dynamic_disk_no_faild, "MSGBOX_GET_SERVER_DYNAMIC_DISK_NO_FAILD"},
			{msgbox_server_dynamic_disk_repeat, "MSGBOX_SERVER_DYNAMIC_DISK_REPEAT"},
			{msgbox_server_dynamic_disk_not_equal, "MSGBOX_SERVER_DYNAMIC_DISK_NOT_EQUAL"},
			{msgbox_disk_group_exist_volume_not_select, "MSGBOX_DISK_GROUP_EXIST_VOLUME_NOT_SELECT"},
			{msgbox_is_clear_server_disk_select, "MSGBOX_IS_CLEAR_SERVER_DISK_SELECT"},
			{msgbox_user_define_all_null, "MSGBOX_USER_DEFINE_ALL_NULL"},
			{msgbox_must_select_all_disk_for_server, "MSGBOX_MUST_SELECT_ALL_DISK_FOR_SERVER"},
			{msgbox_arbitral_cannot_select_partition_disk, "MSGBOX_ARBITRAL_CANNOT_SELECT_PARTITION_DISK"},
			{msgbox_must_select_all_nic_for_server, "MSGBOX_MUST_SELECT_ALL_NIC_FOR_SERVER"},

			{msgbox_must_at_least_one_disk_resource, "MSGBOX_MUST_AT_LEAST_ONE_DISK_RESOURCE"},
			{msgbox_must_at_least_one_arbitral_resource, "MSGBOX_MUST_AT_LEAST_ONE_ARBITRAL_RESOURCE"},
			{msgbox_must_at_least_one_ip_resource, "MSGBOX_MUST_AT_LEAST_ONE_IP_RESOURCE"},
			{msgbox_exist_the_same_active_ip, "MSGBOX_EXIST_THE_SAME_ACTIVE_IP"},
			{msgbox_active_ip_repeated, "MSG_BOX_ACTIVE_IP_REPEATED"},
			{msgbox_not_all_default_service_selected, "MSGBOX_NOT_ALL_DEFAULT_SERVICE_SELECTED"},
			{msgbox_must_at_least_one_nt_resource, "MSGBOX_MUST_AT_LEAST_ONE_NT_RESOURCE"},
			{msgbox_nt_resource_no_installed, "MSGBOX_NT_RESOURCE_NO_INSTALLED"},
			{msgbox_mssql_publish_must_has_mssql_nt_resource, "MSGBOX_MSSQL_PUBLISH_MUST_HAS_MSSQL_NT_RESOURCE"},
			{msgbox_mssql_publish_must_has_alias_resource, "MSGBOX_MSSQL_PUBLISH_MUST_HAS_ALIAS_RESOURCE"},
			{msgbox_volume_has_disk_no_point, "MSGBOX_VOLUME_HAS_DISK_NO_POINT"},
			{msgbox_ensure_exit_create_nic_group_wizard, "MSGBOX_ENSURE_EXIT_CREATE_NIC_GROUP_WIZARD"},
			{msgbox_ensure_exit_create_disk_group_wizard, "MSGBOX_ENSURE_EXIT_CREATE_DISK_GROUP_WIZARD"},

			{msgbox_disk_group_using_by_volume_res, "MSGBOX_DISK_GROUP_USING_BY_VOLUME_RES"},
			{msgbox_in_server_communicate_ip, "MSGBOX_IN_SERVER_COMMUNICATE_IP"},
			{msgbox_server_hava_not_nic_group, "MSGBOX_SERVER_HAVA_NOT_NIC_GROUP"},
			{msgbox_server_hava_not_disk_group, "MSGBOX_SERVER_HAVA_NOT_DISK_GROUP"},
			{msgbox_get_server_disk_list_faild, "MSGBOX_GET_SERVER_DISK_LIST_FAILD"},
			{msgbox_server_disk_list_is_null, "MSGBOX_SERVER_DISK_LIST_IS_NULL"},
			{msgbox_update_fs_acl_success, "MSGBOX_UPDATE_FS_ACL_SUCCESS"},
			{msgbox_update_fs_acl_faild, "MSGBOX_UPDATE_FS_ACL_FAILD"},
			{msgbox_get_disk_list_failed, "MSGBOX_GET_DISK_LIST_FAILED"},
			{msgbox_mac_address_invalid, "MSGBOX_MAC_ADDR_INVALID"},
			{msgbox_arbitral_will_format_following_disk, "MSGBOX_ARBITRAL_WILL_FORMAT_FOLLOWING_DISK"},
			{msgbox_arbitral_will_format_disk, "MSGBOX_ARBITRAL_WILL_FORMAT_DISK"},
			{msgbox_disk_have_been_used, "MSGBOX_DISK_HAVE_BEEN_USED"},
			{msgbox_disk_conf_should_not_be_null, "MSGBOX_DISK_CONF_SHOULD_NOT_BE_NULL"},
			{msgbox_arbitral_exists, "MSGBOX_ARBITRAL_EXISTS"},
			{msgbox_sel_same_disk_on_server, "MSGBOX_SEL_SAME_DISK_ON_SERVER"},
			{msgbox_qury_add_arbrital_disk_group_or_not, "MSGBOX_QURY_ADD_ARBRITAL_DISK_GROUP_OR_NOT"},
			{msgbox_one_server_cannot_support_scsi2, "MSGBOX_ONE_SERVER_CANNOT_SUPPORT_SCSI2"},
			{msgbox_no_arbitral_error, "MSGBOX_NO_ARBITRAL_ERROR"},
			{msgbox_dns_key_id_cannot_be_null, "MSGBOX_DNS_KEY_ID_CANNOT_BE_NULL"},
			{msgbox_dns_record_value_or_domain_record_not_null, "MSGBOX_DNS_RECORD_VALUE_OR_DOMAIN_RECORD_NOT_NULL"},
			{msgbox_dns_record_not_null, "MSGBOX_DNS_RECORD_NOT_NULL"},
			{msgbox_app_online_update, "MSGBOX_APPLICATION_ONLINE_UPDATE"},
			{msgbox_update_begin_failed, "MSGBOX_APPLICATION_UPDATE_BEGIN_FAILED"},
			{msgbox_update_stop_failed, "MSGBOX_APPLICATION_UPDATE_STOP_FAILED"},
			{msgbox_application_updatint, "MSGBOX_APPLICATION_UPDATEING"},
			{msgbox_sql_be_null, "MSGBOX_SQL_BE_NULL"},
			{msgbox_config_file_name_null, "MSGBOX_CONFIG_FILE_NAME_NULL"},
			{msgbox_config_user_name_null, "MSGBOX_CONFIG_USER_NAME_NULL"},
			{msgbox_config_instance_name_null, "MSGBOX_CONFIG_INSTANCE_NAME_NULL"},
			{msgbox_set_config_failed, "MSGBOX_SET_CONFIG_FAILED"},
			{msgbox_config_agent_file, "MSGBOX_CONFIG_AGENT_FILE"},
			{msgbox_config_depend_now, "MSGBOX_CONFIG_DEPEND_NOW"},
			{msgbox_get_script_failed, "MSGBOX_GET_SCRIPT_FAILED"},
			{msgbox_set_script_failed, "MSGBOX_SET_SCRIPT_FAILED"},
			{msgbox_del_script_failed, "MSGBOX_DEL_SCRIPT_FAILED"},
			{msgbox_find_not_found, "MSGBOX_FIND_NOT_FOUND"},
			{msgbox_file_too_big, "MSGBOX_FILE_TOO_BIG"},
			{msgbox_hbt_error, "MSGBOX_HBT_ERROR"},
			{msgbox_script_not_config, "MSGBOX_SCRIPT_NOT_CONFIG"},
			{msgbox_script_will_be_del, "MSGBOX_SCRIPT_WILL_DEL"},
		};
		// This is a single call for all message-box rows. As with the label table, the array
		// carries the existing final handle objects, so whatever installMultiLanguage does to them
		// is visible wherever those fields are read. The references themselves cannot be swapped.
		ResLanguageTools.installMultiLanguage(list);
	}

}
