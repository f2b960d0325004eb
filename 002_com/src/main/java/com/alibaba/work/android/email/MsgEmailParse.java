/*
 * Reads a message stream with MsgParser and adapts the result to EmailParseInterface. parseEmail
 * stores the parsed message; a failure is printed and leaves it null. In that case the string
 * getters return null, the body returns an empty string and the recipient getters return empty
 * lists.
 */
package com.alibaba.work.android.email;

import com.calvovo.msgparser.Message;
import com.calvovo.msgparser.MsgParser;
import com.calvovo.msgparser.RecipientEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgEmailParse implements EmailParseInterface {
	
	/**
	 * Null until parseEmail succeeds.
	 */
	private Message parseMsg;
	@Override
	public void parseEmail(InputStream is) {
		MsgParser msgp = new MsgParser();
		try {
			parseMsg = msgp.parseMsg(is);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getBodyContent() {
		String result = "";
		if(parseMsg != null){
			String bodyHTML = parseMsg.getBodyHTML();
			String bodyText = parseMsg.getBodyText();
			// HTML is preferred; the plain text, which may itself be null, is used only when the
			// HTML is null or empty.
			if(StringUtils.isTextEmpty(bodyHTML)){
				result = bodyText;
			} else {
				result = bodyHTML;
			}
		}
		return result;
	}

	@Override
	public String getSubject() {
		return parseMsg != null ? parseMsg.getSubject() : null;
	}

	@Override
	public String getFromEmail() {
		return parseMsg != null ? parseMsg.getFromEmail() : null;
	}

	@Override
	public String getFromName() {
		return parseMsg != null ? parseMsg.getFromName() : null;
	}

	@Override
	public String getToName() {
		return parseMsg != null ? parseMsg.getToName() : null;
	}

	@Override
	public String getToEmail() {
		return parseMsg != null ? parseMsg.getToEmail() : null;
	}

	@Override
	public Date getEmailDate() {
        return parseMsg != null ? parseMsg.getDate() : null;
	}

	@Override
	public List<RecipientEntryInterface> getBccRecipients() {
		// Wraps each parser entry in RecipientEntryImpl; a null list from the parser gives an
		// empty result.
		List<RecipientEntryInterface> result = new ArrayList<RecipientEntryInterface>();
		if (parseMsg != null) {
			List<RecipientEntry> list = parseMsg.getBccRecipients();
			if(list != null){
				for(RecipientEntry entry: list){
					result.add(new RecipientEntryImpl(entry));
				}
			}
		}
		return result;
	}

	@Override
	public List<RecipientEntryInterface> getccRecipients() {
		// Same wrapping as getBccRecipients, for the Cc recipients.
		List<RecipientEntryInterface> result = new ArrayList<RecipientEntryInterface>();
		if (parseMsg != null) {
			List<RecipientEntry> list = parseMsg.getCcRecipients();
			if(list != null){
				for(RecipientEntry entry: list){
					result.add(new RecipientEntryImpl(entry));
				}
			}
		}
		return result;
	}


}
