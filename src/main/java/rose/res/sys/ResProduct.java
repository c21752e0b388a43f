package rose.res.sys;

import rose.base.InterfaceExtOperate;

/**
 * Which optional resource functions this build offers, as InterfaceExtOperate.SUPPORT_ bits.
 */
public class ResProduct {

	/**
	 * The functions of the general build. Storage products, distributed resources and the
	 * functions made for one customer are builds of their own and are off.
	 */
	private static final int SUPPORT_FUNC = InterfaceExtOperate.SUPPORT_JUST_MONITOR
			| InterfaceExtOperate.SUPPORT_RES_CPU_MEM_MON | InterfaceExtOperate.SUPPORT_RES_DELAY_ERROR
			| InterfaceExtOperate.SUPPORT_RES_DEEPIN_MON | InterfaceExtOperate.SUPPORT_CHECK_NIC_GROUP
			| InterfaceExtOperate.SUPPORT_NT_STOP_TIMEOUT_FORCE_STOP
			| InterfaceExtOperate.SUPPORT_NT_STOP_DEPENDENT_IN_STOP
			| InterfaceExtOperate.SUPPORT_USER_DEP_MONITOR | InterfaceExtOperate.SUPPORT_RESTART_OTHER
			| InterfaceExtOperate.SUPPORT_DNS_RESOURCE | InterfaceExtOperate.SUPPORT_LINUX_AUTO_DISK
			| InterfaceExtOperate.SUPPORT_LINUX_DISK_LOCK | InterfaceExtOperate.SUPPORT_SCRIPT_TEMPLATE;

	private static boolean isSupport(int func) {
		// Any shared bit counts, so a mask of several bits is true when one of them is on. A bit
		// missing from SUPPORT_FUNC is off unless it shares its value with a listed one.
		return (SUPPORT_FUNC & func) != 0;
	}

	/**
	 * A storage product may run without an arbitration disk.
	 */
	public static boolean isSupportStor() {
		// SUPPORT_STOR is not in SUPPORT_FUNC, so this build keeps the arbitration disk.
		return isSupport(InterfaceExtOperate.SUPPORT_STOR);
	}

	/**
	 * Distributed resources run online on every node, so each node reports itself owner.
	 */
	public static boolean isSupportDistributedRes() {
		// SUPPORT_DISTRIBUTED_RES is not in SUPPORT_FUNC, so here only the group's own node
		// reports itself owner.
		return isSupport(InterfaceExtOperate.SUPPORT_DISTRIBUTED_RES);
	}

	/**
	 * The CPU and memory of an NT service or process resource may be watched.
	 */
	public static boolean isSupportResourceCPUMem() {
		return isSupport(InterfaceExtOperate.SUPPORT_RES_CPU_MEM_MON);
	}

	/**
	 * A resource may watch only the users' dependent programs.
	 */
	public static boolean isSupportUserDepMonitor() {
		return isSupport(InterfaceExtOperate.SUPPORT_USER_DEP_MONITOR);
	}

	/**
	 * An error may be confirmed after a delay before it counts.
	 */
	public static boolean isSupportResourceDelayError() {
		return isSupport(InterfaceExtOperate.SUPPORT_RES_DELAY_ERROR);
	}

	/**
	 * A resource may be only watched, never started or stopped.
	 */
	public static boolean isSupportJustMonitor() {
		return isSupport(InterfaceExtOperate.SUPPORT_JUST_MONITOR);
	}

	public static boolean isSupportSunyard() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_SUNYARD);
	}

	public static boolean isHanGuo() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_HANGUO);
	}

	/**
	 * The scripts of a resource may be edited on the host in the script editor; every build
	 * offers it.
	 */
	public static boolean isSupportEditorScript() {
		return true;
	}

	/**
	 * A user-defined resource may be made from an application's script template.
	 */
	public static boolean isSupportScriptTemplate() {
		return isSupport(InterfaceExtOperate.SUPPORT_SCRIPT_TEMPLATE);
	}

	public static boolean isSimba() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_SIMBA);
	}

	public static boolean isOEMHyteraBroadbandCore() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_HYTERA_BROADBAND_CORE);
	}

	public static boolean isSupportHospital() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_HOSPITAL_APP);
	}

	public static boolean isSupportTiberoApp() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_TIBERO_APP);
	}

	/**
	 * A basic disk group may number its disk automatically on systems other than os type 0.
	 */
	public static boolean isSupportLinuxAutoDisk() {
		return isSupport(InterfaceExtOperate.SUPPORT_LINUX_AUTO_DISK);
	}

	/**
	 * A basic disk group may guard its disk with the hardware lock on systems other than os type 0.
	 */
	public static boolean isSupportLinuxDiskLock() {
		return isSupport(InterfaceExtOperate.SUPPORT_LINUX_DISK_LOCK);
	}

	public static boolean isOemHikvision() {
		// This bit is not in SUPPORT_FUNC; it belongs to a build of its own.
		return isSupport(InterfaceExtOperate.SUPPORT_HIKVISION);
	}

	/**
	 * A failed restart of a resource may restart the other resources of its group.
	 */
	public static boolean isSupportRestartOther() {
		return isSupport(InterfaceExtOperate.SUPPORT_RESTART_OTHER);
	}

	/**
	 * An NT service that does not stop in time is killed.
	 */
	public static boolean isNTStopKillTimeOut() {
		return isSupport(InterfaceExtOperate.SUPPORT_NT_STOP_TIMEOUT_FORCE_STOP);
	}

	/**
	 * The NICs of a new NIC group are checked against the host's other NIC groups.
	 */
	public static boolean isCheckNicGroup() {
		return isSupport(InterfaceExtOperate.SUPPORT_CHECK_NIC_GROUP);
	}

	/**
	 * An application needs one IP address resource at least.
	 */
	public static boolean isSupportLeastOneIpResource() {
		// SUPPORT_LEAST_ONE_IP_RESOURCE is not in SUPPORT_FUNC, so an application may go without
		// an IP resource here.
		return isSupport(InterfaceExtOperate.SUPPORT_LEAST_ONE_IP_RESOURCE);
	}

	/**
	 * The application wizard pages this build hides, as InterfaceExtOperate.FLAG_BIT_HIDE_APP_
	 * bits: none.
	 */
	private static final int HIDE_APP_FLAGS = 0;

	private static boolean isShowAppPage(int flag) {
		// With HIDE_APP_FLAGS at 0 this is true for every flag, so every wizard page shows in this
		// build.
		return (HIDE_APP_FLAGS & flag) == 0;
	}

	public static boolean isSupportArbitralResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_ARBITRAL);
	}

	public static boolean isSupportVolumeResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_VOLUME);
	}

	public static boolean isSupportIPResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_IP);
	}

	public static boolean isSupportDnsResource() {
		// DNS is the only page that also needs a function bit, so it needs both the bit and the
		// shown page.
		return isSupport(InterfaceExtOperate.SUPPORT_DNS_RESOURCE)
				&& isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_DNS);
	}

	public static boolean isSupportNTResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_NT);
	}

	public static boolean isSupportProcessResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_PROCESS);
	}

	public static boolean isSupportFileShareResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_FILE_SHARE);
	}

	public static boolean isSupportUserDefResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_USER_DEFINE);
	}

	public static boolean isSupportAliasResource() {
		return isShowAppPage(InterfaceExtOperate.FLAG_BIT_HIDE_APP_ALIAS);
	}

	/**
	 * A disaster recovery cluster, whose groups run on one node at a time and have no forced
	 * online.
	 */
	public static boolean isDRcluster() {
		// SUPPORT_DRCLUSTER is not in SUPPORT_FUNC, so this build is no disaster recovery cluster.
		return isSupport(InterfaceExtOperate.SUPPORT_DRCLUSTER);
	}

	/**
	 * The application of a resource group may be updated while the group runs (commands 30 and
	 * 31); every build offers it.
	 */
	public static boolean isSupportUpdate() {
		return true;
	}
}
