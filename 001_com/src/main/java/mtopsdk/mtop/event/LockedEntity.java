/*
 * Holds a key together with the time its lock began. The start time can be changed later, but the
 * key is fixed at construction; toString prints both.
 */
package mtopsdk.mtop.event;

class LockedEntity {

	private long lockStartTime;

	/**
	 * 获取上锁开始时间
	 * @return long
	 */
    public long getLockStartTime() {
		return lockStartTime;
	}
    
    /**
     * 设置上锁开始时间
     * @param lockStartTime 上锁开始时间
     */
	public void setLockStartTime(long lockStartTime) {
		this.lockStartTime = lockStartTime;
	}

	/**
	 * The key is set only in the constructor and has no getter, so outside this class it shows up
	 * only through toString.
	 */
	private String key;
	
	/**
	 * 上锁实体
	 * @param key 当前key
	 * @param lockStartTime 上锁开始时间
	 */
	public LockedEntity(String key, long lockStartTime) {
		this.key = key;
		this.lockStartTime = lockStartTime;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LockedEntity [key=").append(key).append(", lockStartTime=").append(lockStartTime).append("]");
		return sb.toString();
	}
	
}
