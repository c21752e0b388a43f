/*
 * Holds one DNS record in two forms. The binary form is two length bytes, 2 pad bytes and a 4-byte
 * TTL, followed by the domain name and the record value as padded ANSI strings. The config form is
 * the TTL, domainName and recordValue attributes. The setters recompute each length from its
 * string, and the config reader goes through those setters, so writeObject always emits lengths
 * that match the strings set there.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rose.res.util.ResString;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResDNSRecord extends ResAbstractStruct implements ConfigFileObject{

//  @ntype dns记录
//	typedef STRUCT_PACK struct _RSG_DNS_RECORD{
//	    @fixLen 0
//	    @arrLen 0
//	    BYTE    domain_name_len;	
//	    BYTE	record_value_len;
//	    BYTE	reserved[2];
//	    UINT	TTL;
//	}RSG_DNS_RECORD, *PRSG_DNS_RECORD;
//  @ntype end
	
	public static final String RES_STRUCT_DNS_RECORD_NODE	= "StructResDNSRecord";
	
	private static final String RES_STRUCT_DNS_RECORD_TTL	= "TTL";
	
	private static final String RES_STRUCT_DNS_RECORD_DOMAIN_NAME	= "domainName";
	
	private static final String RES_STRUCT_DNS_RECORD_RECORD_VALUE	= "recordValue";

	/**
	 * writeObject sends these lengths as stored, so set the strings through the setters (or
	 * readObject) before writing.
	 */
	private int domainNameLen;
	
	private int recordValueLen;
	
	private int TTL;
	
    /**
     * 域名
     */
	private String domainName;
	
    /**
     * IP地址
     */
	private String recordValue;
	
	@Override
	public void writeObject(RseOutputStream out, int version) throws IOException
	{
	    // Order mirrors readObject: two lengths, 2 pad bytes, TTL, then both strings.
	    out.writeByte(domainNameLen);
	    out.writeByte(recordValueLen);
	    out.writePadBytes(2);
	    out.writeInt(TTL);
	    out.writeANSIStringByPad(domainName);
	    out.writeANSIStringByPad(recordValue);
	}

	@Override
	public void readObject(RseInputStream in, int version) throws IOException
	{
	    // Read unsigned, so each string can be up to 255 bytes long.
	    domainNameLen = in.readUnsignedByte();
	    recordValueLen = in.readUnsignedByte();
	    in.skipBytes(2);
	    TTL = in.readInt();
	    domainName = in.readAnsiString(domainNameLen);
	    recordValue = in.readAnsiString(recordValueLen);
	}

    public int getTTL()
    {
        return TTL;
    }

    public void setTTL(int tTL)
    {
        TTL = tTL;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
        // The length is derived from the new string via ResString.strLenIncludeEnd so it stays in
        // step with it.
        this.domainNameLen = ResString.strLenIncludeEnd(domainName);
    }

    public String getRecordValue()
    {
        return recordValue;
    }

    public void setRecordValue(String recordValue)
    {
        this.recordValue = recordValue;
        this.recordValueLen= ResString.strLenIncludeEnd(recordValue);
    }

    /**
     * 比较2个DNS记录是否相同
     * 
     * @param resDNSRecord
     * @return 相同时，为true；其他，为false
     */
    public boolean compare(StructResDNSRecord resDNSRecord)
    {
        // 参数非法
        if (null == resDNSRecord)
        {
            // The length fields are not compared, because they are derived from the strings.
            return false;
        }

        // TTL不同
        if (this.TTL != resDNSRecord.TTL)
        {
            return false;
        }

        // 域名不同
        if (!ResString.isEqual(this.domainName, resDNSRecord.domainName))
        {
            return false;
        }

        // 指向IP不同
        if (!ResString.isEqual(this.recordValue, resDNSRecord.recordValue))
        {
            return false;
        }

        return true;
    }
    
    public int readObject(ConfigFileInput in) throws IOException
    {
    	// Current field values serve as defaults, so a missing attribute keeps the existing value.
    	TTL = in.readAttribute(RES_STRUCT_DNS_RECORD_TTL, this.TTL);
    	setDomainName(in.readAttribute(RES_STRUCT_DNS_RECORD_DOMAIN_NAME, this.domainName));
    	setRecordValue(in.readAttribute(RES_STRUCT_DNS_RECORD_RECORD_VALUE, this.recordValue));
    	
    	return 0;
    }
    
    public void writeObject(ConfigFileOutput out) throws IOException
    {
    	out.writeAttribute(RES_STRUCT_DNS_RECORD_TTL, TTL);
    	out.writeAttribute(RES_STRUCT_DNS_RECORD_DOMAIN_NAME, domainName);
    	out.writeAttribute(RES_STRUCT_DNS_RECORD_RECORD_VALUE, recordValue);
    }
}
