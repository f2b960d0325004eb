/*
 * Holds one log record as plain mutable fields: a timestamp, an expired flag, a function level, a
 * level string, process and thread ids, the text and a length. Code inside the package can fill
 * every field at once through the package-private constructor, while other code starts from the
 * empty constructor and uses setters. equals and hashCode both cover all eight fields, so two
 * records match only when every field matches.
 */
package com.rallavex.mfw.sdk;

public class PLCM_MFW_LogUnit {

	private long timestamp;
	private boolean expired;
	private int funclevel;
	private String level;
	private int pid;
	private int tid;
	private String content;
	private int length;
	
	public PLCM_MFW_LogUnit() {
	
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Package-private, so only code in this package can build a fully populated record in one
	 * call. The length is stored as passed and is never computed from the content.
	 */
	PLCM_MFW_LogUnit(long timestamp, boolean expired, int funclevel, String level,
			int pid, int tid, String content, int length) {
		this.timestamp = timestamp;
		this.expired = expired;
		this.funclevel = funclevel;
		this.level = level;
		this.pid = pid;
		this.tid = tid;
		this.content = content;
		this.length = length;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public int getFunclevel() {
		return funclevel;
	}

	public void setFunclevel(int funclevel) {
		this.funclevel = funclevel;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public int hashCode() {
		// Because every field is mutable, changing any of them after the record is placed in a
		// hash-based collection changes its hash, and the collection can no longer find it.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((content == null) ? 0 : content.hashCode());
		// The two booleans map to the same constants that Boolean.hashCode uses.
		result = prime * result + (expired ? 1231 : 1237);
		result = prime * result + funclevel;
		result = prime * result + length;
		result = prime * result + ((level == null) ? 0 : level.hashCode());
		result = prime * result + pid;
		result = prime * result + tid;
		// Folds the 64-bit timestamp into an int by XORing its high and low halves. For example,
		// 2^32+5 has high half 1 and low half 5, which gives 5^1 = 4.
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_LogUnit other = (PLCM_MFW_LogUnit) obj;
		// A null content matches only another null content; the same rule applies to level below.
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (expired != other.expired)
			return false;
		if (funclevel != other.funclevel)
			return false;
		if (length != other.length)
			return false;
		if (level == null) {
			if (other.level != null)
				return false;
		} else if (!level.equals(other.level))
			return false;
		if (pid != other.pid)
			return false;
		if (tid != other.tid)
			return false;
		if (timestamp != other.timestamp)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_LogUnit [timestamp=" + timestamp + ", expired="
				+ expired + ", funclevel=" + funclevel + ", level=" + level
				+ ", pid=" + pid + ", tid=" + tid + ", content=" + content
				+ ", length=" + length + "]";
	}
}
