package android.taobao.windvane.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How WVViewController sets up its web view. All off by default.
 */
public class ParamsParcelable implements Parcelable {

	/** Show a progress bar while a page loads. */
	private boolean showLoading = false;
	/** Reload the page when it is pulled down. */
	private boolean supportPullRefresh = false;
	/** Hide the status bar while the web view is shown. */
	private boolean fullScreen = false;
	/** Let pages call plugins (JsBridge). */
	private boolean jsBridgeEnabled = false;

	public ParamsParcelable() {
	}

	protected ParamsParcelable(Parcel in) {
		showLoading = in.readInt() != 0;
		supportPullRefresh = in.readInt() != 0;
		fullScreen = in.readInt() != 0;
		jsBridgeEnabled = in.readInt() != 0;
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public boolean isSupportPullRefresh() {
		return supportPullRefresh;
	}

	public void setSupportPullRefresh(boolean supportPullRefresh) {
		this.supportPullRefresh = supportPullRefresh;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isJsBridgeEnabled() {
		return jsBridgeEnabled;
	}

	public void setJsBridgeEnabled(boolean jsBridgeEnabled) {
		this.jsBridgeEnabled = jsBridgeEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(showLoading ? 1 : 0);
		dest.writeInt(supportPullRefresh ? 1 : 0);
		dest.writeInt(fullScreen ? 1 : 0);
		dest.writeInt(jsBridgeEnabled ? 1 : 0);
	}

	public static final Parcelable.Creator<ParamsParcelable> CREATOR = new ParamsCreator();
}
