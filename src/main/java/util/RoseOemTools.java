package util;

import javax.swing.JComboBox;

import struct.StructResBase;

/**
 * Choices that depend on the product and the servers' OS.
 */
public class RoseOemTools {
	/**
	 * Fills the combo with the job types of the OS (1 Linux, else Windows), as RoseObjects holding
	 * the type (tag_i) and its name (tag_s); the first is chosen.
	 */
	public static void initJobType(JComboBox<RoseObject> cmbJobType, int osType) {
		// Any osType but 1 gets the Windows list. The arrays give the order shown in the combo.
		int[] types = (1 == osType)
				? new int[] { StructResBase.RES_TYPE_NFS, StructResBase.RES_TYPE_ORACLE, StructResBase.RES_TYPE_INFORMIX,
						StructResBase.RES_TYPE_SYBASE, StructResBase.RES_TYPE_WWW, StructResBase.RES_TYPE_MYSQL,
						StructResBase.RES_TYPE_TIBERO, StructResBase.RES_TYPE_SIMBA, StructResBase.RES_TYPE_USERDEF }
				: new int[] { StructResBase.RES_TYPE_MSSQL, StructResBase.RES_TYPE_IIS, StructResBase.RES_TYPE_EXCHANGE,
						StructResBase.RES_TYPE_IIS_MSSQL, StructResBase.RES_TYPE_ORACLE, StructResBase.RES_TYPE_MYSQL,
						StructResBase.RES_TYPE_USERDEF };
		// Cleared first, so a call for another OS replaces the list; the first item added becomes
		// the selected one.
		cmbJobType.removeAllItems();
		for (int type : types) {
			cmbJobType.addItem(new RoseObject(type, StructResBase.getJobTypeString(type), false));
		}
	}
}
