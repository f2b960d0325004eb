/*
 * Serializable holder for one cache block's name, size and its compress, encrypt and removable
 * flags, printed by toString.
 */
package mtopsdk.mtop.cache.model;

import java.io.Serializable;

public class ApiCacheBlock implements Serializable {

    public String blockName;
    public long blockSize;
    public boolean compress;
    public boolean encrypt;
    public boolean removable;

    @Override
    public String toString() {
        return "ApiCacheBlock [blockName=" + blockName + ", blockSize=" + blockSize + ", isCompress=" + compress + ", isEncrypt=" + encrypt
                + ", isRemovable=" + removable + "]";
    }

}
