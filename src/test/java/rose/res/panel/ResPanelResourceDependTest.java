/*
 * Checks the three refusals of the dependency panel: a resource depending on itself, a dependency
 * loop, and too many dependencies. A group of 66 process resources is built, each turned into the
 * info form the agent sends. The panel is loaded with one resource at a time, rows of its table
 * are ticked, and validateDependRes is asked for the error shown.
 */
package rose.res.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import language.GuiLanguage;

import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResID;
import rose.res.struct.StructResProcessData;

import rseIO.RseInputStream;

import standin.ResCommands;

/**
 * The checks of a resource's dependencies: not on itself, no loop, not too many.
 */
public class ResPanelResourceDependTest {
	/**
	 * Full records in id order, so index 0 is A and index 1 is B.
	 */
	private final Vector<StructResBase> group = new Vector<StructResBase>();

	@BeforeClass
	public static void language() {
		// Loads the GUI language before the panel or the messages are used.
		GuiLanguage.instance().reinitLanguage();
	}

	/**
	 * 66 process resources; B (id 2) depends on A (id 1).
	 */
	private StructResBaseInfoList groupList() throws Exception {
		Vector<StructResBaseInfo> list = new Vector<StructResBaseInfo>();
		for (int id = 1; id <= 66; id++) {
			StructResBase res = new StructResBase();
			res.setResourceId(id);
			res.setResourceName(id == 1 ? "A" : id == 2 ? "B" : "R" + id);
			res.setPrivateData(new StructResProcessData(), (byte) StructResBaseInfo.RES_PROCESS);
			if (id == 2) {
				// B's only dependency is A, which the loop case relies on.
				res.setDependResIdList(new Vector<StructResID>(Arrays.asList(new StructResID(1))));
			}
			group.add(res);
			StructResBaseInfo info = new StructResBaseInfo();
			// Each info is read back from the byte form ResCommands.baseInfo writes for the
			// record.
			info.readObject(new RseInputStream(ResCommands.baseInfo(res, 0)), 0);
			list.add(info);
		}
		StructResBaseInfoList infos = new StructResBaseInfoList();
		infos.setResInfoList(list);
		return infos;
	}

	/**
	 * Ticks the given rows on the event thread, then returns the error shown by a validation that
	 * is asked to report it.
	 */
	private static String refusal(ResPanelResourceDepend pnl, int... rows) throws Exception {
		JTable table = find(pnl, JTable.class).get(0);
		onEdt(() -> {
			for (int row : rows) {
				table.setValueAt(Boolean.TRUE, row, 0);
			}
		});
		return errorOf(() -> pnl.validateDependRes(true));
	}

	@Test
	public void refusesItselfALoopAndTooMany() throws Exception {
		ResPanelResourceDepend pnl = new ResPanelResourceDepend();
		pnl.initialize(6, groupList());
		pnl.initResFromStruct(group.get(0));
		// A ticks row 0, which is A itself.
		assertEquals(ResLanguage.msgbox_res_depend_interdependence.toString(), refusal(pnl, 0));

		// Reloading A clears the earlier tick.
		pnl.initResFromStruct(group.get(0));
		// Row 1 is B, which already depends on A, so the tick would close a loop.
		assertEquals(ResLanguage.msgbox_res_iterate_depend.toString(), refusal(pnl, 1));

		pnl.initResFromStruct(group.get(1));
		// B's stored dependency on A passes validation and is saved back unchanged.
		assertTrue(pnl.validateDependRes(false));
		StructResBase saved = new StructResBase();
		pnl.saveResToStruct(saved);
		assertEquals(1, saved.getDependResIdList().get(0).getResourceId());

		ResPanelResourceDepend all = new ResPanelResourceDepend();
		all.initialize(6, groupList());
		// Rows 1 to 65, or 65 ticks, which are more than the panel allows.
		int[] rows = new int[65];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i + 1;
		}
		assertEquals(ResLanguage.msgbox_depend_res_max_count.toString(), refusal(all, rows));
	}
}
