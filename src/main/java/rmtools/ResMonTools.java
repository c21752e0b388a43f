package rmtools;

import additionalFunctions.ResAdditionalFunctions;

/**
 * Entry to the system resource monitor's tools.
 */
public class ResMonTools {
	/**
	 * One shared instance for the whole program, created when the class loads.
	 */
	private static final ResAdditionalFunctions functions = new ResAdditionalFunctions();

	public static ResAdditionalFunctions getAdditionFunctions() {
		return functions;
	}
}
