/*
 * Writes heartbeat lists and backup data settings to an in-memory configuration file and reads
 * them back. writeAndOpen writes one named object into a StringWriter and opens that text as
 * ConfigFileInput. The tests check that readConfigFileObject returns 0 and restores each field,
 * and that it returns 501 when the dataset section is absent. Heartbeats come from a NAT heartbeat
 * built by HbtStructTest, wrapped in a group list the way one host reports it.
 */
package wizard.backuprestore.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfoGroupList;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.HbtStructTest;

import struct.StructHbt;
import struct.StructHbtList;
import struct.StructHbtNode;
import struct.StructNewConnection;
import struct.struct_client_dataset;

/**
 * The heartbeats and data settings of a backup are written to a configuration file and read back.
 */
public class BackupConfigTest {
	/**
	 * Group GUID of every heartbeat built here, so repeated reports of it name the same heartbeat.
	 */
	static final byte[] GRP = "HBT-GROUP-000001".getBytes();
	static final StructGuid HOST_A = new StructGuid("HOST-A0000000001".getBytes());
	// Bytes from 0x80 up, an escaped char and a trailing blank, as a real host's GUID may hold.
	static final StructGuid HOST_B = new StructGuid("HOST-B\\\n\u00e9\u008100000 ".getBytes(StandardCharsets.ISO_8859_1));

	/**
	 * Wraps one heartbeat in a group list through HbtCreate, the shape addStructHbtInfo takes.
	 */
	private static StructHbtInfoGroupList hostView(StructHbtInfo info) {
		StructHbtInfoGroupList list = new StructHbtInfoGroupList();
		list.HbtCreate(info);
		return list;
	}

	/**
	 * Each call builds new objects for a NAT heartbeat to HOST_B in group GRP. Two calls therefore
	 * give equal GUIDs held in distinct objects.
	 */
	private static StructHbtInfo natLink() {
		StructHbtInfo info = HbtStructTest.natInfo(HOST_B);
		info.m_grpHost = new StructGuid(GRP);
		return info;
	}

	/**
	 * The output is flushed before its text is taken, so everything written is in the reader.
	 */
	private static ConfigFileInput writeAndOpen(String name, com.rose.config.ConfigFileObject obj) throws Exception {
		StringWriter text = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(text);
		ConfigFileStreamFactory.writeConfigFileObject(out, name, obj);
		out.flush();
		return new ConfigFileInput(new StringReader(text.toString()));
	}

	@Test
	public void heartbeatListComesBack() throws Exception {
		// Both hosts report the same heartbeat, each with its own GUID object.
		StructHbtList hbts = new StructHbtList();
		hbts.addStructHbtInfo(hostView(natLink()), HOST_A);
		hbts.addStructHbtInfo(hostView(natLink()), HOST_A);
		// Two reports with equal group GUIDs leave one heartbeat, so the list compares GUIDs by
		// value.
		assertEquals(1, hbts.getStructHbts().size());

		StructHbtList back = new StructHbtList();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(writeAndOpen("Heartbeats", hbts), "Heartbeats", back));
		List<StructHbt> list = back.getStructHbts();
		assertEquals(1, list.size());
		StructHbt hbt = list.get(0);
		assertEquals(new StructGuid(GRP), hbt.getGuid());
		assertTrue(hbt.isSocket());
		assertTrue(hbt.isDNat());
		assertEquals(2, hbt.getNodes().size());
		// Node 0 is the local end, the HOST_A passed to addStructHbtInfo; node 1 is the NAT peer
		// HOST_B.
		StructHbtNode local = hbt.getNodes().get(0);
		StructHbtNode remote = hbt.getNodes().get(1);
		assertEquals(HOST_A, local.getHostGuid());
		assertEquals(HOST_B, remote.getHostGuid());
		assertEquals(3010, local.getPort());
		assertEquals("127.0.0.1", local.getIp().getIpString());
		assertEquals("127.0.0.2", remote.getIp().getIpString());
		assertTrue(remote.isNat());
		assertEquals(4001, remote.getNatPort());
		assertEquals("127.0.0.20", remote.getNatIP().getIpString());
	}

	@Test
	public void dataConfigComesBack() throws Exception {
		DataConfig cfg = new DataConfig();
		struct_client_dataset ds = new struct_client_dataset();
		ds.setDatasetID(7);
		ds.setDatasetName("OraJob");
		cfg.setDataset(ds);
		StructNewConnection conn = new StructNewConnection();
		conn.setConnectionName("OraJob");
		// A target lock of 1 reads back as isUseTargetLock true.
		conn.setTargetLock(1);
		conn.setFunDelOrphan(true);
		cfg.setConn(conn);

		DataConfig back = new DataConfig();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(writeAndOpen("Data", cfg), "Data", back));
		assertEquals(7, back.getDataset().getDatasetID());
		// The lowercase name matches OraJob: dataset names match regardless of case.
		assertTrue(back.getDataset().isThis("orajob"));
		assertEquals("OraJob", back.getConn().getConnectionName());
		assertTrue(back.getConn().isUseTargetLock());
		assertTrue(back.getConn().isFunDelOrphan());

		// Without a dataset section the connection is not read and the caller gets 501.
		cfg.setDataset(null);
		assertEquals(501, ConfigFileStreamFactory.readConfigFileObject(writeAndOpen("Data", cfg), "Data", new DataConfig()));
	}
}
