/*
 * Shows one license panel per server side by side and lets the wizard pass only when every panel
 * reports a valid license. initData rebuilds the panels and the parallel lists from the given
 * servers. checkDataValidity records its outcome in isSetLicSucc, and on success it also clears
 * the panels and lists. updateData only reports that recorded flag.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelSrvOptLicense;

import server.IOServer;

import util.RoseString;

public class PanelSetLicense extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long serialVersionUID = 3430100631137519900L;
	/**
	 * Kept as a field so initData can resize the grid to one column per server.
	 */
	private GridLayout layout = new GridLayout();
	private List<IOServer> ioSrvList = new ArrayList<IOServer>();
	private boolean isSetLicSucc = false;
	/**
	 * Parallel to ioSrvList: index i of each list refers to the same server, because initData
	 * appends to both in one loop.
	 */
	private List<PanelSrvOptLicense> licPnlList = new ArrayList<PanelSrvOptLicense>();

	public PanelSetLicense(InterfWizardParent parent, int index)
	{
		super(parent, index);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		setLayout(layout);
	}

	public void initData(List<IOServer> ioSrvList)
	{
		// Clears earlier panels so that repeated initData calls do not accumulate them.
		reset();
		int size = ioSrvList.size();
		// For example, three servers give a 1×3 grid with 10-pixel gaps.
		layout.setColumns(size);
		layout.setRows(1);
		layout.setHgap(10);
		for (IOServer ioSrv : ioSrvList)
		{
			PanelSrvOptLicense licPnl = createLicensePanel(ioSrv);
			add(licPnl);
			licPnlList.add(licPnl);
			this.ioSrvList.add(ioSrv);
		}
	}

	public boolean checkDataValidity(boolean showTipBox)
	{
		String errMsg = "";
		// Walks backwards, so names are joined in reverse: if servers A and B are both invalid,
		// the message begins "B And A".
		for (int i = ioSrvList.size() - 1; i >= 0; i--)
			if ( !licPnlList.get(i).isValidLicense())
			{
				if ( !errMsg.isEmpty() )
					errMsg += " And ";
				errMsg += ioSrvList.get(i).getServerName();
			}
		if ( RoseString.isNull(errMsg) )
		{
			// On success the page is emptied until initData runs again.
			reset();
			isSetLicSucc = true;
			return true;
		}
		
		isSetLicSucc = false;
		if(showTipBox)
		{
			errMsg += " " + GuiLanguage.msgbox_license_is_invalid.toString();
			Dlg.showMessage(this, errMsg, 0, GuiLanguage.msgbox_title_error, 0);
		}
		return false;
	}

	private void reset()
	{
		ioSrvList.clear();
		licPnlList.clear();
		removeAll();
		// The gap drops to 0 while the page is empty; initData sets it back to 10.
		layout.setHgap(0);
	}

	public boolean updateData()
	{
		// Returns false if checkDataValidity has never succeeded.
		if( isSetLicSucc )
		{
			unregisterMsg();
			return true;
		}
		else
			return false;
	}

	private void unregisterMsg()
	{
		for (PanelSrvOptLicense elem : licPnlList)
			elem.unregisterMsg();
	}

	private PanelSrvOptLicense createLicensePanel(IOServer ioSrv)
	{
		PanelSrvOptLicense licPnl = new PanelSrvOptLicense();
		licPnl.setBorder(new TitledBorder(ioSrv.getServerName()));
		// Each panel is bound to its server's io id.
		licPnl.initialize(ioSrv.get_server_io_id());
		return licPnl;
	}

	@Override
	public String getHelpPageName(Object ioInfo)
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_LICENSE;
	}

	public String getStepTitle()
	{
		return GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE");
	}

	public String getStepName()
	{
		return GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE");
	}
}
