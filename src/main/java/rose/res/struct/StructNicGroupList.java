/*
 * Keeps the NIC groups of one resource as a vector plus a byte count, reads them from the binary
 * stream and reads and writes them as config-file child nodes. Add, delete and modify hold both
 * the object monitor and lock, and drop duplicate ids or match on group id. The lookup methods and
 * getNicGroupList do not take lock. The count byte must match the vector size because the config
 * writer loops over count.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicGroupList extends ResAbstractStruct implements ConfigFileObject {

	public static final String RES_CONFIG_NODE = "NicGroupList";
	public static final String RES_CONFIG_COUNT= "count";

	/**
	 * Mirrors vecNicGroup.size(); add and delete adjust it, and the readers set it.
	 */
	private byte count = 0;
	private Vector<StructNicGroup> vecNicGroup = new Vector<StructNicGroup>();
	private Object lock = new Object();
	
	@Override
	public int sizeof(int osType) {
		// Four header bytes: the count byte and three pad bytes that the binary reader skips.
		int len = 4;

        for (StructNicGroup ng : vecNicGroup)
        {
			len += ng.sizeof(osType);
		}
		
		return len;
	}
	
	public Vector<StructNicGroup> getNicGroupList() {
		return new Vector<StructNicGroup>(vecNicGroup);
	}
	
	/**
	 * Returns the first group whose GUID matches, or null.
	 */
	public StructNicGroup getNicGroup(StructRsbGUID nicGroupId){
		StructNicGroup item = null;
		
		for(int i=0; i<vecNicGroup.size(); i++){
			item = vecNicGroup.get(i);
			
			if (item.isThis(nicGroupId)){
				return item;
			}
		}
		
		return null;
	}
	
	public StructNicGroup getNicGroup(String  nicGroupName){
		StructNicGroup item = null;
		
		for (int i=0; i<vecNicGroup.size(); i++){
			item = vecNicGroup.get(i);
			
			if (item.isThis(nicGroupName)){
				return item;
			}
		}
		
		return null;
	}
	
	public byte getNicGroupCnt(){
		synchronized(lock){
			return count;
		}		
	}
	
	/**
	 * Each group goes through addNicGroup, so a group whose id is already present is dropped.
	 */
	public void addNicGroupList(Vector<StructNicGroup> nicGroupList){
		if (null == nicGroupList){
			return;
		}
		
		for (int i=0; i<nicGroupList.size(); i++){
			addNicGroup(nicGroupList.elementAt(i));
		}
	}

	public synchronized void addNicGroup(StructNicGroup nicGroup){
		synchronized(lock){
			//排除重复定义
			for(int i=0; i<vecNicGroup.size(); i++){
				if (vecNicGroup.get(i).getGroupId().isEqual(nicGroup.getGroupId())){
					return;
				}
			}

			// The count is only raised after the duplicate check passes.
			count++;
			vecNicGroup.add(nicGroup);
		}

	}
	
	public synchronized void deleteNicGroup(StructRsbGUID nicGroupId){
		synchronized(lock){

			StructNicGroup item = null;
			for (int i=0; i<vecNicGroup.size(); i++){
				item = vecNicGroup.get(i);
				
				if (item.getGroupId().isEqual(nicGroupId)){
					count--;
					vecNicGroup.removeElementAt(i);	
					break;
				}
			}
		}
	}

	public synchronized void modifyNicGroup(StructNicGroup nicGroup){
		synchronized(lock){
			
			StructNicGroup item = null;
			for (int i=0; i<vecNicGroup.size(); i++){
				item = vecNicGroup.get(i);
				
				if (item.getGroupId().isEqual(nicGroup.getGroupId())){
					// Replaced at the same index so list order is kept; if no group has that id,
					// nothing is added.
					vecNicGroup.remove(i);
					vecNicGroup.add(i, nicGroup);
					break;
				}
			}
		}
	}
	
	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		int i = 0;
		// Groups read here are appended to whatever vecNicGroup already holds.
		count = in.readByte();
		in.skipBytes(3);
		
		StructNicGroup item = null;
		for (; i < count; i++){
			item = new StructNicGroup();
			item.readObject(in, osType);
			vecNicGroup.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;
		// The count from the file only bounds the loop; it is replaced by the vector size
		// afterwards.
		count = (byte)in.readAttribute(RES_CONFIG_COUNT, 0);
		for (int i = 0; i < count; i++)
		{
			StructNicGroup nicGroup = new StructNicGroup();
			ret = ConfigFileStreamFactory.readConfigFileObject(in,
				StructNicGroup.RES_CONFIG_NODE, nicGroup);
			if (ret == 0)
			{
				vecNicGroup.add(nicGroup);
			}
			else if (501 == ret)
			{
				// Result 501 skips that group; count is set to the vector size after the loop.
				ret = 0;
			}
			else
			{
				return ret;
			}
		}
		count = (byte) vecNicGroup.size();
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
        // The loop is bounded by count, so count must not exceed the vector size.
        out.writeAttribute(RES_CONFIG_COUNT, count);
        for (int i = 0; i < count; i++)
        {
        	ConfigFileStreamFactory.writeConfigFileObject(out,
        			StructNicGroup.RES_CONFIG_NODE, vecNicGroup.get(i));
        }
	}

}
