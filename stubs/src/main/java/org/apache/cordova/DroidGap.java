/*
 * Stand-in for Apache Cordova's DroidGap activity (Cordova 2.x; later Cordova releases dropped
 * the class and Maven Central has no plain jar of the framework). It is an Activity that, when
 * asked through loadUrl, shows one plain android.webkit.WebView filling the screen and loads
 * the URL into it. No Cordova plugins, no bridge: the app's own web container brings its bridge.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {

    public static String TAG = "DroidGap";

    /** The web view made by the first loadUrl; null until then. */
    protected WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads url into this activity's own web view, making it and setting it as the content
     * view on first use.
     */
    public void loadUrl(String url) {
        if (appView == null) {
            appView = new WebView(this);
            appView.getSettings().setJavaScriptEnabled(true);
            setContentView(appView);
        }
        appView.loadUrl(url);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.destroy();
            appView = null;
        }
        super.onDestroy();
    }
}
