/*
 * Holds one person's directory profile as a flat mutable bean: contact numbers, email and
 * messaging accounts, dates, department and job text, supervisor and hrg id, name and nickname, a
 * note permission flag, a note count, a WorkPosition and a nested UserProfileDomain. Every field
 * is read and written only through its own getter and setter, with no checks or derived values.
 */
package com.alibaba.aliwork.framework.domains.person;

public class PersonDomain{

	/**
	 * Phone numbers are kept as strings, so leading zeros and plus signs pass through unchanged.
	 */
	private 	String 	busnPhone;
	private 	String 	doing;
	private 	String 	emplId;
	/**
	 * Account fields such as laiwangAccount, aliWW, tbWW and alipayAccount are plain strings with
	 * no format checks here.
	 */
	private 	String 	laiwangAccount;
	/**
	 * divisionDate, localBirthday and hireDate are raw strings; this class neither parses nor
	 * checks their format, so any date arithmetic must parse them first.
	 */
	private 	String 	divisionDate;
	private 	String 	localBirthday;
	private 	String 	emailAddr;
	private 	String 	aliWW;
	private 	String 	tbWW;
	private 	String 	locationDesc;
	private 	String 	hireDate;
	/**
	 * The supervisor is described by three strings, id, name and nickname, each set on its own;
	 * nothing links them to another PersonDomain instance.
	 */
	private 	String 	supervisorEmplId;
	private 	String 	supervisorName;
	private 	String 	supervisorNickname;
	/**
	 * deptDesc and depDesc are separate fields with separate accessors; setting one leaves the
	 * other unchanged, so readers must pick the one their source fills.
	 */
	private 	String 	deptDesc;
	private 	String 	lastName;
	private 	String 	jobDesc;
	private 	String 	alipayAccount;
	/**
	 * cellphoneMemo is a separate free-text string beside cellphone; setting one does not touch
	 * the other.
	 */
	private 	String 	cellphoneMemo;
	private 	String 	depDesc;
	/**
	 * hrg is described by id, name and nickname, set independently just like the supervisor
	 * fields.
	 */
	private 	String 	hrgId;
	private 	String 	hrgNickname;
	private 	String 	extensionPhone;
	private 	String 	cellphone;
	private 	String 	gender;
	private 	String 	hrgName;
	private 	String 	nickNameCn;
	/**
	 * Primitive flag that reads false unless set; its getter is isHasNotePermission, so bean
	 * conventions expose it as hasNotePermission.
	 */
	private boolean hasNotePermission;
	/**
	 * A count held as a String, not an int, so callers must parse it and handle a null or
	 * non-numeric value themselves.
	 */
	private String noteNum;
	/**
	 * WorkPosition and UserProfileDomain are nested objects, null until their setters run; the
	 * getters return the stored references, so changes made through them show up in this object.
	 */
	private WorkPosition workPosition;

	private UserProfileDomain userProfileDomain;

	/**
     * @return the divisionDate
     */
    public String getDivisionDate() {
        return divisionDate;
    }

    /**
     * @param divisionDate the divisionDate to set
     */
    public void setDivisionDate(String divisionDate) {
        this.divisionDate = divisionDate;
    }

    /**
     * @return the laiwangAccount
     */
    public String getLaiwangAccount() {
        return laiwangAccount;
    }

    /**
     * @param laiwangAccount the laiwangAccount to set
     */
    public void setLaiwangAccount(String laiwangAccount) {
        this.laiwangAccount = laiwangAccount;
    }

    /**
	 * @return the hrgNickname
	 */
	public String getHrgNickname() {
		return hrgNickname;
	}

	/**
	 * @param hrgNickname the hrgNickname to set
	 */
	public void setHrgNickname(String hrgNickname) {
		this.hrgNickname = hrgNickname;
	}

	public String getHrgId() {
		return hrgId;
	}

	public void setHrgId(String hrgId) {
		this.hrgId = hrgId;
	}

	/**
	 * @return the deptDesc
	 */
	public String getDeptDesc() {
		return deptDesc;
	}

	/**
	 * @param deptDesc the deptDesc to set
	 */
	public void setDeptDesc(String deptDesc) {
		this.deptDesc = deptDesc;
	}

	/**
	 * @return the emailAddr
	 */
	public String getEmailAddr() {
		return emailAddr;
	}

	/**
	 * @param emailAddr the emailAddr to set
	 */
	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	/**
	 * @return the extensionPhone
	 */
	public String getExtensionPhone() {
		return extensionPhone;
	}

	/**
	 * @param extensionPhone the extensionPhone to set
	 */
	public void setExtensionPhone(String extensionPhone) {
		this.extensionPhone = extensionPhone;
	}

	/**
	 * @return the cellphone
	 */
	public String getCellphone() {
		return cellphone;
	}

	/**
	 * @param cellphone the cellphone to set
	 */
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the alipayAccount
	 */
	public String getAlipayAccount() {
		return alipayAccount;
	}

	/**
	 * @param alipayAccount the alipayAccount to set
	 */
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getSupervisorName() {
		return supervisorName;
	}

	public void setSupervisorName(String supervisorName) {
		this.supervisorName = supervisorName;
	}

	public String getHrgName() {
		return hrgName;
	}

	public void setHrgName(String hrgName) {
		this.hrgName = hrgName;
	}

	public String getSupervisorNickname() {
		return supervisorNickname;
	}

	public void setSupervisorNickname(String supervisorNickname) {
		this.supervisorNickname = supervisorNickname;
	}

	public WorkPosition getWorkPosition() {
		return workPosition;
	}

	public void setWorkPosition(WorkPosition workPosition) {
		this.workPosition = workPosition;
	}

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	public String getLocalBirthday() {
		return localBirthday;
	}

	public void setLocalBirthday(String localBirthday) {
		this.localBirthday = localBirthday;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNickNameCn() {
		return nickNameCn;
	}

	public void setNickNameCn(String nickNameCn) {
		this.nickNameCn = nickNameCn;
	}

	public String getAliWW() {
		return aliWW;
	}

	public void setAliWW(String aliWW) {
		this.aliWW = aliWW;
	}

	public String getHireDate() {
		return hireDate;
	}

	public void setHireDate(String hireDate) {
		this.hireDate = hireDate;
	}

	public String getTbWW() {
		return tbWW;
	}

	public void setTbWW(String tbWW) {
		this.tbWW = tbWW;
	}

	public String getSupervisorEmplId() {
		return supervisorEmplId;
	}

	public void setSupervisorEmplId(String supervisorEmplId) {
		this.supervisorEmplId = supervisorEmplId;
	}


	public String getDepDesc() {
		return depDesc;
	}

	public void setDepDesc(String depDesc) {
		this.depDesc = depDesc;
	}

	public String getJobDesc() {
		return jobDesc;
	}

	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public String getCellphoneMemo() {
		return cellphoneMemo;
	}

	public void setCellphoneMemo(String cellphoneMemo) {
		this.cellphoneMemo = cellphoneMemo;
	}

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}

	public String getBusnPhone() {
		return busnPhone;
	}

	public void setBusnPhone(String busnPhone) {
		this.busnPhone = busnPhone;
	}

	public UserProfileDomain getUserProfileDomain() {
		return userProfileDomain;
	}

	public void setUserProfileDomain(UserProfileDomain userProfileDomain) {
		this.userProfileDomain = userProfileDomain;
	}

	public boolean isHasNotePermission() {
		return hasNotePermission;
	}

	public void setHasNotePermission(boolean hasNotePermission) {
		this.hasNotePermission = hasNotePermission;
	}

	/**
	 * Returns the raw string; null means it was never set.
	 */
	public String getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(String noteNum) {
        this.noteNum = noteNum;
    }

}
