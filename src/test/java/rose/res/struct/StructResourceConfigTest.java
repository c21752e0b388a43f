/*
 * Adds a volume resource to the group on the ResStandIn agent through ResSys.executeCommand and
 * waits for it to appear. It then writes the group's configuration object from
 * ResManager.getResConfigFileObj as text and reads it into a fresh object that the same method
 * returns when given null arguments. The asserts show that the read object holds an IP resource
 * and the volume, together with the NIC group and the basic disk group they refer to.
 */
package rose.res.struct;

import static org.junit.Assert.assertEquals;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import rose.ResManager;
import rose.res.ResClusterStandIn;
import rose.res.ResStandIn;
import rose.res.ResStandInTestBase;
import rose.res.sys.ResSys;

/**
 * The configuration of a resource group as ResManager.getResConfigFileObj writes it from the
 * agent stand-in and reads it back, with the NIC and disk groups its resources use.
 */
public class StructResourceConfigTest extends ResStandInTestBase {
	@Test
	public void aGroupsResourcesAndTheirGroupsReadBackAsWritten() throws Exception {
		StructResBase volume = new StructResBase();
		volume.setResourceName("Volume#1");
		volume.setResGroupGUID(si.group);
		StructResVolumeData data = new StructResVolumeData();
		// The volume refers to the disk group id of the ResClusterStandIn constant, and the read
		// configuration must then carry DiskGroup#1 in its basic disk group list.
		data.setDiskGroupId(StructResourceConfig.parseGUID(ResClusterStandIn.DISK_GROUP));
		volume.setPrivateData(data, (byte) StructResBaseInfo.RES_VOLUME);
		// The command's tag_i must be 0. waitFor is then called with the resource name before the
		// configuration is read.
		assertEquals(0, ResSys.executeCommand(si.host, new StructResSysCmd(18, volume)).tag_i);
		si.waitFor("Volume#1", null);

		StringWriter text = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(text);
		ConfigFileStreamFactory.writeConfigFileObject(out, "Resources",
				ResManager.getResConfigFileObj(si.host, si.ext, ResStandIn.GROUP));
		out.flush();
		// With null arguments the method gives an object to read into instead of one filled from
		// an agent.
		StructResourceConfig read = (StructResourceConfig) ResManager.getResConfigFileObj(null, null, null);
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(new StringReader(text.toString())),
				"Resources", read));

		// A type of -1 counts resources of every type: two in all, the IP resource and the volume
		// added above.
		assertEquals(2, read.getResBaseVec(-1).size());
		StructResIpData ip = (StructResIpData) read.getResBaseVec(StructResBaseInfo.RES_IP).get(0).getPrivateData();
		assertEquals("192.168.10.100", ip.getIPAddr().getIpAddrStr());
		assertEquals("public", read.getNicGroupList().get(0).getNicGroupName());
		assertEquals("Volume#1", read.getResBaseVec(StructResBaseInfo.RES_VOLUME).get(0).getResourceName());
		assertEquals("DiskGroup#1", read.getDiskGroupList(StructDiskGroup.TYPE_BASIC).get(0).getDiskGroupName());
	}
}
