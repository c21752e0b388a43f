/*
 * Section names under which the backup configuration is nested when it is read and written;
 * BackupUnitObject and DataConfig pass them to ConfigFileStreamFactory, and the backup dialog uses
 * the outermost one. The class is package-private, so only this package sees these names.
 */
package wizard.backuprestore.ex;

/**
 * 备份恢复系统中使用的常量、静态成员定义
 */
final class BackupConstants {
	
	/**
	 * Outermost section wrapping a whole BackupUnitObject; the dialog writes under it and readFile
	 * reads from it, so both sides depend on this one name.
	 */
	public static final String SECTION_CFG_UNIT = "ConfigUnit";
	
	/** 数据容灾部分的全局策略操作对象 */
	public final static String SECTION_GLOBAL = "Global";
	
	/** 在数据容灾没有打开的情况下，保存软件内置的全局策略操作对象 */
	public static final String SECTION_GLOBAL_STRATEGY = "GlobalStrategy";
	
	/** 本方集群信息 */
	public static final String SECTION_LOCAL_CLUSTER = "Local Cluster";
	
	/** 对方集群信息 */
	public static final String SECTION_REMOTE_CLUSTER = "Remote Cluster";
	
	/** 复制任务段节点名称 */
	public static final String SECTION_JOB = "Job";
	
	/** 数据容灾环境下的旧任务信息 */
	public static final String SECTION_JOB_BASE = "JobBase";

	public final static String SECTION_JOB_STRATEGY = "JobStrategy";
	
	/** jobip模块中的复制任务 */
	public static final String SECTION_JOB_IP_RESOURCE = "JobIpResource";
	
	/** 复制数据段节点名称 */
	public static final String SECTION_DATA = "Data";
	
	/** 复制数据下的数据集信息段节点名称 */
	public static final String SECTION_DATASET = "Dataset";
	
	/** 复制数据下的连接信息段节点名称 */
	public static final String SECTION_CONN = "Connection";
	
	/** 备份恢复中资源信息段的节点名称 */
	public static final String SECTION_RESOURCE = "Resource";

	/** 心跳信息段节点名称 */
	public static final String SECTION_HBTS = "Heartbeats";
	
	/** 复制链路信息段节点名称 */
	public static final String SECTION_DATA_LINKS = "DataLinks";
	
}
