/*
 * Stand-in for the block cache SDK (com.taobao.nbcache.ConfigObject): the settings of one cache
 * block, handed to MultiNBCache.setBlockConfig.
 */
package com.taobao.nbcache;

/**
 * Settings of one block: its size in MB, and whether entries are compressed, encrypted, and may be
 * removed to make room.
 */
public class ConfigObject {

    public int blockSize = 5;

    public boolean isCompress;

    public boolean isEncrypt;

    public boolean isRemovable = true;

    @Override
    public String toString() {
        return "ConfigObject[blockSize=" + blockSize + ", isCompress=" + isCompress + ", isEncrypt=" + isEncrypt
                + ", isRemovable=" + isRemovable + "]";
    }
}
