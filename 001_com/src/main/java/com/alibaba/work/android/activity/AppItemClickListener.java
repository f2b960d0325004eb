/*
 * Handles taps on the app center grid by reading the AppItemDomain stored on the tapped cell and
 * choosing an action from its type, compared case-insensitively. Type "app" launches the installed
 * package or, if it is missing, views its download URL. Type "link" opens AliworkWebViewActivity
 * with the request URL, the name as title and optional extras parsed from the item's ext JSON.
 * Type "native" maps a fixed set of codes to in-app activities. Any other type only records the
 * click.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.aliwork.alipng.PngMainActivity;
import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;
import com.alibaba.android.weekly.activity.WeeklyActivity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppCenterFragment fragment;

    AppItemClickListener(AppCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on views that are not a RelativeLayout are ignored entirely, including the click
        // report.
        if (view instanceof RelativeLayout) {

            // The item comes from the view's tag under R.id.app_item_id, not from the adapter by
            // position.
            AppItemDomain item = (AppItemDomain) view.getTag(R.id.app_item_id);

            TBS.Page.ctrlClicked(CT.Button, item.getCode());

            String type = item.getType();
            // All three type checks are case-insensitive, so "APP" and "Link" match as well.
            if (type.equalsIgnoreCase("app")) {
                String packageName = item.getPkg();
                //判断包是否安装，如果已经安装则直接启动应用
                if (AppCenterFragment.isAppInstalled(fragment.getActivity(), packageName)) {
                    PackageManager packageManager = fragment.getActivity().getPackageManager();
                    Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity; the tap then does nothing.
                    if (appIntent != null) {
                        fragment.startActivity(appIntent);
                    }
                } else {
                    // 未安装，则启动下载链接
                    String downloadUrl = item.getDownloadUrl();
                    // A generic ACTION_VIEW intent lets the system choose which installed app
                    // opens the download URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(downloadUrl));
                    fragment.startActivity(intent);
                }
            } else if (type.equalsIgnoreCase("link")) {
                String requestUrl = item.getRequestUrl();

                // Each option stays null unless found in ext, and only non-null ones are put on
                // the intent, so the web view activity sees missing keys as absent extras.
                String tokenKey = null, workNo = null, method = null;
                Boolean isFullScreen = null, isAliworkToken = null,
                        isAndroidGameEngine = null, isFullWorkNo = null, isNeedLocation = null, isGoBack = null;
                String ext = item.getExt();
                // ext is expected to look like
                // {"params":{"accessToken":..,"workNo":..},"isFullScreen":true,"method":".."}.
                // Example: {"params":{"workNo":"a"},"isFullScreen":true} yields the extras key,
                // title, workNo "a" and isFullScreen true.
                if (StringUtils2.isNotBlank(ext)) {
                    JSONObject json = null;
                    try {
                        // If ext is not valid JSON, json stays null, so no options are read but
                        // the link still opens.
                        json = new JSONObject(ext);
                    } catch (JSONException e) {
                    }
                    // The top-level flags below are read only inside this block, so without a
                    // "params" object even a present isFullScreen or method is ignored.
                    if (json != null && json.has("params")) {
                        try {
                            // A type error in params, such as a non-boolean isAliworkToken, jumps
                            // to the outer catch. That skips every later read, including the
                            // top-level flags, but keeps values already read.
                            JSONObject params = json.getJSONObject("params");
                            if (params.has("accessToken")) {
                                tokenKey = params.getString("accessToken");
                            }

                            if (params.has("isAliworkToken")) {
                                isAliworkToken = params.getBoolean("isAliworkToken");
                            }

                            if (params.has("workNo")) {
                                workNo = params.getString("workNo");
                            }

                            if (params.has("isFullWorkNo")) {
                                isFullWorkNo = params.getBoolean("isFullWorkNo");
                            }

                            // Each top-level flag has its own try, so a malformed value loses only
                            // that flag.
                            if (json.has("isFullScreen")) {
                                try {
                                    isFullScreen = json.getBoolean("isFullScreen");
                                } catch (JSONException e) {
                                }
                            }

                            if (json.has("method")) {
                                try {
                                    method = json.getString("method");
                                } catch (JSONException e) {
                                }
                            }

                            if (json.has("isAndroidGameEngine")) {
                                try {
                                    isAndroidGameEngine = json.getBoolean("isAndroidGameEngine");
                                } catch (JSONException e) {
                                    LOG.e(AppCenterFragment.TAG, e.getMessage(), e);
                                }
                            }

                            if (json.has("isNeedLocation")) {
                                try {
                                    isNeedLocation = json.getBoolean("isNeedLocation");
                                } catch (JSONException e) {
                                    LOG.e(AppCenterFragment.TAG, e.getMessage(), e);
                                }
                            }

                            if (json.has("isGoBack")) {
                                try {
                                    isGoBack = json.getBoolean("isGoBack");
                                } catch (JSONException e) {
                                    LOG.e(AppCenterFragment.TAG, e.getMessage(), e);
                                }
                            }

                        } catch (JSONException e) {
                        }
                    }
                }
                // requestUrl and the name are always passed; any of them may be null.
                Intent intent = new Intent(fragment.getActivity(), AliworkWebViewActivity.class);
                intent.putExtra("key", requestUrl);
                intent.putExtra("title", item.getName());
                if (tokenKey != null) {
                    intent.putExtra("tokenKey", tokenKey);
                }
                if (isFullScreen != null) {
                    intent.putExtra("isFullScreen", isFullScreen);
                }
                if (isAliworkToken != null) {
                    intent.putExtra("isAliworkToken", isAliworkToken);
                }
                if (isAndroidGameEngine != null) {
                    intent.putExtra("isAndroidGameEngine", isAndroidGameEngine);
                }
                if (isNeedLocation != null) {
                    intent.putExtra("isNeedLocation", isNeedLocation);
                }
                if (isGoBack != null) {
                    intent.putExtra("isGoBack", isGoBack);
                }

                if (workNo != null) {
                    intent.putExtra("workNo", workNo);
                }
                if (isFullWorkNo != null) {
                    intent.putExtra("isFullWorkNo", isFullWorkNo);
                }
                if (method != null) {
                    intent.putExtra("method", method);
                }

                fragment.startActivity(intent);

            } else if (type.equalsIgnoreCase("native")) {
                String code = item.getCode();
                // Each match starts its activity without extras.
                if (code.equalsIgnoreCase("scanner")) {
                    Intent intent = new Intent(fragment.getActivity(), QRCaptureActivity.class);
                    fragment.startActivity(intent);
                } else if (code.equalsIgnoreCase("aliBookRoom")) {
                    Intent intent = new Intent(fragment.getActivity(), MeetingPickDateActivity.class);
                    fragment.startActivity(intent);
                } else if (code.equalsIgnoreCase("aliBus")) {
                    Intent intent = new Intent(fragment.getActivity(), BusMainActivity.class);
                    fragment.startActivity(intent);
                } else if (code.equalsIgnoreCase("aliWeekReport")) {
                    Intent intent = new Intent(fragment.getActivity(), WeeklyActivity.class);
                    fragment.startActivity(intent);
                } else if (code.equalsIgnoreCase("alipng")) {
                    Intent intent = new Intent(fragment.getActivity(), PngMainActivity.class);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
