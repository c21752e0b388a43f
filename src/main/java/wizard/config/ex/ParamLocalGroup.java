package wizard.config.ex;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rose.base.InterfaceResourceWizard;

import server.IOServer;
import server.PrRawServerAsync;

import struct.StructJobResGlobal;
import struct.StructResGlobal;
import struct.StructRsbGUID;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;

import util.RoseTools;

/**
 * The local group a remote wizard builds the other side of a global for: the local job, its two
 * servers (the same server twice for a group of one server) and the global it holds as the wizard
 * found it.
 */
public class ParamLocalGroup {
	private struct_app_service_object job;
	private IOServer actSrv;
	private IOServer stdSrv;
	/** The job's global before the wizard changed it. */
	private StructResGlobal oldGlobal;
	private Vector<struct_dataset_rule> dsRules = null;

	public ParamLocalGroup(struct_app_service_object job, IOServer actSrv, IOServer stdSrv) {
		this.job = job;
		this.actSrv = actSrv;
		this.stdSrv = stdSrv;
		// job.getGlobal() must not be null. The clone taken here is what rollback restores.
		this.oldGlobal = job.getGlobal().clone();
	}

	public struct_app_service_object getJob() {
		return job;
	}

	public IOServer getActSrv() {
		return actSrv;
	}

	public IOServer getStdSrv() {
		return stdSrv;
	}

	public int getJobType() {
		return job.getBase().getType();
	}

	public boolean isSingleHost() {
		// A group of one server holds the same server as both active and standby.
		return actSrv.equals(stdSrv);
	}

	/**
	 * The active server, and the standby server when it is another one.
	 */
	public List<IOServer> getNoneRepeatServerList() {
		List<IOServer> list = new ArrayList<IOServer>();
		list.add(actSrv);
		if (!isSingleHost()) {
			list.add(stdSrv);
		}
		return list;
	}

	public StructResGlobal getGlobal() {
		return job.getGlobal();
	}

	public StructRsbGUID getGlobalGuid() {
		return job.getGlobal().getGuid();
	}

	public String getGlobalName() {
		return job.getGlobal().getName();
	}

	/**
	 * The rules of the local job's dataset on the active server (read once); empty when it has none.
	 */
	public Vector<struct_dataset_rule> getDatasetRules() {
		if (null == dsRules) {
			// Queried only once; a null result is cached as an empty vector and is not queried
			// again.
			struct_client_dataset ds = actSrv.queryDataset(job.getName(), true);
			dsRules = (null == ds) ? new Vector<struct_dataset_rule>() : ds.getDRVector();
		}
		return dsRules;
	}

	/**
	 * The remote job's resources start from those of the local job.
	 */
	public void setDefaultResourceForRemoteGroup(InterfaceResourceWizard resWizard) {
		// The job's resource GUID is converted to the resource structure's GUID form before it is
		// passed on.
		resWizard.setRemoteWizardDefaultResource(actSrv.getResIOSrv(), job.getName(),
				RoseTools.convert2ResStructGuid(job.getBase().getResGuid()), job.getBase().getResAppType());
	}

	/**
	 * Gives the local job the global (command 2465, through the active server).
	 * 
	 * @return 0, or the agent's error
	 */
	public int updateJobGlobal(StructResGlobal global) {
		StructJobResGlobal jobGlobal = new StructJobResGlobal();
		jobGlobal.setJobName(job.getName());
		jobGlobal.setGlobal(global);
		// Only the error of the command's result is returned.
		return PrRawServerAsync.exec_server_cmd(2465, jobGlobal, true, actSrv, false).getError();
	}

	/**
	 * Gives the local job back the global it held before the wizard.
	 */
	public void rollback() {
		// The agent's error is ignored, and the job object gets a fresh clone of the old global
		// either way.
		updateJobGlobal(oldGlobal);
		job.setGlobal(oldGlobal.clone());
	}
}
