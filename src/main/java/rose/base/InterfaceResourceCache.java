/*
 * Per-host cache of resource state that is loaded or cleared as a whole, updated from incoming
 * messages tagged with a type, and queried by GUID and node id.
 */
package rose.base;

import rose.res.struct.StructResInfo;
import rose.res.struct.StructRsbGUID;

import rseStruct.RseStructByte;

public interface InterfaceResourceCache
{
	void loadData();
	void clearData();
	void dealMsg(RseStructByte msg, int msgType);
	StructResInfo getResInfo(StructRsbGUID guid, int nodeId);
	void ReloadAllResBaseInfo();
	void ReloadSystemInfo();
}
