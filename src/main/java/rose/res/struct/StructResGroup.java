/*
 * Wraps one GUID as a struct, so reading and writing it moves just that GUID's 16 raw bytes, with
 * no header.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One resource group of an agent, known by its GUID.
 */
public class StructResGroup extends ResAbstractStruct {

	private StructRsbGUID rsbGuid = new StructRsbGUID();

	/**
	 * Hands out the field itself, so changes made through it change what writeObject sends.
	 */
	public StructRsbGUID getRsbGuid() {
		return rsbGuid;
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		rsbGuid.readObject(in, osType);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		rsbGuid.writeObject(out, osType);
	}
}
