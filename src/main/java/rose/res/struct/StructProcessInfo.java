/*
 * Represents a process entry whose full command line is kept as the inherited string value.
 * getProcessName and getArgs re-split that string on every call through
 * ResTools.parseQuotationMark: the first piece becomes the path and the second, if present,
 * becomes the arguments. An optional user name travels after the inherited data in the binary
 * form, preceded by a length byte and three pad bytes. The same entry is also stored as two config
 * attributes.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructProcessInfo extends StructStructString implements ConfigFileObject
{
    public static final String  RES_STRUCT_PROCESS_INFO_NODE = "ProcessInfo";
    
    private static final String RES_STRUCT_PROCESS_INFO_PROC_NAME = "procName";
    
    private static final String RES_STRUCT_PROCESS_INFO_SPEC_USER = "specUser";
    
    /**
     * An empty string means no user is set; specLen is then 0. Otherwise specLen is the byte count
     * plus a terminator.
     */
    private String specUser;

    private int specLen;

    private String path;

    private String args;

    public StructProcessInfo(String name)
    {
        super();
        setProcessName(name);
        specUser = "";
    }

    /**
     * Leaves specUser null and specLen 0 until readObject or setSpecUser runs.
     */
    public StructProcessInfo()
    {
    }

    /**
     * When the string value is null, path and args keep whatever an earlier call left in them.
     * Pieces after the second one are ignored.
     */
    private void initialize()
    {
        String process = getStringValue();
        if (process != null)
        {
            Vector<String> vecQuotation = ResTools.parseQuotationMark(process);
            this.path = vecQuotation.get(0).trim();
            this.args = null;
            if (vecQuotation.size() > 1)
            {
                this.args = vecQuotation.get(1).trim();
            }
        }
    }
    
    public void setProcessName(String processName)
    {
    	setStringValue(processName);
    }
    

    /**
     * 获取进程路径
     * 
     * @return
     */
    public String getProcessName()
    {
        initialize();
        return this.path;
    }

    /**
     * 获取进程参数
     * 
     * @return
     */
    public String getArgs()
    {
        initialize();
        return this.args;
    }

    public String getSpecUser()
    {
        return specUser;
    }

    public void setSpecUser(String user)
    {
        if (ResString.isNull(user))
        {
            this.specUser = "";
            this.specLen = 0;
        }
        else
        {
            this.specUser = user;
            // Uses default-charset bytes plus one terminator; for example, "ab" gives 3.
            this.specLen = user.getBytes().length + 1;
        }
    }

    public boolean compare(StructProcessInfo item)
    {
        if (item == null)
            return false;

        // The user is compared first, then the arguments, then the path.
        if (!ResString.isEqual(this.specUser, item.specUser))
            return false;
        
        String thisArgs = this.getArgs();
        String otherArgs = item.getArgs();
        
        //判断条件，两者都是null Or 都不是null
        if (   (null  != thisArgs   && thisArgs.equals(otherArgs) )
            || (null  != otherArgs  && otherArgs.equals(thisArgs) )
            || (null == thisArgs    && null == otherArgs) )
        {
        	return this.getProcessName().equals(item.getProcessName());
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#readObject(rseIO.RseInputStream, int)
     */
    public void readObject(RseInputStream in, int nVersion)
            throws IOException
    {
        // Layout is one length byte, 3 pad bytes, the inherited string block, then the user string
        // only when the length is positive. The byte is signed, so lengths above 127 read as
        // negative and the user string is skipped.
        specLen = in.readByte();
        in.skipBytes(3);
        super.readObject(in, nVersion);
        if (specLen > 0)
        {
            specUser = in.readAnsiString(specLen);
        }
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#sizeof()
     */
    public int sizeof()
    {
        // The 4 bytes are the length byte plus its padding; the user string adds its aligned
        // length on top of the parent's size.
        return super.sizeof() + 4 + ResTools.getAlignedLen(specLen);
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#writeObject(rseIO.RseOutputStream, int)
     */
    public void writeObject(RseOutputStream out, int nVersion)
            throws IOException
    {
        // Must mirror readObject exactly: length byte, padding, inherited data, then the optional
        // user.
        out.writeByte(specLen);
        out.writePadBytes(3);
        super.writeObject(out, nVersion);
        if (specLen > 0)
        {
            out.writeANSIStringByPad(specUser);
        }
    }


    public int readObject(ConfigFileInput in) throws IOException
    {
    	// Missing attributes default to an empty string, and both values pass through the setters.
    	setProcessName(in.readAttribute(RES_STRUCT_PROCESS_INFO_PROC_NAME, ""));
    	setSpecUser(in.readAttribute(RES_STRUCT_PROCESS_INFO_SPEC_USER, ""));
        return 0;
    }
    
    public void writeObject(ConfigFileOutput out) throws IOException
    {
    	// Writes the whole raw command line, path and arguments together, not the parsed path.
    	out.writeAttribute(RES_STRUCT_PROCESS_INFO_PROC_NAME, getStringValue());
    	out.writeAttribute(RES_STRUCT_PROCESS_INFO_SPEC_USER, specUser);
    }

}
