package rose.hbt.struct;

import rseStruct.RseAbstractStruct;

/**
 * Base of the heartbeat structs. A struct whose layout changed between plug-in versions converts
 * itself one version down and back; the structs here have one layout, so both steps keep the data
 * as it is.
 */
public abstract class StructBase extends RseAbstractStruct {

	/**
	 * The same data in the previous version's layout.
	 */
	public StructBase toLowVersion(boolean write) {
		// The same object serves as the low form, so writing it writes this struct unchanged.
		return this;
	}

	/**
	 * Takes the data back from the previous version's layout.
	 */
	public void fromLowVersion(StructBase low) {
	}
}
