/*
 * Parses a MIME message from a stream with mime4j and exposes its body, subject, sender,
 * recipients and date through EmailParseInterface. parseEmail must run first. It stores the parsed
 * Message and walks the body tree, collecting plain text, HTML and JPEG/PNG parts into instance
 * buffers. It then builds the result string, preferring HTML, with inline images rewritten as data
 * URIs. The getters read the stored Message. For To, Cc and Bcc they flatten address groups into
 * their member mailboxes.
 */
package com.alibaba.work.android.email;

import com.calvovo.msgparser.RecipientEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.dom.MessageBuilder;
import org.apache.james.mime4j.dom.MessageServiceFactory;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.dom.address.Address;
import org.apache.james.mime4j.dom.address.AddressList;
import org.apache.james.mime4j.dom.address.Group;
import org.apache.james.mime4j.dom.address.Mailbox;
import org.apache.james.mime4j.dom.address.MailboxList;
import org.apache.james.mime4j.stream.Field;
import org.apache.poi.util.IOUtils;

public class EmlEmailParse implements EmailParseInterface{

	/**
	 * Null until parseEmail succeeds; every getter checks it before use, so a failed parse gives
	 * null, empty strings or empty lists.
	 */
	private Message parseMessage;
	/**
	 * Text accumulates across all matching parts in body order, so two text/plain parts are
	 * concatenated into one string.
	 */
	private StringBuffer txtBody = new StringBuffer();
	private StringBuffer htmlBody = new StringBuffer();
	/**
	 * JPEG and PNG parts found during the walk; only those carrying a Content-ID header are
	 * inlined later.
	 */
	private ArrayList<Entity> attachments = new ArrayList<Entity>();
	
	/**
	 * Returned by getBodyContent; stays empty until parseEmail has run.
	 */
	private String result = "";
	
	@Override
	public void parseEmail(InputStream is) {
		try {
			MessageBuilder mb = MessageServiceFactory.newInstance().newMessageBuilder();
			parseMessage = mb.parseMessage(is);
		} catch (MimeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		if(parseMessage != null){
			if(parseMessage.isMultipart()){
				Multipart multipart = (Multipart) parseMessage.getBody();
				try {
					parseBodyParts(multipart);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					String text = getTxtPart(parseMessage);
					txtBody.append(text);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		String htmlContent = htmlBody.toString();
		String txtContent = txtBody.toString();
		// HTML wins whenever any was collected and the plain text is dropped, e.g. a
		// multipart/alternative with both parts yields only the HTML.
		if(!StringUtils.isTextEmpty(htmlContent)){
			txtContent = htmlContent;
		}
		
		result = txtContent;
		// inline image attachments as data URIs in place of their cid: references
		for(Entity entity: attachments){
			Field field = entity.getHeader().getField("Content-ID");
			if(field == null){
				continue;
			}
			String contentID = field.getBody();
			// The transfer encoding goes after the media type:
			// an image/png part with base64 encoding gives "data:image/png;base64," followed by
			// the encoded bytes.
			String transferEncoding = entity.getContentTransferEncoding();
			
			// The whole ID must be wrapped in angle brackets to match. Then "<img1@x>" becomes
			// "cid:img1@x", the form HTML uses to reference it. An unbracketed ID is searched for
			// unchanged.
			String pattern = "<.*>";
			boolean isMatch = Pattern.matches(pattern, contentID);
			if(isMatch){
				contentID = contentID.replace("<", "").replace(">", "");
				contentID = "cid:"+contentID;
			}
			
			try {
				// Reads the whole part into memory and re-encodes it with EmailBase64 for the data
				// URI.
				byte[] byteArray = IOUtils.toByteArray(((BinaryBody) entity.getBody()).getInputStream());
				String encodeStr =EmailBase64.encodeToString(byteArray, 0);
				String replaceStr = "data:" + entity.getMimeType() + ";" + transferEncoding + "," + encodeStr;
				// Replaces every occurrence in the body, e.g. src="cid:img1@x" becomes
				// src="data:image/png;base64,..." wherever it appears.
				result = result.replace(contentID, replaceStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public String getBodyContent() {
		return result;
	}
	
	/**
	 * 遍历所有body
	 * @param mtp
	 * @throws IOException 
	 */
	private void parseBodyParts(Multipart mtp) throws IOException {
		List<Entity> list = mtp.getBodyParts();
		for (Entity entity : list) {
			if("text/plain".equals(entity.getMimeType())){
				String txt = getTxtPart(entity);
				txtBody.append(txt);
			} else if("text/html".equals(entity.getMimeType())){
				String html = getTxtPart(entity);
				htmlBody.append(html);
			} else if("image/jpeg".equals(entity.getMimeType()) || "image/png".equals(entity.getMimeType())){
				attachments.add(entity);
			}
			
			if (entity.isMultipart() && entity.getBody() != null) {
				parseBodyParts((Multipart) entity.getBody());
			}
		}
	}
	
	// get the body content from bodypart.
	private String getTxtPart(Entity part) throws IOException{
		String encoding = part.getCharset();
		TextBody tb = (TextBody) part.getBody();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		tb.writeTo(os);
		byte[] bytes = os.toByteArray();
		return new String(bytes, encoding);
	}
	@Override
	public String getSubject() {
		return parseMessage != null ? parseMessage.getSubject() : null;
	}
	@Override
	public String getFromEmail() {
		StringBuffer sb = new StringBuffer();
		if(parseMessage != null){
			MailboxList from = parseMessage.getFrom();
			if(from != null && from.size() > 0){
				for(Mailbox mailBox: from){
					sb.append(mailBox.getAddress()).append(",");
				}
			}
		}
	
		return sb.toString();
	}
	@Override
	public String getFromName() {
		StringBuffer sb = new StringBuffer();
		if(parseMessage != null){
			MailboxList from = parseMessage.getFrom();
			if(from != null && from.size() > 0){
				for(Mailbox mailBox: from){
					sb.append(mailBox.getName()).append(",");
				}
			}
		}
	
		return sb.toString();
	}
	@Override
	public String getToName() {
		StringBuffer sb = new StringBuffer();
		if(parseMessage != null){
			AddressList addressList = parseMessage.getTo();
			if(addressList != null){
				for(Address address: addressList){
					if(address instanceof Mailbox){
						sb.append(((Mailbox)address).getName()).append(",");
					} else if(address instanceof Group){
						MailboxList mailboxList = ((Group) address).getMailboxes();
						if(mailboxList != null && mailboxList.size() > 0){
							for(Mailbox mail: mailboxList){
								sb.append(mail.getName()).append(",");
							}
						}
					}
				}
			}
		}
		
		return sb.toString();
	}
	@Override
	public String getToEmail() {
		StringBuffer sb = new StringBuffer();
		if(parseMessage != null){
			AddressList addressList = parseMessage.getTo();
			if(addressList != null){
				for(Address address: addressList){
					if(address instanceof Mailbox){
						sb.append(((Mailbox)address).getAddress()).append(",");
					} else if(address instanceof Group){
						MailboxList mailboxList = ((Group) address).getMailboxes();
						if(mailboxList != null && mailboxList.size() > 0){
							for(Mailbox mail: mailboxList){
								sb.append(mail.getAddress()).append(",");
							}
						}
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	@Override
	public Date getEmailDate() {
        return parseMessage != null ? parseMessage.getDate() : null;
	}
	@Override
	public List<RecipientEntryInterface> getBccRecipients() {
		List<RecipientEntryInterface> list = new ArrayList<RecipientEntryInterface>();
		if (parseMessage != null) {
			AddressList addressList = parseMessage.getBcc();
			if (addressList != null && addressList.size() > 0) {
				for (Address address : addressList) {
					if(address instanceof Mailbox){
						RecipientEntry entry = new RecipientEntry();
						entry.setToEmail(((Mailbox)address).getAddress());
						entry.setToName(((Mailbox)address).getName());
						list.add(new RecipientEntryImpl(entry));
					} else if(address instanceof Group){
						MailboxList mailboxList = ((Group) address).getMailboxes();
						if(mailboxList != null && mailboxList.size() > 0){
							for (Mailbox mail : mailboxList) {
								RecipientEntry entry = new RecipientEntry();
								entry.setToEmail(mail.getAddress());
								entry.setToName(mail.getName());
								list.add(new RecipientEntryImpl(entry));
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public List<RecipientEntryInterface> getccRecipients() {
		List<RecipientEntryInterface> list = new ArrayList<RecipientEntryInterface>();
		if (parseMessage != null) {
			AddressList addressList = parseMessage.getCc();
			if (addressList != null && addressList.size() > 0) {
				for (Address address : addressList) {
					if(address instanceof Mailbox){
						RecipientEntry entry = new RecipientEntry();
						entry.setToEmail(((Mailbox)address).getAddress());
						entry.setToName(((Mailbox)address).getName());
						list.add(new RecipientEntryImpl(entry));
					} else if(address instanceof Group){
						MailboxList mailboxList = ((Group) address).getMailboxes();
						if(mailboxList != null && mailboxList.size() > 0){
							for (Mailbox mail : mailboxList) {
								RecipientEntry entry = new RecipientEntry();
								entry.setToEmail(mail.getAddress());
								entry.setToName(mail.getName());
								list.add(new RecipientEntryImpl(entry));
							}
						}
					}
				}
			}
		}
		return list;
	}
	
}
