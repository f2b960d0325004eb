package android.taobao.windvane.util;

/**
 * The switch that keeps images out of the URL cache (the WebView's own cache serves them). On by
 * default.
 */
public class SwitchUtil {

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}
}
