package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The resources of one resource group: a count byte, 3 pad bytes and the resources. The group id
 * is not on the wire; the reader sets it.
 */
public class StructResBaseInfoList extends ResAbstractStruct {

	private StructRsbGUID resGroupID = new StructRsbGUID();
	private Vector<StructResBaseInfo> vecResInfo = new Vector<StructResBaseInfo>();

	public StructRsbGUID getResGroupID() {
		return resGroupID;
	}

	public void setResGroupID(StructRsbGUID resGroupID) {
		this.resGroupID = resGroupID;
	}

	public Vector<StructResBaseInfo> getResInfoList() {
		return vecResInfo;
	}

	/**
	 * Keeps a copy of the list, so later changes of the caller's list do not show here.
	 */
	public void setResInfoList(Vector<StructResBaseInfo> list) {
		vecResInfo = new Vector<StructResBaseInfo>(list);
	}

	public int getResBaseCount() {
		return vecResInfo.size();
	}

	public StructResBaseInfo getResBaseInfoIndex(int index) {
		return vecResInfo.get(index);
	}

	private int indexOf(int resId) {
		for (int i = 0; i < vecResInfo.size(); i++) {
			if (vecResInfo.get(i).isThis(resId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A resource whose id is already listed is not added again.
	 */
	public void addResourceBaseInfo(StructResBaseInfo resInfo) {
		// Looks the id up before adding, so a list read from the wire is the only way to hold two
		// entries with one id.
		if (indexOf(resInfo.getResourceId()) < 0) {
			vecResInfo.add(resInfo);
		}
	}

	/**
	 * Replaces the resource of the same id in its place; an unknown id changes nothing.
	 */
	public void modifyResourceBaseInfo(StructResBaseInfo resInfo) {
		int index = indexOf(resInfo.getResourceId());
		if (index >= 0) {
			// Keeps the place of the entry, so the written order does not change.
			vecResInfo.set(index, resInfo);
		}
	}

	public void deleteResourceBaseInfo(int resId) {
		int index = indexOf(resId);
		if (index >= 0) {
			vecResInfo.remove(index);
		}
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// The count is taken as unsigned, so up to 255 resources are read.
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		// A read replaces the whole list rather than adding to it.
		vecResInfo = new Vector<StructResBaseInfo>();
		for (int i = 0; i < count; i++) {
			StructResBaseInfo item = new StructResBaseInfo();
			item.readObject(in, osType);
			vecResInfo.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		// The list size goes out as one byte, so at most 255 entries fit the reader's count.
		out.writeByte(vecResInfo.size());
		out.writePadBytes(3);
		for (StructResBaseInfo item : vecResInfo) {
			item.writeObject(out, osType);
		}
	}
}
