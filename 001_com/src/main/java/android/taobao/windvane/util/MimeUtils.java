/*
 * Classifies a URL by the extension after the last dot of its parsed path, looked up in a map
 * built once from the MimeType enum's suffix and type pairs. getMimeType returns the matching
 * type, or "" for no match, so isImage can test the prefix without a null check. isHtml is true
 * for paths ending in .htm or .html, and for an empty or root path.
 */
package android.taobao.windvane.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * MimeUtils.java is be used to judge the type of resource.
 */
@SuppressLint("DefaultLocale")
public class MimeUtils {

	private static Map<String, String> mimeTypes = new HashMap<String, String>();

	static {
		for (MimeType mimeType : MimeType.values()) {
			mimeTypes.put(mimeType.getSuffix(), mimeType.getMimeType());
		}
	}

	public static boolean isImage(String url) {
		return getMimeType(url).startsWith("image");
	}

	public static boolean isHtml(String url) {
		boolean ret = false;

		if (!TextUtils.isEmpty(url)) {
			if (url.contains("??")) {
				return false;
			}
			String path = Uri.parse(url).getPath();
			if (path != null
					&& (path.endsWith("." + MimeType.HTM.getSuffix())
							|| path.endsWith("." + MimeType.HTML.getSuffix())
							|| TextUtils.isEmpty(path) || "/".equals(path))
					) {
				// an html file, or a url without a path
				ret = true;
			}

		}

		return ret;
	}


	public static String getExtension(String url) {
		String ext = "";
		if (TextUtils.isEmpty(url)) {
			return ext;
		}
		String path = Uri.parse(url).getPath();

		if (path != null) {
			// Example: path "/a/b.min.js" gives "js" because the last dot is used; a path with no
			// dot gives "".
			int i = path.lastIndexOf(".");

			if (i == -1) {
				return ext;
			} else {
				ext = path.substring(i + 1);
				return ext;
			}
		} else {
			return ext;
		}
	}

	public static String getMimeType(String url) {
		String extension = getExtension(url);
		String type = mimeTypes.get(extension);
		return type == null ? "" : type;
	}

	public static String getMimeTypeSkippingPrefix(String url) {
		// Requires a non-null url, since contains is called on it directly.
		if (url.contains("??")) {
			url = url.replaceFirst("\\?\\?", "");
		}
		return getMimeType(url);
	}
}
