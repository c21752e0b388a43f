package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The full settings of one resource, as a resource is created, modified and fetched. The layout
 * is that of StructResBaseInfo: group id, resource id, name length, type, restart count, check
 * interval, error auto-recover flag, level, dependency count, dependant count, the ids of the
 * resources it depends on, the name, then the private data of its type.
 */
public class StructResBase extends ResAbstractStruct {

	private StructRsbGUID resGroupGUID = new StructRsbGUID();
	private int resourceId = 0;
	private byte resNameLen = 0;
	private byte resType = StructResBaseInfo.RES_INVALID;
	private byte restartCount = 0;
	private byte checkInterval = 0;
	private byte errAutoRecover = 0;
	private byte level = 0;
	private byte depentResCount = 0;
	private Vector<StructResID> dependResIdList = new Vector<StructResID>();
	private String resourceName = null;
	private ResAbstractStruct privateData = null;

	public byte getResType() {
		return resType;
	}

	public Object getPrivateData() {
		return privateData;
	}

	/**
	 * An empty private data object of the type; null for types without one.
	 */
	private static ResAbstractStruct newPrivateData(int resType) {
		switch (resType) {
		case StructResBaseInfo.RES_IP:
			return new StructResIpData();
		case StructResBaseInfo.RES_VOLUME:
			return new StructResVolumeData();
		case StructResBaseInfo.RES_ALIAS:
			return new StructResAliasData();
		case StructResBaseInfo.RES_FILE_SHARED:
			return new StructResFsData();
		case StructResBaseInfo.RES_NT_SERVICE:
			return new StructResNtServiceData();
		case StructResBaseInfo.RES_PROCESS:
			return new StructResProcessData();
		case StructResBaseInfo.RES_USER_DEF:
			return new StructResUserDefData();
		case StructResBaseInfo.RES_PLUG:
			return new StructResPlugData();
		case StructResBaseInfo.RES_ARBITRAL:
			return new StructResArbitralDiskData();
		case StructResBaseInfo.RES_EXTERNAL:
			return new StructResExternalData();
		case StructResBaseInfo.RES_DNS:
			return new StructResDnsData();
		default:
			return null;
		}
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		resGroupGUID.readObject(in, osType);
		resourceId = in.readInt();
		resNameLen = in.readByte();
		resType = in.readByte();
		restartCount = in.readByte();
		checkInterval = in.readByte();
		errAutoRecover = in.readByte();
		level = in.readByte();
		int dependCount = ResTools.byteToUByte(in.readByte());
		depentResCount = in.readByte();
		dependResIdList = new Vector<StructResID>();
		for (int i = 0; i < dependCount; i++) {
			dependResIdList.add(new StructResID(in.readInt()));
		}
		resourceName = in.readAnsiString(ResTools.byteToUByte(resNameLen));
		privateData = newPrivateData(resType);
		if (privateData != null) {
			privateData.readObject(in, osType);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		resGroupGUID.writeObject(out, osType);
		out.writeInt(resourceId);
		out.writeByte(resNameLen);
		out.writeByte(resType);
		out.writeByte(restartCount);
		out.writeByte(checkInterval);
		out.writeByte(errAutoRecover);
		out.writeByte(level);
		out.writeByte(dependResIdList.size());
		out.writeByte(depentResCount);
		for (StructResID id : dependResIdList) {
			id.writeObject(out, osType);
		}
		out.writeANSIStringByPad(resourceName);
		if (privateData != null) {
			privateData.writeObject(out, osType);
		}
	}
}
