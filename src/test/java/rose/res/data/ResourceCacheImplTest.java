package rose.res.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import rose.res.ResStandInTestBase;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import standin.ResCommands;

/**
 * The resource cache of a logged-on agent applying the agent's broadcasts.
 */
public class ResourceCacheImplTest extends ResStandInTestBase {
	private ResourceCacheImpl cache;

	@Before
	public void findCache() {
		cache = (ResourceCacheImpl) si.host.getResourceCache();
	}

	private void broadcast(int id, final byte[] payload) {
		// Reading is left empty because this struct is only ever written. Its whole body is the
		// payload.
		ResAbstractStruct data = new ResAbstractStruct() {
			public void readObject(RseInputStream in, int osType) {
			}

			public void writeObject(RseOutputStream out, int osType) throws IOException {
				out.write(payload);
			}
		};
		cache.dealMsg(new StructResSysCmd(id, data).toByteArray(0), 0);
	}

	@Test
	public void appliesChangedDeletedResourcesAndNewGroups() throws Exception {
		StructResBaseInfo ip = si.resources().getResBaseInfoIndex(0);
		StructResBase res = (StructResBase) ResSys.executeCommand(si.host,
				new StructResSysCmd(34, new StructResGidRid(si.group, ip.getResourceId()))).tag_o;
		((StructResIpData) res.getPrivateData()).setActiveIpAddress(0xC0A80A07);
		broadcast(4115, ResCommands.baseInfo(res, 0));
		StructResBaseInfo changed = si.resources().getResBaseInfoIndex(0);
		assertEquals("192.168.10.7", ((StructResIpData) changed.getPrivateData()).getIPAddr().getIpAddrStr());

		// Broadcasting the group and resource id pair under id 4116 takes the resource out of the
		// cache.
		broadcast(4116, new StructResGidRid(si.group, ip.getResourceId()).toByteArray(0).getByteArray());
		assertEquals(0, si.resources().getResBaseCount());

		StructRsbGUID newGroup = new StructRsbGUID();
		newGroup.setGuidString("5E5E5E5E0000000000000000000000FF");
		// The group is absent from the cache before its broadcast. Afterwards it has a status and
		// an empty resource list.
		assertNull(cache.getResBaseInfoList(newGroup));
		broadcast(4131, newGroup.toByteArray(0).getByteArray());
		assertNotNull(cache.getResGroupStatus(newGroup));
		assertEquals(0, cache.getResBaseInfoList(newGroup).getResBaseCount());
	}
}
