/*
 * Checks that heartbeat structs survive a round trip through RseStructByte and that
 * StructHbtInfoGroupList applies create, modify and delete notices. It also checks that status
 * replies, version replies and command frames decode as expected. The helpers build socket, NAT
 * and serial heartbeats under the one group GUID GRP, so they all land in the same group. Each
 * test builds its own lists; only the GUID constants are shared.
 */
package rose.hbt.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import rseStruct.RseStructByte;

/**
 * Heartbeat structs travel as RseStructByte payloads and come back whole.
 */
public class HbtStructTest {
	/**
	 * Each GUID is built from a 16-character ASCII string.
	 */
	static final StructGuid GRP = new StructGuid("HBT-GROUP-000001".getBytes());
	static final StructGuid HOST_B = new StructGuid("HOST-B0000000002".getBytes());
	static final StructGuid HOST_C = new StructGuid("HOST-C0000000003".getBytes());

	public static StructIpAddr loopback(int last) {
		return new StructIpAddr(StructIpAddr.FAMILY_IPV4, (byte) 8, new byte[] { 127, 0, 0, (byte) last });
	}

	public static StructHbtInfo socketInfo(StructGuid tgt, short localPort, short remotePort) {
		StructHbtInfo info = new StructHbtInfo();
		info.m_tgtHost = tgt;
		info.m_grpHost = GRP;
		info.m_type = 1;
		info.m_priority = 2;
		info.m_dataSocket = new StructHbtDataSocket();
		info.m_dataSocket.m_localIP = loopback(1);
		info.m_dataSocket.m_remoteIP = loopback(2);
		info.m_dataSocket.m_localPort = localPort;
		info.m_dataSocket.m_remotePort = remotePort;
		return info;
	}

	public static StructHbtInfo natInfo(StructGuid tgt) {
		StructHbtInfo info = socketInfo(tgt, (short) 3010, (short) 3011);
		info.setNatConfigFlag();
		info.m_dataDnat = new StructHbtDataSocketDNAT();
		info.m_dataDnat.setRemoteInfo(info.m_dataSocket);
		info.m_dataSocket = null;
		info.m_dataDnat.setLocalNatIP(loopback(10));
		info.m_dataDnat.setRemoteNatIP(loopback(20));
		info.m_dataDnat.setLocalNatPort((short) 4000);
		info.m_dataDnat.setRemoteNatPort((short) 4001);
		info.m_dataDnat.setLocalNatFlag();
		info.m_dataDnat.setRemoteNatFlag();
		return info;
	}

	static StructHbtInfo serialInfo(StructGuid tgt) {
		StructHbtInfo info = new StructHbtInfo();
		info.m_tgtHost = tgt;
		info.m_grpHost = GRP;
		info.m_type = 2;
		info.m_dataSerial = new StructHbtDataSerial();
		info.m_dataSerial.m_localCom = 1;
		info.m_dataSerial.m_remoteCom = 2;
		info.m_dataSerial.m_localBaudRate = 9600;
		info.m_dataSerial.m_remoteBaudRate = 19200;
		return info;
	}

	static StructHbtInfoGroupList groupList(StructHbtInfo... infos) {
		StructHbtInfoGroupList list = new StructHbtInfoGroupList();
		for (StructHbtInfo info : infos) {
			// All infos share GRP, so three of them give one group with m_count 3.
			list.HbtCreate(info);
		}
		return list;
	}

	@Test
	public void infoGroupListComesBackWhole() {
		StructHbtInfo[] infos = { socketInfo(HOST_B, (short) 3000, (short) 3001), natInfo(HOST_C), serialInfo(HOST_B) };
		StructHbtInfoGroupList list = groupList(infos);
		RseStructByte bytes = list.toByteArray();

		StructHbtInfoGroupList back = new StructHbtInfoGroupList();
		assertTrue(back.toObject(bytes));
		assertEquals(1, back.grpList.size());
		StructHbtInfoGroup grp = back.grpList.get(0);
		assertEquals(GRP, grp.hbtGuid);
		assertEquals(3, grp.m_count);
		// The socket and serial infos are compared whole; the NAT info is checked through its
		// string forms below.
		assertEquals(infos[0], grp.m_list[0]);
		assertEquals(infos[2], grp.m_list[2]);
		assertEquals("127.0.0.1:3000 -> 127.0.0.2:3001(local)", grp.m_list[0].toString());
		assertEquals("127.0.0.1:3010 -> 127.0.0.2:3011(local)", grp.m_list[1].toString());
		assertEquals("127.0.0.10:4000", grp.m_list[1].getLocalNatInfo());
		assertEquals("127.0.0.20:4001", grp.m_list[1].getRemoteNatInfo());
		assertEquals("COM1/9600 -> COM2/19200(local)", grp.m_list[2].toString());
		// Encoding the decoded list again gives byte-identical output.
		assertTrue(Arrays.equals(bytes.getByteArray(), back.toByteArray().getByteArray()));

		// Every prefix cut at 7-byte steps (0, 7, 14, ...) below the full length must be refused
		// by toObject.
		for (int len = 0; len < bytes.length(); len += 7) {
			byte[] cut = Arrays.copyOf(bytes.getByteArray(), len);
			assertFalse("cut at " + len, new StructHbtInfoGroupList().toObject(new RseStructByte(cut)));
		}
	}

	@Test
	public void noticesChangeTheList() {
		StructHbtInfoGroupList list = groupList(socketInfo(HOST_B, (short) 3000, (short) 3001));
		// Modifying HOST_B's entry replaces its port 3000 with 3100, and HOST_C's unknown target
		// is added, so the group ends with two entries.
		list.HbtModify(socketInfo(HOST_B, (short) 3100, (short) 3101));
		list.HbtModify(socketInfo(HOST_C, (short) 3200, (short) 3201));
		StructHbtInfoGroup grp = list.grpList.get(0);
		assertEquals(2, grp.m_count);
		assertEquals(3100, grp.m_list[0].m_dataSocket.m_localPort);

		StructHbtDelete del = new StructHbtDelete();
		// The group GUID is rebuilt from a cloned byte array, so the delete has to match by GUID
		// content, not by the same object.
		del.m_hbtGuid = new StructGuid(GRP.getBytes().clone());
		list.HbtDelete(del);
		assertTrue(list.grpList.isEmpty());
	}

	@Test
	public void statusAndVersionReplies() {
		StructHbtStatusGroupList list = new StructHbtStatusGroupList();
		StructHbtStatus status = new StructHbtStatus();
		status.m_tgtHost = HOST_B;
		status.m_hbtGuid = GRP;
		status.m_status = 2048;
		list.m_list.add(status);
		StructHbtStatusGroupList back = new StructHbtStatusGroupList();
		assertTrue(back.toObject(list.toByteArray()));
		assertEquals(2048, back.getHbtStatus(HOST_B, GRP).getStatus());
		// getHbtStatus takes the target host first and then the group; with the arguments swapped
		// it finds nothing.
		assertNull(back.getHbtStatus(GRP, HOST_B));

		// A plug-in that lists a newer layout than the console converts is refused.
		StructHbtVersion ver = new StructHbtVersion();
		// Both replies decode; per the asserts, only the second lists version 1 for the get-all
		// response command, and checkCmdVersion then fails.
		assertTrue(ver.toObject(new RseStructByte(new byte[] { 0, 0, 0, 1, 0, 0, (byte) 0xF1, 0x0A, 0, 0, 0, 0 })));
		assertTrue(ver.checkCmdVersion());
		assertTrue(ver.toObject(new RseStructByte(new byte[] { 0, 0, 0, 1, 0, 0, (byte) 0xF1, 0x0A, 0, 1, 0, 0 })));
		assertEquals(1, ver.getCmdVersion(StructCmd.HBT_CMD_GET_ALL_HBTS + StructCmd.HBT_RSP_MASK));
		assertFalse(ver.checkCmdVersion());
	}

	@Test
	public void commandFrameCarriesItsPayload() {
		StructHbtInfoGroupList list = groupList(socketInfo(HOST_B, (short) 3000, (short) 3001));
		RseStructByte bytes = new StructCmd(StructCmd.HBT_CMD_GET_ALL_HBTS + StructCmd.HBT_RSP_MASK, null, list).toByteArray();
		// The header adds 4 + 16 + 2 + 6 + 4 = 32 bytes to the payload length.
		assertEquals(4 + 16 + 2 + 6 + 4 + list.toByteArray().length(), bytes.length());

		StructCmd back = new StructCmd(0, null, null);
		assertTrue(back.toObject(bytes));
		// The decoded id is compared as a literal, which pins the combined value of
		// HBT_CMD_GET_ALL_HBTS and HBT_RSP_MASK.
		assertEquals(0x0100F10A, back.getCmdId());
		assertTrue(Arrays.equals(list.toByteArray().getByteArray(), back.getData().toByteArray().getByteArray()));

		// A notice of no payload, and one whose id maps no struct, carry no data.
		back = new StructCmd(0, null, null);
		assertTrue(back.toObject(new StructCmd(StructCmd.HBT_CMD_NOTIFY_RESET_HBT_CONFIG, null, null).toByteArray()));
		assertEquals(StructCmd.HBT_CMD_NOTIFY_RESET_HBT_CONFIG, back.getCmdId());
		assertNull(back.getData());
		back = new StructCmd(0, null, null);
		assertTrue(back.toObject(new StructCmd(StructCmd.HBT_CMD_SET_HBT, null, list).toByteArray()));
		assertNull(back.getData());
	}
}
