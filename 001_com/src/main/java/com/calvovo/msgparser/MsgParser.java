/*
 * Parses a .msg compound file into a Message in one pass. It reads the top-level fixed-size
 * properties first to learn the code page, decodes every string stream with it, picks sender, body
 * and date values with fallbacks, then reads each recipient storage the same way. Fixed-size
 * values come back as Longs and variable-size ones as Strings or byte arrays, both keyed by the
 * 16-bit property id. The string helper turns empty or non-text values into null so that the
 * fallbacks can take over.
 */
package com.calvovo.msgparser;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads an Outlook .msg file (an OLE2 compound file) with POI. Each MAPI property sits in a stream
 * "__substg1.0_PPPPTTTT" (PPPP the property id, TTTT its type); fixed-size values such as dates
 * sit in the "__properties_version1.0" stream; each recipient is a "__recip_version1.0_#N"
 * storage.
 */
public class MsgParser {

	private static final String SUBSTG_PREFIX = "__substg1.0_";
	private static final String PROPERTIES_STREAM = "__properties_version1.0";
	private static final String RECIP_PREFIX = "__recip_version1.0_";

	static final int PT_LONG = 0x0003;
	static final int PT_STRING8 = 0x001E;
	static final int PT_UNICODE = 0x001F;
	static final int PT_SYSTIME = 0x0040;
	static final int PT_BINARY = 0x0102;

	static final int PR_SUBJECT = 0x0037;
	static final int PR_CLIENT_SUBMIT_TIME = 0x0039;
	static final int PR_SENT_REPRESENTING_NAME = 0x0042;
	static final int PR_SENT_REPRESENTING_EMAIL = 0x0065;
	static final int PR_RECIPIENT_TYPE = 0x0C15;
	static final int PR_SENDER_NAME = 0x0C1A;
	static final int PR_SENDER_EMAIL = 0x0C1F;
	static final int PR_DISPLAY_TO = 0x0E04;
	static final int PR_DELIVERY_TIME = 0x0E06;
	static final int PR_BODY = 0x1000;
	static final int PR_HTML = 0x1013;
	static final int PR_DISPLAY_NAME = 0x3001;
	static final int PR_EMAIL_ADDRESS = 0x3003;
	static final int PR_SMTP_ADDRESS = 0x39FE;
	static final int PR_INTERNET_CPID = 0x3FDE;
	static final int PR_MESSAGE_CODEPAGE = 0x3FFD;
	static final int PR_SENDER_SMTP_ADDRESS = 0x5D01;

	/** FILETIME counts 100ns steps from 1601-01-01; Java counts ms from 1970-01-01 */
	private static final long FILETIME_EPOCH_DIFF_MS = 11644473600000L;

	/**
	 * Parses the whole file. A stream that is not an OLE2 file throws IOException.
	 */
	public Message parseMsg(InputStream is) throws IOException, UnsupportedOperationException {
		POIFSFileSystem fs = new POIFSFileSystem(is);
		try {
			DirectoryEntry root = fs.getRoot();
			// The code page must be known before the string streams are decoded, so the fixed
			// properties are read first.
			Map<Integer, Long> fixed = readFixedProperties(root, 32);
			String codepage = codepageName(fixed.get(PR_MESSAGE_CODEPAGE), "GBK");
			Map<Integer, Object> props = readStreams(root, codepage);

			Message message = new Message();
			message.setSubject(string(props.get(PR_SUBJECT)));
			String fromName = string(props.get(PR_SENDER_NAME));
			if (fromName == null) {
				fromName = string(props.get(PR_SENT_REPRESENTING_NAME));
			}
			message.setFromName(fromName);
			String fromEmail = string(props.get(PR_SENDER_SMTP_ADDRESS));
			// The SMTP address wins when it contains '@'. Otherwise the sender email, then the
			// represented sender's email, replaces it, but an address without '@' is kept when
			// neither exists, so "bob" alone stays "bob".
			if (fromEmail == null || fromEmail.indexOf('@') < 0) {
				String other = string(props.get(PR_SENDER_EMAIL));
				if (other == null) {
					other = string(props.get(PR_SENT_REPRESENTING_EMAIL));
				}
				if (other != null || fromEmail == null) {
					fromEmail = other;
				}
			}
			message.setFromEmail(fromEmail);
			message.setToName(string(props.get(PR_DISPLAY_TO)));
			message.setBodyText(string(props.get(PR_BODY)));

			Object html = props.get(PR_HTML);
			// HTML stored as binary is decoded with the internet code page, or UTF-8 when that is
			// absent; HTML stored as a string stream was already decoded.
			if (html instanceof byte[]) {
				String htmlCharset = codepageName(fixed.get(PR_INTERNET_CPID), "UTF-8");
				message.setBodyHTML(decode((byte[]) html, htmlCharset));
			} else {
				message.setBodyHTML(string(html));
			}

			Long time = fixed.get(PR_CLIENT_SUBMIT_TIME);
			if (time == null) {
				time = fixed.get(PR_DELIVERY_TIME);
			}
			if (time != null && time.longValue() != 0) {
				// A zero time counts as no date. Dividing by 10000 turns 100 ns steps into ms, so
				// 116444736000000000 gives 11644473600000 ms, which minus the epoch gap is 0, the
				// Java epoch.
				message.setDate(new Date(time.longValue() / 10000L - FILETIME_EPOCH_DIFF_MS));
			}

			for (Iterator<Entry> it = root.getEntries(); it.hasNext();) {
				Entry entry = it.next();
				// Recipients are added in the order POI returns the storages.
				if (entry.isDirectoryEntry() && entry.getName().startsWith(RECIP_PREFIX)) {
					message.addRecipient(readRecipient((DirectoryEntry) entry, codepage));
				}
			}
			return message;
		} finally {
			fs.close();
		}
	}

	private RecipientEntry readRecipient(DirectoryEntry dir, String codepage) throws IOException {
		Map<Integer, Long> fixed = readFixedProperties(dir, 8);
		Map<Integer, Object> props = readStreams(dir, codepage);
		RecipientEntry entry = new RecipientEntry();
		entry.setToName(string(props.get(PR_DISPLAY_NAME)));
		String email = string(props.get(PR_SMTP_ADDRESS));
		if (email == null) {
			email = string(props.get(PR_EMAIL_ADDRESS));
		}
		entry.setToEmail(email);
		Long type = fixed.get(PR_RECIPIENT_TYPE);
		// Only the low byte of the stored type is kept; with no type property the recipient counts
		// as To, type 1.
		entry.setRecipientType(type != null ? (int) (type.longValue() & 0xFF) : 1);
		return entry;
	}

	/**
	 * The variable-size properties of one storage, by property id: strings decoded, binaries as
	 * byte arrays.
	 */
	private Map<Integer, Object> readStreams(DirectoryEntry dir, String codepage) throws IOException {
		Map<Integer, Object> props = new HashMap<Integer, Object>();
		for (Iterator<Entry> it = dir.getEntries(); it.hasNext();) {
			Entry entry = it.next();
			// Nested storages are skipped, so only this storage's own streams are read.
			if (!entry.isDocumentEntry()) {
				continue;
			}
			FieldInformation info = analyzeName(entry.getName());
			if (info == null) {
				continue;
			}
			byte[] data = readAll((DocumentEntry) entry);
			int id = Integer.parseInt(info.getClazz(), 16);
			// A stream of any other type is read but dropped. When the same id appears with two
			// types, whichever POI lists later overwrites the earlier one.
			switch (info.getMapiType()) {
			case PT_UNICODE:
				// Only NUL characters at the end are removed; an all-NUL string becomes empty,
				// which string then treats as absent.
				props.put(id, trimNul(decode(data, "UTF-16LE")));
				break;
			case PT_STRING8:
				props.put(id, trimNul(decode(data, codepage)));
				break;
			case PT_BINARY:
				props.put(id, data);
				break;
			default:
				break;
			}
		}
		return props;
	}

	/**
	 * "__substg1.0_0037001F" gives class "0037" and MAPI type 0x001F; other names give null.
	 */
	FieldInformation analyzeName(String name) {
		// The name must have at least eight characters after the prefix; anything past them is
		// ignored.
		if (name == null || !name.startsWith(SUBSTG_PREFIX) || name.length() < SUBSTG_PREFIX.length() + 8) {
			return null;
		}
		String hex = name.substring(SUBSTG_PREFIX.length(), SUBSTG_PREFIX.length() + 8);
		try {
			// The class keeps its hex text in upper case; the type is parsed to a number, and type
			// text that is not hex gives null.
			return new FieldInformation(hex.substring(0, 4).toUpperCase(), Integer.parseInt(hex.substring(4), 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The fixed-size properties stream: a header (32 bytes at the top level, 8 in recipient and
	 * attachment storages), then 16-byte entries of tag, flags and an 8-byte value.
	 */
	private Map<Integer, Long> readFixedProperties(DirectoryEntry dir, int headerSize) throws IOException {
		Map<Integer, Long> values = new HashMap<Integer, Long>();
		if (!dir.hasEntry(PROPERTIES_STREAM)) {
			return values;
		}
		Entry entry = dir.getEntry(PROPERTIES_STREAM);
		if (!entry.isDocumentEntry()) {
			return values;
		}
		byte[] data = readAll((DocumentEntry) entry);
		// A trailing partial entry shorter than 16 bytes is ignored, and so is everything when the
		// stream is no longer than the header.
		for (int off = headerSize; off + 16 <= data.length; off += 16) {
			int tag = (int) readLittleEndian(data, off, 4);
			int type = tag & 0xFFFF;
			// The tag keeps the type in its low 16 bits and the id in the high 16: bytes 40 00 39
			// 00 give 0x00390040, type 0x0040 (system time) and id 0x0039 (client submit time).
			int id = (tag >>> 16) & 0xFFFF;
			// Times take all 8 value bytes and longs take the first 4; other fixed types are not
			// kept.
			if (type == PT_SYSTIME) {
				values.put(id, readLittleEndian(data, off + 8, 8));
			} else if (type == PT_LONG) {
				values.put(id, readLittleEndian(data, off + 8, 4));
			}
		}
		return values;
	}

	private static long readLittleEndian(byte[] data, int off, int len) {
		long value = 0;
		for (int i = len - 1; i >= 0; i--) {
			// Bytes are combined from last to first, so 01 02 with len 2 gives 0x0201. Masking
			// with 0xFFL keeps each byte unsigned, so four 0xFF bytes give 4294967295, not -1.
			value = (value << 8) | (data[off + i] & 0xFFL);
		}
		return value;
	}

	private static byte[] readAll(DocumentEntry entry) throws IOException {
		DocumentInputStream dis = new DocumentInputStream(entry);
		try {
			return IOUtils.toByteArray(dis);
		} finally {
			dis.close();
		}
	}

	/**
	 * Java charset name for a Windows code page, e.g. 936 -> "GBK", 65001 -> "UTF-8".
	 */
	private static String codepageName(Long codepage, String fallback) {
		if (codepage == null) {
			return fallback;
		}
		// Unlisted pages map to Java's Cp names, for example 1252 to "Cp1252".
		int cp = (int) codepage.longValue();
		switch (cp) {
		case 65001:
			return "UTF-8";
		case 936:
			return "GBK";
		case 950:
			return "Big5";
		case 1200:
			return "UTF-16LE";
		case 20127:
			return "US-ASCII";
		case 28591:
			return "ISO-8859-1";
		default:
			return "Cp" + cp;
		}
	}

	private static String decode(byte[] data, String charset) {
		try {
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset instead of
			// failing.
			return new String(data);
		}
	}

	private static String trimNul(String s) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == '\0') {
			end--;
		}
		return s.substring(0, end);
	}

	private static String string(Object value) {
		// Empty strings and non-strings such as binary data both count as missing, so callers fall
		// back to the next property.
		return value instanceof String && ((String) value).length() > 0 ? (String) value : null;
	}
}
