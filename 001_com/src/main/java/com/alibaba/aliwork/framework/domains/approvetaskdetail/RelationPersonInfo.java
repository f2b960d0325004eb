/*
 * Describes one related person as a flat bean of twenty-four fields, mostly strings plus two
 * booleans and one int, with no behaviour beyond get and set. Values are accepted unchecked, so
 * any string may be null or empty, and the no-argument constructor leaves the strings null, both
 * booleans false and jobTeamCount zero.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

public class RelationPersonInfo {

	private boolean hasTeam;
	/**
	 * Typed int while jobSubCount is a String, so code using both counts must convert one of them;
	 * an unset jobTeamCount reads as 0 rather than null.
	 */
	private int jobTeamCount;
	private boolean leader;
	private String pinyin2;
	private String mobilePhone;
	private String email;
	private String officePhone;
	private String jobSubCount;
	private String deptDesc;
	private String deptId;
	private String emplId;
	/**
	 * Held as a String, so any ordering by it compares text, where "10" comes before "9", unless
	 * it is converted to a number first.
	 */
	private String orderNum;
	private String havanaId;
	private String nickNameCn;
	private String hrStatus;
	private String deptEnName;
	private String pinyinNick;
	private String jobDesc;
	private String extensionPhone;
	private String name;
	private String id;
	private String pinyin;
	private String avatar;
	private String avatarBig;
	
	
	public RelationPersonInfo() {
		super();
	}
	
	/**
	 * Takes all twenty-four values positionally in field declaration order; since most are
	 * Strings, passing two of them in swapped order still compiles and silently stores them in the
	 * wrong fields.
	 */
	public RelationPersonInfo(boolean hasTeam, int jobTeamCount,
			boolean leader, String pinyin2, String mobilePhone, String email,
			String officePhone, String jobSubCount, String deptDesc,
			String deptId, String emplId, String orderNum, String havanaId,
			String nickNameCn, String hrStatus, String deptEnName,
			String pinyinNick, String jobDesc, String extensionPhone,
			String name, String id, String pinyin, String avatar,
			String avatarBig) {
		// Assigns each parameter straight to its field, keeping nulls exactly as given.
		super();
		this.hasTeam = hasTeam;
		this.jobTeamCount = jobTeamCount;
		this.leader = leader;
		this.pinyin2 = pinyin2;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.officePhone = officePhone;
		this.jobSubCount = jobSubCount;
		this.deptDesc = deptDesc;
		this.deptId = deptId;
		this.emplId = emplId;
		this.orderNum = orderNum;
		this.havanaId = havanaId;
		this.nickNameCn = nickNameCn;
		this.hrStatus = hrStatus;
		this.deptEnName = deptEnName;
		this.pinyinNick = pinyinNick;
		this.jobDesc = jobDesc;
		this.extensionPhone = extensionPhone;
		this.name = name;
		this.id = id;
		this.pinyin = pinyin;
		this.avatar = avatar;
		this.avatarBig = avatarBig;
	}





	/**
	 * Uses the is prefix for hasTeam, so JavaBeans introspection reports the property as hasTeam.
	 */
	public boolean isHasTeam() {
		return hasTeam;
	}
	public void setHasTeam(boolean hasTeam) {
		this.hasTeam = hasTeam;
	}
	/**
	 * No range check on the count; negative values pass through unchanged.
	 */
	public int getJobTeamCount() {
		return jobTeamCount;
	}
	public void setJobTeamCount(int jobTeamCount) {
		this.jobTeamCount = jobTeamCount;
	}
	/**
	 * Reads false on an instance from the no-argument constructor until setLeader(true) is called.
	 */
	public boolean isLeader() {
		return leader;
	}
	public void setLeader(boolean leader) {
		this.leader = leader;
	}
	public String getPinyin2() {
		return pinyin2;
	}
	public void setPinyin2(String pinyin2) {
		this.pinyin2 = pinyin2;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	/**
	 * Returns the count as text, possibly null or non-numeric, so callers that parse it need to
	 * handle NumberFormatException.
	 */
	public String getJobSubCount() {
		return jobSubCount;
	}
	public void setJobSubCount(String jobSubCount) {
		this.jobSubCount = jobSubCount;
	}
	public String getDeptDesc() {
		return deptDesc;
	}
	public void setDeptDesc(String deptDesc) {
		this.deptDesc = deptDesc;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getEmplId() {
		return emplId;
	}
	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getHavanaId() {
		return havanaId;
	}
	public void setHavanaId(String havanaId) {
		this.havanaId = havanaId;
	}
	public String getNickNameCn() {
		return nickNameCn;
	}
	public void setNickNameCn(String nickNameCn) {
		this.nickNameCn = nickNameCn;
	}
	public String getHrStatus() {
		return hrStatus;
	}
	public void setHrStatus(String hrStatus) {
		this.hrStatus = hrStatus;
	}
	public String getDeptEnName() {
		return deptEnName;
	}
	public void setDeptEnName(String deptEnName) {
		this.deptEnName = deptEnName;
	}
	public String getPinyinNick() {
		return pinyinNick;
	}
	public void setPinyinNick(String pinyinNick) {
		this.pinyinNick = pinyinNick;
	}
	public String getJobDesc() {
		return jobDesc;
	}
	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}
	public String getExtensionPhone() {
		return extensionPhone;
	}
	public void setExtensionPhone(String extensionPhone) {
		this.extensionPhone = extensionPhone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * id and emplId are separate fields; nothing in this class relates one to the other.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * avatar and avatarBig are independent strings; setting one leaves the other unchanged.
	 */
	public String getAvatarBig() {
		return avatarBig;
	}
	public void setAvatarBig(String avatarBig) {
		this.avatarBig = avatarBig;
	}
	
	
	
	
}
