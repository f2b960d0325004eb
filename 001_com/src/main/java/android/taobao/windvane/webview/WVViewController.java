/*
 * Acts as the PageListener and refresh listener of its own web view: a page start shows the
 * progress bar at 0, a page finish hides it and ends the refresh spinner, and a pull reloads. init
 * builds the view tree from the params, and destroy tears it down and nulls the references so
 * getWebView returns null.
 */
package android.taobao.windvane.webview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 容器视图: holds a WVWebView set up by init(ParamsParcelable), with an optional progress bar
 * along its top and optional pull-down reload. Put it in a layout, call init, then use
 * getWebView; call destroy when the screen goes.
 */
public class WVViewController extends FrameLayout implements PageListener,
		SwipeRefreshLayout.OnRefreshListener {

	private WVWebView webView;
	private SwipeRefreshLayout refreshLayout;
	private ProgressBar progressBar;
	private ParamsParcelable params;

	public WVViewController(Context context) {
		super(context);
	}

	public WVViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WVViewController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Makes the web view; a second call starts over with a new one.
	 */
	public void init(ParamsParcelable params) {
		// Removes the old view tree and destroys the old web view before building anew.
		if (webView != null) {
			destroy();
		}
		// A null params means every option off.
		this.params = params == null ? new ParamsParcelable() : params;
		Context context = getContext();

		webView = new WVWebView(context);
		webView.setJsBridgeEnabled(this.params.isJsBridgeEnabled());
		webView.setPageListener(this);
		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (this.params.isSupportPullRefresh()) {
			refreshLayout = new SwipeRefreshLayout(context);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.addView(webView, fill);
			addView(refreshLayout, fill);
		} else {
			addView(webView, fill);
		}

		if (this.params.isShowLoading()) {
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(100);
			// Hidden until onPageStarted shows it.
			progressBar.setVisibility(View.GONE);
			// Three density-independent pixels rounded to the nearest pixel: at density 2.0, 3 ×
			// 2.0 + 0.5 = 6.5 gives 6 px; at 1.5, 5.0 gives 5.
			int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
			addView(progressBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
			// Only with showLoading does the chrome client change, so WVChromeClient follows
			// progress on this bar.
			webView.setWebChromeClient(new WVChromeClient(progressBar));
		}

		if (context instanceof Activity) {
			// The flag is set or cleared on each init, so a later init without fullScreen brings
			// the status bar back.
			if (this.params.isFullScreen()) {
				((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * Null before init and after destroy.
	 */
	public WVWebView getWebView() {
		return webView;
	}

	public ParamsParcelable getParams() {
		return params;
	}

	@Override
	public void onRefresh() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void onPageStarted(WVWebView view, String url) {
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WVWebView view, String url) {
		// Stops the pull-to-refresh spinner that onRefresh's reload started.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void destroy() {
		// Removing children first detaches the web view before it is destroyed; init relies on
		// this to start over.
		removeAllViews();
		if (webView != null) {
			webView.setWebChromeClient(null);
			webView.destroy();
			webView = null;
		}
		refreshLayout = null;
		progressBar = null;
	}
}
