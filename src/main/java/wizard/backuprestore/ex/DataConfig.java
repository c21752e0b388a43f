/*
 * Holds the dataset and connection that make up a backup's data section, reading and writing them
 * as two subsections in the same order, dataset then connection. BackupUnitObject builds it when
 * reading its data section, or lazily when either of its global setters is first used.
 */
package wizard.backuprestore.ex;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;

import struct.StructNewConnection;
import struct.struct_client_dataset;

/**
 * 备份恢复配置中的数据信息，包含数据集信息和数据连接信息
 */
final class DataConfig implements ConfigFileObject {
	
	/** 数据集信息 */
	private struct_client_dataset dataset = null;
	
	/** 数据连接信息 */
	private StructNewConnection conn = null;

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		
		dataset = new struct_client_dataset();
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_DATASET, dataset);
		// A nonzero dataset result returns before the connection is read, so conn stays null and
		// BackupUnitObject drops this object.
		if (0 != ret) {
			return ret;
		}
		// 读取连接信息
		conn = new StructNewConnection();
		// The connection's result code is passed back unchanged, so the caller handles a 501 here
		// the same way as one from the dataset.
		return ConfigFileStreamFactory.readConfigFileObject(in, BackupConstants.SECTION_CONN, conn);
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_DATASET, dataset);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_CONN, conn);
	}
	
	/**
	 * 获取连接信息
	 * @return 连接信息
	 */
	public StructNewConnection getConn() {
		return conn;
	}

	/**
	 * 设置连接信息，与 {@link #getConn()} 对应
	 * @param conn 连接信息
	 * @see #getConn()
	 */
	public void setConn(StructNewConnection conn) {
		this.conn = conn;
	}

	/**
	 * 返回数据集信息
	 * @return 数据集信息
	 */
	public struct_client_dataset getDataset() {
		return dataset;
	}

	/**
	 * 设置数据集信息，与 {@link #getDataset()}对应
	 * @param dataset 数据集信息
	 * @see #getDataset()
	 */
	public void setDataset(struct_client_dataset dataset) {
		this.dataset = dataset;
	}


}
