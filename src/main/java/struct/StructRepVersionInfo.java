/*
 * Holds the build details an agent reports about its replication service and driver. read_object
 * takes them from the socket in a fixed order: package version, service build number, service
 * build time, driver build number, driver build time. sizeof follows the same order, counting 4
 * bytes for each number and the IOWC size for each string.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Build information of an agent's replication service and driver: the package version, and the
 * build number and build time of each.
 */
public class StructRepVersionInfo implements SocketSerializable {
	/**
	 * The strings stay null until read_object runs.
	 */
	private String pkgVer;
	private int repBuildVer;
	private String repBuildTime;
	private int driverBuildVer;
	private String driverBuildTime;

	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOWCStringOutputSize(pkgVer, true) + 4 + PRCCSocket.getIOWCStringOutputSize(repBuildTime, true)
				+ 4 + PRCCSocket.getIOWCStringOutputSize(driverBuildTime, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		pkgVer = in.readIOWCString();
		repBuildVer = in.readInt();
		repBuildTime = in.readIOWCString();
		driverBuildVer = in.readInt();
		driverBuildTime = in.readIOWCString();
	}

	public String getPkgVer() {
		return pkgVer;
	}

	public int getRepBuildVer() {
		return repBuildVer;
	}

	public String getRepBuildTime() {
		return repBuildTime;
	}

	public int getDriverBuildVer() {
		return driverBuildVer;
	}

	public String getDriverBuildTime() {
		return driverBuildTime;
	}
}
