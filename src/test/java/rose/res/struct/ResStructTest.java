/*
 * Round-trips resource structs through their binary form and through configuration-file text, and
 * checks that what is read back compares equal to what was written. The factory methods build a
 * GUID, a NIC group and process data afresh on each call, so each test, and each side of a
 * comparison, has its own instances. The binary tests either wrap a struct in a StructResSysCmd
 * frame or serialize it directly, then parse the bytes into an empty struct with toObject. The
 * truncation test cuts bytes off the end and expects toObject to return false. The config test
 * writes three nodes into one text and reads them back from one ConfigFileInput in the order they
 * were written.
 */
package rose.res.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import rose.res.command.ResCmdId;

import rseStruct.RseStructByte;

/**
 * Resource structs on the wire and in configuration files.
 */
public class ResStructTest {

	/**
	 * The GUID string is n in upper-case hex, zero-padded to 32 digits. For n = 7 that is 31 zeros
	 * followed by 7, so equal n always gives an equal GUID string across calls.
	 */
	private static StructRsbGUID guid(int n) {
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(String.format("%032X", n));
		return guid;
	}

	private static StructNicGroup nicGroup() {
		StructNicGroup group = new StructNicGroup();
		group.setGroupId(guid(7));
		group.setNicGroupName("public-net");
		// Six MAC bytes and three NIC ids. The group's two nodes are GUIDs 1 and 2, which
		// notifyFrameCarriesNicGroup checks by count.
		group.setMacAddr(new byte[] { 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E });
		group.setNicIdList(new byte[] { 1, 2, 5 });
		group.addNode(guid(1));
		group.addNode(guid(2));
		return group;
	}

	private static StructResProcessData processData() {
		Vector<StructProcessInfo> procs = new Vector<StructProcessInfo>();
		// The executable path is quoted and followed by arguments; the tests expect getArgs to
		// give only "-d --port 80", the text after the closing quote.
		procs.add(new StructProcessInfo("\"/opt/app/bin/server\" -d --port 80"));
		procs.add(new StructProcessInfo("/usr/sbin/agentd"));
		// Only the first process gets a specific user, and the round-trip test checks that it
		// survives.
		procs.get(0).setSpecUser("operator");
		StructResProcessData data = new StructResProcessData();
		data.setProcessInfoList(procs);
		// 40000 is above Short.MAX_VALUE (32767), so the cast stores 40000 - 65536 = -25536, and
		// the round trip must carry that negative short unchanged.
		data.setTCPPortList(new Vector<Short>(Arrays.asList((short) 80, (short) 8080, (short) 40000)));
		data.setUDPPortList(new Vector<Short>(Arrays.asList((short) 53)));
		data.setDataForeground((short) 1);
		return data;
	}

	/** A broadcast frame as the cache's dealMsg reads it gives back the group that was sent. */
	@Test
	public void notifyFrameCarriesNicGroup() {
		StructNicGroup group = nicGroup();
		// The integer given to toByteArray is the one later passed to toObject;
		// processDataRoundTrip uses 1 for both.
		RseStructByte bytes = new StructResSysCmd(ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP, group).toByteArray(0);

		StructResSysCmd cmd = new StructResSysCmd();
		// toObject reports failure by returning false, and getData must give a StructNicGroup for
		// this command id, or the cast below throws.
		assertTrue(cmd.toObject(bytes, 0));
		assertEquals(ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP, cmd.getCmdID());
		StructNicGroup read = (StructNicGroup) cmd.getData();
		// compareAndFlag must report the parsed group as equal; the node count is asserted on its
		// own as well.
		assertTrue(group.compareAndFlag(read));
		assertEquals(2, read.getNodeCnt());
	}

	/** Process data with its port lists and process strings reads back equal. */
	@Test
	public void processDataRoundTrip() {
		StructResProcessData data = processData();
		StructResProcessData read = new StructResProcessData();
		assertTrue(read.toObject(data.toByteArray(1), 1));
		assertTrue(data.compare(read));
		assertEquals("-d --port 80", read.getProcessInfoList().get(0).getArgs());
		assertEquals("operator", read.getProcessInfoList().get(0).getSpecUser());
	}

	/** A stream that ends inside the struct or its frame is refused. */
	@Test
	public void truncatedStreamIsRefused() {
		byte[] bytes = processData().toByteArray(0).getByteArray();
		// Dropping the last 8 bytes leaves the stream short of the struct's final fields, so
		// toObject must return false rather than read past the end.
		assertFalse(new StructResProcessData().toObject(new RseStructByte(Arrays.copyOf(bytes, bytes.length - 8)), 0));

		// A frame with no payload, cut by a single byte, must also be refused.
		byte[] frame = new StructResSysCmd(ResCmdId.RSP_KERNEL_CMD_GET_RES_DETAIL_INFO, null).toByteArray(0).getByteArray();
		assertFalse(new StructResSysCmd().toObject(new RseStructByte(Arrays.copyOf(frame, frame.length - 1)), 0));
		byte[] full = new StructResSysCmd(ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP, nicGroup()).toByteArray(0).getByteArray();
		// This frame carries a NIC group, so removing 4 bytes makes it end inside the payload.
		assertFalse(new StructResSysCmd().toObject(new RseStructByte(Arrays.copyOf(full, full.length - 4)), 0));
	}

	/** IP resource data, a NIC group list and process data saved to a configuration file load back equal. */
	@Test
	public void configFileRoundTrip() throws Exception {
		StructResIpData ip = new StructResIpData();
		ip.setIPFamify((byte) 1);
		ip.setActiveIpAddress(0xC0A80A05);
		ip.setIP4PrefixLen(0xFFFFFF00);
		ip.setNicGroupId(guid(7));
		ip.setReplaceIp(true);
		ip.setIsSourceIP(true);
		// The ARP list holds two ints, and compare checks it along with the other fields.
		ip.setArpIP(new Vector<Integer>(Arrays.asList(0xC0A80A01, 0x0A000001)));
		StructNicGroupList groups = new StructNicGroupList();
		groups.addNicGroup(nicGroup());

		StringWriter text = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(text);
		// Each object goes under its own node name. The process data uses the literal "Process"
		// for its node, both here and when reading.
		ConfigFileStreamFactory.writeConfigFileObject(out, StructResIpData.RES_CONFIG_NODE, ip);
		ConfigFileStreamFactory.writeConfigFileObject(out, StructNicGroupList.RES_CONFIG_NODE, groups);
		ConfigFileStreamFactory.writeConfigFileObject(out, "Process", processData());
		// Flushing makes all buffered output reach the StringWriter before its text is read.
		out.flush();

		ConfigFileInput in = new ConfigFileInput(new StringReader(text.toString()));
		StructResIpData readIp = new StructResIpData();
		// readConfigFileObject gives 0 on success. The three reads follow the order of the writes.
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(in, StructResIpData.RES_CONFIG_NODE, readIp));
		assertTrue(ip.compare(readIp));
		// The single int set as the address comes back as this dotted string, taken highest byte
		// first.
		assertEquals("192.168.10.5", readIp.getIPAddr().getIpAddrStr());
		StructNicGroupList readGroups = new StructNicGroupList();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(in, StructNicGroupList.RES_CONFIG_NODE, readGroups));
		StructNicGroup group = readGroups.getNicGroup("public-net");
		// isThis matches a freshly built guid(7) because guid produces the same string each time.
		assertTrue(group.isThis(guid(7)));
		// Byte arrays compare by identity with equals, so Arrays.equals is needed to compare the
		// MAC contents.
		assertTrue(Arrays.equals(nicGroup().getMacAddr(), group.getMacAddr()));
		StructResProcessData readProcess = new StructResProcessData();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(in, "Process", readProcess));
		assertEquals("-d --port 80", readProcess.getProcessInfoList().get(0).getArgs());
		// processData() builds a new instance, so compare must match by value.
		assertTrue(processData().compare(readProcess));
	}
}
