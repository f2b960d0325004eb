package android.taobao.windvane.connect.api;

/**
 * Turns a config API request into the address of the JSON it answers with, in the form the given
 * class describes.
 */
public class JsonParser {

	/**
	 * An address form: how a request becomes a URL.
	 */
	public interface UrlForm {
		String toUrl(ApiRequest request);
	}

	/**
	 * Never null: a form that can't be made, or that gives null, yields "".
	 */
	public static String parse(ApiRequest request, Class<? extends UrlForm> form) {
		try {
			String url = form.newInstance().toUrl(request);
			return url == null ? "" : url;
		} catch (InstantiationException e) {
			return "";
		} catch (IllegalAccessException e) {
			return "";
		}
	}
}
