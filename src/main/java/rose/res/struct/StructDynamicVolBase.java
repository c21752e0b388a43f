/*
 * Carries one volume label in two forms: the agent's wire layout, read and written through the Rse
 * streams, and a config file attribute. The length byte travels with the label, so each path that
 * sets the label also sets the length: the config reader goes through setVolumeLabel, and the wire
 * reader takes both from the stream. Equality and hash come from the label alone, so two volumes
 * whose labels match are the same volume.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One volume of a dynamic disk group, known by its label: a label length byte (bytes plus
 * terminator), 3 pad bytes and the label.
 */
public class StructDynamicVolBase extends ResAbstractStruct implements ConfigFileObject {

	private static final String RES_CONFIG_VOLUME_LABEL = "volumeLabel";

	private byte labelLen = 0;
	private String volumeLabel = null;

	public String getVolumeLabel() {
		return volumeLabel;
	}

	/**
	 * Volumes are the same when their labels are.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof StructDynamicVolBase
				&& ResString.isEqual(volumeLabel, ((StructDynamicVolBase) obj).volumeLabel);
	}

	@Override
	public int hashCode() {
		// Built from the label alone so that it agrees with equals; a null label hashes to 0.
		return volumeLabel == null ? 0 : volumeLabel.hashCode();
	}

	private void setVolumeLabel(String label) {
		volumeLabel = label;
		// Kept in step with the label, since writeObject sends labelLen as it stands and does not
		// measure the label again.
		labelLen = (byte) ResString.strLenIncludeEnd(label);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		labelLen = in.readByte();
		in.skipBytes(3);
		// The length byte is read as unsigned, so a stored 0xC8 gives 200 bytes and not -56.
		volumeLabel = in.readAnsiString(ResTools.byteToUByte(labelLen));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(labelLen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(volumeLabel);
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// A missing attribute gives an empty label, not null.
		setVolumeLabel(in.readAttribute(RES_CONFIG_VOLUME_LABEL, ""));
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_VOLUME_LABEL, volumeLabel);
	}
}
