package com.alibaba.aliwork.framework.domains.person;

/**
 * Phone numbers pair with a comment field each. A number and its comment have separate setters, so
 * updating a number leaves its old comment in place.
 */
public class PhoneServiceReturnValue {
	private String indirectPhone;

    private String mobile;

    private String mobileComment;

    private String indirectPhoneComment;

    /**
     * @return the indirectPhoneComment
     */
    public String getIndirectPhoneComment() {
        return indirectPhoneComment;
    }

    /**
     * @param indirectPhoneComment the indirectPhoneComment to set
     */
    public void setIndirectPhoneComment(String indirectPhoneComment) {
        this.indirectPhoneComment = indirectPhoneComment;
    }

    /**
     * @return the mobileComment
     */
    public String getMobileComment() {
        return mobileComment;
    }

    /**
     * @param mobileComment the mobileComment to set
     */
    public void setMobileComment(String mobileComment) {
        this.mobileComment = mobileComment;
    }

    /**
	 * @return the indirectPhone
	 */
	public String getIndirectPhone() {
		return indirectPhone;
	}

	/**
	 * @param indirectPhone the indirectPhone to set
	 */
	public void setIndirectPhone(String indirectPhone) {
		this.indirectPhone = indirectPhone;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
