/*
 * Holds one user-defined resource record and moves it between memory, a fixed binary layout and a
 * keyed config-file form. For strings and port lists, the setters store the value and also update
 * the matching length or count field. sizeof, compare and the binary writeObject use those fields
 * rather than measuring again, so values must go through the setters. The binary readObject and
 * writeObject walk the same field order, padding and alignment, and must stay in step with each
 * other and with sizeof. The config-file form stores each field under its own key. For script
 * types 2 and 4 it also carries an agent configuration file as a name plus a text body.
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

/**
 * A fresh instance starts with agentRestart 3, agentTimeout 20, agentDelayTime 10, empty port
 * vectors and null strings. The config reader keeps these values when their keys are missing.
 */
public class StructResUserDefData extends ResAbstractStruct implements
        ConfigFileObject
{
    /******************************************************
     * Constant Definition
     ******************************************************/
    public static final String RES_STRUCT_USER_DEF_DATA_NODE  = "UserDefData"; 
    /**
     * Keys of the config-file form; each names one attribute read in readObject(ConfigFileInput)
     * and written in writeObject(ConfigFileOutput). If a value here changes, existing files no
     * longer match that key and the field keeps its current value on reading.
     */
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_RESTART      = "agentRestart";         
    private static final String RES_STRUCT_USER_DEF_DATA_FOREGROUND         = "dataForeground";    
    private static final String RES_STRUCT_USER_DEF_DATA_SCRIPT_TYPE        = "scriptType";
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_LICENSE      = "agentLicense";    
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_TIME_OUT     = "agentTimeout";
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_DELAY_TIME   = "agentDelayTime";    
    private static final String RES_STRUCT_USER_DEF_DATA_TCP_PORTS          = "TCPPorts";
    private static final String RES_STRUCT_USER_DEF_DATA_UDP_PORTS          = "UDPPorts";    
    private static final String RES_STRUCT_USER_DEF_DATA_START_SCRIPT       = "startScript";   
    private static final String RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT        = "stopScript";    
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT       = "agentScript";
    private static final String RES_STRUCT_USER_DEF_DATA_START_SCRIPT_USER  = "startScriptUser";
    private static final String RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT_USER   = "stopScriptUser";    
    private static final String RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT_USER  = "agentScriptUser";    
    /**
     * confFileName and confFile are read and written only when scriptType is 2 or 4; confFile
     * holds the body of the agent configuration file.
     */
    private static final String RES_STRUCT_USER_DEF_DATA_CONF_FILE_Name     = "confFileName";
    private static final String RES_STRUCT_USER_DEF_DATA_CONF_FILE          = "confFile";    
    private static final String RES_STRUCT_USER_DEF_DATA_PARAMETER1         = "parameter1";
    private static final String RES_STRUCT_USER_DEF_DATA_PARAMETER2         = "parameter2";    
    private static final String RES_STRUCT_USER_DEF_DATA_PARAMETER3         = "parameter3";    
    private static final String RES_STRUCT_USER_DEF_DATA_PARAMETER4         = "parameter4";        

    /**
     * Fixed width of the license in the binary record; setAgentLicense accepts only strings of
     * exactly this many bytes, and both binary methods move exactly this many bytes.
     */
    private static final int RES_AGENT_LICENSE_LEN               = 32;
    // Start script
    public  static final int FORGROUND_ACCOUNT_BIT_START_SCRIPT  = 1;
    // stop script
    public  static final int FORGROUND_ACCOUNT_BIT_STOP_SCRIPT   = 2;
    // agent script
    public  static final int FORGROUND_ACCOUNT_BIT_AGENT_SCRIPT  = 4;

    /******************************************************
     * Variables Definition
     ******************************************************/
    /*agent restart times*/
    private byte agentRestart = 0x03;
    /*tcp count*/
    private byte tcpPortCount = 0;
    /*udp count*/
    private byte udpPortCount = 0;
    /* length of param1,param2,param3,param4*/
    private byte param1Len = 0;
    /**
     * As with param1Len, each of these holds the byte length of its parameter plus one, or 0 when
     * the parameter is absent; readObject passes them through ResTools.byteToUByte before use.
     */
    private byte param2Len = 0;
    private byte param3Len = 0;
    private byte param4Len = 0;
    /*Foreground*/
    private byte dataForeground = 0;
    /* user define script config type*/
    private byte scriptType = 0;
    /*agent license*/
    private String agentLicense = null;
    /* script length*/
    private short startScriptLen = 0;
    /**
     * Script lengths are shorts, two bytes each in the binary header, and like the other length
     * fields they count one byte beyond the string's encoded bytes.
     */
    private short stopScriptLen = 0;
    private short agentScriptLen = 0;
    /*agent timeout*/
    private short agentTimeout = 20;
    /*agent wait time */
    private short agentDelayTime = 10;
    /* scripUser length*/
    private byte startScriptUserLen = 0;
    /**
     * User-name lengths take one byte each in the binary header and follow the same plus-one rule
     * as the scripts.
     */
    private byte stopScriptUserLen = 0;
    private byte agentScriptUserLen = 0;
    /*tcp port list*/
    private Vector<Short> vecTCPPort = new Vector<Short>();
    /*udp port list*/
    private Vector<Short> vecUDPPort = new Vector<Short>();
    /* start script*/
    private String startScript = null;
    /*stop script*/
    private String stopScript = null;
    /*Agent script*/
    private String agentScript = null;
    
    /**
     * User names for the three scripts; each has a length field above that its setter keeps
     * current.
     */
    private String startScriptUser = null;
    private String stopScriptUser = null;
    private String agentScriptUser = null;
    
    /* Parameter*/
    private String parameter1 = null;
    private String parameter2 = null;
    private String parameter3 = null;
    private String parameter4 = null;
    /* agent conf file*/
    private StructAgentConfFile agentConfFile = null;
    
    /**
     * These three files live only in memory: neither the binary nor the config-file methods read
     * or write them, and compare ignores them.
     */
    private StructAgentConfFile startScriptFile = null;
    private StructAgentConfFile stopScriptFile = null;
    private StructAgentConfFile agentScriptFile = null;

    /**
     * Returns the binary size of this record. 60 is the fixed part counted here. Ports take 2
     * bytes each, and an odd count gets 2 more so the list ends on a 4-byte boundary. For example,
     * 3 TCP ports give 6 + 2 = 8 bytes. Each string adds its aligned length.
     */
    public int sizeof()
    {
        // The fixed 60 bytes are nine one-byte fields, 2 pad bytes, the 32-byte license, 1 pad
        // byte, three script-length shorts, three user-length bytes, 1 pad byte, the timeout and
        // delay shorts and one unused short, in the order writeObject emits them. String sizes
        // come from the stored length fields, which already include the extra byte their setters
        // add.
        int size = 60 + 2 * tcpPortCount + 2 * udpPortCount
                + ResTools.getAlignedLen(startScriptLen) + ResTools.getAlignedLen(stopScriptLen) + ResTools.getAlignedLen(agentScriptLen)
                + ResTools.getAlignedLen(startScriptUserLen) + ResTools.getAlignedLen(stopScriptUserLen) + ResTools.getAlignedLen(agentScriptUserLen)
                + ResTools.getAlignedLen(param1Len) + ResTools.getAlignedLen(param2Len) + ResTools.getAlignedLen(param3Len) + ResTools.getAlignedLen(param4Len);

        // The odd-count pad matches the 2 bytes skipped in readObject and the 2 pad bytes in
        // writeObject; a count of 0 adds nothing.
        if (tcpPortCount % 2 == 1)
        {
            size += 2;
        }
        if (udpPortCount % 2 == 1)
        {
            size += 2;
        }
        return size;
    }

    /**
     * Discription: set agentRestartCnt
     * @param restartCnt agentRestart to set
     */
    public void setAgentRestartCnt(byte restartCnt)
    {
        this.agentRestart = restartCnt;
    }

    /**
     * Discription: get agentRestartCnt
     * @return agentRestart
     */
    public int getAgentRestartCnt()
    {
        return this.agentRestart;
    }

    /**
     * Discription: set dataForeground
     * @param dataForeground dataForeground to set
     */
    public void setDataForeground(byte dataForeground)
    {
        this.dataForeground = dataForeground;
    }

    /**
     * Discription: get dataForeground
     * @return dataForeground
     */
    public byte getDataForeground()
    {
        return this.dataForeground;
    }

    /**
     * Discription: set license
     * @param license license to set
     */
    public void setAgentLicense(String license)
    {
        // getBytes uses the platform default charset, so the check counts encoded bytes, not
        // characters. A 32-character string with a multibyte character fails it and is stored as
        // the empty string. A null argument throws NullPointerException here.
        if (license.getBytes().length != RES_AGENT_LICENSE_LEN)
        {
            this.agentLicense = "";
        }
        else
        {
            this.agentLicense = license;
        }
    }

    /**
     * Discription: get lisense
     * @return lisense
     */
    public String getAgentLicense()
    {
        // Never returns null; a license that was never set reads as the empty string.
        return this.agentLicense == null ? "" : this.agentLicense;
    }

    /**
     * Discription: set TCP portList
     * @param tcpPortList tcpPortList to set
     */
    public void setTCPPortList(Vector<Short> tcpPortList)
    {
        // The caller's Vector itself is stored, so later changes by either side are shared, but
        // tcpPortCount is taken only now. Ports added afterwards leave sizeof, compare and
        // writeObject on the old count until this setter runs again. A null list is stored as null
        // with a count of 0.
        this.vecTCPPort = tcpPortList;
        if (tcpPortList == null)
        {
            tcpPortCount = 0;
        }
        else
        {
            // The count takes one byte in the binary record, so the size is cast to byte here.
            tcpPortCount = (byte) tcpPortList.size();
        }
    }

    /**
     * Discription: get TCP port list
     * @return tcpPortList
     */
    public Vector<Short> getTCPPortList()
    {
        return this.vecTCPPort;
    }

    /**
     * Discription: get PortListStr
     * @return String
     */
    private String getPortListStr(Vector<Short> vecPortList)
    {
        StringBuffer buff = new StringBuffer();
        if (vecPortList != null)
        {
            // A null or empty list gives an empty result. Each port is passed through
            // ResTools.shortToUShort and followed by a semicolon, so ports 80 and 443 give 80;443;
            // with a trailing separator.
            for (int i = 0; i < vecPortList.size(); i++)
            {
                buff.append(ResTools.shortToUShort(vecPortList.elementAt(i)
                        .shortValue())
                        + ";");
            }
        }
        return buff.toString();
    }

    /**
     * Discription: get TCPPort list string
     * @return String
     */
    public String getTCPPortListStr()
    {
        return getPortListStr(this.vecTCPPort);
    }

    /**
     * Discription: get UDPPort list string
     * @return String
     */
    public String getUDPPortListStr()
    {
        return getPortListStr(this.vecUDPPort);
    }

    /**
     * Discription: set UDP port list
     * @param udpPortList udpPortList to set
     */
    public void setUDPPortList(Vector<Short> udpPortList)
    {
        // Same rules as setTCPPortList: the Vector is shared, the count is fixed at this call, and
        // null gives a count of 0.
        this.vecUDPPort = udpPortList;
        if (udpPortList == null)
        {
            udpPortCount = 0;
        }
        else
        {
            udpPortCount = (byte) udpPortList.size();
        }
    }

    /**
     * Discription: get UDP portlist
     * @return udpPortList
     */
    public Vector<Short> getUDPPortList()
    {
        return this.vecUDPPort;
    }

    /**
     * Discription: set Agent time out
     * @param timeout timeout to set
     */
    public void setAgentTimeOut(short timeout)
    {
        this.agentTimeout = timeout;
    }

    /**
     * Discription: get agent time out
     * @return agentTimeout
     */
    public short getAgentTimeOut()
    {
        return this.agentTimeout;
    }

    /**
     * Discription: set start script
     * @param startScript startScript to set
     */
    public void setStartScript(String startScript)
    {
        byte[] value = null;
        // The string and its length change together because sizeof and the binary writeObject
        // trust startScriptLen rather than the string.
        this.startScript = startScript;
        if (ResString.isNull(startScript))
        {
            startScriptLen = 0;
        }
        else
        {
            value = startScript.getBytes();
            // The length is the default-charset byte count plus one, so start.sh (8 bytes) gives
            // 9; a script that ResString.isNull reports absent gives 0.
            startScriptLen = (short) (value.length + 1);
        }
    }

    /**
     * Discription: set start script user
     * @param startUser startUser to set
     */
    public void setStartScriptUser(String startUser)
    {
        byte[] value = null;
        this.startScriptUser = startUser;
        if (ResString.isNull(startUser))
        {
            startScriptUserLen = 0;
        }
        else
        {
            value = startUser.getBytes();
            // Same plus-one rule as the script, narrowed to one byte for the binary header.
            startScriptUserLen = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get start script
     * @return startScript
     */
    public String getStartScript()
    {
        return this.startScript;
    }

    /**
     * Discription: get start script user
     * @return user Name
     */
    public String getStartScriptUser()
    {
        return this.startScriptUser;
    }

    /**
     * Discription: set stop script
     * @param stopScript stopScript to set
     */
    public void setStopScript(String stopScript)
    {
        byte[] value = null;

        this.stopScript = stopScript;
        if (ResString.isNull(stopScript))
        {
            stopScriptLen = 0;
        }
        else
        {
            value = stopScript.getBytes();
            // Follows the start-script rule: stored string and plus-one byte length change
            // together.
            stopScriptLen = (short) (value.length + 1);
        }
    }

    /**
     * Discription: set stop script user
     * @param stopUser stopUser to set
     */
    public void setStopScriptUser(String stopUser)
    {
        byte[] value = null;
        this.stopScriptUser = stopUser;
        if (ResString.isNull(stopUser))
        {
            stopScriptUserLen = 0;
        }
        else
        {
            value = stopUser.getBytes();
            stopScriptUserLen = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get stop script
     * @return String
     */
    public String getStopScript()
    {
        return this.stopScript;
    }

    /**
     * Discription: getst opScriptUser
     * @return user Name
     */
    public String getStopScriptUser()
    {
        return this.stopScriptUser;
    }

    /**
     * Discription: set agent script
     * @param agentScript agentScript to set
     */
    public void setAgentScript(String agentScript)
    {
        byte[] value = null;

        this.agentScript = agentScript;
        if (ResString.isNull(agentScript))
        {
            this.agentScriptLen = 0;
        }
        else
        {
            value = agentScript.getBytes();
            // Follows the start-script rule, so agentScriptLen always describes the string held in
            // agentScript after this call.
            this.agentScriptLen = (short) (value.length + 1);
        }
    }

    /**
     * Discription: set agent script user
     * @param agentUser agentUser to set
     */
    public void setAgentScriptUser(String agentUser)
    {
        byte[] value = null;
        this.agentScriptUser = agentUser;
        if (ResString.isNull(agentUser))
        {
            this.agentScriptUserLen = 0;
        }
        else
        {
            value = agentUser.getBytes();
            this.agentScriptUserLen = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get agent script
     * @return agentScript
     */
    public String getAgentScript()
    {
        return this.agentScript;
    }

    /**
     * Discription: get agent script user
     * @return user Name
     */
    public String getAgentScriptUser()
    {
        return this.agentScriptUser;
    }

    /**
     * Discription: set Parameter 1
     * @param param param to set
     */
    public void setParameter1(String param)
    {
        byte[] value = null;
        this.parameter1 = param;
        if (ResString.isNull(param))
        {
            param1Len = 0;
        }
        else
        {
            value = param.getBytes();
            // Parameter lengths are narrowed to one byte; readObject passes them through
            // ResTools.byteToUByte before reading the string back.
            param1Len = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get Parameter 1
     * @return parameter1
     */
    public String getParameter1()
    {
        return this.parameter1;
    }

    /**
     * Discription: set parameter2
     * @param param param to set
     */
    public void setParameter2(String param)
    {
        byte[] value = null;
        this.parameter2 = param;
        if (ResString.isNull(param))
        {
            param2Len = 0;
        }
        else
        {
            value = param.getBytes();
            param2Len = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get parameter2
     * @return parameter2
     */
    public String getParameter2()
    {
        return this.parameter2;
    }

    /**
     * Discription: set parameter3
     * @param param param to set
     */
    public void setParameter3(String param)
    {
        byte[] value = null;
        this.parameter3 = param;
        if (ResString.isNull(param))
        {
            param3Len = 0;
        }
        else
        {
            value = param.getBytes();
            param3Len = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get parameter3
     * @return parameter3
     */
    public String getParameter3()
    {
        return this.parameter3;
    }

    /**
     * Discription: set parameter4
     * @param param param to set
     */
    public void setParameter4(String param)
    {
        byte[] value = null;
        this.parameter4 = param;
        if (ResString.isNull(param))
        {
            param4Len = 0;
        }
        else
        {
            value = param.getBytes();
            param4Len = (byte) (value.length + 1);
        }
    }

    /**
     * Discription: get parameter4
     * @return parameter4
     */
    public String getParameter4()
    {
        return this.parameter4;
    }

    /**
     * Returns true when every binary scalar, the license, the scripts, their users, the parameters
     * and both port lists in order match. agentConfFile and the three script-file fields are not
     * looked at, and a null item returns false.
     */
    public boolean compare(StructResUserDefData item)
    {
        if (item == null)
        {
            return false;
        }

        if (this.agentRestart != item.agentRestart)
        {
            return false;
        }

        // Port counts are checked before the loops below, which index both vectors up to this
        // object's counts.
        if (this.tcpPortCount != item.tcpPortCount)
        {
            return false;
        }

        if (this.udpPortCount != item.udpPortCount)
        {
            return false;
        }

        if (this.dataForeground != item.dataForeground)
        {
            return false;
        }
        
        if (this.scriptType != item.scriptType)
        {
            return false;
        }
        
        if (this.agentTimeout != item.agentTimeout)
        {
            return false;
        }
        
        if (this.agentDelayTime != item.agentDelayTime)
        {
            return false;
        }

        if (this.agentRestart != item.agentRestart)
        {
            return false;
        }
        
        // The license is compared with absence in mind: when ResString.isNull reports this side
        // absent, the other side must be absent too; otherwise equals decides.
        if (ResString.isNull(this.agentLicense))
        {
            if (!ResString.isNull(item.agentLicense))
            {
                return false;
            }
        }
        else
        {
            if (!this.agentLicense.equals(item.agentLicense))
            {
                return false;
            }
        }

        // Scripts and users are compared by calling equals on this object's value, so these six
        // fields must be non-null here or a NullPointerException is thrown.
        if (!this.startScript.equals(item.startScript))
        {
            return false;
        }
        
        if (!this.stopScript.equals(item.stopScript))
        {
            return false;
        }
        
        if (!this.agentScript.equals(item.agentScript))
        {
            return false;
        }

        if (!this.startScriptUser.equals(item.startScriptUser))
        {
            return false;
        }
        
        if (!this.stopScriptUser.equals(item.stopScriptUser))
        {
            return false;
        }
        
        if (!this.agentScriptUser.equals(item.agentScriptUser))
        {
            return false;
        }

        // Parameters are compared through ResString.isEqual, which takes both values as arguments;
        // any single mismatch ends the check.
        if (!ResString.isEqual(this.parameter1, item.parameter1) || !ResString.isEqual(this.parameter2, item.parameter2)
                || !ResString.isEqual(this.parameter3, item.parameter3) || !ResString.isEqual(this.parameter4, item.parameter4))
        {
            return false;
        }

        int i = 0;

        /* ports are compared position by position */
        for (i = 0; i < tcpPortCount; i++)
        {
            // Order matters: a list of 80, 443 against 443, 80 returns false even though both hold
            // the same ports.
            if (((Short) this.vecTCPPort.get(i)).intValue() != ((Short) item.vecTCPPort.get(i))
                    .intValue())
            {
                return false;
            }
        }

        for (i = 0; i < udpPortCount; i++)
        {
            if (((Short) this.vecUDPPort.get(i)).intValue() != ((Short) item.vecUDPPort.get(i))
                    .intValue())
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public void readObject(RseInputStream in, int osType)
            throws IOException
    {
        // Reads fields in exactly the order the binary writeObject writes them; a change to one
        // side alone shifts every later field.
        int i = 0;

        /* 8 Byte */
        this.agentRestart = in.readByte();
        // The port counts and parameter lengths read here drive the loops and string reads further
        // down.
        this.tcpPortCount = in.readByte();
        this.udpPortCount = in.readByte();
        this.param1Len = in.readByte();
        this.param2Len = in.readByte();
        this.param3Len = in.readByte();
        this.param4Len = in.readByte();
        this.dataForeground = in.readByte();
        /* script type */
        this.scriptType = in.readByte();
        
        // Skips the 2 pad bytes after scriptType, so the license starts 11 bytes into the record.
        in.skipBytes(2);
        byte[] b = new byte[RES_AGENT_LICENSE_LEN];
        in.readFully(b);
        // The license is always read as a full 32-byte block and turned into a string by
        // ResTools.readStringToBytes.
        this.agentLicense = ResTools.readStringToBytes(b);

        in.skipBytes(1);

        /* scriptLen */
        this.startScriptLen = in.readShort();
        this.stopScriptLen = in.readShort();
        this.agentScriptLen = in.readShort();

        this.startScriptUserLen = in.readByte();
        this.stopScriptUserLen = in.readByte();
        this.agentScriptUserLen = in.readByte();
        // Pad after the three user-length bytes puts the timeout at offset 54: 44 bytes up to
        // here, plus 6 for the script lengths, 3 for the user lengths and this 1.
        in.skipBytes(1);

        this.agentTimeout = in.readShort();
        this.agentDelayTime = in.readShort();
        
        /* unused */
        in.readShort();

        // Ports are appended to the existing vector; on a fresh instance it ends up holding
        // exactly tcpPortCount entries.
        for (; i < this.tcpPortCount; i++)
        {
            this.vecTCPPort.addElement(new Short(in.readShort()));
        }
        // Odd counts leave 2 pad bytes, so 3 ports take 8 bytes, as sizeof counts them.
        if (this.tcpPortCount % 2 == 1)
        {
            in.skipBytes(2);
        }

        for (i = 0; i < this.udpPortCount; i++)
        {
            this.vecUDPPort.addElement(new Short(in.readShort()));
        }
        if (this.udpPortCount % 2 == 1)
        {
            in.skipBytes(2);
        }

        // Strings follow in the fixed order scripts, users, parameters, each read with the length
        // from the header, which includes the extra byte the setters count.
        this.startScript = in.readAnsiString(this.startScriptLen);

        this.stopScript = in.readAnsiString(this.stopScriptLen);
        

        this.agentScript = in.readAnsiString(this.agentScriptLen);

        this.startScriptUser = in.readAnsiString(this.startScriptUserLen);
       
        this.stopScriptUser = in.readAnsiString(this.stopScriptUserLen);
        

        this.agentScriptUser = in.readAnsiString(this.agentScriptUserLen);

        // Parameter lengths go through ResTools.byteToUByte before use; script and user lengths
        // are used as read.
        this.parameter1 = in.readAnsiString(ResTools.byteToUByte(this.param1Len));

        

        this.parameter2 = in.readAnsiString(ResTools.byteToUByte(this.param2Len));
        

        this.parameter3 = in.readAnsiString(ResTools.byteToUByte(this.param3Len));
        
        this.parameter4 = in.readAnsiString(ResTools.byteToUByte(this.param4Len));
    }

    @Override
    public void writeObject(RseOutputStream out, int osType)
            throws IOException
    {
        // Writes the layout readObject parses and sizeof counts. Counts and lengths come from the
        // fields, not from the vectors and strings, so they match only when the setters or
        // readObject produced them.
        int i = 0;

        /*8 Byte*/
        out.writeByte(this.agentRestart);
        out.writeByte(this.tcpPortCount);
        out.writeByte(this.udpPortCount);
        out.writeByte(this.param1Len);
        out.writeByte(this.param2Len);
        out.writeByte(this.param3Len);
        out.writeByte(this.param4Len);
        out.writeByte(this.dataForeground);
        /* script type */
        out.writeByte(this.scriptType);
        
        // Two pad bytes after scriptType, mirrored by skipBytes(2) in readObject.
        out.writePadBytes(2);
        
        // An absent license still fills its 32 bytes with padding, so every later field stays at
        // its fixed offset.
        if (ResString.isNull(this.agentLicense))
        {
            out.writePadBytes(RES_AGENT_LICENSE_LEN);
        }
        else
        {
            // Exactly 32 bytes are taken from the encoded license, the width setAgentLicense
            // checks for.
            out.write(this.agentLicense.getBytes(), 0, RES_AGENT_LICENSE_LEN);
        }

        out.writePadBytes(1);

        /* scriptLen */
        out.writeShort(this.startScriptLen);
        out.writeShort(this.stopScriptLen);
        out.writeShort(this.agentScriptLen);

        out.writeByte(this.startScriptUserLen);
        out.writeByte(this.stopScriptUserLen);
        out.writeByte(this.agentScriptUserLen);
        out.writePadBytes(1);

        out.writeShort(this.agentTimeout);
        out.writeShort(this.agentDelayTime);
        
        /* unused */
        out.writeShort(0);

        // Only the first tcpPortCount entries are written, so entries added to the vector after
        // setTCPPortList are left out.
        for (i = 0; i < tcpPortCount; i++)
        {
            out.writeShort(vecTCPPort.get(i).shortValue());
        }
        // Pads an odd count to a 4-byte boundary, matching sizeof and readObject.
        if (tcpPortCount % 2 == 1)
        {
            out.writePadBytes(2);
        }

        for (i = 0; i < udpPortCount; i++)
        {
            out.writeShort(this.vecUDPPort.get(i).shortValue());
        }
        if (udpPortCount % 2 == 1)
        {
            out.writePadBytes(2);
        }

        // Strings go out in the order readObject reads them; the reader finds where each ends only
        // from the lengths written in the header above.
        out.writeANSIStringByPad(startScript);

        out.writeANSIStringByPad(stopScript);
        out.writeANSIStringByPad(agentScript);
 
        out.writeANSIStringByPad(startScriptUser);
        out.writeANSIStringByPad(stopScriptUser);
        out.writeANSIStringByPad(agentScriptUser);

        out.writeANSIStringByPad(this.parameter1);
        out.writeANSIStringByPad(this.parameter2);
        out.writeANSIStringByPad(this.parameter3);
        out.writeANSIStringByPad(this.parameter4);
    }

    /**
     * Discription: get agent delay time
     * @return agentDelayTime
     */
    public short getAgentDelayTime()
    {
        return agentDelayTime;
    }

    /**
     * Discription: set agent delay time
     * @param agentDelayTime agentDelayTime to set
     */
    public void setAgentDelayTime(short agentDelayTime)
    {
        this.agentDelayTime = agentDelayTime;
    }

    /**
     * Discription: get script type
     * @return scriptType
     */
    public byte getScriptType()
    {
        return scriptType;
    }

    /**
     * Discription: set script type
     * @param scriptType scriptType to set
     */
    public void setScriptType(byte scriptType)
    {
        this.scriptType = scriptType;
    }

    /**
     * @return agentConfFile.
     */
    public StructAgentConfFile getAgentConfFile()
    {
        return agentConfFile;
    }

    /**
     * 
     * Discription: To set agentConfFile.
     * @param agentConfFile agentConfFile.
     */
    public void setAgentConfFile(StructAgentConfFile agentConfFile)
    {
        this.agentConfFile = agentConfFile;
    }

    
    
    public void setStartScriptFile(StructAgentConfFile startScriptFile)
    {
        this.startScriptFile = startScriptFile;
    }
    
    public StructAgentConfFile getStartScriptFile()
    {
        return startScriptFile;
    }
    
    public StructAgentConfFile getStopScriptFile()
    {
        return stopScriptFile;
    }

    public void setStopScriptFile(StructAgentConfFile stopScriptFile)
    {
        this.stopScriptFile = stopScriptFile;
    }

    public StructAgentConfFile getAgentScriptFile()
    {
        return agentScriptFile;
    }

    public void setAgentScriptFile(StructAgentConfFile agentScriptFile)
    {
        this.agentScriptFile = agentScriptFile;
    }

    public int readObject(ConfigFileInput in) throws IOException
    {
        // Each attribute is read with the current field value as default, so a missing key leaves
        // that field unchanged; agentTimeout stays 20 on a fresh instance.
        this.agentRestart = in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_RESTART, agentRestart);
        this.dataForeground = in.readAttribute(RES_STRUCT_USER_DEF_DATA_FOREGROUND, dataForeground);
        this.scriptType = in.readAttribute(RES_STRUCT_USER_DEF_DATA_SCRIPT_TYPE, scriptType);
        // The license defaults to the empty string rather than the current value, and
        // setAgentLicense stores anything other than 32 bytes as the empty string.
        setAgentLicense(in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_LICENSE, ""));
        this.agentTimeout = in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_TIME_OUT, agentTimeout);
        this.agentDelayTime = in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_DELAY_TIME, agentDelayTime);
        
        // Port lists go through their setters so tcpPortCount and udpPortCount follow the lists
        // StructResourceConfig.parseArray builds from the attribute text.
        setTCPPortList(StructResourceConfig.parseArray(in.readAttribute(RES_STRUCT_USER_DEF_DATA_TCP_PORTS, ""),2));
        setUDPPortList(StructResourceConfig.parseArray(in.readAttribute(RES_STRUCT_USER_DEF_DATA_UDP_PORTS, ""),2));
        
        // Strings are read through their setters so the length fields stay in step with the new
        // values.
        setStartScript(in.readAttribute(RES_STRUCT_USER_DEF_DATA_START_SCRIPT, startScript));
        setStopScript(in.readAttribute(RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT, stopScript));
        setAgentScript(in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT, agentScript));
        
        setStartScriptUser(in.readAttribute(RES_STRUCT_USER_DEF_DATA_START_SCRIPT_USER, startScriptUser));
        setStopScriptUser(in.readAttribute(RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT_USER, stopScriptUser));
        setAgentScriptUser(in.readAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT_USER, agentScriptUser));
        
        setParameter1(in.readAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER1, parameter1));
        setParameter2(in.readAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER2, parameter2));
        setParameter3(in.readAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER3, parameter3));
        setParameter4(in.readAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER4, parameter4));
        
        /* 如果脚本类型为 2/4 则读取脚本文件*/
        if (scriptType == 2 || scriptType ==4 )
        {
            // The file name comes from an attribute, the body from a node whose lines are
            // collected until the closing confFile node.
            String fileName = in.readAttribute(RES_STRUCT_USER_DEF_DATA_CONF_FILE_Name, "");
            String file = "";
            StringBuffer sb = new StringBuffer("");
            if (in.readObjectNodeBegin(RES_STRUCT_USER_DEF_DATA_CONF_FILE))
            {
                while (true)
                {
                    file = in.readLine();
                    if (in.isEndNode(RES_STRUCT_USER_DEF_DATA_CONF_FILE, file
                            .trim()))
                    {
                        break;
                    }
                    // Each line is trimmed and given a CR LF ending, so an indented line such as
                    // port=8080 with leading spaces becomes port=8080 followed by CR LF;
                    // indentation in the body is not kept.
                    file = file.trim();
                    file = file + "\r\n";
                    sb.append(file);
                }
            }
            file = sb.toString();
            // A StructAgentConfFile is built only when ResString.isNull reports both the collected
            // body and the name present; otherwise agentConfFile keeps whatever it held before.
            if (!ResString.isNull(file) && !ResString.isNull(fileName))
            {
                agentConfFile = new StructAgentConfFile();
                // setFile comes first, so setType keeps no defaults (such as its sample SQL)
                // beside what updateParam reads from the file.
                agentConfFile.setFile(file);
                agentConfFile.setType(scriptType, fileName.trim());
                agentConfFile.updateParam();
            }

        }

        // Returns 0 on every path that completes.
        return 0;
    }

    public void writeObject(ConfigFileOutput out) throws IOException
    {
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_RESTART, agentRestart);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_FOREGROUND, dataForeground);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_SCRIPT_TYPE, scriptType);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_LICENSE, agentLicense);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_TIME_OUT, agentTimeout);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_DELAY_TIME, agentDelayTime);
        
        // Port lists are written from the vectors through StructResourceConfig.transformArray, not
        // from the stored counts.
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_TCP_PORTS, StructResourceConfig.
                transformArray(this.vecTCPPort,2));
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_UDP_PORTS, StructResourceConfig.
                transformArray(this.vecUDPPort,2));
        
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_START_SCRIPT, startScript);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT, stopScript);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT, agentScript);
        
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_START_SCRIPT_USER, startScriptUser);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_STOP_SCRIPT_USER, stopScriptUser);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_AGENT_SCRIPT_USER, agentScriptUser);
        
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER1, parameter1);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER2, parameter2);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER3, parameter3);
        out.writeAttribute(RES_STRUCT_USER_DEF_DATA_PARAMETER4, parameter4);
        
        /* 如果脚本类型为 2/4 则写入脚本文件*/
        if ((scriptType == 2 || scriptType ==4 ) && agentConfFile != null)
        {
            // The conf file is written only when it exists and scriptType is 2 or 4, so a file
            // held under another script type is left out of the output.
            out.writeAttribute(RES_STRUCT_USER_DEF_DATA_CONF_FILE_Name, agentConfFile.getFileName());
            out.writeAttribute(RES_STRUCT_USER_DEF_DATA_CONF_FILE, agentConfFile.getFile(),ValueType.FILE);
        }
    }
}
