/*
 * Holds a fixed 16-byte identifier that reads and writes as raw bytes and compares, hashes and
 * prints by content.
 */
package rose.hbt.struct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructGuid extends StructBase {

	private byte[] guid = new byte[16];

	public StructGuid() {
	}

	/**
	 * Copies at most 16 bytes; a shorter array leaves the remaining bytes at their defaults.
	 */
	public StructGuid(byte[] id) {
		for (int i = 0; i < guid.length && i < id.length; i++) {
			guid[i] = id[i];
		}
	}

	/**
	 * Returns the internal array, so changes by the caller alter this GUID.
	 */
	public byte[] getBytes() {
		return guid;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		in.read(guid);
	}

	public void writeObject(RseOutputStream out) throws IOException {
		out.write(guid);
	}

	public boolean isEqual(byte[] guid) {
		if(null == guid){
			return false;
		}
		if(Arrays.equals(this.guid, guid)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this==obj) {
			return true;
		}
		if(obj instanceof StructGuid) {
			return Arrays.equals(this.guid, ((StructGuid)obj).guid);
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(guid);
	}

	/**
	 * Prints 32 uppercase hex digits, two per byte; the formatter renders negative bytes as
	 * unsigned.
	 */
	@Override
	public String toString() {
		return String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", guid[0], guid[1], guid[2], guid[3], guid[4], guid[5], guid[6], guid[7],
						guid[8], guid[9], guid[10], guid[11], guid[12], guid[13], guid[14],
						guid[15]);
	}
}
