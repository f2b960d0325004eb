package android.taobao.windvane.cache;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One rule of the cache config: URLs matching pattern may be kept for maxAge seconds.
 */
public class CacheRecord {
	public String pattern;
	public long maxAge;
	private Pattern compiled;

	public CacheRecord(String pattern, long maxAge) {
		this.pattern = pattern;
		this.maxAge = maxAge;
	}

	/**
	 * An invalid pattern matches nothing.
	 */
	public boolean matches(String url) {
		if (url == null || pattern == null) {
			return false;
		}
		if (compiled == null) {
			try {
				compiled = Pattern.compile(pattern);
			} catch (PatternSyntaxException e) {
				return false;
			}
		}
		return compiled.matcher(url).find();
	}
}
