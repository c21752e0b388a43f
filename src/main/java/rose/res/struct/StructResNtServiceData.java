package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The data of an NT service resource: a name length byte (bytes plus terminator), the kill flag
 * byte, 2 pad bytes and the service name.
 */
public class StructResNtServiceData extends ResAbstractStruct {

	private byte nameLen = 0;
	private String serviceName = null;
	/** 1: the service is killed when it does not stop in time. */
	private byte killSrvTimeout = 0;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String name) {
		serviceName = name;
		// The cast keeps the low 8 bits, which the reader takes as unsigned, so names up to 255
		// bytes survive.
		nameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	public void setKillSrvTimeout(boolean kill) {
		killSrvTimeout = (byte) (kill ? 1 : 0);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		nameLen = in.readByte();
		// The kill flag has the second byte, so the flag plus 2 pad bytes and the length make 4
		// before the name.
		killSrvTimeout = in.readByte();
		in.skipBytes(2);
		serviceName = in.readAnsiString(ResTools.byteToUByte(nameLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(nameLen);
		out.writeByte(killSrvTimeout);
		out.writePadBytes(2);
		out.writeANSIStringByPad(serviceName);
	}
}
