/*
 * Takes over every navigation inside the WebView and decides where it goes. Forum thread urls open
 * AliwayDetailActivity, post-detail urls open WorkPostDetailsActivity, and any other url goes to
 * an external app through an ACTION_VIEW intent. shouldOverrideUrlLoading returns true on every
 * path, so the WebView itself never loads a clicked url. The image and link handlers are set again
 * after each load, because a new document no longer has the onclick handlers set on the previous
 * one.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.work.android.activity.WorkPostDetailsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes clicked urls to native screens. After each page load it injects scripts that report image
 * and link taps to window.aliway; they run only where the WebView has JavaScript enabled.
 */
public class AliwayWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Map<String, String> params = null;
        Context context = view.getContext();
        // A forum url without "tid=" starts nothing, but the final return true still consumes it,
        // so the page stays where it is.
        if (url.contains("www.forum.example")) {
            // index only records whether "fid=" occurs somewhere in the url; the value itself
            // comes from parseParams.
            int index = url.indexOf("fid=");
            if (url.indexOf("tid=") != -1) {
                params = parseParams(url);
                if (params != null) {
                    String threadId = params.get("tid");
                    Intent intent = new Intent(context, AliwayDetailActivity.class);
                    // fid is copied only when the url has one, so AliwayDetailActivity may get
                    // ThreadId alone.
                    if (index != -1) {
                        intent.putExtra("ForumId", params.get("fid"));
                    }
                    intent.putExtra("ThreadId", threadId);
                    context.startActivity(intent);
                }
            }
        } else if (url.matches("^http.?://\\w+\\.intranet\\.example/work/sns/postDetail\\.htm\\?.*?postId=.*")) {
            // Only the digits after the first matching postId= are taken, e.g.
            // "...?postId=123&x=1" gives "123". If no postId= is followed by a digit, find fails
            // and nothing opens.
            Matcher m = Pattern.compile("postId=(\\d+)").matcher(url);
            if (m.find()) {
                String postId = m.group(1);
                Intent intent = new Intent(context, WorkPostDetailsActivity.class);
                intent.putExtra("postId", postId);
                context.startActivity(intent);
            }
        } else { // 不认识的url, 用浏览器尝试打开.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE limits resolution to activities that accept links. Clearing the component
            // and selector makes the intent resolve by action, category and data alone.
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this url; the tap is ignored.
            }
        }
        return true;
    }

    /**
     * Splits the text after the first '?' on '&' and keeps only fid and tid, e.g.
     * "...?fid=3&tid=9&page=2" gives {fid=3, tid=9}. With no '?', indexOf returns -1 and the whole
     * url is split. A repeated key overwrites the earlier value.
     */
    private static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null || "".equals(url)) {
            return params;
        }
        String[] queryParams = url.substring(url.indexOf('?') + 1).split("&");
        for (String queryParam : queryParams) {
            // Limit -1 keeps an empty value, so "tid=" maps to "".
            String[] kv = queryParam.split("=", -1);
            if (kv[0].equals("fid") || kv[0].equals("tid")) {
                params.put(kv[0], kv[1]);
            }
        }
        return params;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each javascript: loadUrl runs its function in the page that has just finished.
        injectImageClickScript(view);
        injectLinkClickScript(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Sets each img's onclick to pass its src to window.aliway.imageClick. Images added to the
     * page after this runs get no handler.
     */
    private void injectImageClickScript(WebView view) {
        String jsStr = "javascript:(function(){"
            + "var objs = document.getElementsByTagName(\"img\"); "
            + "for(var i=0;i<objs.length;i++)  {"
            + "    objs[i].onclick=function()  "
            + "    {"
            + "          window.aliway.imageClick(this.src);  "
            + "    }  "
            + "}"
            + "})()";
        view.loadUrl(jsStr);
    }

    /**
     * Passes the anchor's innerHTML, not its href, to window.aliway.aClick.
     */
    private void injectLinkClickScript(WebView view) {
        String jsStr = "javascript:(function(){"
            + "var objs = document.getElementsByTagName(\"a\"); "
            + "for(var i=0;i<objs.length;i++)  {"
            + "    objs[i].onclick=function()  "
            + "    {"
            + "          window.aliway.aClick(this.innerHTML);  "
            + "    }  "
            + "}"
            + "})()";
        view.loadUrl(jsStr);
    }
}
