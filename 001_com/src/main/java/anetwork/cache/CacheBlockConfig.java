package anetwork.cache;

import java.io.Serializable;

/**
 * ApiCache.setBlockConfig rejects a null config or a blank blockName, and copies these fields into
 * a ConfigObject only at that call.
 */
public class CacheBlockConfig implements Serializable {
	
	/** 
	 * 缓存块名称
	 */ 
	public String blockName;
	
	
	/** 
	 * 缓存块能使用的缓存空间 (字节) 
	 */	
	public long blockSize;
	
	
	/**
	 * 缓存是否需要压缩（true 需要，false 不需要）
	 */ 
	public boolean isCompress;
	
	/**
	 * 缓存是否需要加密（true 需要，false 不需要）
	 */
	public boolean isEncrypt;
	
	/** 
	 * 当前该缓存块的缓存是否能被清理（true 能，false 不能） 
	 */ 
	public boolean isRemovable;
	
	
	/**
	 * 有参数的构造函数
	 * @param blockName 缓存块名称
	 * @param blockSize 缓存块使用的缓存空间
	 * @param isCompress 需要压缩(true) or 不需要压缩(false) 
	 * @param isEncrypt 缓存是否加密
	 * @param isRemovable 能被清理(true)  or 不能被清理(false)
	 */
	public CacheBlockConfig(String blockName, long blockSize, boolean isCompress,boolean isEncrypt, boolean isRemovable) {
		// blockSize is stored as a long but is cast to int when applied, so values above
		// Integer.MAX_VALUE do not survive.
		this.blockName = blockName;
		this.blockSize = blockSize;
		this.isCompress = isCompress;
		this.isEncrypt = isEncrypt;
		this.isRemovable = isRemovable;
	}
	
	
	/**
	 * 默认的构造函数
	 */
	public CacheBlockConfig() {
	}

	
	@Override
	public String toString() {
		return "CacheBlockConfig [blockName=" + blockName + ", blockSize="
				+ blockSize + ", isCompress=" + isCompress + ", isEncrypt="
				+ isEncrypt + ", isRemovable=" + isRemovable + "]";
	}
	
}
