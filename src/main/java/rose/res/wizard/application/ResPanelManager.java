/*
 * Drives a multi-step resource wizard. It keeps one panel per resource kind and chooses which step
 * indexes to show from the OS type, OEM checks, application type, and recovery or remote mode. On
 * commit it turns the panels' data into server commands, creating resources in a fixed order:
 * arbitral, volume, IP, DNS, NT service, process, file share, user defined. Each created ID feeds
 * m_appendList, so later resources depend on earlier ones, and every created item is recorded so a
 * failed step can undo itself and all earlier steps. Recovery mode stages resources in recoverRes
 * and creates them together at the end, while remote mode with a default type copies resources
 * from a local group instead. setServers and setOwnerServer must run before initData or commit,
 * since both read mResHosts and mResHost.
 */
package rose.res.wizard.application;

import com.rose.config.ConfigFileObject;
import util.RoseString;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResourceWizard;
import rose.base.ResHost;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupID;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupID;
import rose.res.struct.StructNtServiceInfo;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResID;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructResourceConfig;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ResPanelManager implements InterfaceResourceWizard
{
	/**
	 * Step indexes double as positions in resObjects and as switch keys in initData, getResHelp
	 * and rollback; rollback lists them from 7 down to 0 and falls through, so their numeric order
	 * must match the creation order in commit.
	 */
	protected static final int INDEX_APP_ARBITRAL_PANEL = 0;
	protected static final int INDEX_APP_VOLUME_PANEL = 1;
	protected static final int INDEX_APP_IP_PANEL = 2;
	protected static final int INDEX_APP_DNS_PANEL = 3;
	protected static final int INDEX_APP_NT_PANEL = 4;
	protected static final int INDEX_APP_PROCESS_PANEL = 5;
	protected static final int INDEX_APP_FILE_SHARE_PANEL = 6;
	protected static final int INDEX_APP_USER_DEFINE_PANEL = 7;
	/**
	 * The type step is never added to resObjects or to any path array, so the wizard handles it
	 * apart from the resource steps.
	 */
	private static final int INDEX_APP_TYPE_PANEL = 8;

	/**
	 * Each path array lists step indexes in the order the wizard shows them; getCurrentPath later
	 * drops steps the product or the current mode does not support.
	 */
	private static final int[] wizard_iis_step =
	{
	    INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL, INDEX_APP_IP_PANEL,
	    INDEX_APP_NT_PANEL, INDEX_APP_USER_DEFINE_PANEL
	};

	private static final int[] wizard_sql_step =
	{
	    INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL, INDEX_APP_IP_PANEL, INDEX_APP_DNS_PANEL,
	    INDEX_APP_NT_PANEL, INDEX_APP_USER_DEFINE_PANEL
	};

	/**
	 * Shares the very same array object as wizard_sql_step, so app types 1 and 12 get an identical
	 * path.
	 */
	private static final int[] wizard_oracle_step = wizard_sql_step;

	private static final int[] wizard_exchange_step =
	{
	    INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL,
	    INDEX_APP_IP_PANEL, INDEX_APP_DNS_PANEL, INDEX_APP_NT_PANEL
	};
	private static final int[] wizard_postgre_step =
	{
	    INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL, INDEX_APP_IP_PANEL,
	    INDEX_APP_DNS_PANEL, INDEX_APP_NT_PANEL
	};

	private static final int[] wizard_user_define =
		{ INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL, INDEX_APP_IP_PANEL, INDEX_APP_DNS_PANEL, INDEX_APP_NT_PANEL, INDEX_APP_PROCESS_PANEL, INDEX_APP_FILE_SHARE_PANEL, INDEX_APP_USER_DEFINE_PANEL };
	private static final int[] wizard_hospital =
	{
	    INDEX_APP_IP_PANEL, INDEX_APP_DNS_PANEL, INDEX_APP_NT_PANEL,
	    INDEX_APP_PROCESS_PANEL, INDEX_APP_USER_DEFINE_PANEL
	};

	/**
	 * OEM path for OS type 0, showing only IP and NT service steps; the next array serves every
	 * other OS type.
	 */
	private static final int[] wizard_Hikvision_win =
	    {INDEX_APP_IP_PANEL, INDEX_APP_NT_PANEL};

	private static final int[] wizard_Hikvision_lnx =
	    {INDEX_APP_IP_PANEL, INDEX_APP_USER_DEFINE_PANEL};

	/**
	 * Default for any OS type other than 0; adjustCurrentPath picks it whatever the app type is.
	 */
	private static final int[] wizard_linux = { INDEX_APP_ARBITRAL_PANEL, INDEX_APP_VOLUME_PANEL,
	                                            INDEX_APP_IP_PANEL, INDEX_APP_DNS_PANEL, INDEX_APP_USER_DEFINE_PANEL };

	/** Wizard Recovery steps changed dynamically */
	private int[] wizard_recovery = null;

	/**
	 * Each panel is created once in the constructor and reused; its step index is passed in so
	 * getStepIndex lets the manager switch on which panel it was handed.
	 */
	private ResPanelApplicationArbitral panelApplicationArbitral;
	private ResPanelApplicationVolume panelApplicationVolume;
	private ResPanelApplicationIP panelApplicationIP;
	private ResPanelApplicationNTService panelApplicationNTService;
	private ResPanelApplicationProcess panelApplicationProcess;
	private ResPanelApplicationFileShare panelApplicationFileShare;
	private ResPanelApplicationUserDefine panelApplicationUserDefine;
	private ResPanelApplicationType panelApplicationType;
	private ResPanelApplicationDns panelApplicationDns;

	private String m_groupName = "";
	private Vector<ResHost> mResHosts = null;
	private ResHost mResHost = null;

	/**
	 * Holds the eight resource panels in step-index order, so position i holds the panel for step
	 * i; getSupportResList hands out this same list, not a copy.
	 */
	private List<Object> resObjects = new Vector<Object>();

	/**
	 * IDs the next created resource should depend on; each create step uses it as the dependency
	 * list and then replaces it with its own IDs, forming a chain, and rollback clears it.
	 */
	private Vector<StructResID> m_appendList = new Vector<StructResID> ();
	/**
	 * IDs of IP resources, plus aliases in recovery mode, collected by createIPResource;
	 * createDnsResource uses it as the DNS resource's dependency list.
	 */
	private Vector<StructResID> m_appendIpList = new Vector<StructResID> ();
	/**
	 * Default parameters from the type panel, refreshed in updateData and passed to the
	 * user-define panel in initData; null until the type step has been taken over.
	 */
	private Vector<String> m_appDefParam = null;

	/**
	 * Disk and NIC group IDs are recorded here when the first host's group is created, so rollback
	 * can delete them later.
	 */
	private Vector<StructDiskGroupID> m_diskGroupList = new Vector<StructDiskGroupID> ();

	/**
	 * m_arbitralDiskGroupList holds groups newly created for arbitral resources;
	 * m_arbitralModifyList holds per-host undo entries from modifySelectDisk, either a
	 * StructDiskGroupID to delete or a StructDiskGroup with earlier settings to send back.
	 */
	private Vector<StructDiskGroupID> m_arbitralDiskGroupList = new Vector<StructDiskGroupID> ();
	private Vector<ResObject> m_arbitralModifyList = new Vector<ResObject> ();

	private Vector<StructNicGroupID> m_nicGroupList = new Vector<StructNicGroupID> ();

	/**
	 * Per-kind lists of resource IDs created by commit on the owner server; each matching delete
	 * method sends the rollback command for every entry and then clears its list.
	 */
	private Vector<StructResGidRid> m_arbitralList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_volumeList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_ipList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_alisList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_ntList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_defaultList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_process = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_fsList = new Vector<StructResGidRid> ();
	private Vector<StructResGidRid> m_userDefine = new Vector<StructResGidRid> ();
	/**
	 * Set only when the DNS resource was created; deleteDnsResource skips it when null.
	 */
	private StructResGidRid m_dns = null;
	/**
	 * Filled by the delete methods with IDs whose rollback command succeeded; waitBcastDelResID
	 * polls until it is empty or its wait runs out.
	 */
	private Vector<StructResGidRid> vecDeleteRes = new Vector<StructResGidRid> (0);
	private InterfaceExtOperate mExtOperate;
	private StructRsbGUID mGuid = null;

	private int mOsType;
	private int mAppType = -1;
	private Vector<String> m_appDefService = new Vector<String> ();

	/**
	 * Step indexes before filtering; set by the constructor, setRecoverWizardData and
	 * adjustCurrentPath, and filtered on each call to getCurrentPath.
	 */
	private int[] mCurrentPath;

	/**
	 * Local host, group ID and app type come from setRemoteWizardDefaultResource and are read when
	 * the remote wizard copies the local group's DNS settings, default resources, volumes or NIC
	 * IPs.
	 */
	private ResHost mLocalResHost;
	private StructRsbGUID mLocalResGroupID;
	private boolean mIsRemoteWirard = false;
	private String mAppName = "";
	/**
	 * Last isDefault value taken from the type panel; in remote mode a change of this flag alone
	 * recomputes the path even when the app type stays the same.
	 */
	private boolean mIsDefault = true;
	private int mLocalAppType;
	private Vector<String> remoteVolumeList = new Vector<String> ();
	/**
	 * Resources staged in recovery mode instead of being created at once; commit clears it, and
	 * createRecoverResource or createDefaultResource sends its entries.
	 */
	private Vector<StructResBase> recoverRes = new Vector<StructResBase> ();
	/**
	 * Saved configuration for the recovery wizard; setRecoverWizardData replaces a null argument
	 * with an empty one, so readers can call it without a null check.
	 */
	private StructResourceConfig config = new StructResourceConfig();
	private boolean mIsRecoveryWizard = false;
	/**
	 * Group name the recovered resources were saved under; createRecoverResource swaps it for the
	 * new group name inside resource names, then sets it to that new name.
	 */
	private String mOldAppName;

	/**
	 * Builds every panel, registers the resource panels in step order and picks a first path.
	 * Under the OEM check one of two short paths is chosen by OS; otherwise a Windows machine gets
	 * all eight steps and other systems the five-step path. setOwnerServer and setResType refine
	 * this later.
	 */
	public ResPanelManager(InterfaceExtOperate extOperate)
	{
		mExtOperate = extOperate;

		panelApplicationType = new ResPanelApplicationType(this, extOperate, INDEX_APP_TYPE_PANEL);
		panelApplicationArbitral = new ResPanelApplicationArbitral(extOperate, this,
		    INDEX_APP_ARBITRAL_PANEL);
		panelApplicationVolume = new ResPanelApplicationVolume(this, extOperate,
		    INDEX_APP_VOLUME_PANEL);
		panelApplicationIP = new ResPanelApplicationIP(extOperate, INDEX_APP_IP_PANEL);
		panelApplicationNTService = new ResPanelApplicationNTService(this, extOperate,
		    INDEX_APP_NT_PANEL);
		panelApplicationProcess = new ResPanelApplicationProcess(extOperate,
		    INDEX_APP_PROCESS_PANEL);
		panelApplicationFileShare = new ResPanelApplicationFileShare(extOperate,
		    INDEX_APP_FILE_SHARE_PANEL);
		panelApplicationUserDefine = new ResPanelApplicationUserDefine(extOperate,
		    INDEX_APP_USER_DEFINE_PANEL);
		panelApplicationDns = new ResPanelApplicationDns(extOperate, INDEX_APP_DNS_PANEL);

		// Register all resource wizard panels in the order of their step indexes
		resObjects.add(panelApplicationArbitral);
		resObjects.add(panelApplicationVolume);
		resObjects.add(panelApplicationIP);
		resObjects.add(panelApplicationDns);
		resObjects.add(panelApplicationNTService);
		resObjects.add(panelApplicationProcess);
		resObjects.add(panelApplicationFileShare);
		resObjects.add(panelApplicationUserDefine);

		// This first choice uses ResSys.isWindows; once setOwnerServer runs, adjustCurrentPath
		// decides by the owner server's OS type instead.
		if (ResProduct.isOemHikvision())
		{
			if (ResSys.isWindows())
				mCurrentPath = wizard_Hikvision_win;
			else
				mCurrentPath = wizard_Hikvision_lnx;
		}
		else if (ResSys.isWindows())
			mCurrentPath = wizard_user_define;
		else
			mCurrentPath = wizard_linux;
	}

	public ResPanelApplicationArbitral getArbitralPanel()
	{
		return this.panelApplicationArbitral;
	}

	/**
	 * Both checks ask the panels, so they reflect the user's current choices rather than anything
	 * commit has created.
	 */
	public boolean isHasArbitral()
	{
		return panelApplicationArbitral.isHasArbitralRes();
	}

	public ResPanelApplicationVolume getVolumePanel()
	{
		return this.panelApplicationVolume;
	}

	public boolean isHasAlias()
	{
		return panelApplicationIP.isHasAlias();
	}

	/** Get resource default parameters by resource type */
	public static StructResBase get_resourceDefaultParam(int resType)
	{
		// Common defaults come first, then per-type overrides. NT service (5) gets 240 for both
		// timeouts and user defined (7) gets 180; those two and process (6) also get the default
		// error-clearing count and interval. For example type 0 keeps timeouts 90/90, restart
		// count 3, check interval 5 and reset timeout 10.
		StructResBase res = new StructResBase();
		res.setResetReStartCountTimeOut((short) 10);
		res.setRestartCount((byte) 3);
		res.setCheckInterval((byte) 5);

		res.setStopTimeOut((short) 90);
		res.setStartTimeOut((short) 90);

		switch (resType)
		{
			case 5: // NT service
			{
				res.setStopTimeOut((short) 240);
				res.setStartTimeOut((short) 240);
				res.setClearErrCount((byte) ResConst.DEFAULT_CLEAR_ERR_COUNT);
				res.setClearErrInterval((byte) ResConst.DEFAULT_CLEAR_ERR_TIME);
				break;
			}
			case 6: // process
			{
				res.setClearErrCount((byte) ResConst.DEFAULT_CLEAR_ERR_COUNT);
				res.setClearErrInterval((byte) ResConst.DEFAULT_CLEAR_ERR_TIME);
				break;
			}
			case 7: // user defined
			{
				res.setStopTimeOut((short) 180);
				res.setStartTimeOut((short) 180);

				// Under this OEM check, user-defined resources are marked distributed by default.
				if (ResProduct.isOEMHyteraBroadbandCore())
				{
					res.setDistributedRes(true);
				}

				res.setClearErrCount((byte) ResConst.DEFAULT_CLEAR_ERR_COUNT);
				res.setClearErrInterval((byte) ResConst.DEFAULT_CLEAR_ERR_TIME);

				break;
			}
			default:
			{
			}
		}

		switch (resType)
		{
			case 11: // DNS
			{
				res.setOnlyMonitoring(true);
				break;
			}
			default:
			{
			}
		}

		// Applied to every type when the product supports it; createProcessResource turns it off
		// again for app type 17.
		if (ResProduct.isSupportRestartOther())
		{
			res.setRestartOther(true);
		}

		// The type is stored as a byte, so only small type codes such as 0 to 11 fit.
		res.setResType((byte) resType);
		return res;
	}

	/**
	 * Switches the manager into remote mode. The stored local host and group drive getPreDnsRes,
	 * createDefaultResource, getLocalVolumeList and getNicIP, and mAppName is shown by the type
	 * panel's remote initialization.
	 */
	@Override
	public void setRemoteWizardDefaultResource(ResHost resHost, String resGroupName,
	    StructRsbGUID resGroupID, int appType)
	{
		mLocalResHost = resHost;
		mLocalResGroupID = resGroupID;
		mLocalAppType = appType;
		mAppName = resGroupName;
		mIsRemoteWirard = true;
	}

	private boolean isHasResType(Vector<StructResBase> vecResBase, int resType)
	{
		// Scans from the end; the direction does not change the result because only the presence
		// of the type matters.
		for (int i = vecResBase.size() - 1; i >= 0; --i)
		{
			if (vecResBase.get(i).getResType() == resType)
				return true;
		}

		return false;
	}

	/**
	 * Enters recovery mode from a saved configuration. Under the OEM check the path is rebuilt
	 * from the resource types in the config, in fixed step order: a config holding IP (0) and
	 * user-defined (7) resources gives {2, 7}. With an empty config, or without the OEM check,
	 * mCurrentPath is left as it was.
	 */
	@Override
	public void setRecoverWizardData(ConfigFileObject config, String resGroupName, int appType)
	{
		this.config = (StructResourceConfig) config;
		if (this.config == null)
			this.config = new StructResourceConfig();

		mIsRecoveryWizard = true;
		this.mOldAppName = resGroupName;
		mAppName = resGroupName;
		mAppType = appType;
		if (ResProduct.isOemHikvision())
		{
			Vector<StructResBase> vecResBase = this.config.getResBaseVec(-1);
			if (vecResBase.size() > 0)
			{
				int cnt = 0;
				// Ten slots while at most eight types are tested, so cnt stays in range; the array
				// is then trimmed to exactly cnt entries.
				int[] indexList = new int[10];
				if (isHasResType(vecResBase, 9))
				{
					indexList[cnt++] = INDEX_APP_ARBITRAL_PANEL;
				}

				if (isHasResType(vecResBase, 1))
				{
					indexList[cnt++] = INDEX_APP_VOLUME_PANEL;
				}

				if (isHasResType(vecResBase, 0))
				{
					indexList[cnt++] = INDEX_APP_IP_PANEL;
				}

				if (isHasResType(vecResBase, 11))
				{
					indexList[cnt++] = INDEX_APP_DNS_PANEL;
				}

				if (isHasResType(vecResBase, 5))
				{
					indexList[cnt++] = INDEX_APP_NT_PANEL;
				}

				if (isHasResType(vecResBase, 6))
				{
					indexList[cnt++] = INDEX_APP_PROCESS_PANEL;
				}

				if (isHasResType(vecResBase, 4))
				{
					indexList[cnt++] = INDEX_APP_FILE_SHARE_PANEL;
				}

				if (isHasResType(vecResBase, 7))
				{
					indexList[cnt++] = INDEX_APP_USER_DEFINE_PANEL;
				}

				this.wizard_recovery = new int[cnt];
				for (int i = 0; i < cnt; i++)
					this.wizard_recovery[i] = indexList[i];

				// wizard_recovery is kept in its field so adjustCurrentPath can restore it when
				// the simple wizard is used.
				this.mCurrentPath = wizard_recovery;
			}
		}
	}

	@Override
	public List<Object> getSupportResList()
	{
		return this.resObjects;
	}

	/**
	 * The list is stored as given, not copied; initData, the name builders, rollback and getNicIP
	 * all read it later.
	 */
	@Override
	public void setServers(Vector<ResHost> resHosts)
	{
		this.mResHosts = resHosts;
	}

	/**
	 * The OS type is read from the owner server before recomputing the path, since
	 * adjustCurrentPath, getResHelp and modifySelectDisk all branch on mOsType.
	 */
	@Override
	public void setOwnerServer(ResHost resHost)
	{
		this.mResHost = resHost;
		this.mOsType = mResHost.getOSType();
		adjustCurrentPath();
	}

	/**
	 * Recomputes the path only on a real change: a new app type, or, in remote mode, a toggled
	 * default flag with the same type.
	 */
	@Override
	public void setResType(int type)
	{
		if (mAppType != type)
		{
			this.mAppType = type;
			mIsDefault = panelApplicationType.isDefault();
			adjustCurrentPath();
		}
		else if (mIsRemoteWirard && mIsDefault != panelApplicationType.isDefault())
		{// Remote create dedicated applications
			this.mAppType = type;
			mIsDefault = panelApplicationType.isDefault();
			adjustCurrentPath();
		}
	}

	/** Application panel adjusts current step path based on type */
	private void adjustCurrentPath()
	{
		// Simple-wizard OEM mode takes priority: recovery keeps its rebuilt path, otherwise OS
		// type 0 gets the two-step NT path and other OS types the user-define one.
		if (panelApplicationType.isSimpleWizard() && ResProduct.isOemHikvision())
		{
			if (mIsRecoveryWizard && wizard_recovery != null)
				this.mCurrentPath = wizard_recovery;
			else if (mOsType != 0)
				this.mCurrentPath = wizard_Hikvision_lnx;
			else
				this.mCurrentPath = wizard_Hikvision_win;

			return;
		}
		// Any OS other than 0 gets the five-step path whatever the app type. On OS 0 a recovery
		// wizard keeps its current path; otherwise the app type selects it, and unknown types fall
		// to the full eight-step path. For example app type 21 gives steps {0, 1, 2, 4, 7}.
		if (mOsType != 0)
		{
			this.mCurrentPath = wizard_linux;
		}
		else if (!mIsRecoveryWizard)
		{
			switch (mAppType)
			{
				case 0:
					this.mCurrentPath = wizard_exchange_step;
					break;

				case 1:
					this.mCurrentPath = wizard_oracle_step;
					break;

				case 11:
					this.mCurrentPath = wizard_postgre_step;
					break;

				case 12:
					this.mCurrentPath = wizard_sql_step;
					break;

				case 17:
					this.mCurrentPath = wizard_hospital;
					break;

				case 21:
					this.mCurrentPath = wizard_iis_step;
					break;

				default:
					this.mCurrentPath = wizard_user_define;
					break;
			}
		}

	}

	/**
	 * resObj must be one of the panels from getSupportResList, since it is cast to
	 * AbstractApplicationPanel here, as in getResHelp, initData and checkData.
	 */
	@Override
	public String getResTitle(Object resObj)
	{
		AbstractApplicationPanel pnl = (AbstractApplicationPanel) resObj;
		return pnl.getTitle();
	}

	@Override
	public JPanel getPanel(Object resObj)
	{
		return (JPanel) resObj;
	}

	/**
	 * Maps the step to a help page key. On OS types other than 0 only the arbitral, volume and IP
	 * steps have pages; on OS 0, app type 15 uses the 2.x keys for the first four steps. Steps
	 * without a case, such as DNS, fall through to null, as does a null mExtOperate.
	 */
	@Override
	public String getResHelp(Object resObj)
	{
		if (this.mExtOperate == null)
			return null;

		AbstractApplicationPanel pnl = (AbstractApplicationPanel) resObj;

		if (this.mOsType != 0)
			switch (pnl.getStepIndex())
			{
				case INDEX_APP_ARBITRAL_PANEL:
					return (ResOperate.getResWizardHelpPage(mExtOperate, "1.3"));

				case INDEX_APP_VOLUME_PANEL:
					return ResOperate.getResWizardHelpPage(mExtOperate, "1.4");

				case INDEX_APP_IP_PANEL:
					return ResOperate.getResWizardHelpPage(mExtOperate, "1.5");
			}
		else
			// Windows wizard
			switch (pnl.getStepIndex())
			{
				case INDEX_APP_ARBITRAL_PANEL:
				{
					if (mAppType == 15)
						return ResOperate.getResWizardHelpPage(mExtOperate, "2.4");
					else
						return ResOperate.getResWizardHelpPage(mExtOperate, "1.3");
				}
				case INDEX_APP_VOLUME_PANEL:
				{
					if (mAppType == 15)
						return ResOperate.getResWizardHelpPage(mExtOperate, "2.5");
					else
						return ResOperate.getResWizardHelpPage(mExtOperate, "1.4");
				}
				case INDEX_APP_IP_PANEL:
				{
					if (mAppType == 15)
						return ResOperate.getResWizardHelpPage(mExtOperate, "2.6");
					else
						return ResOperate.getResWizardHelpPage(mExtOperate, "1.5");
				}
				case INDEX_APP_NT_PANEL:
				{
					if (mAppType == 15)
						return ResOperate.getResWizardHelpPage(mExtOperate, "2.7");
					else
						return ResOperate.getResWizardHelpPage(mExtOperate, "1.6");
				}

				case INDEX_APP_PROCESS_PANEL:
					return ResOperate.getResWizardHelpPage(mExtOperate, "2.8");

				case INDEX_APP_FILE_SHARE_PANEL:
					return ResOperate.getResWizardHelpPage(mExtOperate, "2.10");

				case INDEX_APP_USER_DEFINE_PANEL:
					return ResOperate.getResWizardHelpPage(mExtOperate, "2.11");
			}

		return null;
	}

	/** Initializes the data of the panel of the given wizard step */
	@Override
	public void initData(Object resObj)
	{
		// In recovery mode the arbitral and volume steps run initializeForRecover through
		// mExtOperate.execAsyncMethod by method name, so that string must match the panel's
		// method; the other steps call their panels directly.
		AbstractApplicationPanel pnl = (AbstractApplicationPanel) resObj;

		switch (pnl.getStepIndex())
		{
			case INDEX_APP_ARBITRAL_PANEL:
			{
				if (!this.mIsRecoveryWizard)
					this.panelApplicationArbitral.initialize(this.mResHosts);
				else
					this.mExtOperate.execAsyncMethod(
					    SwingUtilities.getWindowAncestor(this.panelApplicationArbitral),
					    this.panelApplicationArbitral, "initializeForRecover",
					    new Object[] { this.mResHosts, config.getDiskGroupList(2),
					        config.getResBaseVec(9) });

				this.panelApplicationArbitral.setApplicationType(this.mAppType);

				break;
			}
			case INDEX_APP_VOLUME_PANEL:
			{
				if (!this.mIsRecoveryWizard)
					this.panelApplicationVolume.setTableColume(this.mResHosts);
				else
				{
					// Volume recovery passes disk groups of both type 0 and type 1 from the
					// config, while the arbitral step above asks for type 2 only.
					Vector<Integer> tmpType = new Vector<Integer> ();
					tmpType.add(Integer.valueOf(0));
					tmpType.add(Integer.valueOf(1));
					this.mExtOperate.execAsyncMethod(
					    SwingUtilities.getWindowAncestor(this.panelApplicationVolume),
					    this.panelApplicationVolume, "initializeForRecover",
					    new Object[] { this.mResHosts, config.getDiskGroupList(tmpType),
					        config.getResBaseVec(1) });
				}

				this.panelApplicationVolume.setApplicationType(this.mAppType);

				break;
			}
			case INDEX_APP_IP_PANEL:
			{
				if (!this.mIsRecoveryWizard)
					this.panelApplicationIP.setTableColume(mResHosts);
				else
				{
					this.panelApplicationIP.initializeForRecover(mResHosts, config.getNicGroupList(),
					    config.getResBaseVec(0),
					    config.getResBaseVec(3));
				}

				this.panelApplicationIP.setApplicationType(this.mAppType);

				break;
			}
			// Only the remote wizard preloads DNS settings from the local group; the third
			// argument is true only in remote mode with the default type.
			case INDEX_APP_DNS_PANEL:
			{
				StructResBase dnsResBase = null;
				if (mIsRemoteWirard)
					dnsResBase = getPreDnsRes();

				this.panelApplicationDns.initStep(this.mResHost, dnsResBase,
				    this.mIsRemoteWirard && this.panelApplicationType.isDefault());

				break;
			}
			case INDEX_APP_NT_PANEL:
			{
				if (this.mIsRecoveryWizard)
				{
					this.panelApplicationNTService.initializeForRecover(mResHost, mResHosts,
					    mAppType, this.config.getResBaseVec(5));
				}
				else
				{
					// m_appDefService is refetched only when it is empty or holds an entry
					// ResString.isNull accepts, so a list already taken over by updateData is
					// kept.
					if (!isAppDefaultNTValid())
						m_appDefService = this.panelApplicationType.getAppDefService();
					this.panelApplicationNTService.initStep(mResHost, mResHosts, mAppType,
					    m_appDefService);
				}
				break;
			}
			case INDEX_APP_PROCESS_PANEL:
			{
				if (this.mIsRecoveryWizard)
					this.panelApplicationProcess.initializeForRecovery(this.mResHost,
					    this.config.getResBaseVec(6));
				else
					this.panelApplicationProcess.initStep(mResHost);
				break;
			}
			case INDEX_APP_FILE_SHARE_PANEL:
			{
				if (this.mIsRecoveryWizard)
					this.panelApplicationFileShare.initializeForRecovery(this.mResHost, mResHosts,
					    this.config.getResBaseVec(4));
				else
					this.panelApplicationFileShare.initStep(mResHost, mResHosts);
				break;
			}
			case INDEX_APP_USER_DEFINE_PANEL:
			{
				if (this.mIsRecoveryWizard)
					this.panelApplicationUserDefine.initializeForRecovery(this.mResHost,
					    this.getAppName(), this.mAppType, mResHosts,
					    this.config.getResBaseVec(7));
				else
					this.panelApplicationUserDefine.initStep(this.mResHost, this.getAppName(),
					    this.mAppType, mResHosts, this.m_appDefParam);
				break;
			}
			// Remote mode shows the local app type, recovery shows the saved name and type, and
			// otherwise the panel gets a plain initialize; in every case it then receives
			// mAppType.
			case INDEX_APP_TYPE_PANEL:
			{
				if (mIsRemoteWirard)
				{
					panelApplicationType.initializeForRemote(mResHost, this.mAppName,
					    this.mLocalAppType);
				}
				else if (this.mIsRecoveryWizard)
				{
					this.panelApplicationType.initializeForRecovery(this.mResHost, this.mAppName,
					    this.mAppType);
				}
				else
					panelApplicationType.initialize(this.mResHost);

				this.panelApplicationType.setApplicationType(this.mAppType);
			}
		}
	}

	/**
	 * Walks the local group's resource list and, for each type 11 entry, asks for the full
	 * resource with command 34. The first successful answer is returned; null means no such entry
	 * or every request failed.
	 */
	public StructResBase getPreDnsRes()
	{
		StructResBaseInfoList list = ResSys.getResBaseInfoList(this.mLocalResHost,
		    this.mLocalResGroupID);
		for (int i = 0; i < list.getResBaseCount(); i++)
		{
			StructResBaseInfo info = list.getResBaseInfoIndex(i);
			if (info.getResourceType() == 11)
			{
				StructResGidRid resID = new StructResGidRid(info.getResGroupId(),
				    info.getResourceId());
				ResObject out = ResSys.executeCommand(this.mLocalResHost,
				    new StructResSysCmd(34, resID));
				if (out.tag_i == 0)
					return (StructResBase) out.tag_o;
			}
		}

		return null;
	}

	/** Takes over the data of the application type panel; always returns true */
	@Override
	public boolean updateData(Object resObj)
	{
		AbstractApplicationPanel pnl = (AbstractApplicationPanel) resObj;

		// Only the type step carries data the manager keeps; other panels hold their own data
		// until commit reads it. The group name read here prefixes the names made by the
		// build*Name helpers.
		if (pnl == this.panelApplicationType)
		{
			this.m_groupName = this.panelApplicationType.getAppResGroupName();
			int type = this.panelApplicationType.getApplicationType();

			if (this.mAppType != type)
			{
				this.mAppType = type;

				this.mIsDefault = this.panelApplicationType.isDefault();
			}
			else if (mIsRemoteWirard && mIsDefault != panelApplicationType.isDefault())
			{// Remote create dedicated applications
				this.mAppType = type;

				mIsDefault = panelApplicationType.isDefault();
			}
			this.adjustCurrentPath();

			// Remote default mode stops here, since commit then builds no NT, process, file share
			// or user-defined resources from the panels.
			if (mIsRemoteWirard && panelApplicationType.isDefault())
				return true;

			// m_appDefService is replaced only when the type panel's list differs in content or
			// order, as compared by Arrays.equals.
			if (isAppDefaultNTChanged())
				m_appDefService = this.panelApplicationType.getAppDefService();
			m_appDefParam = this.panelApplicationType.getAppDefParam();

		}

		return true;
	}

	/** Checks the validity of the panel data */
	@Override
	public boolean checkData(Object resObj, boolean isShowTip)
	{
		AbstractApplicationPanel pnl = (AbstractApplicationPanel) resObj;

		return pnl.checkDataValidity(isShowTip);
	}

	/**
	 * The base name is Disk- plus the group name, with #index added for any index above 0. While
	 * any host already has that group, #1, #2 and so on are appended: for group App, index 2 and
	 * Disk-App#2 taken, the result is Disk-App#2#1.
	 */
	private String buildDiskGroupName(int index)
	{
		int tmpIndex = 1;
		String name = "Disk-" + this.m_groupName + ((index == 0) ? "" : "#" + index);
		String tmpName = name;
		while (ResOperate.isExistDiskGroup(mResHosts, tmpName))
			tmpName = name + "#" + tmpIndex++;

		return tmpName;
	}

	/**
	 * Same scheme as buildDiskGroupName, with a Nic- prefix and NIC group lookups.
	 */
	private String buildNicGroupName(int index)
	{
		int tmpIndex = 1;
		String name = "Nic-" + this.m_groupName + ((index == 0) ? "" : "#" + index);
		String tmpName = name;
		while (ResOperate.isExistNicGroup(mResHosts, tmpName))
			tmpName = name + "#" + tmpIndex++;

		return tmpName;
	}

	/**
	 * Appends #1, #2 and so on until no host in mResHosts knows a resource by that name; with
	 * Volume-App taken it tries Volume-App#1, then Volume-App#2.
	 */
	private String buildResourceName(String name)
	{
		int tmpIndex = 1;
		String tmpName = name;
		while (ResOperate.isExistResource(mResHosts, tmpName))
			tmpName = name + "#" + tmpIndex++;

		return tmpName;
	}

	private String buildArbitralResName(int index)
	{
		return buildResourceName("Arbitral-" + this.m_groupName
		                         + ((index == 0) ? "" : "#" + index));
	}

	private String buildVolumeResName(int index)
	{
		return buildResourceName("Volume-" + this.m_groupName + ((index == 0) ? "" : "#" + index));
	}

	private String buildIPResName(int index)
	{
		return buildResourceName("IP-" + this.m_groupName + ((index == 0) ? "" : "#" + index));
	}

	private String buildAlisResName(int index)
	{
		return buildResourceName("Alias-" + this.m_groupName + ((index == 0) ? "" : "#" + index));
	}

	/**
	 * The service name is filtered with ResConst.nameLimitArr before the NT- prefix is added;
	 * buildFSResName does the same for share names.
	 */
	private String buildNTResName(String srvName)
	{
		srvName = ResTools.filtString(srvName, ResConst.nameLimitArr);

		return buildResourceName("NT-" + srvName);
	}

	private String buildProcessResName(int index)
	{
		return buildResourceName("Process-" + this.m_groupName
		                         + ((index == 0) ? "" : "#" + index));
	}

	/**
	 * The script step's app name prefixes the resource name, except for UserDefineEx, whose
	 * resources keep their own name apart from any uniqueness suffix.
	 */
	private String buildScriptResName(String appName, String resName)
	{
		if (RoseString.isEqual(appName, "UserDefineEx"))
		{
			return buildResourceName(resName);
		}
		return (buildResourceName(appName + "-" + resName));
	}

	private String buildPlugResName()
	{
		return (buildResourceName("Plug-" + this.m_groupName));
	}

	private String buildFSResName(String fsName)
	{
		fsName = ResTools.filtString(fsName, ResConst.nameLimitArr);

		return buildResourceName("FileShare-" + fsName);
	}

	private String buildUserDefineResName(int index)
	{
		return buildResourceName(this.m_groupName + ((index == 0) ? "" : "#" + index));
	}

	/**
	 * Returns a new vector holding the node list plus the server GUID of each host in vecObj that
	 * is not already present, so repeated hosts are added only once and the passed node list is
	 * left as it is.
	 */
	private Vector<StructRsbGUID> getModifyDiskGroupNodeList(Vector<ResObject> vecObj,
	    Vector<StructRsbGUID> nodeList)
	{
		Vector<StructRsbGUID> vecGUID = new Vector<StructRsbGUID> (nodeList);

		boolean isFound = false;
		for (int i = 0; i < vecObj.size(); i++)
		{
			ResHost resHost = (ResHost) vecObj.get(i).host;
			StructRsbGUID guid = null;
			isFound = false;

			for (int j = 0; j < vecGUID.size(); j++)
			{
				guid = vecGUID.get(j);
				if (guid.isEqual(resHost.getServerGUID()))
				{
					isFound = true;
					break;
				}
			}

			// After a miss, the host's GUID is added to the node list.
			if (!isFound)
				vecGUID.add(resHost.getServerGUID());
		}

		return vecGUID;
	}

	/**
	 * Counts down from Integer.MAX_VALUE to the first ID that no saved config resource and no
	 * staged recoverRes entry uses as its old recover ID; if MAX_VALUE is taken it returns
	 * MAX_VALUE - 1. These IDs let staged resources refer to each other until
	 * createRecoverResource creates them.
	 */
	private int getNewRecoverResourceId()
	{
		int resId = Integer.MAX_VALUE;
		while (true)
		{
			boolean bFound = false;

			Vector<StructResBase> tmp = config.getResBaseVec(-1);
			for (StructResBase res : tmp)
				if (res.getOldRecoverResId() == resId)
				{
					bFound = true;
					break;
				}

			if (!bFound)
			{
				Iterator it = recoverRes.iterator();
				while (it.hasNext())
				{
					StructResBase res = (StructResBase) it.next();
					if (res.getOldRecoverResId() == resId)
					{
						bFound = true;
						break;
					}
				}
			}
			if (!bFound)
				return resId;

			resId--;
		}
	}

	/**
	 * Handles an arbitral disk picked from an existing group. For each host it builds a modified
	 * group with the merged node list, marking only the first host to rebuild the disk. Hosts that
	 * have the group get it modified with command 10 unless nothing changed; other hosts must not
	 * already use the disk and get it created with command 9. Each change adds an undo entry, and
	 * the first failure shows an error and returns false.
	 */
	private boolean modifySelectDisk(Vector<ResObject> diskList)
	{
		StructDiskGroup diskGroup = null;
		StructDiskGroup modDiskGroup = null;
		StructDiskGroup oldDiskGroup = null;
		ResObject modItem = null;
		ResObject out = null;
		ResHost resHost = null;

		for (int k = 0; k < diskList.size(); k++)
		{
			diskGroup = (StructDiskGroup) diskList.get(k).tag_o;
			modDiskGroup = new StructDiskGroup();
			oldDiskGroup = new StructDiskGroup();
			modItem = new ResObject();

			resHost = (ResHost) diskList.get(k).host;

			modDiskGroup.setArbitralDiskType();
			modDiskGroup.setRebuildDisk(0 == k ? 1 : 0);
			modDiskGroup.setDiskGroupName(diskGroup.getDiskGroupName());
			modDiskGroup.setGroupId(diskGroup.getGroupId());
			modDiskGroup.setChkTimeOut(diskGroup.getChkTimeOut());
			modDiskGroup.setStandByMonitor(diskGroup.isStandByMonitor());
			modDiskGroup.setAutoDiskNumber(diskGroup.isAutoDiskNumber());
			modDiskGroup.setHardWareLock(diskGroup.getSupportHardWareLock());

			modDiskGroup.setNodeList(getModifyDiskGroupNodeList(diskList, diskGroup.getNodeList()));

			// OS type 0 copies the arbitral disk fields directly; every other OS type uses the
			// Linux copy.
			switch (mOsType)
			{
				case 0:
					modDiskGroup.copyArbitralDisk(diskGroup);
					break;
				default:
					modDiskGroup.copyArbitralDiskForLinux(diskGroup);
					break;
			}

			// If the group already exists, the modified config is sent (command 10). oldDiskGroup
			// records the previous state for rollback only when it differs from the modified
			// version. A new host gets the group created, and its returned id is recorded so
			// rollback can delete it.
			if (ResOperate.isExistDiskGroup(resHost, diskGroup.getDiskGroupName()))
			{
				// Original server, modify disk group.
				if (modDiskGroup.compareAndFlag(diskGroup))
					continue;
				out = ResSys.executeCommand(resHost,
				    new StructResSysCmd(10, modDiskGroup));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_modify_disk_group_failed.toString(), null, out.tag_i,
					    resHost));
					return false;
				}

				oldDiskGroup.setArbitralDiskType();
				oldDiskGroup.setDiskGroupName(diskGroup.getDiskGroupName());
				oldDiskGroup.setGroupId(diskGroup.getGroupId());
				oldDiskGroup.setChkTimeOut(diskGroup.getChkTimeOut());
				oldDiskGroup.setStandByMonitor(diskGroup.isStandByMonitor());
				oldDiskGroup.setAutoDiskNumber(diskGroup.isAutoDiskNumber());
				oldDiskGroup.setHardWareLock(diskGroup.getSupportHardWareLock());
				oldDiskGroup.setNodeList(diskGroup.getNodeList());

				// The undo entry is filled only when the old settings differ from the sent ones;
				// an unfilled ResObject is still added below, and deleteArbitralResource skips it
				// because its tag_o matches neither type.
				if (!oldDiskGroup.compareAndFlag(modDiskGroup))
				{
					modItem.tag_o = oldDiskGroup;
					modItem.host = resHost;
				}
			}
			else
			{
				// New server, check disk usage
				if (ResSys.isDiskUsed(resHost, modDiskGroup, true, this.mOsType) != null)
				{
					// the disk is already in use.
					ResComponentFactory.showErrorDialog(
					    ResString.convertFormatString(
					        ResLanguage.msgbox_disk_have_been_used.tag_s,
					        new String[] {
					            ResSys.isWindowsCluster(mResHost) ? modDiskGroup.getDiskId()
					                : modDiskGroup.getDevName(), ResSys.getServerName(resHost) }));
					return false;
				}

				out = ResSys.executeCommand(resHost,
				    new StructResSysCmd(9, modDiskGroup));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_create_disk_group_failed.tag_s);
					return false;
				}

				StructDiskGroupID newGroupID = new StructDiskGroupID();
				newGroupID.setDiskGroupId((StructRsbGUID) out.tag_o);
				modItem.tag_o = newGroupID;
				modItem.host = resHost;
			}

			this.m_arbitralModifyList.add(modItem);
		}
		return true;
	}

	/**
	 * Creates one arbitral resource per disk list entry; each entry holds one ResObject per host,
	 * possibly null. For a new group, the user must confirm the format warning, then the group is
	 * created on each host under one name. For an existing group, modifySelectDisk adjusts it. The
	 * resource is then created at once, or in recovery mode staged in recoverRes with an old
	 * recover ID.
	 */
	private boolean createArbitralResource()
	{
		Vector<Vector<ResObject>> diskList = this.panelApplicationArbitral.getDiskList();
		if (diskList.isEmpty())
			return true;

		ResObject out = null;
		StructResBase arbitralRes = null;
		StructDiskGroup diskGroup = null;
		StructResGidRid arbitralResID = null;
		StructDiskGroupID diskGroupID = null;
		ResObject item = null;
		ResObject obj = null;
		StructRsbGUID guid = null;
		for (int n = 0; n < diskList.size(); n++)
		{
			Vector<ResObject> diskItem = diskList.get(n);
			diskGroupID = null;

			// The first element decides between creating a group and reusing one, so it must be
			// non-null here, even though the loops below allow null entries.
			if (((StructDiskGroup) diskItem.get(0).tag_o).isCreateDiskGroup())
			{
				// create a diskgroup for arbitral.
				// 1.show Warning dialog
				ResHost resHost = null;
				String diskStr = "";
				int index = -1;

				// Find the first server that holds a disk
				for (int i = 0; i < diskItem.size(); i++)
				{
					item = diskItem.get(i);
					if (null != item)
					{
						resHost = (ResHost) item.host;
						index = i;
						break;
					}
				}

				if (resHost == null)
					return false;

				// Get one disk prompt
				diskStr = resHost.getServerName() + " : ";
				if (this.mOsType == 0)
					diskStr = diskStr + diskItem.get(index).tag_s + "; ";
				else
					diskStr = diskStr + diskItem.get(index).tag_s + "; ";

				// Any answer other than 0 cancels, and commit fails and rolls back the arbitral
				// step.
				if (ResComponentFactory.showConfirmDialog(ResString.convertFormatString(
				    ResLanguage.msgbox_arbitral_will_format_following_disk.tag_s,
				    new String[] { diskStr }), ResLanguage.msgbox_title_warn.tag_s, 0,
				    2) != 0)
				{
					return false;
				}

				// 2.Create the disk group on every server
				String diskGroupName = buildDiskGroupName(n);
				for (int j = 0; j < diskItem.size(); j++)
				{
					obj = diskItem.get(j);
					if (obj != null)
					{
						diskGroup = (StructDiskGroup) obj.tag_o;
						// Only the first element's host is marked to rebuild the disk.
						diskGroup.setRebuildDisk(0 == j ? 1 : 0);
						diskGroup.setDiskGroupName(diskGroupName);
						// A missing or invalid GUID gets a fresh one; from the second host on it
						// is overwritten with the ID the first host returned, so every host shares
						// the same group ID.
						if (diskGroup.getGroupId() == null
						    || !diskGroup.getGroupId().isValid())

							diskGroup.setGroupId(ResSys.generateGUID());
						if (diskGroupID != null)
							diskGroup.setGroupId(diskGroupID.getDiskGroupId());
						resHost = (ResHost) obj.host;

						out = ResSys.executeCommand(resHost,
						    new StructResSysCmd(9, diskGroup));
						if (out.tag_i != 0)
						{
							ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
							    ResLanguage.msgbox_create_disk_group_failed.toString(), null,
							    out.tag_i, resHost));
							return false;
						}

						// keep the id of the first created disk group
						if (diskGroupID == null)
						{
							diskGroupID = new StructDiskGroupID();
							diskGroupID.setDiskGroupId((StructRsbGUID) out.tag_o);
							this.m_arbitralDiskGroupList.add(diskGroupID);
						}
					}
				}
			}
			else
			{
				if (!modifySelectDisk(diskList.get(n)))
					return false;

				// For a reused group the resource points at the group ID from element 0's disk
				// group.
				diskGroupID = new StructDiskGroupID();
				diskGroupID.setDiskGroupId(((StructDiskGroup) diskItem.get(0).tag_o).getGroupId());
			}

			// 3.Create Arbitral resource
			arbitralRes = new StructResBase();
			StructResArbitralDiskData arbitralData = new StructResArbitralDiskData();
			// assign the previously diskgroupid;
			arbitralData.setDiskGroupID(diskGroupID.getDiskGroupId());

			arbitralRes.setResGroupGUID(this.mGuid);
			String resourceName = buildArbitralResName(n);
			arbitralRes.setResourceName(resourceName);
			arbitralRes.setPrivateData(arbitralData, (byte) 9);
			if (!this.mIsRecoveryWizard)
			{
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, arbitralRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				arbitralResID = (StructResGidRid) out.tag_o;
				this.m_arbitralList.add(arbitralResID);
			}
			else
			{
				// tag_l of -1 means the entry has no saved ID, so a fresh old recover ID is drawn.
				if (diskItem.get(0).tag_l == -1)
					arbitralRes.setOldRecoverResId(getNewRecoverResourceId());
				else
					arbitralRes.setOldRecoverResId((int) diskItem.get(0).tag_l);

				this.recoverRes.add(arbitralRes);
			}
		}

		return true;
	}

	/**
	 * Undoes resources before groups. Arbitral resources are removed with command 20 and the
	 * method waits through waitBcastDelResID. Then created groups are deleted on each online host,
	 * and each modified host gets its new group removed or its old settings sent back.
	 */
	private void deleteArbitralResource()
	{
		this.vecDeleteRes.removeAllElements();
		for (int i = 0; i < this.m_arbitralList.size(); i++)
		{
			if (sendRollbackCommand(20, this.m_arbitralList.get(i), true))
			{ // succ
				vecDeleteRes.add(this.m_arbitralList.get(i));
			}
		}

		// Only deletions that succeeded were added to vecDeleteRes, so failed ones do not extend
		// the wait.
		waitBcastDelResID();

		this.m_arbitralList.clear();

		for (int i = 0; i < this.m_arbitralDiskGroupList.size(); i++)
		{
			sendRollbackCommand(11,
			    this.m_arbitralDiskGroupList.get(i), false);
		}

		this.m_arbitralDiskGroupList.clear();

		ResObject obj = null;
		for (int i = 0; i < m_arbitralModifyList.size(); i++)
		{
			obj = m_arbitralModifyList.get(i);
			if (obj.tag_o instanceof StructDiskGroupID)
			{
				ResSys.executeCommand((ResHost) obj.host,
				    new StructResSysCmd(11,
				        (StructDiskGroupID) obj.tag_o));
			}
			else if (obj.tag_o instanceof StructDiskGroup)
			{
				ResSys.executeCommand(((ResHost) obj.host),
				    new StructResSysCmd(10,
				        (StructDiskGroup) obj.tag_o));
			}
		}

		m_arbitralModifyList.clear();
	}

	/**
	 * Each volume entry holds the volume resource at element 0 and one disk group per host after
	 * it. Groups share one name and ID as in createArbitralResource. The resource is pointed at
	 * the group, its mount points go into remoteVolumeList, and its ID is appended to
	 * m_appendList. remoteVolumeList is cleared on entry, so it reflects only this commit.
	 */
	private boolean createVolumeResource()
	{
		Vector<Vector<ResObject>> volumeList = panelApplicationVolume.getVolumeList();
		remoteVolumeList.clear();
		if (volumeList.isEmpty())
			return true;

		for (int i = 0; i < volumeList.size(); i++)
		{

			StructResBase volumeRes = null;
			StructDiskGroup diskGroup = null;
			StructResGidRid volumeResID = null;
			StructDiskGroupID diskGroupID = null;
			ResObject out = null;

			Vector<ResObject> volumeItem = volumeList.get(i);

			ResObject obj = volumeItem.get(0);
			volumeRes = (StructResBase) obj.tag_o;

			String diskGroupName = buildDiskGroupName(i);
			// Starts at 1 because element 0 is the resource; null host entries are skipped.
			for (int j = 1; j < volumeItem.size(); j++)
			{
				obj = volumeItem.get(j);
				if (null != obj)
				{
					diskGroup = (StructDiskGroup) obj.tag_o;
					diskGroup.setDiskGroupName(diskGroupName);
					if (diskGroup.getGroupId() == null
					    || !diskGroup.getGroupId().isValid())

						diskGroup.setGroupId(ResSys.generateGUID());
					if (diskGroupID != null)
						diskGroup.setGroupId(diskGroupID.getDiskGroupId());
					out = ResSys.executeCommand((ResHost) obj.host,
					    new StructResSysCmd(9, diskGroup));
					if (out.tag_i != 0)
					{
						ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						    ResLanguage.msgbox_create_disk_group_failed.toString(), null, out.tag_i,
						    (ResHost) obj.host));
						return false;
					}

					// keep the id of the first created disk group
					if (diskGroupID == null)
					{
						diskGroupID = new StructDiskGroupID();
						diskGroupID.setDiskGroupId((StructRsbGUID) out.tag_o);
						this.m_diskGroupList.add(diskGroupID);
					}
				}

			}
			((StructResVolumeData) volumeRes.getPrivateData())
			    .setDiskGroupId(diskGroupID.getDiskGroupId());
			// Mount points are taken for the owner server's OS type and kept for
			// getRemoteVolumeList.
			remoteVolumeList.addAll(((StructResVolumeData) volumeRes.getPrivateData())
			    .getMountPointVec(mOsType));
			volumeRes.setResGroupGUID(mGuid);
			String resourceName = buildVolumeResName(i);
			if (!this.mIsRecoveryWizard)
			{
				volumeRes.setResourceName(resourceName);

				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, volumeRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				volumeResID = (StructResGidRid) out.tag_o;
				this.m_volumeList.add(volumeResID);
				this.m_appendList.add(volumeResID.getResId());
			}
			else
			{
				if (volumeRes.getOldRecoverResId() == -1)
					volumeRes.setOldRecoverResId(getNewRecoverResourceId());

				this.m_appendList.add(new StructResID(volumeRes.getOldRecoverResId()));
				this.recoverRes.add(volumeRes);
			}
		}

		return true;
	}

	/**
	 * Volume resources are removed first and waited for; then every recorded disk group is deleted
	 * on each online, logged-on host.
	 */
	private void deleteVolumeResource()
	{
		this.vecDeleteRes.removeAllElements();
		for (int i = 0; i < this.m_volumeList.size(); i++)
		{
			if (sendRollbackCommand(20, this.m_volumeList.get(i), true))
			{ // succ
				vecDeleteRes.add(this.m_volumeList.get(i));
			}
		}

		waitBcastDelResID();

		this.m_volumeList.clear();

		for (int i = 0; i < this.m_diskGroupList.size(); i++)
		{
			sendRollbackCommand(11, this.m_diskGroupList.get(i),
			    false);
		}

		this.m_diskGroupList.clear();
	}

	/**
	 * Element 0 of each NIC entry is either an IP resource or a two-element array of IP and alias.
	 * Later elements are per-host NIC groups sharing one name and the first returned group ID. The
	 * IP resource goes into both m_appendList and m_appendIpList. An alias depends on its IP and
	 * replaces the IP's ID in m_appendList, so later resources depend on the alias.
	 */
	private boolean createIPResource()
	{
		Vector<Vector<ResObject>> nicList = this.panelApplicationIP.getIPList();
		this.m_appendIpList.clear();
		for (int i = 0; i < nicList.size(); i++)
		{

			StructResGidRid ipResID = null;
			StructResGidRid alisResID = null;
			StructResBase ipRes = null;
			StructResBase alisRes = null;
			StructNicGroup nicGroup = null;
			StructNicGroupID nicGroupID = null;
			ResObject out = null;

			Vector<ResObject> nicItem = nicList.get(i);
			ResObject obj = nicItem.get(0);
			if (obj.tag_o instanceof StructResBase)
			{
				ipRes = (StructResBase) obj.tag_o;
			}
			else
			{
				ipRes = (StructResBase) ((Object[]) obj.tag_o)[0];
				alisRes = (StructResBase) ((Object[]) obj.tag_o)[1];
			}
			String nicGroupName = buildNicGroupName(i);
			for (int j = 1; j < nicItem.size(); j++) // create new nic group;
			{
				obj = nicItem.get(j);
				nicGroup = (StructNicGroup) obj.tag_o;
				if (null != nicGroup)
				{
					nicGroup.setNicGroupName(nicGroupName);
					// Here the shared ID is copied before the validity check, but the outcome
					// matches the disk loops: every host after the first gets the first host's
					// group ID.
					if (nicGroupID != null)
						nicGroup.setGroupId(nicGroupID.getNicGroupId());
					if (nicGroup.getGroupId() == null
					    || !nicGroup.getGroupId().isValid())

						nicGroup.setGroupId(ResSys.generateGUID());

					// tag_s lists NIC names separated by semicolons in the same order as the ID
					// bytes, so it must hold at least as many names as IDs. A NIC used by another
					// group makes the commit return false here.
					if (ResProduct.isCheckNicGroup())
					{
						byte[] nicIdList = nicGroup.getNicIdList();
						String[] nicNameList = obj.tag_s.split(";");

						Vector<ResObject> nicList2 = new Vector<ResObject> ();

						for (int k = 0; k < nicIdList.length; k++)
						{
							nicList2.add(new ResObject(nicNameList[k], nicIdList[k]));
						}
						if (ResSys.isNicCardUsedByOtherNicGroupAndReplacrMacAddr(
						    (ResHost) obj.host, nicList2, null))
						{
							return false;
						}
					}
					// compareAndFlag(null) is called before command 4 is sent; its return value is
					// not used.
					nicGroup.compareAndFlag(null);
					out = ResSys.executeCommand((ResHost) obj.host,
					    new StructResSysCmd(4, nicGroup));
					if (out.tag_i != 0)
					{
						ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						    ResLanguage.msgbox_create_nic_group_failed.toString(), null, out.tag_i,
						    (ResHost) obj.host));
						return false;
					}

					if (nicGroupID == null)
					{
						nicGroupID = new StructNicGroupID();
						nicGroupID.setNicGroupId((StructRsbGUID) out.tag_o);
						this.m_nicGroupList.add(nicGroupID);
					}
				}

			}

			((StructResIpData) ipRes.getPrivateData()).setNicGroupId(nicGroupID.getNicGroupId());
			ipRes.setResGroupGUID(this.mGuid);
			String resourceName = buildIPResName(i);
			if (!this.mIsRecoveryWizard)
			{
				ipRes.setResourceName(resourceName);

				if (ResProduct.isSupportRestartOther())
					ipRes.setRestartOther(true);

				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, ipRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				ipResID = (StructResGidRid) out.tag_o;
				this.m_ipList.add(ipResID);
				this.m_appendList.add(ipResID.getResId());
				this.m_appendIpList.add(ipResID.getResId());
			}
			else
			{
				if (ipRes.getOldRecoverResId() == -1)
					ipRes.setOldRecoverResId(getNewRecoverResourceId());

				this.m_appendIpList.add(new StructResID(ipRes.getOldRecoverResId()));
				this.recoverRes.add(ipRes);
			}

			if (null != alisRes)
			{
				alisRes.setResGroupGUID(this.mGuid);
				resourceName = buildAlisResName(i);
				alisRes.setResourceName(resourceName);
				if (!this.mIsRecoveryWizard)
				{
					if (ResProduct.isSupportRestartOther())
						alisRes.setRestartOther(true);
					Vector<StructResID> append = new Vector<StructResID> (1, 0);
					append.add(ipResID.getResId());
					alisRes.setDependResIdList(append);
					alisRes.setRestartRelated(true);

					out = ResSys.executeCommand(this.mResHost,
					    new StructResSysCmd(18, alisRes));
					if (out.tag_i != 0)
					{
						ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
						    this.mResHost));
						return false;
					}

					alisResID = (StructResGidRid) out.tag_o;

					this.m_alisList.add(alisResID);
					removeAppendIDInList(ipResID.getResId());
					this.m_appendList.add(alisResID.getResId());
				}
				else
				{
					// In recovery mode the alias depends on the IP's old recover ID, and its own
					// ID joins the IP's in m_appendIpList.
					if (alisRes.getOldRecoverResId() == -1)
						alisRes.setOldRecoverResId(getNewRecoverResourceId());

					Vector<StructResID> idList = new Vector<StructResID> ();
					idList.addElement(new StructResID(ipRes.getOldRecoverResId()));
					alisRes.setDependResIdList(idList);

					removeAppendIDInList(new StructResID(ipRes.getOldRecoverResId()));

					this.m_appendIpList.add(new StructResID(alisRes.getOldRecoverResId()));
					this.recoverRes.add(alisRes);
				}
			}
		}
		return true;
	}

	/**
	 * Matches by resource ID rather than object identity, so a StructResID built from an old
	 * recover ID still finds the staged entry.
	 */
	private void removeAppendIDInList(StructResID resId)
	{
		for (int i = 0; i < this.m_appendList.size(); i++)
		{
			if (this.m_appendList.get(i).getResourceId() == resId.getResourceId())
			{
				this.m_appendList.remove(i);
			}
		}
	}

	/**
	 * Aliases are removed before the IPs they depend on, only IP deletions are tracked for the
	 * wait, and NIC groups are deleted last on each online host.
	 */
	private void deleteIPResource()
	{
		for (int i = 0; i < this.m_alisList.size(); i++)
		{
			sendRollbackCommand(20, this.m_alisList.get(i), true);
		}

		this.m_alisList.clear();

		this.vecDeleteRes.removeAllElements();
		for (int i = 0; i < this.m_ipList.size(); i++)
		{
			if (sendRollbackCommand(20, this.m_ipList.get(i), true))
			{ // succ
				vecDeleteRes.add(this.m_ipList.get(i));
			}
		}

		waitBcastDelResID();

		this.m_ipList.clear();

		for (int i = 0; i < this.m_nicGroupList.size(); i++)
		{
			sendRollbackCommand(6, this.m_nicGroupList.get(i), false);
		}

		this.m_nicGroupList.clear();
	}

	/**
	 * Builds NT service resources in list order, grouped by priority. Resources of one priority
	 * level all depend on the same m_appendList; when the priority rises, m_appendList becomes the
	 * IDs created in the previous level. With m_appendList {V} and priorities 1, 1, 2, the first
	 * two depend on V and the third on both of them. At the end m_appendList holds the last
	 * level's IDs.
	 */
	private boolean createNTResource()
	{
		Vector<Object> objList = this.panelApplicationNTService.getNTServiceList();

		Vector<StructResID> appendList = new Vector<StructResID> ();
		boolean hikPostSqlScriptAdded = false;
		int lastPriority = -1;
		int newPriority;

		if (objList.isEmpty())
			return true;

		for (int i = 0; i < objList.size(); i++)
		{
			StructResBase resBase = null;
			StructNtServiceInfo ntInfo = null;
			if (objList.get(i) instanceof StructNtServiceInfo)
				ntInfo = (StructNtServiceInfo) objList.get(i);
			else
			{
				// Ready resources from the panel keep their own settings; only the group GUID is
				// set, and their priority still drives the levels.
				resBase = (StructResBase) objList.get(i);
				resBase.setResGroupGUID(mGuid);
			}

			if (ntInfo != null)
			{
				String ntName = ntInfo.getServiceName();
				// Entries without a service name are skipped and do not change the priority
				// levels.
				if (ResString.isNull(ntName))
					continue;
				resBase = get_resourceDefaultParam(5);
				StructResNtServiceData ntService = new StructResNtServiceData();

				resBase.setRestartCount((byte) 3);
				resBase.setCheckInterval((byte) 5);
				resBase.setStartTimeOut(ntInfo.getStartTimeout());
				resBase.setStopTimeOut(ntInfo.getStopTimeout());

				ntService.setServiceName(ntName);
				ntService.setKillSrvTimeout(ResProduct.isNTStopKillTimeOut());

				// When ResString.getMatchIndex returns 0 for this service against the app's
				// default services (app type 11) or, under the OEM check, the type panel's list, a
				// batch script under the owner's install bin path, with the service name as
				// argument, becomes both the before-online and after-offline script.
				if ((mAppType == 11
				    && ResString.getMatchIndex(m_appDefService, ntName, true) == 0)
				    || (ResProduct.isOemHikvision() && ResString.getMatchIndex(
				        this.panelApplicationType.getPostSqlDefParam(), ntName, true) == 0))
				{
					hikPostSqlScriptAdded = true;

					String binPath = mResHost.getInstallBinPath();
					resBase.setBeforeOnlineScript("\"" + binPath + "postgresql.bat\" " + ntName);
					resBase.setAfterOfflineScript("\"" + binPath + "postgresql.bat\" " + ntName);
					resBase.setAlways((byte) 9);
				}
				resBase.setPrivateData(ntService, (byte) 5);
				String resourceName = buildNTResName(ntName);
				resBase.setResourceName(resourceName);
				resBase.setResGroupGUID(this.mGuid);
				resBase.setResourceId(-1);
				resBase.setPriority(ntInfo.getPriority());
			}

			newPriority = resBase.getPriority();

			// Resources with same level share the same dependency settings
			if (lastPriority != -1 && newPriority > lastPriority)
			{
				this.m_appendList.clear();
				this.m_appendList.addAll(appendList);
				appendList.clear();
			}
			lastPriority = newPriority;

			ResObject out;
			if (!this.mIsRecoveryWizard)
			{
				resBase.setDependResIdList(this.m_appendList);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, resBase));

				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				StructResGidRid ntID = (StructResGidRid) out.tag_o;
				this.m_ntList.add(ntID);
				// Created IDs gather in appendList and become m_appendList when the next level
				// starts or after the loop ends.
				appendList.add(ntID.getResId());
			}
			else
			{
				if (resBase.getOldRecoverResId() == -1)
				{
					resBase.setOldRecoverResId(getNewRecoverResourceId());
					// Give each resource its own copy of the dependency list
					resBase.setDependResIdList(new Vector<StructResID> (this.m_appendList));
				}

				// In recovery mode only resources without a saved ID take a copy of m_appendList;
				// saved ones keep their dependencies, which adjustRecoverNTResource later reworks.
				appendList.add(new StructResID(resBase.getOldRecoverResId()));
				this.recoverRes.addElement(resBase);
			}
		}
		this.m_appendList.clear();
		this.m_appendList.addAll(appendList);

		return true;
	}

	private void deleteDefaultResource()
	{
		for (int i = 0; i < this.m_defaultList.size(); i++)
		{
			sendRollbackCommand(20, this.m_defaultList.get(i), true);
		}

		this.m_defaultList.clear();
	}

	private void deleteNTResource()
	{
		for (int i = 0; i < this.m_ntList.size(); i++)
		{
			sendRollbackCommand(20, this.m_ntList.get(i), true);
		}
		this.m_ntList.clear();
	}

	/**
	 * Each process depends on m_appendList. For app type 17 all processes share that list and do
	 * not extend the chain; they restart related resources and, when supported, do not restart
	 * others. For other types each process becomes the only dependency of the next: with volume V,
	 * processes P1 and P2 give P1 depending on V and P2 on P1, and m_appendList ends as {P2}.
	 */
	private boolean createProcessResource()
	{
		ResPanelApplicationProcess pnlProc = this.panelApplicationProcess;
		if (pnlProc.getProcessList().size() <= 0)
			return true;

		ResObject out;
		Vector<Vector<ResObject>> list = pnlProc.getProcessList();
		for (int i = 0; i < list.size(); i++)
		{
			StructResBase processRes = (StructResBase) list.get(i).get(0).tag_o;
			// Resource ID -1 marks the resource as not yet created, which getResourceFromList also
			// relies on.
			processRes.setResourceId(-1);
			processRes.setResGroupGUID(this.mGuid);
			if (!this.mIsRecoveryWizard)
			{
				if (this.mAppType == 17)
				{
					processRes.setRestartRelated(true);

					if (ResProduct.isSupportRestartOther())
						processRes.setRestartOther(false);
				}

				String resourceName = buildProcessResName(i);
				processRes.setResourceName(resourceName);

				processRes.setDependResIdList(this.m_appendList);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, processRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				this.m_process.addElement((StructResGidRid) out.tag_o);
				if (this.mAppType != 17)
				{
					this.m_appendList.clear();
					this.m_appendList.add(((StructResGidRid) out.tag_o).getResId());
				}
			}
			else
			{
				if (processRes.getOldRecoverResId() == -1)
				{
					processRes.setOldRecoverResId(getNewRecoverResourceId());
					processRes.setDependResIdList(new Vector<StructResID> (this.m_appendList));
				}

				if (this.mAppType != 17)
				{
					this.m_appendList.clear();
					this.m_appendList.add(new StructResID(processRes.getOldRecoverResId()));
				}

				this.recoverRes.add(processRes);
			}
		}

		return true;
	}

	private void deleteProcessResource()
	{
		for (int i = 0; i < this.m_process.size(); i++)
		{
			sendRollbackCommand(20, this.m_process.get(i), true);
		}

		this.m_process.clear();
	}

	/**
	 * File shares form a strict chain: each depends on m_appendList and then becomes its only
	 * entry. In recovery mode only resources without a saved ID take m_appendList as their
	 * dependencies.
	 */
	private boolean createFileShareResource()
	{
		Vector<StructResBase> fsList = this.panelApplicationFileShare.getFileShareList();
		if (fsList.isEmpty())
			return true;
		ResObject out;
		StructResBase fsRes = null;

		for (int i = 0; i < fsList.size(); i++)
		{
			fsRes = fsList.get(i);
			fsRes.setResourceId(-1);
			fsRes.setResGroupGUID(this.mGuid);
			if (!this.mIsRecoveryWizard)
			{
				String resourceName = buildFSResName(
				    ((StructResFsData) fsRes.getPrivateData()).getFileShareName());
				fsRes.setResourceName(resourceName);
				fsRes.setDependResIdList(this.m_appendList);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, fsRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				StructResGidRid fsID = (StructResGidRid) out.tag_o;
				this.m_fsList.add(fsID);
				this.m_appendList.clear();
				this.m_appendList.add(fsID.getResId());
			}
			else
			{
				if (fsRes.getOldRecoverResId() == -1)
				{
					fsRes.setOldRecoverResId(getNewRecoverResourceId());
					fsRes.setDependResIdList(this.m_appendList);
				}

				this.m_appendList.clear();
				this.m_appendList.add(new StructResID(fsRes.getOldRecoverResId()));
				this.recoverRes.add(fsRes);
			}
		}

		return true;
	}

	private void deleteFileShareResource()
	{
		for (int i = 0; i < this.m_fsList.size(); i++)
		{
			sendRollbackCommand(20, this.m_fsList.get(i), true);
		}

		this.m_fsList.clear();
	}

	/**
	 * Without script templates each list entry holds the resource at element 0. With templates,
	 * element 0 carries the app name in tag_s and element 1 the resource, named by
	 * buildScriptResName. Attached agent configuration, start, stop and agent script files are
	 * uploaded with command 56 before the resource is created, and those results are not checked.
	 */
	private boolean createUserDefineResource()
	{
		ResPanelApplicationUserDefine pnlUserDefine = this.panelApplicationUserDefine;
		if (pnlUserDefine.getUserDefineList().size() <= 0)
			return true;

		ResObject out;
		StructResBase userDefineRes = null;
		ResObject obj = null;
		ResObject afterObj = null;
		String resourceName = "";

		Vector<StructResID> dependList = new Vector<StructResID> ();
		Vector<Vector<ResObject>> list = pnlUserDefine.getUserDefineList();
		for (int i = 0; i < list.size(); i++)
		{
			if (!ResProduct.isSupportScriptTemplate())
			{
				obj = list.elementAt(i).get(0);
				userDefineRes = (StructResBase) obj.tag_o;
				resourceName = buildUserDefineResName(i);
			}
			else
			{
				obj = list.elementAt(i).get(1);
				userDefineRes = (StructResBase) obj.tag_o;
				resourceName = buildScriptResName(
				    list.elementAt(i).get(0).tag_s,
				    userDefineRes.getResourceName());
			}

			userDefineRes.setResourceId(-1);
			userDefineRes.setResGroupGUID(this.mGuid);

			if (!this.mIsRecoveryWizard)
			{
				userDefineRes.setResourceName(resourceName);
				userDefineRes.setDependResIdList(this.m_appendList);

				// On OS types other than 0, app types 1 and 16 get longer timeouts: 240 to start
				// and 300 to stop.
				if (mOsType != 0)
				{
					switch (mAppType)
					{
						case 1:
						case 16:
							userDefineRes.setStartTimeOut((short) 240);
							userDefineRes.setStopTimeOut((short) 300);
							break;
						default:
							break;
					}
				}

				// App type 23 restarts related resources. App type 17 does too, and when the
				// product supports it, restarts other resources only for entries with tag_i 1.
				if (this.mAppType == 23)
				{
					userDefineRes.setRestartRelated(true);
				}
				else if (this.mAppType == 17)
				{
					if (ResProduct.isSupportRestartOther())
					{
						if (obj.tag_i == 1)
						{
							userDefineRes.setRestartOther(true);
						}
						else
						{
							userDefineRes.setRestartOther(false);
						}
					}

					userDefineRes.setRestartRelated(true);
				}

			}

			out = null;
			StructResUserDefData userDef = (StructResUserDefData) userDefineRes.getPrivateData();
			if ((userDef != null) && (userDef.getAgentConfFile() != null))
			{
				// upload the agent configuration file
				StructAgentConfFile agentConfFile = userDef.getAgentConfFile();
				agentConfFile.setResGroupID(mGuid);
				// In recovery mode the agent configuration file's path is reset to the owner
				// server's install bin path plus its file name.
				if (mIsRecoveryWizard)
				{
					agentConfFile.setPath(
					    mResHost.getInstallBinPath() + agentConfFile.getFileName());
				}
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(56, agentConfFile));
			}

			if ((userDef != null) && (userDef.getStartScriptFile() != null))
			{
				// upload the start script file
				StructAgentConfFile startScriptFile = userDef.getStartScriptFile();
				startScriptFile.setResGroupID(mGuid);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(56, startScriptFile));
			}

			if ((userDef != null) && (userDef.getStopScriptFile() != null))
			{
				// upload the stop script file
				StructAgentConfFile stopScriptFile = userDef.getStopScriptFile();
				stopScriptFile.setResGroupID(mGuid);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(56, stopScriptFile));
			}

			if ((userDef != null) && (userDef.getAgentScriptFile() != null))
			{
				// upload the monitoring (agent) script file
				StructAgentConfFile agentScriptFile = userDef.getAgentScriptFile();
				agentScriptFile.setResGroupID(mGuid);
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(56, agentScriptFile));
			}

			if (!this.mIsRecoveryWizard)
			{
				out = ResSys.executeCommand(this.mResHost,
				    new StructResSysCmd(18, userDefineRes));
				if (out.tag_i != 0)
				{
					ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
					    this.mResHost));
					return false;
				}

				this.m_userDefine.add((StructResGidRid) out.tag_o);

				dependList.add(((StructResGidRid) out.tag_o).getResId());
				// tag_i groups entries: consecutive entries with the same non-zero tag_i share one
				// dependency list, and at a group end or after a tag_i of 0, m_appendList becomes
				// the IDs gathered so far. With tags 1, 1, 0 for A, B, C, A and B share the
				// earlier list and C depends on both A and B.
				int size = list.size();
				if (i + 1 < size)
				{
					afterObj = list.elementAt(i + 1).get(0);
					if ((obj.tag_i == 0) || (afterObj.tag_i != obj.tag_i))
					{
						this.m_appendList.clear();
						this.m_appendList.addAll(dependList);
						dependList.clear();
					}
				}
			}
			else
			{
				// In recovery mode entries simply chain, each depending on the one staged before
				// it; only resources without a saved ID take m_appendList as their dependencies.
				if (userDefineRes.getOldRecoverResId() == -1)
				{
					userDefineRes.setOldRecoverResId(getNewRecoverResourceId());
					userDefineRes.setDependResIdList(this.m_appendList);
				}
				this.m_appendList.clear();
				this.m_appendList.add(new StructResID(userDefineRes.getOldRecoverResId()));
				this.recoverRes.add(userDefineRes);
			}
		}
		return true;
	}

	private void deleteUserDefineResource()
	{
		for (int i = 0; i < this.m_userDefine.size(); i++)
		{
			sendRollbackCommand(20, this.m_userDefine.get(i), true);
		}

		this.m_userDefine.clear();
	}

	/**
	 * Created only when the DNS panel asks for it. It starts from the type 11 defaults, is named
	 * Dns- plus the group name, and depends on the IDs in m_appendIpList. commit skips this step
	 * in recovery mode.
	 */
	private boolean createDnsResource()
	{
		ResPanelApplicationDns pnlDns = this.panelApplicationDns;
		if (!pnlDns.isSetDnsResource())
			return true;

		StructResBase dnsRes = get_resourceDefaultParam(11);
		pnlDns.getDnsResource(dnsRes);

		dnsRes.setResourceId(-1);
		dnsRes.setResGroupGUID(this.mGuid);
		String resourceName = buildDnsResName();
		dnsRes.setResourceName(resourceName);
		dnsRes.setDependResIdList(this.m_appendIpList);
		ResObject out = ResSys.executeCommand(this.mResHost,
		    new StructResSysCmd(18, dnsRes));
		if (out.tag_i == 0)
		{
			m_dns = (StructResGidRid) out.tag_o;
			return true;
		}

		ResComponentFactory
		    .showErrorDialog(
		        ResString.getErrorMessage(
		            ResLanguage.msgbox_create_resource_failed.toString(),
		            null,
		            out.tag_i,
		            this.mResHost));
		return false;
	}

	private String buildDnsResName()
	{
		return buildResourceName("Dns-" + this.m_groupName);
	}

	private void deleteDnsResource()
	{
		if (this.m_dns != null)
		{
			sendRollbackCommand(20, this.m_dns, true);
		}
	}

	/**
	 * Creates the configured resources on the server;
	 * rolls back the created resources when a step fails
	 */
	@Override
	public boolean commit(StructRsbGUID guid)
	{
		// The group GUID given here is set on each resource built below, and recoverRes is emptied
		// so a repeated commit stages anew. When a step fails, it and every earlier step are
		// rolled back before commit returns false.
		this.mGuid = guid;
		this.recoverRes.clear();

		if (!createArbitralResource())
		{
			rollback(INDEX_APP_ARBITRAL_PANEL);
			return false;
		}

		if (!createVolumeResource())
		{
			rollback(INDEX_APP_VOLUME_PANEL);
			return false;
		}

		if (!createIPResource())
		{
			rollback(INDEX_APP_IP_PANEL);
			return false;
		}

		if ((!this.mIsRecoveryWizard) && (!createDnsResource()))
		{
			rollback(INDEX_APP_DNS_PANEL);
			return false;
		}

		// The panel-driven NT, process, file share and user-defined steps run in recovery mode and
		// whenever the wizard is not remote with a default type; that one case copies resources
		// from the local group instead.
		if (this.mIsRecoveryWizard
		    || (!this.mIsRemoteWirard || (this.mIsRemoteWirard && !panelApplicationType.isDefault())))
		{
			if (!createNTResource())
			{
				rollback(INDEX_APP_NT_PANEL);
				return false;
			}

			if (!createProcessResource())
			{
				rollback(INDEX_APP_PROCESS_PANEL);
				return false;
			}

			if (!createFileShareResource())
			{
				rollback(INDEX_APP_FILE_SHARE_PANEL);
				return false;
			}

			if (!createUserDefineResource())
			{
				rollback(INDEX_APP_USER_DEFINE_PANEL);
				return false;
			}
		}

		if (this.mIsRecoveryWizard)
		{
			if (!createRecoverResource())
			{

				// Recovery mode deletes whatever createRecoverResource managed to create (tracked
				// in m_defaultList) before the per-step rollback, and commit then returns false.
				deleteDefaultResource();
				rollback(-1);
				return false;
			}
		}
		else if (this.mIsRemoteWirard && this.panelApplicationType.isDefault()
		    && (!createDefaultResource()))
		{
			// Only the resources copied from the local group are removed here; the resources
			// created by the earlier steps stay in place, and commit returns false.
			deleteDefaultResource();
			return false;
		}

		return true;
	}

	/**
	 * Keeps in each resource's dependency list only IDs that match another resource in the same
	 * vector, by old recover ID in recovery mode and by resource ID otherwise, so a dependency on
	 * itself is dropped as well. With A and B, where B depends on A and on X, B keeps only A.
	 */
	private void removeNotExistDependResID(Vector<StructResBase> vecResBase)
	{
		for (int i = 0; i < vecResBase.size(); i++)
		{
			Vector<StructResID> idList = vecResBase.get(i).getDependResIdList();
			if (idList == null)
				continue;

			for (int j = idList.size() - 1; j >= 0; j--)
			{
				boolean isFind = false;

				for (int k = 0; k < vecResBase.size(); k++)
				{
					if (k != i)
					{
						int resId = -1;
						if (mIsRecoveryWizard)
						{
							resId = vecResBase.get(k).getOldRecoverResId();
						}
						else
						{
							resId = vecResBase.get(k).getResourceId();
						}

						if (idList.get(j).getResourceId() == resId)
						{
							isFind = true;
							break;
						}
					}
				}

				if (!isFind)
					idList.remove(j);
			}

			vecResBase.get(i).setDependResIdList(idList);
		}
	}

	/**
	 * A resource ID of -1 means not yet created, so such entries are matched by old recover ID;
	 * the first match wins, and null means no match.
	 */
	private StructResBase getResourceFromList(Vector<StructResBase> list, int id)
	{
		for (StructResBase res : list)
		{
			if (res.getResourceId() == -1)
			{
				if (res.getOldRecoverResId() == id)
					return res;
			}
			else if (res.getResourceId() == id)
				return res;
		}

		return null;
	}

	/**
	 * True when res1 depends on res2 directly or through any chain of dependencies found in list;
	 * res2 is identified by its old recover ID while not yet created. For A depending on B and B
	 * on C, asking whether A depends on C is true via B.
	 */
	private boolean isDependResFromList(StructResBase res1, StructResBase res2,
	    Vector<StructResBase> list)
	{
		Vector<StructResID> depList = res1.getDependResIdList();
		for (StructResID id : depList)
		{
			if (id.getResourceId() == (res2.getResourceId() == -1 ? res2.getOldRecoverResId()
			    : res2.getResourceId()))
				return true;
		}

		StructResBase depRes;
		for (StructResID id : depList)
		{
			depRes = getResourceFromList(list, id.getResourceId());
			if (depRes == null)
				continue;
			if (isDependResFromList(depRes, res2, list))
				return true;
		}

		return false;
	}

	private boolean isIdInDependList(Vector<StructResID> depList, int id)
	{
		for (StructResID resId : depList)
			if (resId.getResourceId() == id)
				return true;

		return false;
	}

	/**
	 * Re-applies the priority-level rule of createNTResource to the staged NT resources in
	 * recoverRes order. Each keeps its non-NT dependencies, drops those on NT resources outside
	 * the previous level, and gains every ID of that level. With N1 and N2 at priority 1 and N3 at
	 * 2, N3 ends up depending on N1 and N2, while N1 and N2 depend on no other NT resource.
	 */
	private void adjustRecoverNTResource()
	{
		Vector<StructResBase> resList = new Vector<StructResBase> (this.recoverRes);
		Vector<StructResBase> ntList = new Vector<StructResBase> ();
		for (StructResBase res : resList)
			if (res.getResType() == 5)
				ntList.add(res);

		int lastPriority = -1;
		Vector<StructResID> depList = new Vector<StructResID> ();
		Vector<StructResID> appendList = new Vector<StructResID> ();
		StructResBase nt;
		Vector<StructResID> oldDepList;
		int id;
		for (int i = 0; i < ntList.size(); i++)
		{
			nt = ntList.get(i);
			if (lastPriority != -1 && nt.getPriority() > lastPriority)
			{
				depList.clear();
				depList.addAll(appendList);
				appendList.clear();
				lastPriority = nt.getPriority();
			}
			lastPriority = nt.getPriority();

			oldDepList = nt.getDependResIdList();
			// Drop dependencies on NT resources that are not in the previous priority level
			for (int j = oldDepList.size() - 1; j >= 0; j--)
			{
				id = oldDepList.get(j).getResourceId();
				if (getResourceFromList(ntList, id) != null && !isIdInDependList(depList, id))
				{
					oldDepList.remove(j);
				}
			}

			for (StructResID depId : depList)
			{
				if (!isIdInDependList(oldDepList, depId.getResourceId()))
				{
					oldDepList.add(new StructResID(depId.getResourceId()));
				}
			}

			nt.setDependResIdList(oldDepList);
			if (nt.getResourceId() == -1)
				appendList.add(new StructResID(nt.getOldRecoverResId()));
			else
				appendList.add(new StructResID(nt.getResourceId()));
		}
	}

	/** Creates the resources collected by the recovery wizard */
	private boolean createRecoverResource()
	{
		// Dependencies on resources not being recreated are replaced with those resources' own
		// dependencies from the saved config, repeating while any are found. If A depended on X,
		// which is absent and itself depended on B, A ends up depending on B. IDs found neither
		// among the staged resources nor in the config are dropped.
		Vector<StructResBase> resConfig = config.getResBaseVec(-1);
		Vector<StructResBase> resList = new Vector<StructResBase> (this.recoverRes);

		for (int i = 0; i < resList.size(); i++)
		{
			StructResBase res = resList.get(i);
			Vector<StructResID> depList = res.getDependResIdList();
			boolean bFound;
			do
			{
				Vector<Integer> delList = new Vector<Integer> ();
				for (int j = depList.size() - 1; j >= 0; j--)
				{
					int depId = depList.get(j).getResourceId();
					if (getResourceFromList(resList, depId) == null)
					{
						depList.remove(j);
						delList.add(new Integer(depId));
					}
				}

				StructResBase delRes;
				if (delList.isEmpty())
					break;

				bFound = false;
				for (int j = 0; j < delList.size(); j++)
				{
					delRes = getResourceFromList(resConfig, delList.get(j).intValue());
					if (delRes != null)
					{
						depList.addAll(delRes.getDependResIdList());
						bFound = true;
					}
				}
			}
			while (bFound);

			res.setDependResIdList(depList);
		}

		adjustRecoverNTResource();

		// Reorder so that a resource comes after the resources it depends on
		for (int i = 0; i < resList.size(); i++)
		{
			StructResBase res1 = resList.get(i);
			StructResBase res2;
			for (int j = i + 1; j < resList.size(); j++)
			{
				res2 = resList.get(j);
				// When res1 at i depends on res2 at j, the two swap places and the scan continues
				// with res2 as the new res1; for [A, B] with A depending on B, the list becomes
				// [B, A].
				if (isDependResFromList(res1, res2, resList))
				{
					resList.remove(j);
					resList.insertElementAt(res1, j);
					resList.remove(i);
					resList.insertElementAt(res2, i);
					res1 = res2;
				}
			}
		}

		// Resource names containing the old group name get the new name instead; mOldAppName is
		// then set to the new name, so a later commit renames from there.
		String oldName = this.mOldAppName;
		this.mOldAppName = this.m_groupName;
		m_defaultList.clear();

		for (int i = 0; i < resList.size(); i++)
		{
			StructResBase res = resList.get(i);
			String resName = res.getResourceName();
			if (!ResString.isEqual(oldName, this.m_groupName) && resName.indexOf(oldName) >= 0)
			{
				resName = resName.replaceAll(oldName, this.m_groupName);
				res.setResourceName(resName);
			}

			// Other resources refer to a staged resource by its old recover ID, or else by its
			// real ID; this value is restored on failure and used after success to repoint later
			// dependents.
			int oldResId = res.getResourceId() == -1 ? res.getOldRecoverResId()
			    : res.getResourceId();
			res.setResGroupGUID(this.mGuid);
			res.setResourceId(-1);

			if (ResOperate.isExistResource(mResHosts, res.getResourceName()))
				res.setResourceName(buildResourceByResource(res));
			ResObject out = ResSys.executeCommand(this.mResHost,
			    new StructResSysCmd(18, res));

			if (out.tag_i != 0)
			{
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
				    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
				    this.mResHost));
				res.setResourceId(oldResId);

				return false;
			}

			StructResGidRid ridGid = (StructResGidRid) out.tag_o;
			m_defaultList.addElement(ridGid);
			res.setResourceId(ridGid.getResId().getResourceId());

			// Update all resources that rely on the old ID
			for (int j = i + 1; j < resList.size(); j++)
			{
				StructResBase upRes = resList.get(j);
				if (isIdInDependList(upRes.getDependResIdList(), oldResId))
					upRes.updateResIDList(ridGid.getResId());
			}
		}

		return true;
	}

	/** Create default resource */
	private boolean createDefaultResource()
	{
		// Copies the local group's NT, process, file share and user-defined resources (types 5, 6,
		// 4, 7) into the new group, dropping their dependencies on the local arbitral, IP, volume,
		// alias and DNS resources (types 9, 0, 1, 3, 11). Anything staged in recoverRes is created
		// afterwards with a rebuilt name. A failed fetch or create returns false, with
		// m_defaultList holding what was made.
		Vector<StructResBase> tmp = new Vector<StructResBase> (this.recoverRes);
		ResObject out = null;
		StructResGidRid ridGid = null;

		Vector<Integer> vecType = new Vector<Integer> ();
		vecType.add(Integer.valueOf(9));
		vecType.add(Integer.valueOf(0));
		vecType.add(Integer.valueOf(1));
		vecType.add(Integer.valueOf(3));
		vecType.add(Integer.valueOf(11));

		// Get the local group's resources of these types
		Vector<StructResBaseInfo> vecBaseInfo = ResOperate.getResBaseInfoByResTypes(
		    this.mLocalResHost, this.mLocalResGroupID, vecType);

		vecType.clear();

		vecType.add(Integer.valueOf(5));
		vecType.add(Integer.valueOf(6));
		vecType.add(Integer.valueOf(4));
		vecType.add(Integer.valueOf(7));

		Vector<StructResBase> vecResBase = getRemoteWizardDefaultResource(vecType);
		if (vecResBase == null)
			return false;

		boolean bFind = false;

		for (int i = 0; i < vecResBase.size(); i++)
		{
			StructResBase resource = vecResBase.get(i);
			for (int j = 0; j < vecBaseInfo.size(); j++)
			{
				boolean b = removeDependResource(resource, vecBaseInfo.get(j)
				    .getResourceId());

				if (b)
					bFind = b;
			}

			// The flag records whether some local dependency was removed; it lets a resource left
			// without dependencies be hooked onto m_appendList in the first pass below.
			resource.setDependSpecifiedResource(bFind);
		}

		removeNotExistDependResID(vecResBase);

		StructResBase resource;
		m_defaultList.clear();

		// Resources are created in passes from the end of the vector, taking those whose
		// isUpdateFinish is true. After each creation, remaining resources that depend on the old
		// local ID are pointed at the new ID with updateResIDList. The loop runs until the vector
		// is empty.
		int level = -1;
		while (vecResBase.size() != 0)
		{
			level++;

			for (int i = vecResBase.size() - 1; i >= 0; i--)
			{
				StructResID id = null;
				resource = vecResBase.get(i);

				if (resource.isUpdateFinish())
				{
					// Only in the first pass, a flagged resource left with no dependencies gets
					// the IDs in m_appendList from the earlier steps, so it follows the new
					// group's own chain.
					if ((!this.mIsRecoveryWizard) && level == 0
					    && (resource.getDependResIdList().size() == 0)
					    && (resource.isDependSpecifiedResource()))
					{
						resource.setDependResIdList(this.m_appendList);
					}

					int oldResId = resource.getResourceId();
					resource.setResGroupGUID(this.mGuid);
					resource.setResourceId(-1);

					// Only a name already taken on some host is rebuilt; otherwise the copied name
					// is kept.
					if (ResOperate.isExistResource(mResHosts, resource.getResourceName()))
						resource.setResourceName(buildResourceByResource(resource));

					out = ResSys.executeCommand(this.mResHost,
					    new StructResSysCmd(18, resource));
					if (out.tag_i != 0)
					{
						ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
						    this.mResHost));
						return false;
					}
					ridGid = (StructResGidRid) out.tag_o;
					m_defaultList.addElement(ridGid);
					resource.setResourceId(ridGid.getResId().getResourceId());

					id = ridGid.getResId();

					vecResBase.remove(i);

					for (int j = 0; j < vecResBase.size(); j++)
					{
						Vector<StructResID> idList = (vecResBase.get(j))
						    .getDependResIdList();
						for (int k = 0; k < idList.size(); k++)
						{
							if ((idList.get(k))
							    .getResourceId() == oldResId)
								vecResBase.get(j)
								    .updateResIDList(id);
						}
					}
				}
			}
		}

		// Staged resources always get a freshly built name by type before creation, whether or not
		// the old name is taken.
		for (int i = 0; i < tmp.size(); i++)
		{
			resource = tmp.get(i);
			resource.setResourceName(buildResourceByResource(resource));
			out = ResSys.executeCommand(this.mResHost,
			    new StructResSysCmd(18, resource));
			if (out.tag_i != 0)
			{
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
				    ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i,
				    this.mResHost));
				return false;
			}

			ridGid = (StructResGidRid) out.tag_o;
			m_defaultList.addElement(ridGid);
		}

		return true;
	}

	/** Rebuild the resource name by the resource type */
	private String buildResourceByResource(StructResBase resource)
	{
		// Builds a unique name with index 0 for the type. IP, volume, alias and process names use
		// the group name; NT and file share names use the service or share name; user-defined
		// names use the plain or script-app form. Type 9 shares the volume form, and any other
		// type gets an empty string.
		int resType = resource.getResType();

		switch (resType)
		{
			case 0:
				return buildIPResName(0);
			case 1:
				return buildVolumeResName(0);
			case 3:
				return buildAlisResName(0);
			case 4:
				StructResFsData fsData = (StructResFsData) resource.getPrivateData();
				return buildFSResName(fsData.getFileShareName());
			case 5:
				StructResNtServiceData ntData = (StructResNtServiceData) resource.getPrivateData();
				return buildNTResName(ntData.getServiceName());
			case 6:
				return buildProcessResName(0);
			case 7:
			{
				if (!ResProduct.isSupportScriptTemplate())
					return buildUserDefineResName(0);
				else
				{
					StructResUserDefData userdefine = (StructResUserDefData) resource
					    .getPrivateData();
					return buildScriptResName(ResSys.getAppName(userdefine.getScriptType()),
					    this.m_groupName);
				}
			}
			case 9:
				return buildVolumeResName(0);
		}

		return "";
	}

	/**
	 * Fetches full copies of the local group's resources of the given types with command 34; any
	 * failed request makes the whole call return null.
	 */
	private Vector<StructResBase> getRemoteWizardDefaultResource(Vector<Integer> vecResType)
	{
		Vector<StructResBaseInfo> baseInfoList = ResOperate.getResBaseInfoByResTypes(
		    this.mLocalResHost, this.mLocalResGroupID, vecResType);
		Vector<StructResBase> vecRes = new Vector<StructResBase> ();

		ResObject out = null;
		StructResBase oldRes = new StructResBase();

		for (int i = 0; i < baseInfoList.size(); i++)
		{
			StructResBaseInfo resBaseInfo = baseInfoList.get(i);
			StructResGidRid resID = new StructResGidRid(this.mLocalResGroupID,
			    resBaseInfo.getResourceId());
			out = ResSys.executeCommand(this.mLocalResHost,
			    new StructResSysCmd(34, resID));
			if (out.tag_i != 0)
			{
				return null;
			}

			oldRes = (StructResBase) out.tag_o;
			vecRes.add(oldRes);
		}

		return vecRes;
	}

	/** @return {@code true} if the dependency on resId was removed */
	public boolean removeDependResource(StructResBase resource, int resId)
	{
		// Removes only the first matching ID, in place; the list is written back through
		// setDependResIdList only when nothing matched.
		Vector<StructResID> vecResId = resource.getDependResIdList();
		for (int i = 0; i < vecResId.size(); i++)
		{
			if ((vecResId.get(i)).getResourceId() == resId)
			{
				(vecResId).remove(i);
				return true;
			}
		}

		resource.setDependResIdList(vecResId);
		return false;
	}

	/**
	 * The cases have no break, so control starts at the failed step and falls through every
	 * earlier one down to arbitral, deleting in reverse creation order. Index -1 matches no case,
	 * so only the group cleanup below runs. deleteDiskGroup and deleteNicGroup then act on any IDs
	 * still listed; the volume and IP steps clear those lists when they run.
	 */
	private void rollback(int index)
	{
		this.m_appendList.clear();
		switch (index)
		{
			case INDEX_APP_USER_DEFINE_PANEL:
				deleteUserDefineResource();
			case INDEX_APP_FILE_SHARE_PANEL:
				deleteFileShareResource();
			case INDEX_APP_PROCESS_PANEL:
				deleteProcessResource();
			case INDEX_APP_NT_PANEL:
				deleteNTResource();
			case INDEX_APP_DNS_PANEL:
				deleteDnsResource();
			case INDEX_APP_IP_PANEL:
				deleteIPResource();
			case INDEX_APP_VOLUME_PANEL:
				deleteVolumeResource();
			case INDEX_APP_ARBITRAL_PANEL:
				deleteArbitralResource();
		}

		deleteDiskGroup();
		deleteNicGroup();
	}

	/**
	 * Sends the delete command for every recorded NIC group to every host in mResHosts, with no
	 * online check, ignoring results and leaving the list as it is; deleteDiskGroup does the same
	 * for disk groups.
	 */
	private void deleteNicGroup()
	{
		ResHost resHost = null;
		for (int j = 0; j < this.m_nicGroupList.size(); j++)
		{
			for (int i = 0; i < mResHosts.size(); i++)
			{
				resHost = mResHosts.get(i);
				ResSys.executeCommand(resHost,
				    new StructResSysCmd(6, this.m_nicGroupList.get(j)));
			}
		}
	}

	private void deleteDiskGroup()
	{
		ResHost resHost = null;
		for (int j = 0; j < this.m_diskGroupList.size(); j++)
		{
			for (int i = 0; i < this.mResHosts.size(); i++)
			{
				resHost = this.mResHosts.get(i);
				ResSys.executeCommand(resHost, new StructResSysCmd(
				    11, this.m_diskGroupList.get(j)));
			}
		}
	}

	/**
	 * False for an empty list or when any entry is one ResString.isNull accepts; initData then
	 * refetches the services from the type panel.
	 */
	private boolean isAppDefaultNTValid()
	{
		if (this.m_appDefService.isEmpty())
			return false;

		for (String str : this.m_appDefService)
		{
			if (ResString.isNull(str))
				return false;
		}

		return true;
	}

	/**
	 * Polls every 500 ms until vecDeleteRes is empty, giving up after 21 sleeps, about 10.5
	 * seconds; this method itself never removes entries.
	 */
	private void waitBcastDelResID()
	{
		int waitTime = 0;
		int maxWaitTime = 20;

		while (!this.vecDeleteRes.isEmpty())
		{
			ResTools.sleep(500);
			waitTime++;

			if (waitTime > maxWaitTime)
			{// 10s
				break;
			}
		}
	}

	/**
	 * With onlyOneServer the command goes to the owner server when it is online and logged on, and
	 * its result is ignored. Otherwise it goes to the first other online, logged-on host, whose
	 * result is returned. Without onlyOneServer it runs on each online, logged-on host and stops
	 * at the first failure. A null struct, or no usable host, counts as success.
	 */
	private boolean sendRollbackCommand(int command, ResAbstractStruct struct, boolean onlyOneServer)
	{
		if (struct == null)
			return true;

		if (onlyOneServer)
		{
			if (ResSys.isServerOnline(this.mResHost) && ResSys.isServerLogon(this.mResHost)) // current server
			// is online, run the command on it.
			{
				ResSys.executeCommand(this.mResHost, new StructResSysCmd(command, struct));
			}
			else if (mResHosts.size() > 1) // current server is Offline, find a new server to operator.
			{
				for (int i = 0; i < mResHosts.size(); i++)
				{
					ResHost resHost = mResHosts.get(i);
					if (resHost != mResHost && ResSys.isServerOnline(resHost)
					    && ResSys.isServerLogon(resHost))
					{
						ResObject out = ResSys.executeCommand(resHost,
						    new StructResSysCmd(command, struct));
						if (out.tag_i != 0)
						{
							return false;
						}
						else
							return true;
					}
				}
			}
		}
		else
		{ // run on all servers which are online and logged on.
			for (int i = 0; i < mResHosts.size(); i++)
			{
				ResHost resHost = mResHosts.get(i);
				if (ResSys.isServerOnline(resHost) && ResSys.isServerLogon(resHost))
				{
					ResObject out = ResSys.executeCommand(resHost,
					    new StructResSysCmd(command, struct));
					if (out.tag_i != 0)
					{
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Filters mCurrentPath by product support and mode. Remote or recovery mode with no host list
	 * or at most one host drops the arbitral and volume steps, and recovery always drops DNS.
	 * Remote default mode outside recovery drops the NT, process, file share and user-defined
	 * steps. So the full path {0..7}, in remote default mode with one host and every kind
	 * supported, gives {2, 3}.
	 */
	@Override
	public int[] getCurrentPath()
	{
		Vector<Integer> pathList = new Vector<Integer> ();
		boolean isRemoteOne = (mIsRemoteWirard || mIsRecoveryWizard)
		    && (mResHosts == null || mResHosts.size() == 1);
		boolean isRemoteDefault = mIsRemoteWirard && panelApplicationType.isDefault();
		for (int i = 0; i < this.mCurrentPath.length; i++)
		{
			if ((!ResProduct.isSupportArbitralResource() || isRemoteOne)
			    && mCurrentPath[i] == INDEX_APP_ARBITRAL_PANEL)
				continue;

			if ((!ResProduct.isSupportVolumeResource() || isRemoteOne)
			    && mCurrentPath[i] == INDEX_APP_VOLUME_PANEL)
				continue;

			if (!ResProduct.isSupportIPResource() && mCurrentPath[i] == INDEX_APP_IP_PANEL)
				continue;

			if ((!ResProduct.isSupportDnsResource() || mIsRecoveryWizard)
			    && mCurrentPath[i] == INDEX_APP_DNS_PANEL)
				continue;

			if ((!ResProduct.isSupportNTResource() || (isRemoteDefault && !mIsRecoveryWizard))
			    && mCurrentPath[i] == INDEX_APP_NT_PANEL)
				continue;

			if ((!ResProduct.isSupportFileShareResource()
			    || (isRemoteDefault && !mIsRecoveryWizard))
			    && mCurrentPath[i] == INDEX_APP_FILE_SHARE_PANEL)
				continue;

			if ((!ResProduct.isSupportProcessResource()
			    || (isRemoteDefault && !mIsRecoveryWizard))
			    && mCurrentPath[i] == INDEX_APP_PROCESS_PANEL)
				continue;

			if ((!ResProduct.isSupportUserDefResource()
			    || (isRemoteDefault && !mIsRecoveryWizard))
			    && mCurrentPath[i] == INDEX_APP_USER_DEFINE_PANEL)
				continue;

			pathList.add(mCurrentPath[i]);
		}

		int[] path = new int[pathList.size()];
		for (int i = 0; i < path.length; i++)
		{
			path[i] = pathList.get(i).intValue();
		}

		return path;
	}

	/**
	 * The localized type label with the app name for mAppType, followed on a new line by the IP
	 * panel's detail text.
	 */
	@Override
	public String getDetail()
	{
		return "  " + ResLanguageTools.getResource("LB_TYPE") + " "
		       + ResSys.getAppName(this.mAppType) + "\n" + this.panelApplicationIP.getDisplayDetail();
	}

	@Override
	public Object getAppTypeObject()
	{
		return this.panelApplicationType;
	}

	@Override
	public String getAppName()
	{
		return this.panelApplicationType.getAppResGroupName();
	}

	@Override
	public String getSID()
	{
		return this.panelApplicationType.getSID();
	}

	@Override
	public int getApplicationType()
	{
		return this.panelApplicationType.getApplicationType();
	}

	/** Only be invoked when select AppType */
	public void appTypeChanged()
	{
		// Unlike setResType, this ignores the default flag and recomputes the path only when the
		// type panel's app type differs.
		if (this.mAppType != panelApplicationType.getApplicationType())
		{
			this.mAppType = panelApplicationType.getApplicationType();
			adjustCurrentPath();
		}
	}

	private boolean isAppDefaultNTChanged()
	{
		return (!Arrays.equals(this.m_appDefService.toArray(),
		    this.panelApplicationType.getAppDefService().toArray()));
	}

	/**
	 * True when no parameters have been taken over yet, or when they differ in content or order
	 * from the type panel's.
	 */
	@SuppressWarnings("unused")
	private boolean isAppDependParamChanged()
	{
		Vector<String> defParam = this.panelApplicationType.getAppDefParam();
		return (this.m_appDefParam == null
		        || (!Arrays.equals(this.m_appDefParam.toArray(), defParam.toArray())));
	}

	/**
	 * Collects mount points, for the owner's OS type, of each volume (type 1) resource in the
	 * local group; it needs the local host and group given by setRemoteWizardDefaultResource.
	 */
	@Override
	public Vector<String> getLocalVolumeList()
	{
		Vector<String> volumeList = new Vector<String> ();

		Vector<Integer> vecType = new Vector<Integer> ();
		vecType.add(Integer.valueOf(1));

		// Get the local group's volume resources
		Vector<StructResBaseInfo> vecBaseInfo = ResOperate.getResBaseInfoByResTypes(
		    this.mLocalResHost, this.mLocalResGroupID, vecType);

		for (int i = 0; i < vecBaseInfo.size(); i++)
		{
			StructResBaseInfo resBaseInfo = vecBaseInfo.get(i);

			StructResVolumeData volume = (StructResVolumeData) resBaseInfo.getPrivateData();
			volumeList.addAll(volume.getMountPointVec(mOsType));
		}

		return volumeList;
	}

	/**
	 * Returns the list filled by createVolumeResource during the last commit, not a copy.
	 */
	@Override
	public Vector<String> getRemoteVolumeList()
	{
		return remoteVolumeList;
	}

	@Override
	public int getApplicationID()
	{
		return panelApplicationType.getAppID();
	}

	@Override
	public void setApplicationID(int id)
	{
		panelApplicationType.setAppID(id);

	}

	@Override
	public JComponent getPriority()
	{
		return panelApplicationType.getPriority();
	}

	@Override
	public void setPriority(JComponent compPriority)
	{
		panelApplicationType.setPriority(compPriority);
	}

	/** Get the default application script path */
	public static void getDefaultAppScript(int appType, int osType, ResObject startObj,
	    ResObject stopObj, ResObject agentObj)
	{
		// Fills the start, stop and agent file names for a known app type into the tag_s of the
		// three objects. Unknown types, type 11 on OS type 0, and type 15 outside the
		// broadband-core OEM check leave all three empty. Type 8 picks a different file set under
		// that OEM check.
		String start = "";
		String stop = "";
		String agent = "";
		switch (appType)
		{
			case 1:
				start = "ora_start.sh";
				stop = "ora_stop.sh";
				agent = "ag_oracle.bin";
				break;
			case 2:
				start = "syb_start.sh";
				stop = "syb_stop.sh";
				agent = "agsybase.bin";
				break;
			case 3:
				start = "informix_start.sh";
				stop = "informix_stop.sh";
				agent = "ag_informix.bin";
				break;
			case 4:
				start = "db2_start.sh";
				stop = "db2_stop.sh";
				agent = "agdb2.bin";
				break;
			case 5:
			{
				start = "nfs_start.sh";
				stop = "nfs_stop.sh";
				agent = "ag_nfs.bin";
				break;
			}
			case 6:
			{
				start = "smb_start.sh";
				stop = "smb_stop.sh";
				agent = "ag_smb.bin";
				break;
			}
			case 7:
			{
				start = "apache_start.sh";
				stop = "apache_stop.sh";
				agent = "ag_apache.bin";
				break;
			}
			case 8:
			{
				if (ResProduct.isOEMHyteraBroadbandCore())
				{
					start = "msql_start_wide.sh";
					stop = "msql_stop_wide.sh";
					agent = "ag_msql_wide.sh";
				}
				else
				{
					start = "msql_start.sh";
					stop = "msql_stop.sh";
					agent = "ag_msql.sh";
				}
				break;
			}

			case 11:
				if (osType != 0)
				{
					start = "postgre_start.sh";
					stop = "postgre_stop.sh";
					agent = "ag_postgre.sh";
				}
				break;
			case 13:
			{
				start = "tomcat_start.sh";
				stop = "tomcat_stop.sh";
				agent = "ag_tomcat.sh";
				break;
			}
			case 14:
			{
				start = "notes_start.sh";
				stop = "notes_stop.sh";
				agent = "ag_notes.bin";
				break;
			}
			case 15:
			{
				if (ResProduct.isOEMHyteraBroadbandCore())
				{
					start = "tmp_start.sh";
					stop = "tmp_stop.sh";
					agent = "ag_tmp.sh";
				}
				break;
			}
			case 16:
			{
				start = "tibero_start.sh";
				stop = "tibero_stop.sh";
				agent = "ag_tibero.sh";
				break;
			}
			case 18:
			{
				start = "tcpsvr_start.sh";
				stop = "tcpsvr_stop.sh";
				agent = "ag_tcpsvr.sh";
				break;
			}
			case 19:
			{
				start = "mcs_msql_start.sh";
				stop = "mcs_msql_stop.sh";
				agent = "mcs_ag_msql.sh";
				break;
			}
			case 20:
			{
				start = "epc_msql_start.sh";
				stop = "epc_msql_stop.sh";
				agent = "epc_ag_msql.sh";
				break;
			}
		}

		startObj.tag_s = start;
		stopObj.tag_s = stop;
		agentObj.tag_s = agent;
	}

	/** Get default resource with no application */
	public static StructResBase getDefaultAppResource(int appType, int osType,
	    Vector<String> agtParam, String clusterBinPath)
	{
		// Builds a user-defined resource from the type 7 defaults, with scripts built from the
		// default file names of getDefaultAppScript. Each file is quoted with clusterBinPath in
		// front and followed by its parameters: for path P, file F and parameter " x" the script
		// is "PF" x. An empty file name yields an empty script, and agent restart count 3, timeout
		// 20 and script type 15 are fixed.
		ResObject startObj = new ResObject("", false);
		ResObject stopObj = new ResObject("", false);
		ResObject agentObj = new ResObject("", false);
		String start = "";
		String stop = "";
		String agent = "";
		String startParam = "";
		String stopParam = "";
		String agentParam = "";
		StructResBase res = get_resourceDefaultParam(7);

		getDefaultAppScript(appType, osType, startObj, stopObj, agentObj);
		start = startObj.tag_s;
		stop = stopObj.tag_s;
		agent = agentObj.tag_s;

		StructResUserDefData userDefine = new StructResUserDefData();
		res.setPrivateData(userDefine, (byte) 7);

		userDefine.setAgentRestartCnt((byte) 3);
		userDefine.setAgentTimeOut((short) 20);

		switch (appType)
		{
			case 1:
			{
				// App type 1 needs at least three agtParam entries, used in the order 0, 2, 1 and
				// each quoted: entries a, b, c give the agent parameter  "a" "c" "b", and an empty
				// third entry gives  "a" "" "b".
				if (agtParam != null)
				{
					agentParam = " \"" + agtParam.get(0) + "\"";
					if (!ResString.isNull(agtParam.get(2)))
						agentParam = agentParam + " \"" + agtParam.get(2) + "\" \""
						             + agtParam.get(1) + "\"";
					else
						agentParam = agentParam + " \"\" \"" + agtParam.get(1) + "\"";
				}
				break;
			}
			case 4:
			{
				// With script templates, types 4 and 2 pass a parameter file to all three scripts
				// instead of agtParam.
				if (ResProduct.isSupportScriptTemplate())
				{
					startParam = " -f db2_dp.txt";
					stopParam = " -f db2_dp.txt";
					agentParam = " db2_dp.txt";
				}
				break;
			}
			case 2:
			{
				if (ResProduct.isSupportScriptTemplate())
				{
					startParam = " -f sybase_dp.txt";
					stopParam = " -f sybase_dp.txt";
					agentParam = " sybase_dp.txt";
				}
				break;
			}
			case 16:
			{
				if (agtParam != null)
					agentParam = " \"" + agtParam.get(0) + "\"";
				break;
			}
		}

		String path = clusterBinPath;

		// Any parameter still empty falls back to the whole agtParam list joined by
		// ResTools.listToString, so app types 1 and 16 get that list for their start and stop
		// scripts.
		if (ResString.isNull(startParam))
			startParam = ResTools.listToString(agtParam);

		if (ResString.isNull(stopParam))
			stopParam = ResTools.listToString(agtParam);

		if (ResString.isNull(agentParam))
			agentParam = ResTools.listToString(agtParam);

		String startScript = !ResString.isNull(start) ? "\"" + path + start + "\"" + startParam : "";
		String stopScript = !ResString.isNull(stop) ? "\"" + path + stop + "\"" + stopParam : "";
		String agentScript = !ResString.isNull(agent) ? "\"" + path + agent + "\"" + agentParam : "";

		userDefine.setStartScript(startScript);
		userDefine.setStopScript(stopScript);
		userDefine.setAgentScript(agentScript);
		userDefine.setAgentLicense("");
		userDefine.setScriptType((byte) 15);
		return res;
	}

	/**
	 * Returns one IP string per host in vecResHost, in order. Hosts that are the same objects as
	 * entries in mResHosts, compared by reference, use the NIC IDs selected in the IP panel; any
	 * other host gets its IP from the local resource group, with localClusterHost passed along.
	 */
	@Override
	public String[] getNicIP(Vector<ResHost> vecResHost, Vector<ResHost> localClusterHost)
	{
		String[] ipArr = new String[vecResHost.size()];
		int j;

		for (int i = 0; i < vecResHost.size(); i++)
		{
			boolean isFind = false;
			for (j = 0; j < this.mResHosts.size(); j++)
			{
				if (vecResHost.get(i) == this.mResHosts.get(j))
				{
					ipArr[i] = ResSys.getNicIPByNicID(vecResHost.get(i),
					    this.panelApplicationIP.getNicIdList(vecResHost.get(i)));
					break;
				}
			}
			if (j >= this.mResHosts.size())
			{
				ipArr[i] = ResSys.getNicIPByResGroup(vecResHost.get(i), mLocalResGroupID,
				    localClusterHost);
			}
		}

		return ipArr;
	}
}
