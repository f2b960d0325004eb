package android.taobao.windvane.standardmodal;

/**
 * The app's login state as the page's session interface sees it. The app sets its holder with
 * setInstance; until then getInstance returns null.
 */
public abstract class SessionHolder {

	private static SessionHolder instance = null;

	public static synchronized SessionHolder getInstance() {
		return instance;
	}

	public static synchronized void setInstance(SessionHolder holder) {
		instance = holder;
	}

	public abstract boolean isLogin();

	public abstract String getSession();

	/**
	 * The page logged in.
	 *
	 * @param fromH5 true when a page asked for it
	 * @param key    what the page passed
	 */
	public abstract void loginSync(boolean fromH5, String key);

	public abstract void logoutSync(boolean fromH5, String key);
}
