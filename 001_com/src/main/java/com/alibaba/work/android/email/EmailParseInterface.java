package com.alibaba.work.android.email;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * One parsed mail (EML or Outlook MSG): parseEmail reads it once, the getters then read the
 * result.
 */
public interface EmailParseInterface {

	void parseEmail(InputStream is);

	/** HTML body when there is one, else the text body */
	String getBodyContent();

	String getSubject();

	String getFromEmail();

	String getFromName();

	String getToName();

	String getToEmail();

	Date getEmailDate();

	List<RecipientEntryInterface> getBccRecipients();

	List<RecipientEntryInterface> getccRecipients();
}
