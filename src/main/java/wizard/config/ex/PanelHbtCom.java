/*
 * Collects the group name (and, in the remote wizard, the global solution name) and configures
 * heartbeat paths and data links between servers on two topology panels, one local and one remote.
 * initData serves the ordinary wizard: it shows the local panel only when more than one distinct
 * server is selected and always hides the remote panel. initRemoteWizardData also fills in the
 * global name and loads the remote panel with the selected servers plus the local group's servers.
 * Both init methods seed the panels from the manager's BackupUnitObject through
 * initWithConfigData, where HBTCOMTYPE picks which cluster's lists are used. The heartbeat and
 * link checks, and commit, act only on visible panels, so which init method ran decides what is
 * validated and saved.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RTextField2;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;

import server.IOServer;
import server.IOServerManager;

import sys.RoseConst;

import util.RoseString;

import wizard.backuprestore.ex.BackupUnitObject;

final class PanelHbtCom extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long			serialVersionUID	= -7508259507570445321L;

	private JLabel						lbGrpName			= new JLabel();
	private RTextField2					tfGrpName			= new RTextField2();

	private JLabel                      lbGlobalName        = new JLabel();
    private RTextField2                 tfGlobalName        = new RTextField2();

	private PanelAllSrvsNetTopology_new		localHbtComPnl      = new PanelAllSrvsNetTopology_new();
	private PanelAllSrvsNetTopology_new		remoteHbtComPnl     = new PanelAllSrvsNetTopology_new();

	public PanelHbtCom(InterfWizardParent parent, int step)
	{
		super(parent, step);

		installComponents();
		// The group name is limited to 31 characters. The global name receives the same limit only
		// in the remote wizard, through updateRTextField2.
		tfGrpName.setMaxInputLength(31);
	}

	public void initData(WizardManager mgr)
	{
		// Passing a null global name selects the single-group labels and hides the global name
		// fields.
		updateComponents(mgr.getGroupName(), null);

		List<IOServer> selSrvs = mgr.getCurNoneRepeatServerList();
		// With zero or one distinct server the local panel is hidden, so its heartbeat checks in
		// checkDataValidity and its commit are skipped.
		localHbtComPnl.setVisible(selSrvs.size() > 1);
		if(selSrvs.size() > 1)
		{
			initWithConfigData(localHbtComPnl, mgr.getConfigData(), HBTCOMTYPE.LOCAL);
			localHbtComPnl.initialize(IOServerManager.getInstance().getServerList(), selSrvs, false, EnumHbtLinkshowType.showType_local);
		}

		// Because the remote panel is hidden here, containsDataLink and commit fall back to the
		// local panel.
		remoteHbtComPnl.setVisible(false);
	}

    public void initRemoteWizardData(WizardManager mgr)
    {
        updateComponents(mgr.getGroupName(), mgr.getGlobalName());

		List<IOServer> allServers = IOServerManager.getInstance().getServerList();
        List<IOServer> selSrvs = mgr.getCurNoneRepeatServerList();

		BackupUnitObject buo = mgr.getConfigData();
        localHbtComPnl.setVisible(selSrvs.size() > 1);
		if(selSrvs.size() > 1)
		{
			// In the remote wizard the local panel is loaded with the remote cluster's links and
			// heartbeats, not the local cluster's.
			initWithConfigData(localHbtComPnl, buo, HBTCOMTYPE.REMOTE);
			localHbtComPnl.initialize(allServers, selSrvs, false, EnumHbtLinkshowType.showType_local);
		}

		// The local group's servers are appended only after the local panel has been initialised,
		// so they are passed to the remote panel alone.
		selSrvs.addAll(mgr.getLocalGroupServerList());
		initWithConfigData(remoteHbtComPnl, buo, HBTCOMTYPE.GLOBAL);
		remoteHbtComPnl.initialize(allServers, selSrvs, false, EnumHbtLinkshowType.showType_remote);
	}

	private void initWithConfigData(PanelAllSrvsNetTopology_new pnl, BackupUnitObject buo, HBTCOMTYPE type)
    {
        // With no config data the panel keeps its current link and heartbeat lists and its backup
        // object.
        if(null == buo)
        {
            return;
        }

		// 获取当前显示数据的类型,通过不同类型来获取对应的连接和路径数据
		switch(type)
		{
			case LOCAL:
				pnl.setLinkList(buo.getLocalCluster().getLinks());
				pnl.setHbtInfoList(buo.getLocalCluster().getHbts());
				break;
	
			case REMOTE:
				pnl.setLinkList(buo.getRemoteCluster().getLinks());
				pnl.setHbtInfoList(buo.getRemoteCluster().getHbts());
				break;
				
			case GLOBAL:
				pnl.setLinkList(buo.getLinks());
				pnl.setHbtInfoList(buo.getHbts());
				break;
				
			default:
				break;
		}
        pnl.setBackupUnitObject(buo);
    }

	public String getGroupName()
	{
		return tfGrpName.getText();
	}

    public String getGlobalName()
    {
        // The global name is trimmed, but getGroupName returns the group name as typed.
        return tfGlobalName.getText().trim();
    }

	public boolean containsDataLink()
	{
		// The remote panel takes precedence whenever it is visible. Otherwise the local panel
		// answers, even if it is hidden.
		if(remoteHbtComPnl.isVisible())
		{
			return remoteHbtComPnl.isExsitLink();
		}
		else
		{
			return localHbtComPnl.isExsitLink();
		}
	}

	public int commit()
	{
		int errNo = 0;
		// The local panel commits first, and a non-zero error code returns before the remote panel
		// commits. The result is 0 when neither panel is visible.
		if(localHbtComPnl.isVisible())
		{
			errNo = localHbtComPnl.commit();
			if(0 != errNo)
			{
				return errNo;
			}
		}

		if(remoteHbtComPnl.isVisible())
		{
			errNo = remoteHbtComPnl.commit();
		}

		return errNo;
	}

	private void installComponents()
	{
		setLayout(new GridBagLayout());

		// Labels have weightx 0 and text fields weightx 1 on one row. The spacer panel has
		// gridwidth 0 (REMAINDER) and ends that row. Each topology panel then takes a full row
		// with weighty 1.
		add(lbGrpName, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(tfGrpName, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		add(lbGlobalName, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST,
		        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(tfGlobalName, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));

		JPanel panel = new JPanel();
		add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

		add(localHbtComPnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 1, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		add(remoteHbtComPnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 1, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void updateComponents(String grpName, String globalName)
	{
		tfGrpName.setText(grpName);
		if(null != globalName)
		{
		    lbGrpName.setText(GuiLanguageTools.getResource("TXT_REMOTE_GROUP"));
		    lbGlobalName.setText(GuiLanguageTools.getResource("REMOTE_DISATER_SOLUTION"));

		    // The character limits and length limit are applied to the global name field only when
		    // the field is going to be shown.
		    updateRTextField2(tfGlobalName, 31);
		    tfGlobalName.setText(globalName);
		}
		else
		{
		    lbGrpName.setText(GuiLanguageTools.getResource(RoseConst.isSupportGlobalModule ? "TXT_LOCAL_GROUP" : "TXT_GROUP_NAME"));
		    lbGlobalName.setVisible(false);
		    tfGlobalName.setVisible(false);
		}

		// Hiding these fields does not relax validation: checkHbtComPanel still requires a
		// non-blank group name.
		if(!RoseConst.SUPPORT_SHOW_CLUSTER_NAME) {
		    lbGrpName.setVisible(false);
		    tfGrpName.setVisible(false);
		}
	}

	private void updateRTextField2(RTextField2 rtf2, int maxInputLen)
	{
		rtf2.addLimitChar('_');
		rtf2.addLimitChar('-');
		rtf2.addLimitChar('#');

		rtf2.setIncludeLimit(true);
		rtf2.setMaxInputLength(maxInputLen);
	}

	@Override
    public boolean checkDataValidity(boolean showTipBox)
    {
        // The remote panel is checked only if the local check passes. The group name error can
        // therefore appear at most once, since a failure returns at once.
        if (!checkHbtComPanel(localHbtComPnl, showTipBox))
        {
            return false;
        }

        return checkHbtComPanel(remoteHbtComPnl, showTipBox);
    }

	private boolean checkHbtComPanel(PanelAllSrvsNetTopology_new hbtComPnl, boolean showTipBox)
	{
        if(RoseString.isNull(tfGrpName.getText().trim()))
        {
        	// This error is shown even when showTipBox is false, with the main window as owner
        	// rather than this panel.
        	Dlg.showMessage(GuiMain.instance(), GuiLanguageTools.getResource("MSG_CLUSTER_NAME_NOT_NULL"),
            		0,GuiLanguage.msgbox_title_error.toString(),0);
        	return false;
        }
        
        if(hbtComPnl.isVisible())
        {
        	// A visible panel without any heartbeat path always fails. The message appears only
        	// when showTipBox is true.
        	if(!hbtComPnl.isExsitHbt())
        	{
        		if(showTipBox)
            	{
            		Dlg.showMessage(this,GuiLanguageTools.getResource("TXT_NO_HBT_PATH"),
            			-1,GuiLanguage.msgbox_title_error,0);
            	}
                return false;
        	}
        	
        	// A missing data link fails only when job connections are supported and showTipBox is
        	// true and the user does not answer with reply 0. With showTipBox false it passes.
        	if(RoseConst.isSupportJobConnect)
        	{
        		if(!hbtComPnl.isExsitLink())
        		{
            		if(showTipBox)
                	{
                		int reply = Dlg.showConfirm(SwingUtilities.getWindowAncestor(this),
                				GuiLanguageTools.getResource("TXT_CFM_NO_DATA_LINK"),
                				0,GuiLanguage.msgbox_title_message,
                				2,0);
                		return (reply == 0);
                	}
        		}
        	}
        }

        return true;
	}
	
	@Override
	public String getStepTitle()
	{
		return GuiLanguageTools.getResource("TXT_SET_HBT_AND_TCP");
	}

	@Override
	public String getStepName()
	{
		return GuiLanguageTools.getResource("TXT_SET_HBT_AND_TCP");
	}

	@Override
	public String getHelpPageName(Object param)
	{
		// No help page is linked to this step.
		return null;
	}

	/**
	 * LOCAL reads the local cluster's lists, REMOTE reads the remote cluster's, and GLOBAL reads
	 * the BackupUnitObject's own top-level links and heartbeats.
	 */
	enum HBTCOMTYPE
	{
		LOCAL,

		REMOTE,

		GLOBAL
	}
}
