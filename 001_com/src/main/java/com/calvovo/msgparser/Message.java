/*
 * A plain holder that MsgParser fills through setters. Recipients are kept in one list in
 * insertion order, and the To, Cc and Bcc views filter it by recipient type 1, 2 and 3. The To
 * name and email getters fall back to joining the To recipients when no value was set directly.
 */
package com.calvovo.msgparser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields read from one Outlook .msg file. Anything the file does not hold stays null; the
 * recipient lists stay empty.
 */
public class Message {

	protected String subject = null;
	protected String fromEmail = null;
	protected String fromName = null;
	protected String toName = null;
	protected String toEmail = null;
	protected String bodyText = null;
	protected String bodyHTML = null;
	protected Date date = null;
	/**
	 * getRecipients returns this list itself, so changes to that list change this message.
	 */
	protected List<RecipientEntry> recipients = new ArrayList<RecipientEntry>();

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/**
	 * The "To" display line, e.g. "Li; Wang", or the To recipients' names when the file has none.
	 */
	public String getToName() {
		// Only null triggers the fallback; an empty string set directly is returned as it is.
		if (toName == null) {
			return join(getToRecipients(), true);
		}
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	/**
	 * The To recipients' addresses joined with "; " when no single address was set.
	 */
	public String getToEmail() {
		if (toEmail == null) {
			return join(getToRecipients(), false);
		}
		return toEmail;
	}

	public void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public String getBodyHTML() {
		return bodyHTML;
	}

	public void setBodyHTML(String bodyHTML) {
		this.bodyHTML = bodyHTML;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<RecipientEntry> getRecipients() {
		return recipients;
	}

	public void addRecipient(RecipientEntry entry) {
		recipients.add(entry);
	}

	public List<RecipientEntry> getToRecipients() {
		return recipientsOfType(1);
	}

	public List<RecipientEntry> getCcRecipients() {
		return recipientsOfType(2);
	}

	public List<RecipientEntry> getBccRecipients() {
		return recipientsOfType(3);
	}

	/**
	 * Builds a new list on each call, so changing it leaves the stored recipients alone.
	 */
	private List<RecipientEntry> recipientsOfType(int type) {
		List<RecipientEntry> result = new ArrayList<RecipientEntry>();
		for (RecipientEntry entry : recipients) {
			if (entry.getRecipientType() == type) {
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * Recipients whose chosen value is null are skipped: names "Li", null and "Wang" join to "Li;
	 * Wang". No entries, or only null values, give null rather than an empty string.
	 */
	private static String join(List<RecipientEntry> entries, boolean names) {
		if (entries.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (RecipientEntry entry : entries) {
			String value = names ? entry.getToName() : entry.getToEmail();
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(value);
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
