/*
 * Holds the settings of a database monitor agent's configuration text. It carries the text over a
 * binary stream and converts between that text and typed fields. readObject fills a resource group
 * id, a path and the raw file text, and parses that text into credentials, intervals, mode and SQL
 * lines whenever its length is positive. getContent goes the other way and rebuilds a commented
 * key=value text from the fields for type 2 (sybase wording) or type 4 (db2 wording). setType
 * seeds defaults only while no file text is held. compare and compareFile check whether two
 * configurations differ.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructAgentConfFile extends ResAbstractStruct{

    //配置文件中的Key
    private static final String CONFIG_FILE_KEY_ENCODEMGRPWD        = "EncodeMgrPwd";
    /**
     * Each key is matched exactly against the trimmed text before the first '=' of a row in
     * parseAgentConfigFile, and getContent writes it back as key=value.
     */
    private static final String CONFIG_FILE_KEY_MGRUSER             = "MgrUser";
    private static final String CONFIG_FILE_KEY_MGRPASSWD           = "MgrPasswd";
    private static final String CONFIG_FILE_KEY_ENCODEMONPWD        = "EncodeMonPwd";
    private static final String CONFIG_FILE_KEY_MONUSER             = "MonUser";
    private static final String CONFIG_FILE_KEY_MONPASSWD           = "MonPasswd";
    private static final String CONFIG_FILE_KEY_INSTANCE            = "Instance";
    private static final String CONFIG_FILE_KEY_CHARSET             = "CharSet";
    private static final String CONFIG_FILE_KEY_INSTUSER            = "InstUser";
    private static final String CONFIG_FILE_KEY_DBNAME              = "DBName";
    private static final String CONFIG_FILE_KEY_INTERVAL            = "Interval";
    private static final String CONFIG_FILE_KEY_ERRORCNT            = "ErrorCnt";
    private static final String CONFIG_FILE_KEY_MODE                = "Mode";
    private static final String CONFIG_FILE_KEY_SQL                 = "Sql";
    private static final String CONFIG_FILE_KEY_DB2_INSTANCE        = "DB2Instance";
    
    //monitor.mode
    public static final int MONITOR_TYPE_PROC   = 1;
    /**
     * The numeric modes map to the strings below: parseAgentConfigFile turns the text into these
     * ints and getModeStr turns them back.
     */
    public static final int MONITOR_TYPE_DEEP   = 2;
    public static final int MONITOR_TYPE_BOTH   = 3;
    
    //monitor.mode字段的配置内容
    public static final String MONITOR_TYPE_PROC_STR   = "proc";
    public static final String MONITOR_TYPE_DEEP_STR   = "deep";
    public static final String MONITOR_TYPE_BOTH_STR   = "both";
    
    //配置文件类型
    private int  type;
    
    //监控密码
    private boolean encodeMgrPwd = false;
    private String mgrUser = "";
    private String mgrPasswd = "";
    private boolean encodeMonPwd = false;
    private String monUser = "";
    private String monPasswd = "";
    private String instance = "";
    private String charSet = "";
    
    //监控属性
    private String instUser;
    /**
     * instUser above has no initial value, so it stays null until setType with type 4, setInstUser
     * or a parsed InstUser row sets it; getContent would then write "InstUser=null".
     */
    private String DBName = "";
    /**
     * These starting values, 60 and 2, equal the defaults that setType reapplies and that the
     * getContent comments describe.
     */
    private int interval = 60;
    private int errorCnt = 2;
    private int mode = MONITOR_TYPE_BOTH;
    /**
     * parseAgentConfigFile replaces this vector on every run, while setType appends to whatever
     * vector is present.
     */
    private Vector<String> sqlVec = new Vector<String>();
    
    //配置文件名称
    private String fileName = "";
    
    //DB2实例名。
    private String DB2Instance = "";
    /**
     * Becomes true through setDB2Instance or a parsed DB2Instance row, and stays true afterwards.
     * It decides whether getContent emits a DB2Instance line and is compared separately in
     * compare.
     */
    private boolean isExistDB2Instance = false;
    
    //文件信息
    private StructRsbGUID resGroupID = new StructRsbGUID();
    /**
     * pathLen and fileLen are derived in setPath and setFile and written as shorts ahead of the
     * strings. readObject uses them to know how many characters to read.
     */
    private short pathLen = 0;
    private short fileLen = 0;
    private String path ;
    private String file ;
    
    //是否前台定位
    private boolean foreground = false;   
    
    /**
     * foreground and scriptUser are not touched by writeObject, readObject, compare or getContent.
     */
    private String scriptUser = "";   
    
    
    public StructAgentConfFile()
    {
        
    }
    
    //如果类型不为（监控异常SybAse和监控异常Db2），则不理会Type
    public StructAgentConfFile(int type,String fileName) {
        // Sets the type and name, then applies the default field values, because a new object has
        // fileLen 0.
        setType(type,fileName);
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean isForeground) {
        this.foreground = isForeground;
    }

    public String getScriptUser() {
        return scriptUser;
    }

    public void setScriptUser(String user) {
        this.scriptUser = user;
    }       

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        if (ResString.isNull(path)) {
            this.pathLen = 0;
        } else {
            // The path length counts one byte more than the path's default-charset encoding, so
            // "abc" gives pathLen 4. A value above 32767 wraps when cast to short.
            this.pathLen = (short)(path.getBytes().length + 1);
        }
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
        if (ResString.isNull(file)) {
            this.fileLen = 0;
        } else {
            // Unlike pathLen, fileLen is exactly the encoded byte count, so "abc" gives 3.
            this.fileLen = (short)file.getBytes().length;
        }
    }

    public short getFileLen() {
        return fileLen;
    }    
    
    public StructRsbGUID getResGroupID() {
        return resGroupID;
    }

    public void setResGroupID(StructRsbGUID resGroupID) {
        this.resGroupID = resGroupID;
    }

    @Override
    public void writeObject(RseOutputStream out, int osType) throws IOException {
        // The field order here must match readObject: group id, the two lengths, then the path and
        // file strings.
        resGroupID.writeObject(out, osType);
        out.writeShort(this.pathLen);
        out.writeShort(this.fileLen);
        out.writeANSIStringByPad(this.path);
        out.writeANSIStringByPad(this.file);
    }

    @Override
    public void readObject(RseInputStream in, int osType) throws IOException {
        resGroupID.readObject(in, osType);
        this.pathLen = in.readShort();
        this.fileLen = in.readShort();
        // The lengths are read first because they give how many characters each string occupies.
        // Each short goes through ResTools.shortToUShort before use.
        this.path = in.readAnsiString(ResTools.shortToUShort(this.pathLen));
        this.file = in.readAnsiString(ResTools.shortToUShort(this.fileLen));
        // Parsing runs only for a positive signed length, so empty file text leaves the typed
        // fields as they were.
        if (this.fileLen > 0) {
            parseAgentConfigFile(this.file);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type,String fileName) {
        this.type = type;
        this.fileName = fileName;
        //给个缺省值
        if(this.fileLen == 0)
        {
            // The defaults apply only while no file text has been set or read (fileLen 0), so a
            // configuration that was already loaded keeps its parsed values.
            this.type = type;
            this.interval = 60;
            this.errorCnt = 2;
            this.mode = MONITOR_TYPE_BOTH;
            switch(this.type)
            {
              case 2:
                  this.encodeMgrPwd = false;
                  this.mgrUser = "sa";
                  this.mgrPasswd = "";
                  this.encodeMonPwd = false;
                  this.monUser = "sa";
                  this.monPasswd = "";
                  this.instance = "SYBASE";
                  this.charSet = "cp936";
                  // These SQL lines are appended to the existing vector, so they follow any
                  // entries that are already present.
                  this.sqlVec.add("use test");
                  this.sqlVec.add("select * from test");
                  break;
              case 4:
                  this.instUser = "db2inst1";
                  this.encodeMonPwd = false;
                  this.monUser = "";
                  this.monPasswd = "";
                  this.DBName = "";
                  this.sqlVec.add("select * from test1");
                  this.sqlVec.add("select * from test2");
                  break;
                  
              default:;
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isEncodeMgrPwd() {
        return encodeMgrPwd;
    }

    public void setEncodeMgrPwd(boolean encodeMgrPwd) {
        this.encodeMgrPwd = encodeMgrPwd;
    }

    public String getMgrUser() {
        return mgrUser;
    }

    public void setMgrUser(String mgrUser) {
        this.mgrUser = mgrUser;
    }

    public String getMgrPasswd() {
        return mgrPasswd;
    }

    public void setMgrPasswd(String mgrPasswd) {
        this.mgrPasswd = mgrPasswd;
    }

    public boolean isEncodeMonPwd() {
        return encodeMonPwd;
    }

    public void setEncodeMonPwd(boolean encodeMonPwd) {
        this.encodeMonPwd = encodeMonPwd;
    }

    public String getMonUser() {
        return monUser;
    }

    public void setMonUser(String monUser) {
        this.monUser = monUser;
    }

    public String getMonPasswd() {
        return monPasswd;
    }

    public void setMonPasswd(String monPasswd) {
        this.monPasswd = monPasswd;
    }

    public String getInstUser() {
        return instUser;
    }

    public void setInstUser(String instUser) {
        this.instUser = instUser;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String dBName) {
        DBName = dBName;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public Vector<String> getSqlVec() {
        return sqlVec;
    }

    public void setSqlVec(Vector<String> sqlVec) {
        this.sqlVec = sqlVec;
    }
    
    public void setDB2Instance(String dB2Instance) {
        DB2Instance = dB2Instance;
        this.isExistDB2Instance = true;
    }
    
    public boolean isExistDB2Instance() {
        return isExistDB2Instance;
    }
    
    public String getDB2Instance() {
        return DB2Instance;
    }
    
    /**
     * Parsing replaces sqlVec with the Sql lines of the text, so calling this twice gives the
     * same list.
     */
    public void updateParam() {
        parseAgentConfigFile(this.file);
    }

    private void parseAgentConfigFile(String file)
    {
        int index = -1;
        int endIndex = -1;
        this.sqlVec = new Vector<String>();
        // The text is split on '\n' only. A trailing '\r' is handled per row through endIndex
        // below, and a null file makes split throw NullPointerException.
        String[] rows = file.split("\n");
        for(int i = 0; i < rows.length; i++)
        {
            // Rows that ResString.isNull reports and rows whose first character is '#' are
            // skipped. A '#' after leading spaces does not count as a comment.
            if(ResString.isNull(rows[i]) || rows[i].charAt(0) == '#')
            {
                continue;
            }
            index = rows[i].indexOf('=');
            // Rows without '=' are skipped, and so are rows where '=' is the last character, such
            // as "Sql=", so they never reach the value substrings.
            if ((index == -1) || (rows[i].length() <= (index + 1))) {
                continue;
            }
            // The value ends at the first '\r' or at the row's end. For "Interval=30\r", index is
            // 8 and endIndex is 11, so the value is substring(9, 11), "30".
            endIndex = rows[i].indexOf('\r');
            if(endIndex == -1)
            {
                endIndex = rows[i].length();
            }
            if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_ENCODEMGRPWD))
            {
                index = rows[i].indexOf('=');
                if(-1 != index)
                {
                    // Only the single character after '=' is read. "0" gives false and any other
                    // digit gives true, while a space or letter there makes Integer.parseInt throw
                    // NumberFormatException, which leaves this method.
                    if(0==Integer.parseInt(rows[i].charAt(index + 1)+""))
                    {
                        encodeMgrPwd = false;
                    }
                    else
                    {
                        encodeMgrPwd = true;
                    }
                }
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_MGRUSER))
            {
                this.mgrUser = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_MGRPASSWD))
            {
                this.mgrPasswd = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_ENCODEMONPWD))
            {
                index = rows[i].indexOf('=');
                // Same one-character rule as EncodeMgrPwd: "EncodeMonPwd=1" sets true, and a
                // non-digit makes parseInt throw.
                if(0==Integer.parseInt(rows[i].charAt(index + 1)+""))
                {
                    encodeMonPwd = false;
                }
                else
                {
                    encodeMonPwd = true;
                }
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_MONUSER))
            {
                this.monUser = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_MONPASSWD))
            {
                this.monPasswd = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_DB2_INSTANCE))
            {
                // A parsed DB2Instance row also sets the presence flag, so getContent will write
                // the row back.
                this.DB2Instance = rows[i].substring(index + 1, endIndex).trim();
                this.isExistDB2Instance = true;
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_INSTANCE))
            {
                this.instance = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_CHARSET))
            {
                this.charSet = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_INSTUSER))
            {
                this.instUser = rows[i].substring(index + 1, endIndex).trim();
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_DBNAME))
            {
                this.DBName = rows[i].substring(index + 1, endIndex).trim();
            }    
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_INTERVAL))
            {
                // The trimmed value must be a whole decimal number, or parseInt throws
                // NumberFormatException. The same holds for ErrorCnt below.
                this.interval = Integer.parseInt(rows[i].substring(index + 1, endIndex).trim());
            }        
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_ERRORCNT))
            {
                this.errorCnt = Integer.parseInt(rows[i].substring(index + 1, endIndex).trim());
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_SQL))
            {
                // Each Sql row adds one entry in file order, so repeated keys build the list
                // rather than overwrite one another.
                this.sqlVec.add(rows[i].substring(index + 1, endIndex).trim());
            }
            else if(ResString.isEqual(rows[i].substring(0, index).trim(),CONFIG_FILE_KEY_MODE))
            {
                // An unknown mode word, or an empty value as in "Mode=\r", matches none of the
                // three strings and leaves mode unchanged.
                if(ResString.isEqual(rows[i].substring(index + 1, endIndex).trim(),MONITOR_TYPE_BOTH_STR))
                {
                      this.mode = MONITOR_TYPE_BOTH;
                }
                else if(ResString.isEqual(rows[i].substring(index + 1, endIndex).trim(),MONITOR_TYPE_DEEP_STR))
                {
                      this.mode = MONITOR_TYPE_DEEP;
                }
                else if(ResString.isEqual(rows[i].substring(index + 1, endIndex).trim(),MONITOR_TYPE_PROC_STR))
                {
                      this.mode = MONITOR_TYPE_PROC;
                }
            }
        }
    }
    
    private String getSqlStr()
    {
        String sql = "";
        for(int i = 0; i < this.sqlVec.size(); i++)
        {
            // Each entry becomes one "Sql=<text>\r\n" row, so two entries give two rows and an
            // empty vector gives "". compare also relies on this joined form.
            sql += CONFIG_FILE_KEY_SQL+"="+this.sqlVec.get(i) + "\r\n";
        }
        return sql;
    }
    
    private String getModeStr()
    {
        switch(this.mode)
        {
            case MONITOR_TYPE_PROC:
                return MONITOR_TYPE_PROC_STR;
            case MONITOR_TYPE_DEEP:
                return  MONITOR_TYPE_DEEP_STR;
            case MONITOR_TYPE_BOTH:
                return MONITOR_TYPE_BOTH_STR;
            default:
                  // An unrecognized mode yields "", so getContent writes "Mode=" and reparsing
                  // that row leaves mode unchanged.
                  return "";
        }
    }
        
    public String getContent()
    {
        // Only types 2 and 4 have a template. Rows end in "\r\n", which the parser strips through
        // its '\r' handling, so the output can be read back by parseAgentConfigFile.
        switch(this.type)
        {
            case 2:
                return "#\"EncodeMgrPwd=0\" Password is unencrypted;\"EncodeMgrPwd=1\" Password is encrypted. " +
                "Execute ./agsybase -e <password> to encrypt.\r\n" +
                CONFIG_FILE_KEY_ENCODEMGRPWD+"="+(this.encodeMgrPwd?1:0)+"\r\n"+
                "\r\n" + 
                "#Username of stop sybase\r\n"+
                CONFIG_FILE_KEY_MGRUSER+"="+this.mgrUser+"\r\n"+
                "\r\n"+
                "#Password of stop sybase. this password could be unencrypted or encrypted. " +
                "Please refer to the note for EncodeMgrPwd field.\r\n"+
                CONFIG_FILE_KEY_MGRPASSWD+"="+this.mgrPasswd+"\r\n"+
                "\r\n"+
                "#\"EncodeMonPwd=0\" Password is unencrypted;\"EncodeMonPwd=1\" Password is encrypted. " +
                "Execute ./agsybase -e <password> to encrypt.\r\n" +
                CONFIG_FILE_KEY_ENCODEMONPWD+"="+(this.encodeMonPwd?1:0)+"\r\n"+
                "\r\n" + 
                "#Username of sybase of deep monitor\r\n"+
                CONFIG_FILE_KEY_MONUSER+"="+this.monUser+"\r\n"+
                "\r\n"+
                "#Password of sybase of deep monitor. this password could be unencrypted or encrypted. " +
                "Please refer to the note for EncodeMonPwd field.\r\n"+
                CONFIG_FILE_KEY_MONPASSWD+"="+this.monPasswd+"\r\n"+
                "\r\n"+
                "#sybase instance name or Null(Null represents default instance name)\r\n" +
                CONFIG_FILE_KEY_INSTANCE + "=" + this.instance + "\r\n" +
                "\r\n" +
                "#Configure character set\r\n" +
                CONFIG_FILE_KEY_CHARSET + "=" + this.charSet + "\r\n" +
                "\r\n" + 
                "#Deep monitoring interval, the default value is 60s\r\n" +
                CONFIG_FILE_KEY_INTERVAL + "=" + this.interval  + "\r\n"+
                "\r\n" +
                "#When reaching the set count limit for faults successively monitored by deep monitoring, " +
                "it  will be regarded as true fault. The default value is 2 times.\r\n" +
                CONFIG_FILE_KEY_ERRORCNT + "=" + this.errorCnt  + "\r\n" +
                "\r\n" +
                "#Monitor  mode:both to view process +deep layer,  deep to view deep layer," +
                " and proc to view process. The default value is both.\r\n" +
                CONFIG_FILE_KEY_MODE + "=" + getModeStr() + "\r\n" +
                "\r\n" +
                "#Test sql sentence(you can set multiple lines, but complex sentences like variable should not be used)\r\n" +
                getSqlStr();
            case 4:
                // The DB2Instance row and its blank separator appear only when the presence flag
                // is set. Otherwise nothing is inserted between MonPasswd and DBName.
                String db2Instance = this.isExistDB2Instance ? CONFIG_FILE_KEY_DB2_INSTANCE + "=" + this.DB2Instance + "\r\n" + "\r\n" : "";
                return "#Username of db2 of check process\r\n" +
                 CONFIG_FILE_KEY_INSTUSER+"="+this.instUser+"\r\n" +
                 "\r\n" +
                 "#\"EncodeMonPwd=0\" password is unencrypted;\"EncodeMonPwd=1\" password is encrypted. " +
                "Execute ./agdb2 -e <password> to encrypt.\r\n" +
                CONFIG_FILE_KEY_ENCODEMONPWD+"="+(this.encodeMonPwd?1:0)+"\r\n"+
                "\r\n" + 
                "#Username of db2 of deep monitor\r\n"+
                CONFIG_FILE_KEY_MONUSER+"="+this.monUser+"\r\n"+
                "\r\n"+
                "# Password of db2 of deep monitor. This password can be unencrypted or encrypted." +
                "Please refer to notes for EncodeMonPwd field.\r\n"+
                CONFIG_FILE_KEY_MONPASSWD+"="+this.monPasswd+"\r\n"+
                "\r\n"+
                db2Instance +
                "#Db2 app database name or null(null represents default databse)\r\n" +
                 CONFIG_FILE_KEY_DBNAME + "=" + this.DBName   + "\r\n" +
                 "\r\n" + 
                 "#Interval for deep monitoring, the default value is 60s\r\n" +
                 CONFIG_FILE_KEY_INTERVAL + "=" + this.interval  + "\r\n" +
                 "\r\n"+
                 "#When reaching the set count limit for faults successively monitored by deep monitoring, " +
                 "it  will be regarded as true fault. The default value is 2 times.\r\n"+
                 CONFIG_FILE_KEY_ERRORCNT + "=" + this.errorCnt  + "\r\n"+
                 "\r\n"+
                 "#Monitor  mode:both process +deep layer,  deep to view deep layer, and proc to view process. " +
                 "The default value is both.\r\n"+
                 CONFIG_FILE_KEY_MODE + "=" + getModeStr() + "\r\n"+
                 "\r\n"+
                 "#Test sql sentence(you can set multiple lines, but complex sentences like variable should not be used)\r\n"+
                 getSqlStr();
            // Any other type gives empty content.
            default:
                return "";
        }
    }
    
    public boolean compareFile(StructAgentConfFile config)
    {
        // Returns false when this object holds no file text, even if the other does. Otherwise it
        // compares only the raw text.
        if(this.fileLen == 0)
        {
            return false;
        }
        if(!ResString.isEqual(this.file, config.file))
        {
            return false;
        }
        return true;
    }
    
    public boolean compare(StructAgentConfFile config)
    {
        // An object whose fileLen is 0 never compares equal. The fields shared by both types are
        // checked first, then those of this object's type, then fileName.
        if(this.fileLen == 0)
        {
            return false;
        }
        if(this.encodeMonPwd != config.encodeMonPwd)
        {
            return false;
        }
        if(!ResString.isEqual(this.monUser, config.monUser))
        {
            return false;
        }
        if(!ResString.isEqual(this.monPasswd, config.monPasswd))
        {
            return false;
        }
        if(this.interval != config.interval)
        {
            return false;
        }
        if(this.errorCnt != config.errorCnt)
        {
            return false;
        }
        if(this.mode != config.mode)
        {
            return false;
        }
        // The size check lets lists of different lengths fail quickly. The joined-string check
        // then compares the entries in order.
        if(this.sqlVec.size() != config.sqlVec.size())
        {
            return false;
        }
        if(!ResString.isEqual(getSqlStr(),config.getSqlStr()))
        {
            return false;
        }
        // The branch follows this object's type only, and the type values themselves are not
        // compared.
        switch(this.type)
        {
          case 2:
              if(this.encodeMgrPwd != config.encodeMgrPwd)
              {
                  return false;
              }
              if(!ResString.isEqual(this.mgrUser, config.mgrUser))
              {
                  return false;
              }
              if(!ResString.isEqual(this.mgrPasswd, config.mgrPasswd))
              {
                  return false;
              }
              if(!ResString.isEqual(this.instance, config.instance))
              {
                  return false;
              }
              if(!ResString.isEqual(this.charSet, config.charSet))
              {
                  return false;
              }
              break;
          case 4:
              if(!ResString.isEqual(this.instUser, config.instUser))
              {
                  return false;
              }
              if(!ResString.isEqual(this.DBName, config.DBName))
              {
                  return false;
              }
              if(this.isExistDB2Instance != config.isExistDB2Instance)
              {
                  return false;
              }
              if(!ResString.isEqual(this.DB2Instance, config.DB2Instance))
              {
                  return false;
              }
              break;
              
          default:;
        }
        if(!ResString.isEqual(this.fileName, config.fileName))
        {
            return false;
        }
        return true;
    }
    
    public boolean isDel()
    {
        return this.isDel;
    }
    
    public void setDel(boolean isDel)
    {
        this.isDel = isDel;
    }
    
    /**
     * The deletion flag behind isDel and setDel is not written by writeObject and not compared.
     */
    private boolean isDel = false;
}
