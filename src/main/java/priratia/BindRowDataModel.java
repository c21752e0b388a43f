/*
 * Builds one table row for a bind unit GUID by merging the bind units reported by several
 * IOServers. cacheMap keeps the latest valid unit from each server. update compares a server's new
 * unit with its previous one, reorders the BindInfo list to follow the new order, removes the
 * groups of entries that disappeared, and adds the groups of entries that are new. getDisplay then
 * joins the BindInfo list into the row's global, local and remote columns.
 */
package priratia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.IOServer;

import struct.StructGlobalBindInfo;
import struct.StructGlobalBindUnit;
import struct.StructGlobalPair;
import struct.StructRsbGUID;

import util.RoseString;

final class BindRowDataModel {

	private StructRsbGUID guid;
	
	private String bindName;
	
	private int modSign;
	
	private List<BindInfo> list = new ArrayList<BindInfo>();
	
	private HashMap<IOServer, StructGlobalBindUnit> cacheMap = 
		new HashMap<IOServer, StructGlobalBindUnit>();
	
	public BindRowDataModel(IOServer ioSrv, StructGlobalBindUnit bindUnit) {
		this.guid = bindUnit.getGuid();
		this.bindName = bindUnit.getName();
		this.modSign = bindUnit.getModifySign();
		// The list is filled from the first server's unit, so a new row starts with that unit's
		// bindings.
		update(ioSrv, bindUnit);
	}
	
	public boolean isEqual(StructRsbGUID guid) {
		return this.guid.isEqual(guid);
	}
	
	public boolean isIncomplete() {
		for (BindInfo info : list) {
			if (info.isIncomplete()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isInvalid() {
		// Invalid means no BindInfo is left, whatever cacheMap still holds.
		return list.isEmpty();
	}
	
	public int getModSign() {
		return modSign;
	}
	
	public String getBindName() {
		return bindName;
	}
	
	public StructRsbGUID getGuid() {
		return guid;
	}
	
	public List<BindInfo> getList() {
		return list;
	}
	
	public void clear() {
		// Only the per-server cache is emptied; the BindInfo list and name stay.
		cacheMap.clear();
	}

	public List<IOServer> getIOServerList() {
		List<IOServer> list = new ArrayList<IOServer>();
		for (IOServer ioSrv : cacheMap.keySet()) {
			list.add(ioSrv);
		}
		
		return list;
	}
	
	/**
	 * 
	 * update data
	 * @param ioSrv IOServer
	 * @param bindUnit StructGlobalBindUnit
	 * @return whether refresh viewer
	 */
	public boolean update(IOServer ioSrv, StructGlobalBindUnit bindUnit) {
		StructGlobalBindUnit oldValue = cacheMap.get(ioSrv);
		List<StructGlobalBindInfo> newList = bindUnit.getList();
		List<StructGlobalBindInfo> oldList;
		// A server that has no cached unit gets an empty old list, so every entry in its new unit
		// counts as added.
		if (null == oldValue) {
			oldList = new ArrayList<StructGlobalBindInfo>();
		} else {
			oldList = oldValue.getList();
		}
		
		// An invalid unit removes the server from the cache, but its list is still compared
		// against the old one below.
		if (bindUnit.isInvalid()) {
			cacheMap.remove(ioSrv);
		} else {
			cacheMap.put(ioSrv, bindUnit);
		}

		// adjustOrder has to see the full new list before filter removes the entries shared with
		// the old list. filter edits both lists in place, leaving remove only the entries that
		// vanished and add only the entries that are new.
		boolean updated = adjustOrder(newList);
		filter(oldList, newList);
		updated |= remove(oldList);
		updated |= add(newList, ioSrv);
		
		// modSign keeps the highest sign seen from any server; a 3 followed by a 2 stays 3.
		modSign = Math.max(modSign, bindUnit.getModifySign());
		String newName = bindUnit.getName();
		// A name change alone is enough to ask for a refresh.
		if (!RoseString.isEqual(bindName, newName)) {
			bindName = bindUnit.getName();
			updated = true;
		}
		
		return updated;
	}
	
	/**
	 * 
	 * adjust order of list to newList
	 * @param newList List
	 */
	private boolean adjustOrder(List<StructGlobalBindInfo> newList) {
		// Walks the new GUID order, searches list from oldIndex onward, and swaps each match into
		// newIndex. For example, list [A,B,C] and new [C,A]: C is found at 2, giving [C,B,A]; then
		// A is found at 2, giving [C,A,B].
		if (!list.isEmpty() && !newList.isEmpty()) {
			boolean adjusted = false;
			int newSize = newList.size();
			int oldSize = list.size();
			int oldIndex = 0;
			BindInfo elem = null;
			
			for (int newIndex = 0; newIndex < newSize; ++newIndex) {
				StructRsbGUID globalGuid = newList.get(newIndex).getGuid();	
				for (; oldIndex < oldSize; ++oldIndex) {
					elem = list.get(oldIndex);
					if (elem.isEqual(globalGuid)) {
						break;
					}				
				}
				
				if (newIndex != oldIndex && oldIndex != oldSize) {
					list.set(oldIndex, list.get(newIndex));
					list.set(newIndex, elem);
					adjusted = true;
				}
				// Once newIndex reaches the old list size, no more positions can be matched, so
				// the walk stops.
				if (newIndex < oldSize) {
					oldIndex = newIndex + 1;
				} else {
					return adjusted;
				}
			}
			
			return adjusted;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * filter same StructGlobalBindInfo
	 * @param oldList List
	 * @param newList List
	 */
	private void filter(List<StructGlobalBindInfo> oldList, List<StructGlobalBindInfo> newList) {
		int oldSize = oldList.size();
		
		// Walks backwards so removals do not shift indices not yet visited. Each shared GUID is
		// removed once from both lists.
		for (int oldIndex = oldSize - 1; oldIndex >= 0; --oldIndex) {
			boolean isFind = false;
			StructGlobalBindInfo elem = oldList.get(oldIndex);
			
			for (int newIndex = newList.size() - 1; newIndex >= 0; --newIndex) {
				if (elem.getGuid().isEqual(newList.get(newIndex).getGuid())) {
					isFind = true;
					newList.remove(newIndex);
					break;
				}
			}
			
			if (isFind) {
				oldList.remove(oldIndex);
			}
		}
	}
	
	/**
	 * 
	 * remove StructGlobalBindInfo in list using oldList
	 * @param oldList List
	 */
	private boolean remove(List<StructGlobalBindInfo> oldList) {
		boolean removed = false;
		// Walks backwards because list.remove(index) would shift unvisited items. A BindInfo
		// leaves the list only when both of its group slots are empty.
		for (int index = list.size() - 1; index >= 0; --index) {
			BindInfo elem = list.get(index);
			for (StructGlobalBindInfo oldInfo : oldList) {
				if (elem.isEqual(oldInfo.getGuid())) {
					if (elem.remove(oldInfo.getGrpInfo())) {
						removed = true;
						if (elem.isInvalid()) {
							list.remove(index);
						}	
					}
					// Only the first old entry with a matching GUID is applied to each BindInfo.
					break;
				}
			}
		}
		
		return removed;
	}
	
	/**
	 * 
	 * add new StructGlobalBindInfo
	 */
	private boolean add(List<StructGlobalBindInfo> newList, IOServer ioSrv) {
		boolean added = false;
		// Loops over a snapshot because list grows inside the loop; BindInfos created during this
		// call are not in the snapshot.
		List<BindInfo> copyList = new ArrayList<BindInfo>(list); 
		for (StructGlobalBindInfo bindInfo : newList) {
			boolean isFind = false;
			
			for (BindInfo info : copyList) {
				if (info.isEqual(bindInfo.getGuid())) {
					added |= updateBindInfo(info, ioSrv, bindInfo);
					isFind = true;
					break;
				}
			}
			
			if (!isFind) {
				BindInfo info = new BindInfo(bindInfo.getGuid());
				// The result is ignored because a newly created BindInfo always counts as added.
				updateBindInfo(info, ioSrv, bindInfo);
				this.list.add(info);	
				added = true;
			}
		}
		
		return added;
	}

	private boolean updateBindInfo(BindInfo info, IOServer ioSrv, StructGlobalBindInfo bindInfo) {
		boolean updated = info.add(bindInfo.getGrpInfo());
		// The global name is looked up once from this server's model and stays null if that model
		// has no matching global.
		if (null == info.globalName) {
			StructGlobalPair global = ioSrv.get_model().queryGlobal(bindInfo.getGuid());
			if (null != global) {
				info.globalName = global.getGlobalName();
				updated = true;
			}
		}
		return updated;
	}
	
	/**
	 * Returns the row object followed by three strings, one per column, each joined with
	 * seperater; with ";" two infos give "g1;g2". Returns null when list is empty.
	 */
	public Object[] getDisplay(String seperater) {
		StringBuilder gBuild = new StringBuilder();
		StringBuilder localBuild = new StringBuilder();
		StringBuilder remoteBuild = new StringBuilder();
		
		int size = list.size();
		if (0 == size) {
			return null;
		}
		
		BindInfo info = list.get(0);
		gBuild.append(info.globalName);
		localBuild.append(info.getLocalGroupStr());
		remoteBuild.append(info.getRemoteGroupStr());
		
		for (int index = 1; index < size; ++index) {
			info = list.get(index);
			gBuild.append(seperater).append(info.globalName);
			localBuild.append(seperater).append(info.getLocalGroupStr());
			remoteBuild.append(seperater).append(info.getRemoteGroupStr());
		}
		
		Object[] display = {this, 
				gBuild.toString(), localBuild.toString(), remoteBuild.toString()};
		
		return display;	
	}
	
	public StructGlobalBindUnit getBindUnit(IOServer ioSrv) {
		return cacheMap.get(ioSrv);
	}
	
	/**
	 * Picks the valid cached unit with the highest modify sign. On a tie the first one found in
	 * map order stays, and the result is null when no valid unit exists.
	 */
	public StructGlobalBindUnit getNewestValidBindUnit() {
		StructGlobalBindUnit ret = null;
		for (Map.Entry<IOServer, StructGlobalBindUnit> elem : cacheMap.entrySet()) {
			StructGlobalBindUnit value = elem.getValue();
			if (!value.isInvalid()) {
				if (null == ret || ret.getModifySign() < value.getModifySign()) {
					ret = value;
				}
			}
		}
		
		return ret;
	}

	@Override
	public String toString() {
		
		// The row object placed in the first display cell shows up as the bind name wherever its
		// toString is used.
		return bindName;
	}	
}
