/*
 * Checks that the wire structs decode agent byte streams built by hand with SocketOutput, and
 * encode what they decode. It covers a system info record with strings and NIC address lists, an
 * HA system info record with a path and named NICs, and a job written to bytes and read back, also
 * after a round trip through a configuration file. Each read goes through PRCCSocket.readStruct
 * over a byte array, and sizeof is compared with the byte count. Payloads cut short must end in
 * EOFException.
 */
package struct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.EOFException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import network.PRCCSocket;
import network.SocketOutput;

/**
 * The console's own wire structs read what an agent sends and write what they read.
 */
public class WireStructTest {
	/**
	 * Shared by every test as the codec: readStruct, toBytes and sizeof are all called on it or
	 * given it.
	 */
	private final PRCCSocket sock = new PRCCSocket();

	/**
	 * Writes a fixed 20-byte address record: family, prefix, two pad bytes, then the address
	 * padded to 16 bytes. A 4-byte IPv4 address gets 12 pad bytes; a 16-byte IPv6 address gets
	 * none.
	 */
	private static void writeIp(SocketOutput out, int family, int prefix, byte[] addr) throws Exception {
		out.writeByte(family);
		out.writeByte(prefix);
		out.writePadBytes(2);
		out.write(addr);
		out.writePadBytes(16 - addr.length);
	}

	/** System info as an agent sends it: versions, names and a list of NICs with addresses. */
	private static byte[] sysInfoBytes() throws Exception {
		SocketOutput out = new SocketOutput();
		// The host id fills exactly its 16 fixed bytes.
		out.writeFixed("HOSTID-000000001", 16);
		// Writes twelve ints, 1 to 12, except that the fourth is 27. The assertions expect the
		// first three back as version 1.2.3 and the fourth as build 27, shown as 0027.
		for (int i = 1; i <= 12; i++) {
			out.writeInt(i == 4 ? 27 : i);
		}
		out.writeIOWCString("node-1");
		out.writeIOWCString("Linux 6.1");
		// The NIC count, which the test expects back as 2.
		out.writeInt(2);
		out.writeByte(1);
		out.writeByte(0);
		out.writePadBytes(2);
		// The first NIC's address count: one IPv4 and one IPv6 record follow.
		out.writeInt(2);
		writeIp(out, 1, 8, new byte[] { 127, 0, 0, 1 });
		writeIp(out, 2, 128, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 });
		// The second NIC has no addresses, so its string list must come back empty.
		out.writeInt(0);
		return out.toByteArray();
	}

	@Test
	public void sysInfoReadsNicsAndStrings() throws Exception {
		byte[] data = sysInfoBytes();
		StructSysInfo info = new StructSysInfo();
		sock.readStruct(data, info, null);

		assertEquals("HOSTID-000000001", info.getHostId());
		assertEquals("node-1", info.getServerName());
		assertEquals("Linux 6.1", info.getOSInfo());
		assertEquals("1.2.3(Build: 27)", info.getServiceVersion());
		assertEquals("0027", info.getServiceBuildNumber());
		assertTrue(info.isVirtualMachine());
		assertEquals(2, info.getNicCount());
		StructNetworkNic[] nics = info.getNetworkIpList();
		assertArrayEquals(new String[] { "127.0.0.1", "0:0:0:0:0:0:0:1" }, nics[0].getIpStringList());
		assertEquals(0, nics[1].getIpStringList().length);
		// sizeof must equal the bytes consumed, including the variable-length strings and address
		// lists.
		assertEquals(data.length, info.sizeof(sock));
	}

	@Test
	public void haSysInfoReadsPathAndNics() throws Exception {
		SocketOutput out = new SocketOutput();
		out.writeByte(2);
		out.writeByte(0);
		// The length field is the path's 7 characters plus one, so 8.
		out.writeShort("/opt/ha".length() + 1);
		out.writeInt(6);
		out.writeANSIString("/opt/ha");
		// Two NICs, each written as a name and then an alias: eth0 is Public and eth1 is Private.
		out.writeIOWCString("eth0");
		out.writeIOWCString("Public");
		out.writeIOWCString("eth1");
		out.writeIOWCString("Private");
		byte[] data = out.toByteArray();

		StructHASysInfo info = new StructHASysInfo();
		sock.readStruct(data, info, null);
		assertEquals("/opt/ha", info.getHaHomePath());
		assertEquals(6, info.getOsVersion());
		assertEquals(2, info.getNicList().size());
		assertEquals("Private", info.getNicList().get(1).getAliasName());
		assertTrue(info.getNicList().get(1).isThisBaseExternerName("eth1"));
		assertEquals(data.length, info.sizeof(sock));

		// A status object given the same NIC list finds a NIC by its alias; Private is the second
		// entry.
		struct_status_info status = new struct_status_info(0);
		status.setNicList(info.getNicList());
		assertEquals(1, status.getNicIndex("Private"));
	}

	@Test
	public void jobWrittenAndReadBack() throws Exception {
		struct_app_service_object job = new struct_app_service_object();
		job.getBase().setName("OraJob");
		job.getBase().setGuid(new StructRsbGUID(new byte[] { 1, 2, 3 }));
		job.getDataset().setUsedConnName("conn-1");
		job.getDataset().setAbtSrvIp("127.0.0.1");
		job.getDataset().setAbtSrvPort((short) 3260);

		// The encoded length must match sizeof before the bytes are decoded again.
		byte[] data = sock.toBytes(job, null);
		assertEquals(job.sizeof(sock), data.length);
		struct_app_service_object back = new struct_app_service_object();
		sock.readStruct(data, back, null);
		assertEquals("OraJob", back.getName());
		// The lowercase name still matches OraJob, so the name match ignores case.
		assertTrue(back.isThis("orajob"));
		assertTrue(back.isUseConn());
		assertEquals(job.getBase(), back.getBase());
		assertEquals(job.getBase().getGuid(), back.getBase().getGuid());
		assertEquals(job.getDataset(), back.getDataset());
		assertEquals("127.0.0.1", back.getDataset().getAbtSrvIp().getIpString());

		// A job loaded from a configuration file, as a backup is, sends its names whole.
		StringWriter text = new StringWriter();
		ConfigFileOutput cfg = new ConfigFileOutput(text);
		ConfigFileStreamFactory.writeConfigFileObject(cfg, "Base", job.getBase());
		ConfigFileStreamFactory.writeConfigFileObject(cfg, "Dataset", job.getDataset());
		cfg.flush();
		ConfigFileInput in = new ConfigFileInput(new StringReader(text.toString()));
		struct_app_service_object loaded = new struct_app_service_object();
		ConfigFileStreamFactory.readConfigFileObject(in, "Base", loaded.getBase());
		ConfigFileStreamFactory.readConfigFileObject(in, "Dataset", loaded.getDataset());
		struct_app_service_object sent = new struct_app_service_object();
		sock.readStruct(sock.toBytes(loaded, null), sent, null);
		assertEquals("OraJob", sent.getName());
		assertEquals("conn-1", sent.getDataset().getUsedConnName());
	}

	@Test
	public void truncatedPayloadThrowsEof() throws Exception {
		byte[] data = sysInfoBytes();
		// Cut at 10 bytes (inside the host id), 70 bytes (6 bytes into the first string, after 16
		// + 48 header bytes) and one byte short of the end (inside the last count).
		for (int len : new int[] { 10, 70, data.length - 1 }) {
			byte[] cut = new byte[len];
			System.arraycopy(data, 0, cut, 0, len);
			try {
				sock.readStruct(cut, new StructSysInfo(), null);
				// Reached only if the read did not throw; the empty catch is the passing case.
				fail("read " + len + " bytes");
			} catch (EOFException e) {
			}
		}
	}
}
