/*
 * Holds one heartbeat setting: link type, priority, interval, miss limit, flags, GUID and the host
 * nodes at its ends. It is built either from a StructHbtInfoGroup, where each info contributes its
 * local host and its target host as nodes without duplicates, or from a config file through
 * readObject, which also reads the nested HostNodes list. writeObject writes the same attributes
 * and the node list back. The inner list creates its nodes with this object's type, so the type
 * must be known before nodes are read.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;

public final class StructHbt implements ConfigFileObject {
	private byte type;
	private byte priority;
	/**
	 * These defaults hold only for a no-arg instance that is never read; both constructors' other
	 * paths overwrite them.
	 */
	private byte interval = 5;
	private byte maxMisses = 3;
	private byte hbtFlag = 0;
	private byte flag = 0;
	private StructGuid guid = null;
	private StructHbtNodeList nodes = new StructHbtNodeList();
	
	public StructHbt() {
	}
	
	public StructHbt(StructHbtInfoGroup grp, StructGuid hostGuid) {
		// Base settings come from the first info in the group, and initBase ignores later calls
		// once guid is set.
		this.initBase(grp.m_list[0], grp.hbtGuid);
		for (StructHbtInfo info : grp.m_list) {
			if (null == info) continue;
			
			// The local host node is added only for the first info; later ones find it already
			// present. Two infos from host A to B and C give nodes A, B, C.
			if (!this.nodes.containsHostNode(hostGuid)) {
				StructHbtNode node = new StructHbtNode(this.type);
				node.initialize(info, hostGuid, false);
				this.nodes.nodes.add(node);
			}
			// isTgt true makes the node take the remote side's address or serial fields.
			if (!this.nodes.containsHostNode(info.m_tgtHost)) {
				StructHbtNode node = new StructHbtNode(this.type);
				node.initialize(info, info.m_tgtHost, true);
				this.nodes.nodes.add(node);
			}
		}
	}
	
	private void initBase(StructHbtInfo info, StructGuid guid) {
		// Acts as a one-time guard, so the first info's values are kept.
		if (null == this.guid) {
			this.type = info.m_type;
			this.priority = info.m_priority;
			this.interval = info.m_interval;
			this.maxMisses = info.m_maxMisses;
			this.hbtFlag = info.m_hbtFlag;
			this.guid = guid;
			this.flag = info.getFlag();
		}
	}
	
	public byte getType() {
		return type;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	public byte getPriority() {
		return priority;
	}
	
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	
	public byte getInterval() {
		return interval;
	}
		
	public void setInterval(byte interval) {
		this.interval = interval;
	}
	
	public byte getMaxMisses() {
		return maxMisses;
	}
	
	public void setMaxMisses(byte maxMisses) {
		this.maxMisses = maxMisses;
	}
	
	public byte getHbtFlag() {
		return hbtFlag;
	}
	
	public void setHbtFlag(byte hbtFlag) {
		this.hbtFlag = hbtFlag;
	}
	
	public StructGuid getGuid() {
		return guid;
	}
	
	public void setGuid(StructGuid guid) {
		this.guid = guid;
	}
	
	public List<StructHbtNode> getNodes() {
		// Returns the live list, so changes made through it change this heartbeat's nodes.
		return nodes.nodes;
	}
	
	public void setNodes(List<StructHbtNode> nodes) {
		this.nodes.nodes = nodes;
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// Type is read before HostNodes at 187 because each node is created with it and uses it to
		// choose socket or serial fields.
		this.type = in.readAttribute("Type", (byte)0);
		this.hbtFlag = in.readAttribute("LocalFlag", (byte)1);
		this.priority = in.readAttribute("Priority", (byte)1);
		this.interval = in.readAttribute("Interval", (byte)5);
		this.flag = in.readAttribute("Flag", (byte) 0);
		// The default depends on LocalFlag read at 177: the default LocalFlag 1 is not local and
		// gives 5, while LocalFlag 0 gives 3.
		this.maxMisses = in.readAttribute("MaxMisses", this.isLocal() ? (byte)3 : (byte)5);
		
		StructRsbGUID rsbGuid = new StructRsbGUID();
		// The GUID text is parsed by StructRsbGUID and its bytes are then wrapped as a StructGuid.
		rsbGuid.setGuidString(in.readAttribute("GUID", ""));
		this.guid = new StructGuid(rsbGuid.getGuid());
		
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, "HostNodes", this.nodes);
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("Type", this.type);
		out.writeAttribute("LocalFlag", this.hbtFlag);
		out.writeAttribute("Priority", this.priority);
		out.writeAttribute("Interval", this.interval);
		out.writeAttribute("Flag", this.flag);
		out.writeAttribute("MaxMisses", this.maxMisses);
		// guid must be set before writing, since toString is called on it.
		out.writeAttribute("GUID", this.guid.toString());
		
		ConfigFileStreamFactory.writeConfigFileObject(out, "HostNodes", this.nodes);
	}
	
	public boolean isLocal() {
		// Any value other than 1, such as 0 or 2, counts as local.
		return !(this.hbtFlag == 1);
	}
	
	public boolean isSocket() {
		return this.type == 1;
	}
	
	public boolean isDNat() {
		return flag == 1;
	}
	
	/**
	 * An inner, non-static class, so new nodes pick up the outer heartbeat's current type.
	 */
	private class StructHbtNodeList implements ConfigFileObject {
		private List<StructHbtNode> nodes = new ArrayList<StructHbtNode>();
		
		@Override
		public int readObject(ConfigFileInput in) throws IOException {
			int ret = 0;
			int cnt = in.readAttribute("Count", 0);
			// A missing or non-positive Count returns 0 and leaves the list as it is.
			if (cnt <= 0) return ret;
			
			for (int i = 0; i < cnt; i++) {
				// Nodes are appended to whatever the list already holds; the list is not cleared
				// first.
				StructHbtNode node = new StructHbtNode(type);
				ret = ConfigFileStreamFactory.readConfigFileObject(in, "HostNode", node);
				if (0 == ret) {
					nodes.add(node);
				} else if (501 == ret) {
					ret = 0;
				} else {
					break;
				}
			}
			return ret;
		}
		
		public boolean containsHostNode(StructGuid hostGuid) {
			for (StructHbtNode node : this.nodes) {
				// Matching goes through StructGuid equality on the GUID rebuilt from each node's
				// hostId.
				if (node.getHostGuid().equals(hostGuid)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void writeObject(ConfigFileOutput out) throws IOException {
			// Count is written first because readObject uses it to know how many HostNode entries
			// follow.
			out.writeAttribute("Count", this.nodes.size());
			for (StructHbtNode node : this.nodes) {
				ConfigFileStreamFactory.writeConfigFileObject(out, "HostNode", node);
			}
		}
		
	}
}
