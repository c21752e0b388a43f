/*
 * Keeps heartbeat settings in a map keyed by their GUID. It is filled either from received
 * heartbeat groups for a given host or from a config file's Heartbeat entries, and written back as
 * a Count followed by one Heartbeat entry per value. Both listing and writing follow HashMap
 * iteration order, which is unspecified.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.struct.StructHbtInfoGroupList;

public final class StructHbtList implements ConfigFileObject {
	private HashMap<StructGuid, StructHbt> infos = new HashMap<StructGuid, StructHbt>();
	
	public boolean isEmpty() {
		return this.infos.isEmpty();
	}
	
	public List<StructHbt> getStructHbts() {
		List<StructHbt> list = new ArrayList<StructHbt>();
		Iterator<Map.Entry<StructGuid, StructHbt>> it = this.infos.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<StructGuid, StructHbt> entry = it.next();
			list.add(entry.getValue());
		}
		return list;
	}
	
	public void addStructHbtInfo(StructHbtInfoGroupList hbtInfos, StructGuid hostGuid) {
		for (StructHbtInfoGroup hbtInfo : hbtInfos.grpList) {
			// A group is skipped if its GUID is already stored or its count is zero, so the first
			// group seen for a GUID wins.
			if (!this.infos.containsKey(hbtInfo.hbtGuid) && 0 != hbtInfo.m_count) {
				StructHbt hbt = new StructHbt(hbtInfo, hostGuid);
				this.infos.put(hbtInfo.hbtGuid, hbt);
			}
		}
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;
		int cnt = in.readAttribute("Count", 0);
		// With no entries the current map is kept; it is cleared only when entries follow.
		if (cnt <= 0) return ret;
		
		this.infos.clear();
		for (int i = 0; i < cnt; i++) {
			StructHbt info = new StructHbt();
			ret = ConfigFileStreamFactory.readConfigFileObject(in, "Heartbeat", info);
			if (0 == ret) {
				// A later entry with the same GUID replaces an earlier one.
				this.infos.put(info.getGuid(), info);
			} else if (501 == ret) {
				// A 501 result skips that entry and reading continues; any other nonzero result
				// stops the loop and is returned.
				ret = 0;
			} else {
				break;
			}
		}
		
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("Count", this.infos.size());
		Iterator<Map.Entry<StructGuid, StructHbt>> it = this.infos.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<StructGuid, StructHbt> entry = it.next();
			ConfigFileStreamFactory.writeConfigFileObject(out, "Heartbeat", entry.getValue());
		}
	}
}
