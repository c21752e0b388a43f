/*
 * Shows a read-only text summary of a configured application service job, with its dataset rules,
 * connection options and a result message, as one step of a wizard. initData clears the text area
 * and then appends each section through printLine in a fixed order. The dataset and connection
 * sections are printed only when the job uses a connection or the dataset has at least one rule. A
 * checkbox for opening the remote wizard automatically is laid out only outside the remote wizard
 * and when the global module is supported. In a recover wizard, unticking it asks for confirmation
 * through the WizardManager held in mng.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RReadOnlyTextArea;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;

import sys.RoseConst;

public class PanelDetail extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long				serialVersionUID	= -8052649461534092036L;
	private static final String				NEW_LINE	= "\n";

	/**
	 * Ticked by default only when this is not the remote wizard and the global module is
	 * supported; isAutoShowRemoteWizard reports its state.
	 */
	private JCheckBox						cbAutoToRemote		= new JCheckBox();	// 是否自动弹出远程向导
	private JLabel							lbDesc				= new JLabel();
	private JScrollPane						scrollPnl			= new JScrollPane();
	private RReadOnlyTextArea				taContent			= new RReadOnlyTextArea();
	private JLabel							lbTip				= new JLabel();

	/**
	 * Fixed at construction; it decides both whether the checkbox is laid out and what its default
	 * state is.
	 */
	private boolean                         isRemoteWizard      = false;                          //是否为远程向导
	private WizardManager mng;
	
	public PanelDetail(InterfWizardParent parent, WizardManager mng, int index, boolean isRemoteWizard)
	{
		super(parent, index);
		
		this.mng = mng;
		this.isRemoteWizard = isRemoteWizard;

		// isRemoteWizard must already be assigned at this point, because getBottomComponent reads
		// it to choose between the bare tip label and the label-plus-checkbox panel.
		installComponents();
		initComponents();
	}

	// 是否自动弹出远程向导
	public boolean isAutoShowRemoteWizard()
	{
		return cbAutoToRemote.isSelected();
	}

	public void printLine(String line)
	{
		// A newline is put before each line rather than after it, so the first call after reset
		// yields "\nX" and the text begins with an empty line.
		String contentStr = taContent.getText() + NEW_LINE;
		contentStr = contentStr + line;

		taContent.setText(contentStr);
		// Moving the caret to the end keeps the scroll pane showing the most recently appended
		// line.
		taContent.setCaretPosition(contentStr.length());
	}

	public void initData(ParamDetailInfo param)
	{
		reset();
		printJobInfo(param.getActSrvName(), param.getJob());
		// With no connection and an empty rule list, only the job header, a blank separator and
		// the result text are shown.
		if (param.getJob().isUseConn() || param.getDataset().getDRVector().size()>0)
		{
			printDatasetInfo(param.getDataset());
			printConnectionInfo(param.getConn(), param.isUseDifVerify());
		}
		printLine("");
		printLine(param.getResInfo());
	}

	private void reset()
	{	
		taContent.setText("");
		// Every initData call puts the checkbox back to its default, which discards any earlier
		// choice the user made.
		cbAutoToRemote.setSelected(!isRemoteWizard && RoseConst.isSupportGlobalModule);
	}

	private void printJobInfo(String actSrvName, struct_app_service_object job)
	{
		String text = "---------------  " + GuiLanguageTools.getResource("WIZARD_PAGE_APPLICATION_SERVICE") + " ----------";
		printLine(text);

		text = "  " + GuiLanguageTools.getResource("LB_NAME") + job.getName();
		printLine(text);

		text = "  " + GuiLanguageTools.getResource("LB_ACTIVE_SERVER") + actSrvName;
		printLine(text);
	}

	private void printDatasetInfo(struct_client_dataset dataset)
	{
		String text = "  " + GuiLanguageTools.getResource("WIZARD_PAGE_DATASET") + ":";
		printLine(text);

		text = "";		
		
		// Each rule becomes one indented line holding the include or exclude tag and the rule's
		// path, ending in a newline.
		for(struct_dataset_rule dsRule : dataset.getDRVector())
		{
			if (dsRule.isInclude())
			{
				text = text + "        " + GuiLanguage.text_dataset_rule_include.tag_s+":  ";
			} else
			{
				text = text + "        " + GuiLanguage.text_dataset_rule_exclude.tag_s+":  ";
			}
			text = text + dsRule.getPath()+NEW_LINE;
		}
		
		// The text is empty when there are no rules. Otherwise the trailing newline is cut off,
		// because printLine adds its own leading one: for example "A\nB\n" is printed as "A\nB".
		if ( ! text.isEmpty())
		{
			printLine(text.substring(0,text.lastIndexOf(NEW_LINE)));
		}
		
	}

	private void printConnectionInfo(StructNewConnection conn, boolean isUseDifVerify)
	{
		String text = "  " + GuiLanguageTools.getResource("WIZARD_PAGE_CONNECTION") + ":";
		printLine(text);

		text = "  " + GuiLanguageTools.getResource("WIZARD_PAGE_TARGETLOCK") + ": ";
		// The On/Off values are literal English strings and are not taken from the language
		// resources.
		text += conn.isUseTargetLock() ? "On" : "Off";
		printLine(text);

		text = "  " + GuiLanguageTools.getResource("CB_DELORPHAN") + ": ";
		text += conn.isFunDelOrphan() ? "On" : "Off";
		printLine(text);
		
		text = "  " + GuiLanguageTools.getResource("USE_VERIFY_DIFFERENCE") + ": ";
		text += isUseDifVerify ? "On" : "Off";
		printLine(text);
	}

	@Override
	public String getStepTitle()
	{
		return GuiLanguage.wizard_navigation_display_detail.tag_s;
	}

	@Override
	public String getStepName()
	{
		return GuiLanguage.wizard_navigation_display_detail.tag_s;

	}

	@Override
	public String getHelpPageName(Object param)
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_DISPLAY_DETAIL;
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		// The step has no input of its own, so it never blocks navigation.
		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 界面生成

	private void installComponents()
	{
		setLayout(new BorderLayout());

		add(lbDesc, BorderLayout.NORTH);
		add(scrollPnl, BorderLayout.CENTER);
		add(getBottomComponent(isRemoteWizard), BorderLayout.SOUTH);
	}
	
	private JComponent getBottomComponent(boolean isRemoteWizard)
	{
		// When the checkbox does not apply, it is never added to the panel, and only its default
		// selection state matters.
		if (isRemoteWizard || ! RoseConst.isSupportGlobalModule)
		{
			return lbTip;
		}

		JPanel pnl = new JPanel();
		pnl.setOpaque(false);

		pnl.setLayout(new BorderLayout());
		pnl.add(lbTip, BorderLayout.CENTER);
		pnl.add(cbAutoToRemote, BorderLayout.EAST);
		
		return pnl;
	}
	
	private void initComponents()
	{
		setSize(430, 270);

		lbDesc.setText(GuiLanguageTools.getResource("LB_PANEL_DISPLAY_CONN_DETAIL_TIP"));
		lbTip.setText(GuiLanguageTools.getResource("LB_PANEL_DISPLAY_EXPLAIN"));

		taContent.setEditable(false);
		taContent.setBounds(0, 0, 426, 186);
		taContent.setBackground(new Color(192, 192, 192));

		scrollPnl.getViewport().add(taContent);
		scrollPnl.setBorder(BorderFactory.createLoweredBevelBorder());
		
		cbAutoToRemote.setSelected(!isRemoteWizard && RoseConst.isSupportGlobalModule);
		cbAutoToRemote.setText(GuiLanguageTools.getResource("DLG_TITLE_REMOTE_WIZARD"));
		
		// 恢复向导中取消勾选远程向导时需确认，未确认则重新勾选
		cbAutoToRemote.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The prompt appears only when the box is being unticked, outside the remote
				// wizard, in a recover wizard whose manager reports that a remote cluster must be
				// restored. A confirm result of 1 ticks the box again.
				if (!isRemoteWizard && !cbAutoToRemote.isSelected()
				        && mng.isRecoverWizard()
				        && mng.needRestoryRemoteCluster())
				{
					if (1 == Dlg.showConfirm(PanelDetail.this,
					                GuiLanguageTools.getResource("MSGBOX_MSG_CANCEL_RECOVER_REMOTE_COMFIRM")))
					{
						cbAutoToRemote.setSelected(true);
					}
				}
			}
		});
	}
	
	
}
