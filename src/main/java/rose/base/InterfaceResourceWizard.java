/*
 * Contract that a resource wizard meets for its host dialog; ResManager supplies ResPanelManager
 * for it. The host sets the owning server, the visible servers and the group type. Most
 * per-resource calls then take the same Object res to get a title, panel and help page, and to
 * load, store or validate that resource's data. commit receives the GUID of the group the result
 * belongs to and reports success as a boolean.
 */
package rose.base;

import com.rose.config.ConfigFileObject;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import rose.res.struct.StructRsbGUID;

public interface InterfaceResourceWizard
{
	
	public List<Object> getSupportResList();
	//设置向导所属的server
	public void setOwnerServer(ResHost bdHost);
	//设置向导可显示的server
	public void setServers(Vector<ResHost> servers);
	//设置资源组类型
	public void setResType(int resType);
	//获取应用资源类型
	public Object getAppTypeObject();
	//获取应用名称
	public String getAppName();
	//获取SID
	public String getSID();
	//获取应用类型
	public int getApplicationType();
	//获取应用id
	public int getApplicationID();
	//设置应用id
	public void setApplicationID(int appid);
	//获取资源窗口title
	public String getResTitle(Object res);
	//获取资源面板
	public JPanel getPanel(Object res);
	//获取资源的帮助文件地址
	public String getResHelp(Object res);
	//初始化数据
	public void initData(Object res);
	//更新数据
	public boolean updateData(Object res);
	//校验数据
	public boolean checkData(Object res, boolean showMsg);
	//获取当前配置Table节点和当前表项
	public int[] getCurrentPath();
	//向导配置结束后面板信息
	public String getDetail();
	//提交结果
	public boolean commit(StructRsbGUID groupGuid);
	
	public Vector<String> getLocalVolumeList();
	
	public Vector<String> getRemoteVolumeList();
	//设置本地/远程默认组配置
	public void setRemoteWizardDefaultResource(ResHost hostApp, String appValue, StructRsbGUID resGuid, int appId);
	//设置恢复组信息
	public void setRecoverWizardData(ConfigFileObject structApp, String appValue, int appId);
	//获取优先级
	public JComponent getPriority();
	//设置优先级
	public void setPriority(JComponent res);
	public String[] getNicIP(Vector<ResHost> selServerList, Vector<ResHost> defServerList);
}
