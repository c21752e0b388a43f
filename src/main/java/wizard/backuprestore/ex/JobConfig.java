package wizard.backuprestore.ex;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;

import rose.ResManager;
import rose.base.ResHost;

import struct.StructNewConnection;
import struct.StructResBase;
import struct.StructResDataset;
import struct.StructResIp;
import struct.struct_app_service_object;
import struct.struct_client_dataset;

/**
 * The job of a cluster in a backup: its base record and strategy, the host it runs on by
 * default, and its dataset and data connection (null when the job has none).
 */
public final class JobConfig implements ConfigFileObject {

	/** Host id of the server the job runs on by default */
	private String activeHostId = "";

	/**
	 * Starts empty rather than null because readObject reads the base section into this object in
	 * place.
	 */
	private StructResBase base = new StructResBase();

	private StructResDataset strategy = new StructResDataset();

	private struct_client_dataset dataset = null;

	private StructNewConnection connection = null;

	/** Whether the connection uses difference verify */
	private boolean useDiff = false;

	/**
	 * Used for reading a stored record back; readObject fills the fields.
	 */
	JobConfig() {
	}

	/**
	 * The job as its agents report it.
	 */
	JobConfig(struct_app_service_object job, String activeHostId, struct_client_dataset dataset,
			StructNewConnection connection) {
		this.base = job.getBase();
		this.strategy = job.getDataset();
		this.activeHostId = activeHostId;
		this.dataset = dataset;
		this.connection = connection;
		// resIp is set only here; readObject and writeObject never read or write it, so a record
		// read back keeps an empty StructResIp.
		this.upgrade = job.getUpgrade();
		this.resIp = job.getIp();
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		activeHostId = in.readAttribute("ActiveHostId", "");
		// Attributes missing from the record read as "", false and "".
		useDiff = in.readAttribute("UseDiffVerify", false);
		upgrade = in.readAttribute("Upgrade", "");
		// Base and strategy are required: any nonzero result, 501 included, ends the read, and
		// later sections are not read.
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_JOB_BASE, base);
		if (0 != ret) {
			return ret;
		}
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_JOB_STRATEGY, strategy);
		if (0 != ret) {
			return ret;
		}
		// Dataset and connection are optional: an absent section (501) leaves them null.
		dataset = new struct_client_dataset();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_DATASET, dataset);
		if (501 == ret) {
			dataset = null;
		} else if (0 != ret) {
			return ret;
		}
		// Any 501 left in ret by the dataset read is overwritten here.
		connection = new StructNewConnection();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_CONN, connection);
		if (501 == ret) {
			connection = null;
			ret = 0;
		} else if (0 != ret) {
			return ret;
		}
		// The resources are optional as well.
		resData = ResManager.getResConfigFileObj(null, null, null);
		// A failure other than 501 is returned after dataset and connection are already set.
		ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_RESOURCE, resData);
		if (501 == ret) {
			resData = null;
			ret = 0;
		}
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		// The key and section names must match readObject, or records already written no longer
		// read back.
		out.writeAttribute("ActiveHostId", activeHostId);
		out.writeAttribute("UseDiffVerify", useDiff);
		out.writeAttribute("Upgrade", upgrade);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_JOB_BASE, base);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_JOB_STRATEGY, strategy);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_DATASET, dataset);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_CONN, connection);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_RESOURCE, resData);
	}

	public String getActiveHostId() {
		return activeHostId;
	}

	public StructResBase getBase() {
		return base;
	}

	public StructResDataset getStrategy() {
		return strategy;
	}

	public struct_client_dataset getDataset() {
		return dataset;
	}

	public StructNewConnection getConnection() {
		return connection;
	}

	public boolean isUseDiff() {
		return useDiff;
	}

	/** The job's upgrade sign */
	private String upgrade = "";

	/** The job's IP resource */
	private StructResIp resIp = new StructResIp();

	/** The resources of the job's resource group */
	private ConfigFileObject resData = null;

	public String getUpgrade() {
		return upgrade;
	}

	public StructResIp getResIp() {
		return resIp;
	}

	public ConfigFileObject getResData() {
		return resData;
	}

	/**
	 * The resources of the job's resource group on the host the job runs on by default, read from
	 * it when the backup is written.
	 */
	void setResData(ResHost host, String resGroupGuid) {
		// This replaces whatever readObject loaded for the resources.
		resData = ResManager.getResConfigFileObj(host, null, resGroupGuid);
	}
}
