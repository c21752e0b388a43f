package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

/**
 * The part of a NIC group on one server, as saved to a configuration file: the server id, the
 * card count and one NicInfo node per card.
 */
public class StructConfigNicGroupNode implements ConfigFileObject {
	private static final String RES_CONFIG_SRV_ID = "srvID";
	private static final String RES_CONFIG_NIC_CNT = "nicCnt";

	private StructRsbGUID srvID = new StructRsbGUID();
	private Vector<StructNicInfo> nicList = new Vector<StructNicInfo>();

	/**
	 * A card node that is missing is left out, as the other config readers do.
	 */
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// A missing srvID attribute is read as an empty GUID string.
		srvID.setGuidString(in.readAttribute(RES_CONFIG_SRV_ID, ""));
		int count = in.readAttribute(RES_CONFIG_NIC_CNT, 0);
		nicList.clear();
		for (int i = 0; i < count; i++) {
			StructNicInfo nic = new StructNicInfo();
			// Return code 501 is skipped and the loop goes on, so nicList can end up shorter than
			// nicCnt. Any other nonzero code stops the read and is returned, and the cards read so
			// far are kept.
			int ret = ConfigFileStreamFactory.readConfigFileObject(in, StructNicInfo.RES_CONFIG_NODE, nic);
			if (ret == 0) {
				nicList.add(nic);
			} else if (ret != 501) {
				return ret;
			}
		}
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_SRV_ID, srvID.getGuidString());
		// The count written is the list size, so a file saved after a short read holds the smaller
		// count.
		out.writeAttribute(RES_CONFIG_NIC_CNT, nicList.size());
		for (StructNicInfo nic : nicList) {
			ConfigFileStreamFactory.writeConfigFileObject(out, StructNicInfo.RES_CONFIG_NODE, nic);
		}
	}
}
