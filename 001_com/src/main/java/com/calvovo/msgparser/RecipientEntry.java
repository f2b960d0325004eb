package com.calvovo.msgparser;

/**
 * One recipient of a message: display name and mail address. The EML parser fills it too, so both
 * parsers hand out the same type.
 */
public class RecipientEntry {

	protected String toEmail = null;

	protected String toName = null;

	/** 1 = To, 2 = Cc, 3 = Bcc (the MAPI recipient type); 0 when unknown */
	protected int recipientType = 0;

	public String getToEmail() {
		return toEmail;
	}

	public void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public int getRecipientType() {
		return recipientType;
	}

	public void setRecipientType(int recipientType) {
		this.recipientType = recipientType;
	}

	@Override
	public String toString() {
		return toName == null ? String.valueOf(toEmail) : toName + " <" + toEmail + ">";
	}
}
