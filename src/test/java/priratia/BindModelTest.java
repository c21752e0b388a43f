package priratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import server.IOServer;

import struct.StructGlobalBindInfo;
import struct.StructGlobalBindUnit;
import struct.StructResGlobal.GroupHostInfo;
import struct.StructResGlobal.RemoteGroupInfo;
import struct.StructRsbGUID;

/**
 * The bookkeeping of a binding's table row: each group of a global counted once per agent that
 * reports it, the larger group local; units of several agents merged into one row.
 */
public class BindModelTest {
	/**
	 * Each host gets the IP "ip-" plus its name, so group("A1", "A2") reads back as "(ip-A1,
	 * ip-A2)".
	 */
	private static RemoteGroupInfo group(String... hosts) {
		RemoteGroupInfo grp = new RemoteGroupInfo();
		for (String host : hosts) {
			grp.getHostInfoList().add(new GroupHostInfo(host, "ip-" + host));
		}
		return grp;
	}

	private static StructRsbGUID guid(int n) {
		return new StructRsbGUID(new byte[] { (byte) n });
	}

	/**
	 * Every unit has the same guid and name, so units from both agents count as one binding;
	 * getModSign reports the sign of the unit that set it.
	 */
	private static StructGlobalBindUnit unit(int sign, StructGlobalBindInfo... infos) {
		StructGlobalBindUnit unit = new StructGlobalBindUnit();
		unit.setGuid(guid(9));
		unit.setModifySign(sign);
		unit.setName("bind");
		unit.setList(Arrays.asList(infos));
		return unit;
	}

	@Test
	public void groupsAreCountedPerReportAndTheLargerOneIsLocal() {
		BindInfo info = new BindInfo("g", guid(1));
		// The first group added is the only group, so the global has just one side and is
		// incomplete.
		assertTrue(info.add(group("B")));
		assertTrue(info.isIncomplete());
		// the second group has more hosts: it becomes local, keeping its own count
		assertTrue(info.add(group("A1", "A2")));
		// The same hosts in another order are the same group: add returns false, but the report is
		// counted, so two removes are needed further down.
		assertFalse(info.add(group("A2", "A1")));
		assertEquals("(ip-A1, ip-A2)", info.getLocalGroupStr());
		assertEquals("(ip-B)", info.getRemoteGroupStr());
		assertFalse(info.isIncomplete());

		// a group goes only when every report of it is gone
		assertFalse(info.remove(group("A1", "A2")));
		// The second remove drops the last report, so the group itself goes and remove returns
		// true.
		assertTrue(info.remove(group("A1", "A2")));
		assertNull(info.getLocalGroup());
		assertTrue(info.isIncomplete());
		assertFalse(info.isInvalid());
		// With no group left at all, the binding is invalid and no longer just incomplete.
		assertTrue(info.remove(group("B")));
		assertTrue(info.isInvalid());

		BindInfo other = new BindInfo("h", guid(2));
		other.add(group("C"));
		other.add(group("B"));
		BindInfo same = new BindInfo("i", guid(3));
		same.add(group("B"));
		same.add(group("D"));
		assertNull(other.querySameGroup(same));
		BindInfo sameLocal = new BindInfo("j", guid(4));
		sameLocal.add(group("B"));
		assertEquals("(ip-B)", BindInfo.formateString(same.querySameGroup(sameLocal)));
	}

	@Test
	public void unitsOfTwoAgentsMergeIntoOneRow() {
		IOServer local = new IOServer(1, "127.0.0.1", 1, "admin", "admin");
		IOServer remote = new IOServer(2, "127.0.0.1", 1, "admin", "admin");
		// The row starts from the local agent's unit only, so each global has a single group.
		BindRowDataModel row = new BindRowDataModel(local,
				unit(1, new StructGlobalBindInfo(guid(1), group("A")), new StructGlobalBindInfo(guid(2), group("C"))));
		assertTrue(row.isIncomplete());
		assertTrue(row.update(remote,
				unit(2, new StructGlobalBindInfo(guid(2), group("D")), new StructGlobalBindInfo(guid(1), group("B")))));
		assertFalse(row.isIncomplete());
		assertEquals(2, row.getModSign());
		assertEquals(2, row.getIOServerList().size());
		// The remote unit, with sign 2, is the newest.
		assertSame(row.getBindUnit(remote), row.getNewestValidBindUnit());
		// the remote agent's order wins; each global has the local agent's group as local
		Object[] display = row.getDisplay(", ");
		// Column 2 holds each global's local group and column 3 its remote one, both in the remote
		// unit's order: global 2 before global 1.
		assertEquals("(ip-C), (ip-A)", display[2]);
		assertEquals("(ip-D), (ip-B)", display[3]);

		// the local agent drops global 1: only its remote group is left; an empty unit leaves the row
		assertTrue(row.update(local, unit(3, new StructGlobalBindInfo(guid(2), group("C")))));
		assertTrue(row.isIncomplete());
		// Global 1 now has no local group, so its slot is empty after the separator.
		assertEquals("(ip-C), ", row.getDisplay(", ")[2]);
		row.update(local, unit(4));
		row.update(remote, unit(4));
		// Empty units from both agents remove every server from the row.
		assertTrue(row.isInvalid());
		assertTrue(row.getIOServerList().isEmpty());
		assertNull(row.getDisplay(", "));
	}
}
