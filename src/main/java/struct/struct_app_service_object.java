package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An app service (job) of a cluster: its base record followed by its dataset settings and its
 * global.
 */
public class struct_app_service_object implements SocketSerializable {
	private StructResBase base = new StructResBase();
	private StructResDataset dataset = new StructResDataset();
	private StructResIp ip = new StructResIp();
	private StructResGlobal global = new StructResGlobal();

	public int sizeof(PRCCSocket sock) {
		// ip and diskRes are not on the wire and add nothing here; the three parts must be in the
		// same order as in write_object.
		return base.sizeof(sock) + dataset.sizeof(sock) + global.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		base.write_object(sock, out, tag);
		dataset.write_object(sock, out, tag);
		global.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// Reads into the existing parts, in the order they were written: base, dataset, global.
		base.read_object(sock, in, tag);
		dataset.read_object(sock, in, tag);
		global.read_object(sock, in, tag);
	}

	public StructResBase getBase() {
		return base;
	}

	public StructResDataset getDataset() {
		return dataset;
	}

	public String getName() {
		return base.getName();
	}

	public boolean isThis(String name) {
		return base.isThis(name);
	}

	/**
	 * True when the job's dataset names a data connection.
	 */
	public boolean isUseConn() {
		return dataset.UseConn();
	}

	/**
	 * The job's IP resource.
	 */
	public StructResIp getIp() {
		return ip;
	}

	/**
	 * The job's global.
	 */
	public StructResGlobal getGlobal() {
		return global;
	}

	/**
	 * Final and not on the wire; no setter replaces it.
	 */
	private final StructResDisk diskRes = new StructResDisk();

	/**
	 * The job's shared disks.
	 */
	public StructResDisk getDiskRes() {
		return diskRes;
	}

	public void setBase(StructResBase base) {
		this.base = base;
	}

	public void setDataset(StructResDataset dataset) {
		this.dataset = dataset;
	}

	public void setGlobal(StructResGlobal global) {
		this.global = global;
	}

	public void setResIp(StructResIp ip) {
		this.ip = ip;
	}

	/** The job's upgrade sign ("" for none); kept by the console, not sent. */
	private String upgrade = "";

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	/**
	 * A copy of the job made through its wire form, as the agent behind sock reads it; the IP
	 * resource and the shared disks, which are not on the wire, start empty.
	 */
	public struct_app_service_object clone(PRCCSocket sock) {
		struct_app_service_object copy = new struct_app_service_object();
		try {
			// Writes the job to bytes and parses them into a fresh object; upgrade is not sent
			// either, so the copy's is "".
			sock.readStruct(sock.toBytes(this, null), copy, null);
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so callers need not declare it.
			throw new IllegalStateException(e);
		}
		return copy;
	}
}
