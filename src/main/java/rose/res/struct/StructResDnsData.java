/*
 * Holds the records of one DNS resource and moves them to and from the wire as a count byte, 3 pad
 * bytes and then each record, which reads or writes itself in turn.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of a DNS resource: a record count byte, 3 pad bytes and the records.
 */
public class StructResDnsData extends ResAbstractStruct {

	private Vector<StructResDNSRecord> vecRecord = new Vector<StructResDNSRecord>();

	/**
	 * The live list, not a copy, so records added here are sent by writeObject.
	 */
	public Vector<StructResDNSRecord> getResDnsRecord() {
		return vecRecord;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		int count = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		// A fresh list, so a reused object keeps no records from an earlier read.
		vecRecord = new Vector<StructResDNSRecord>();
		for (int i = 0; i < count; i++) {
			StructResDNSRecord item = new StructResDNSRecord();
			item.readObject(in, osType);
			vecRecord.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		// The count is the list size at this moment, so the reader takes exactly as many records
		// as follow.
		out.writeByte(vecRecord.size());
		out.writePadBytes(3);
		for (StructResDNSRecord item : vecRecord) {
			item.writeObject(out, osType);
		}
	}
}
