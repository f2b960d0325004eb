/*
 * A JavaScript bridge plugin that maps web actions onto native screens and system intents. It
 * covers going back, opening another app or its download page, showing a profile, opening
 * post/forward/comment editors, showing a post, paying on a background thread, and dialing.
 * execute dispatches by action name. Each handler parses its JSON params, starts an Activity
 * through mContext, and reports failures to the callback with an empty message. Only nativeBack,
 * nativeCall and showPersonProfile send a success reply.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.taobao.windvane.jsbridge.CallbackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.phone.util.CallHelper;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.WorkPublishCommentsActivity;
import com.alibaba.work.android.activity.WorkPublishForwardActivity;
import com.alibaba.work.android.activity.WorkPublishPostActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WVNative extends android.taobao.windvane.jsbridge.JsBridgePlugin {

	static final String TAG = WVNative.class.getSimpleName();

	@Override
	public boolean execute(String action, String params,
			CallbackContext callbackContext) {
		// Returns true for each of the seven known actions even when the handler fails, since
		// outcomes go through the callback. Unknown actions return false.
		if ("nativeBack".equals(action))
			nativeBack(callbackContext);
		else if ("nativeCall".equals(action))
			nativeCall(params, callbackContext);
		else if ("showPersonProfile".equals(action))
			showPersonProfile(params, callbackContext);
		else if ("sendPost".equals(action))
			sendPost(params, callbackContext);
		else if ("showPostDetail".equals(action))
			showPostDetail(params, callbackContext);
		else if ("payOrder".equals(action))
			payOrder(params, callbackContext);
        else if ("dial".equals(action)) {
            dial(params, callbackContext);
        }else
			return false;
		return true;
	}

    private synchronized void dial(String params, CallbackContext callbackContext) {
        try {
            // Both "number" and "mode" are required: getString and getInt throw when a key is
            // missing, which lands in the JSONException branch.
            JSONObject json = new JSONObject(params);
            String phoneNum = json.getString("number");
            if (!TextUtils.isEmpty(phoneNum)) {
                int mode = json.getInt("mode");
                // Mode 2 starts a direct ACTION_CALL, which needs the CALL_PHONE permission.
                // Example: {"number":"123","mode":2} opens tel:123. A mode outside 0–3 and -1 does
                // nothing and sends no callback.
                switch (mode) {
                    case 0:
                        CallHelper.dialWithMode(phoneNum, 0, mContext, mWebView);
                        break;
                    case 1:
                        CallHelper.dialWithMode(phoneNum, 1, mContext, mWebView);
                        break;
                    case 2:
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        mContext.startActivity(intent);
                        break;
                    case 3: // 回拨
                        CallHelper.redialNumber(mContext, phoneNum);
                        break;
                    case -1:    //免费拨打对话框
                        CallHelper.showFreeCallDialog(mContext, phoneNum, mWebView);
                        break;
                }
            }else{
                // An empty number is reported as an error without dialing.
                callbackContext.error("");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            callbackContext.error("");
        }
    }

    private synchronized void payOrder(String params,
			CallbackContext callbackContext) {
		// The payment runs in AlipayRunnable on a new thread. The lock is released as soon as the
		// thread starts, so payments are not serialized by it.
		new Thread(new AlipayRunnable(this, params, callbackContext)).start();
	}

	private synchronized void showPostDetail(String params,
			CallbackContext callbackContext) {

		try {
			JSONObject json = new JSONObject(params);
			// A missing postId throws and an empty one is rejected. Neither opens the details
			// screen, and success sends no callback.
			String postId = json.getString("postId");
			if (!TextUtils.isEmpty(postId)) {
				Intent intent = new Intent(mContext,
						WorkPostDetailsActivity.class);
				intent.putExtra("postId", postId);
				mContext.startActivity(intent);
			}else{
				callbackContext.error("");
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			callbackContext.error("");
		}

	}

	private synchronized void sendPost(String params,
			CallbackContext callbackContext) {
		try {
			JSONObject json = new JSONObject(params);
			// optString gives "" for a missing bizType, so that case goes to the error callback.
			// Matching is case-insensitive.
			String bizType = json.optString("bizType");
			if (!TextUtils.isEmpty(bizType)) {
				// A non-empty bizType other than Create, Forward or Comment opens nothing and
				// sends no callback.
				if (bizType.equalsIgnoreCase("Create")) {
					String postScope = json.optString("postScope");
					String content = json.optString("content");
					String placeholderText = json.optString("placeholderText");
					String postTitle = json.optString("title");
					boolean hasAtGroup = json.optBoolean("notifyAllMembers");
					String groupId = json.optString("groupId");
					Intent intent = new Intent(mContext,
							WorkPublishPostActivity.class);
					// groupId and notifyAllMembers are passed only together, and only when groupId
					// is non-empty.
					if (!TextUtils.isEmpty(groupId)) {
						intent.putExtra("groupId", groupId);
						intent.putExtra("notifyAllMembers", hasAtGroup);
					}

					if (!TextUtils.isEmpty(placeholderText)) {
						intent.putExtra("placeholderText",
								placeholderText);
					}
					// Title and postScope are always put, as "" when absent.
					intent.putExtra("title", postTitle);
					intent.putExtra("postScope", postScope);
					if (!TextUtils.isEmpty(content)) {
						intent.putExtra("defaultContent", content);
					}
					mContext.startActivity(intent);

				} else if (bizType.equalsIgnoreCase("Forward")) {
					String comment = json.optString("content");
					String placeholderText = json.optString("placeholderText");
					String eventId = json.optString("groupId");
					// Forward requires an extraContent object; without one, getJSONObject throws
					// and the error callback fires.
					JSONObject extraContent = json.getJSONObject("extraContent");
					String postId = extraContent.optString("postId");
					String publisherId = extraContent.optString("publisherId");
					String postTitle = json.optString("title");
					Intent intent = new Intent(mContext,
							WorkPublishForwardActivity.class);
					intent.putExtra("laiwangPostId", postId);
					intent.putExtra("publisherId", publisherId);
					intent.putExtra("isForwarded", true);
					intent.putExtra("defaultContent", comment);
					intent.putExtra("placeholderText", placeholderText);
					// The JSON groupId is passed to the forward screen under the name eventId.
					intent.putExtra("eventId", eventId);
					intent.putExtra("title", postTitle);
					mContext.startActivity(intent);

				} else if (bizType.equalsIgnoreCase("Comment")) {
					String postId = json.optString("postId");
					String commentId = json.optString("srcCommentId");
					String comment = json.optString("content");
					String placeholderText = json.optString("placeholderText");
					String postTitle = json.optString("title");
					Intent intent = new Intent(mContext,
							WorkPublishCommentsActivity.class);
					intent.putExtra("laiwangPostId", postId);
					// The same post id goes out under both keys, with an empty publisherId.
					intent.putExtra("postId", postId);
					intent.putExtra("srcCommentId", commentId);
					intent.putExtra("publisherId", "");
					intent.putExtra("preContent", comment);
					intent.putExtra("placeholderText", placeholderText);
					intent.putExtra("title", postTitle);
					mContext.startActivity(intent);
				}
			}else {
                callbackContext.error("");
            }

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
            callbackContext.error("");
		}

	}

	private synchronized void showPersonProfile(String params,
			CallbackContext callbackContext) {

		try {
			JSONObject json = new JSONObject(params);
			String userId = json.optString("userId");
			if (!TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(mContext, PersonalInfoActivity.class);
				// The userId is passed as the workId extra.
				intent.putExtra("workId", userId);
				mContext.startActivity(intent);
                callbackContext.success("");
			}else{
                callbackContext.error("");
            }
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
            callbackContext.error("");
		}

	}

	private synchronized void nativeBack(CallbackContext callbackContext) {
		if (mContext instanceof Activity) {
			// Success is sent before finish, so the page gets its reply while the Activity still
			// exists. A non-Activity context gets an error instead.
			callbackContext.success("");
			((Activity) mContext).finish();
		} else
			callbackContext.error(new WVResult());
	}

	private synchronized void nativeCall(String params, CallbackContext callbackContext) {
		String packageName = "";
		String scheme = "";
		try {
			JSONObject json = new JSONObject(params);
			// Requires an "android" object with pkg, scheme and downloadURL. A missing key throws
			// JSONException, handled by the last catch.
			JSONObject android = json.getJSONObject("android");
			packageName = android.getString("pkg");
			scheme = android.getString("scheme");
            String url = android.getString("downloadURL");
            Intent intent;
            // An installed package is opened through its scheme, otherwise the download URL is
            // opened.
            if(AppStateUtils.isPackageInstalled(mContext, packageName)) {
                intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(scheme));
            } else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
            }

            mContext.startActivity(intent);
			callbackContext.success("");
		} catch (ActivityNotFoundException notFound) {
			// With an empty packageName, this fallback sends no callback at all.
			if (!TextUtils.isEmpty(packageName)) {
				PackageManager pm = mContext.getPackageManager();
				try {
					// getLaunchIntentForPackage can return null, and the following call then
					// throws, which the inner catch reports as an error.
					Intent intent = pm
							.getLaunchIntentForPackage(packageName);
					int index = scheme.indexOf("?");
					if (index > 0) {
						intent.setData(Uri.parse(scheme.substring(index)));
					}
					// The fallback launch sends no success callback.
					mContext.startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
                    callbackContext.error("");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
            callbackContext.error("");
		}
	}
}
