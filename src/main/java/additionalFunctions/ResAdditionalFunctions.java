package additionalFunctions;

import resource.monitor.ResMonServer;

import server.PrServerCmdResult;

/**
 * What the system resource monitor does for the wizards.
 */
public class ResAdditionalFunctions {
	/**
	 * Gives the server that replaces a job's standby the job's monitor settings of its active
	 * server.
	 * 
	 * @return 0, or the error of the agent that refused
	 */
	public int replaceStandbyResm(String jobName, ResMonServer actSrv, ResMonServer repSrv) {
		// The active server's settings are passed on unchanged; a query error returns before the
		// replacing server is touched.
		PrServerCmdResult result = actSrv.queryJobMonitor(jobName);
		if (0 != result.getError()) {
			return result.getError();
		}
		return repSrv.setJobMonitor((byte[]) result.getObject());
	}
}
