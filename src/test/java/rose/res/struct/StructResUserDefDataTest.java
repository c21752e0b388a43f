/*
 * Checks that StructResUserDefData keeps every field on two paths. The first is binary
 * serialization while it is the private data of a StructResBase. The second is configuration-file
 * text under its node name, with a StructAgentConfFile attached. userDef fills most fields with
 * distinct values, so a dropped field fails compare, and assertSame adds direct checks of a few
 * fields beside compare. The binary test also parses the same bytes as a StructResBaseInfo, to
 * show that this form reads the name and private data too.
 */
package rose.res.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * A user-defined resource's data on the wire, inside the resource it belongs to, and in a
 * configuration file with its agent configuration file.
 */
public class StructResUserDefDataTest {

	/**
	 * The script type is a parameter because the binary test uses 22 and the config test uses 4,
	 * which is also the type given to StructAgentConfFile.
	 */
	private static StructResUserDefData userDef(byte scriptType) {
		StructResUserDefData data = new StructResUserDefData();
		data.setScriptType(scriptType);
		data.setAgentRestartCnt((byte) 5);
		data.setDataForeground((byte) 5);
		// 40000 is stored as the short -25536. The expected port string still reads
		// "80;8080;40000;", so getTCPPortListStr must turn the short back into its unsigned value;
		// every port, the last included, is followed by ';'.
		data.setTCPPortList(new Vector<Short>(Arrays.asList((short) 80, (short) 8080, (short) 40000)));
		data.setUDPPortList(new Vector<Short>(Arrays.asList((short) 53)));
		data.setStartScript("\"/opt/db/start.sh\" -f a.txt");
		data.setStopScript("\"/opt/stop.sh\"");
		data.setAgentScript("\"/usr/local/cluster/bin/agdb2.bin\" db2_dp.txt");
		data.setStartScriptUser("oracle");
		data.setStopScriptUser("");
		data.setAgentScriptUser("db2inst1");
		data.setAgentLicense("0123456789ABCDEF0123456789ABCDEF");
		data.setAgentTimeOut((short) 45);
		data.setAgentDelayTime((short) 7);
		// Parameters 1 and 3 are set and parameter 2 is left at its default, so compare also
		// covers a field that was never set.
		data.setParameter1("p1");
		data.setParameter3("param three");
		return data;
	}

	/**
	 * Compares by value through compare, not by identity, then checks the port string, parameter 3
	 * and the delay time directly.
	 */
	private static void assertSame(StructResUserDefData want, StructResUserDefData got) {
		assertTrue(want.compare(got));
		assertEquals("80;8080;40000;", got.getTCPPortListStr());
		assertEquals("param three", got.getParameter3());
		assertEquals(7, got.getAgentDelayTime());
	}

	@Test
	public void binaryFormInsideItsResourceKeepsEveryField() {
		StructResBase res = new StructResBase();
		res.setResourceName("App");
		// The private data is set with the RES_USER_DEF type code, and the casts in both asserts
		// need parsing to rebuild it as StructResUserDefData.
		res.setPrivateData(userDef((byte) 22), (byte) StructResBaseInfo.RES_USER_DEF);
		res.setDependResIdList(new Vector<StructResID>(Arrays.asList(new StructResID(3))));
		res.setStopTimeOut((short) 90);
		// Script slot 3 is read back with getScript(3) after parsing.
		res.setScript(3, "/opt/after_offline.sh");

		StructResBase back = new StructResBase();
		// The resource is serialized once for each reader, with 1 as the argument both times.
		assertTrue(back.toObject(res.toByteArray(1), 1));
		assertSame((StructResUserDefData) res.getPrivateData(), (StructResUserDefData) back.getPrivateData());
		assertEquals(90, back.getStopTimeOut());
		assertEquals("/opt/after_offline.sh", back.getScript(3));

		StructResBaseInfo info = new StructResBaseInfo();
		// The same bytes are parsed by a StructResBaseInfo, which must also accept them and yield
		// the name and private data.
		assertTrue(info.toObject(res.toByteArray(1), 1));
		assertEquals("App", info.getResourceName());
		assertSame((StructResUserDefData) res.getPrivateData(), (StructResUserDefData) info.getPrivateData());
	}

	@Test
	public void configFormKeepsTheAgentConfigurationFile() throws Exception {
		StructResUserDefData data = userDef((byte) 4);
		StructAgentConfFile conf = new StructAgentConfFile(4, "db2_dp.txt");
		conf.setInstUser("db2admin");
		conf.setDBName("SAMPLE");
		conf.setSqlVec(new Vector<String>(Arrays.asList("select 1 from t1", "select 2 from t2")));
		// setFile is given getContent, the text produced from the instance user, database name and
		// SQL list set above. The file text read back is compared with it.
		conf.setFile(conf.getContent());
		data.setAgentConfFile(conf);

		StringWriter text = new StringWriter();
		ConfigFileStreamFactory.writeConfigFileObject(new ConfigFileOutput(text), StructResUserDefData.RES_STRUCT_USER_DEF_DATA_NODE, data);
		StructResUserDefData back = new StructResUserDefData();
		// 0 signals that the node was read; back was empty before this call.
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(new StringReader(text.toString())),
				StructResUserDefData.RES_STRUCT_USER_DEF_DATA_NODE, back));

		assertSame(data, back);
		StructAgentConfFile file = back.getAgentConfFile();
		assertEquals("db2_dp.txt", file.getFileName());
		assertEquals(conf.getFile(), file.getFile());
		assertEquals("db2admin", file.getInstUser());
		assertEquals("SAMPLE", file.getDBName());
		assertEquals(conf.getSqlVec(), file.getSqlVec());
	}
}
