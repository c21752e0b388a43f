/*
 * Holds the network cards of one agent and moves them to and from the wire as a count byte, 3 pad
 * bytes and then each card, which reads or writes itself in turn.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The network cards of one agent: a count byte, 3 pad bytes and the cards.
 */
public class StructNicList extends ResAbstractStruct {

	private Vector<StructNicInfo> vecNicInfo = new Vector<StructNicInfo>();

	public int getNicCount() {
		return vecNicInfo.size();
	}

	/**
	 * The live list, not a copy, so changes made through it are what writeObject sends.
	 */
	public Vector<StructNicInfo> getNicInfoList() {
		return vecNicInfo;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Read as unsigned, so the count reaches 255, and a fresh list drops the cards of any
		// earlier read.
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		vecNicInfo = new Vector<StructNicInfo>();
		for (int i = 0; i < count; i++) {
			StructNicInfo item = new StructNicInfo();
			item.readObject(in, osType);
			vecNicInfo.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(vecNicInfo.size());
		out.writePadBytes(3);
		for (StructNicInfo item : vecNicInfo) {
			item.writeObject(out, osType);
		}
	}
}
