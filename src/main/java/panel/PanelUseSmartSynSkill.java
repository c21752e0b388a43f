package panel;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import struct.StructResBase;
import struct.struct_intelligent_sync_tech;

/**
 * Whether a job's connection uses smart sync, which first compares the blocks of files before it
 * copies them.
 */
public class PanelUseSmartSynSkill extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JCheckBox cbUse = new JCheckBox();

	public PanelUseSmartSynSkill() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(cbUse);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { cbUse, "CB_USE_SMART_SYNC" } });
	}

	/**
	 * Smart sync is on by default for the jobs of databases, whose large files change in a few
	 * blocks.
	 */
	public void setDefaultFileType(int jobType) {
		// Any type not listed, including unknown values, turns smart sync off.
		switch (jobType) {
		case StructResBase.RES_TYPE_ORACLE:
		case StructResBase.RES_TYPE_INFORMIX:
		case StructResBase.RES_TYPE_SYBASE:
		case StructResBase.RES_TYPE_MSSQL:
		case StructResBase.RES_TYPE_MYSQL:
		case StructResBase.RES_TYPE_TIBERO:
			cbUse.setSelected(true);
			break;
		default:
			cbUse.setSelected(false);
		}
	}

	/**
	 * Any choice is valid.
	 */
	public boolean checkDataValid(boolean showTipBox) {
		return true;
	}

	public struct_intelligent_sync_tech getIntellSyncTech() {
		struct_intelligent_sync_tech tech = new struct_intelligent_sync_tech();
		// Each call builds a new struct carrying only the enable flag.
		tech.setEnable(cbUse.isSelected());
		return tech;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The checkbox is a child component, so it is disabled itself to follow the panel.
		super.setEnabled(enabled);
		cbUse.setEnabled(enabled);
	}
}
