package priratia;

import java.util.List;

import server.IOServer;

import struct.StructGlobalBindUnit;

/**
 * One step of saving a binding: the unit to set on the servers, and the step's result (0, or the
 * error and its message).
 */
final class ExecuteParam {
	StructGlobalBindUnit bindUnit = null;

	List<IOServer> ioSrvList = null;

	/**
	 * Stays 0 unless a server refuses the unit; errMsg then names it.
	 */
	int errNo = 0;

	String errMsg = "";
}
