/*
 * Static factories that return the resource module's concrete classes only through the rose.base
 * interfaces, so callers never name ResourceCacheImpl, ResListDetail and the like. The class has
 * no fields, so each result depends only on the arguments. The constructor-based methods return a
 * new object on every call, while the detail lookups go through each detail class's getInstance.
 */
package rose;

import com.rose.config.ConfigFileObject;

import java.awt.Window;

import javax.swing.JDialog;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResConfigPanel;
import rose.base.InterfaceResourceCache;
import rose.base.InterfaceResourceDetail;
import rose.base.InterfaceResourceWizard;
import rose.base.ResHost;
import rose.res.data.ResDiskDetail;
import rose.res.data.ResListDetail;
import rose.res.data.ResNicDetail;
import rose.res.data.ResourceCacheImpl;
import rose.res.panel.ResPanelSafe;
import rose.res.struct.StructResourceConfig;
import rose.res.struct.StructRsbGUID;
import rose.res.wizard.application.ResPanelManager;

public class ResManager
{
	public static ConfigFileObject getResConfigFileObj(ResHost hostServer, InterfaceExtOperate extFunc, String groupGUID)
	{
		StructRsbGUID stGUID = null;
		// A null groupGUID leaves stGUID null, and that null is passed straight to
		// StructResourceConfig; otherwise a fresh StructRsbGUID is filled from the string.
		if (null != groupGUID)
		{
			stGUID = new StructRsbGUID();
			stGUID.setGuidString(groupGUID);
		}
		
		return new StructResourceConfig(hostServer, extFunc, stGUID);
	}
	
	public static InterfaceResourceCache getResourceCache(ResHost hostServer)
	{
		return new ResourceCacheImpl(hostServer);
	}
	
	public static InterfaceResourceDetail getResourceDetail(String name, StructRsbGUID guid, ResHost hostSrv)
	{
		return ResListDetail.getInstance(hostSrv, guid, name);
	}
	
	public static InterfaceResourceDetail getResourceDetail(StructRsbGUID guid, ResHost hostSrv)
	{
		// Behaves like the three-argument overload with the name fixed to "G".
		return ResListDetail.getInstance(hostSrv, guid, "G");
	}
	
	public static InterfaceResourceWizard getResourceWizard(InterfaceExtOperate extOperate)
	{
		return new ResPanelManager(extOperate);
	}
	
	public static InterfaceResourceDetail getNicGroupDetail(InterfaceExtOperate extOperate, ResHost hostSrv)
	{
		return ResNicDetail.getInstance(hostSrv, extOperate);
	}
	
	public static InterfaceResourceDetail getDiskGroupDetail(InterfaceExtOperate extOperate, ResHost hostSrv)
	{
		return ResDiskDetail.getInstance(hostSrv, extOperate);
	}
	
	public static InterfaceResConfigPanel getResConfigPanel(Window parent, InterfaceExtOperate extOperate)
	{
		// parent must actually be a JDialog; any other Window, such as a JFrame, makes this cast
		// throw ClassCastException.
		return new ResPanelSafe((JDialog)parent, extOperate);
	}
}
