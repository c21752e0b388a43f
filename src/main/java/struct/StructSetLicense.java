/*
 * Sends a license blob as a 2-byte length, 6 pad bytes, the bytes and trailing padding; nothing is
 * ever read back.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class StructSetLicense implements SocketSerializable 
{
	private byte [] license;
	
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) 	throws Exception 
	{
		out.writeShort(license.length);
		out.writePadBytes(6);
		out.write(license);
		out.writePadBytes(PRCCSocket.getPadCount(license.length));
	}
	
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) 	throws Exception 
	{ 
	}
	
	public int sizeof(PRCCSocket sock) 
	{ 
		// 8 is the 2-byte length plus 6 pad bytes; setData must run first, or license is null.
		return 8 + license.length + PRCCSocket.getPadCount(license.length);
	}
	
	public void setData(byte [] license)
	{
		this.license = license;
	}

}
