/*
 * Pairs a resource group GUID with an int resource id. The binary form is the GUID followed by the
 * 4-byte id, and readObject and writeObject use the same order.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 资源ID
 * 
 * @notrepeat
 * 
 */
public class StructResGidRid extends ResAbstractStruct {

    /**
     * 资源组ＩＤ
     */
    private StructRsbGUID mGroupId = new StructRsbGUID();
    
    /**
     * 资源ＩＤ
     */
    private int mResourceId = 0;
    
    public StructResGidRid() {}
    
    /**
     * Stores the caller's GUID object itself, so later changes to it show through getGroupId.
     */
    public StructResGidRid(StructRsbGUID groupId, int resId) {
        mGroupId = groupId;
        mResourceId = resId;
    }
    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#writeObject(rseIO.RseOutputStream, int)
     */
    @Override
    public void writeObject(RseOutputStream out, int nVersion)
            throws IOException {
        mGroupId.writeObject(out, nVersion);
        out.writeInt(mResourceId);
    }

    /*
     * (non-Javadoc)
     * @see rose.res.struct.ResAbstractStruct#readObject(rseIO.RseInputStream, int)
     */
    @Override
    public void readObject(RseInputStream in, int nVersion) throws IOException {
        mGroupId.readObject(in, nVersion);
        mResourceId = in.readInt();
    }

    /**
     * Wraps the id in a new StructResID on each call.
     */
    public StructResID getResId() {
        return new StructResID(mResourceId);
    }

    public StructRsbGUID getGroupId() {
        return mGroupId;
    }
}
