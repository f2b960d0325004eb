/*
 * Decides whether this device already holds a usable certificate before opening the target
 * activity, and fetches one if not. When the certificate file exists and the database marks the
 * device as authorized, it goes straight to the target. Otherwise it downloads a certificate and
 * stores its password, umid and file, then opens the target. A rejected reply with code 1207
 * refreshes the access token and repeats the download. Other failures show a dialog whose OK
 * button clears the session and opens the login activity; both exits finish the source activity.
 */
package com.alibaba.securitysdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.http.DefaultCallbackImpl;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.Certificate;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.util.UmidStorageUtil;

import java.io.File;

public class ApplyDevice {
   /**
    * Error kinds passed to showFailedDialog; only DEVICE_DELETE changes what happens on OK, the
    * rest appear only in the log line.
    */
   private static final int IOException = 0;
   private static final int ServiceException = 1;
   private static final int NetworkException = 2;
   private static final int DEVICE_DELETE = 3;

   /**
    * Result code in a failed certificate reply that triggers a token refresh and a retry instead
    * of the failure dialog.
    */
   private static final int ACCESS_TOKEN_EXPIRED = 1207;

   Activity mSource;
   private Class<?> mTarget;

   public ApplyDevice(Activity source, Class<?> target) {
      this.mSource = source;
      this.mTarget = target;
   }
   public void apply(){
      // Both checks must pass, so a certificate file that exists on a device the database does not
      // mark as authorized still leads to a new download.
      int certStatus = getCertStatus();
      boolean deviceApplyed = SDKDbHelper.getInstance().isDeviceAuthorized();
      // 证书存在并且设备申请成功
      if(certStatus == 0 && deviceApplyed) {
         gotoTarget();
      }else {
         startApplyDevice();
      }
   }

   /**
    * @return -1 证书不存在<br>
    * 0 正常
    */
   private int getCertStatus() {
      // Only the file's existence is checked, not its content, so the result is -1 or 0.
      File file = new File(SDKGlobal.getInstance().getCertFileName());
      int ret;
      if (file.exists())
         ret = 0;
      else
         ret = -1;
      return ret;
   }

   final void startApplyDevice() {
      String tipHint = mSource.getString(SDKResource.getString(mSource,"sdk_hint"));
      String applyMessage = mSource.getString(SDKResource.getString(mSource, "sdk_wait"));
      // Both resource strings are handed to the callback; the download result arrives in one of
      // the overridden methods below.
      SDKGlobal.getInstance().downloadCertificate(
            new DefaultCallbackImpl<Certificate>(mSource, false, tipHint, applyMessage){
               @Override
               public void onSuccess(final Certificate cert) {
                  if (cert.isSuccess()) {
                     String pwd = cert.getP12_pwd();
                     String base64Cert = cert.getP12_file();
                     String umid = cert.getUmid();


                     // Password and umid are saved before the file, so if saving the file throws
                     // they stay stored while the failure dialog is shown instead of moving on.
                     SDKDbHelper.getInstance().saveP12Password(pwd);
                     UmidStorageUtil.writeUmid(mSource, umid);
                     try {
                        SDKDbHelper.getInstance().saveP12File(base64Cert);
                        gotoTarget();
                     } catch (Exception e) {
                        e.printStackTrace();
                        showFailedDialog(IOException,getStringByInvoke("sdk_device_apply_failed"));
                     }
                  } else {
                     // Any non-success reply other than 1207 goes straight to the DEVICE_DELETE
                     // dialog with the server's reason.
                     if(ACCESS_TOKEN_EXPIRED == cert.getResult_code()) {
                        // Kept so the original rejection reason can still be shown if the
                        // refreshed token comes back empty.
                        final String reason = cert.getReason();
                        SDKGlobal.getInstance().refreshAccessToken(new DefaultCallbackImpl<AccessToken>(){
                           @Override
                           public void onSuccess(AccessToken accessToken) {
                              if(StringUtils.isNotEmpty(accessToken.getAccessToken())){
                                 // Repeats the whole download with the new token; every further
                                 // 1207 reply causes another refresh and retry.
                                 startApplyDevice();
                              }else{
                                 showFailedDialog(DEVICE_DELETE, reason);
                              }
                           }
                        });
                     } else {
                        showFailedDialog(DEVICE_DELETE, cert.getReason());
                     }
                  }
               }

               @Override
               public void onNetworkException(NetworkException e) {
                  // The default handling from the base callback runs first, then the generic
                  // failure dialog is shown.
                  super.onNetworkException(e);
                  showFailedDialog(NetworkException, getStringByInvoke("sdk_device_apply_failed"));
               }

               @Override
               public void onServiceException(ServiceException e) {
                  super.onServiceException(e);
                  showFailedDialog(ServiceException, getStringByInvoke("sdk_device_apply_failed"));
               }
            });
   }

   final void showFailedDialog(final int errorType, final String reason) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mSource);
      builder.setTitle(getStringByInvoke("sdk_device_apply_failed"));
      builder.setMessage(reason);
      LogUtil.e(SDKGlobal.TAG + "_ApplyDevice", "errorCode: " + errorType + " resaon: " + reason);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only DEVICE_DELETE forwards the reason to the login screen; the other kinds pass
            // null, so no extras are added there.
            String msg = null;
            if(errorType == DEVICE_DELETE) {
               msg = reason;
            }
            failedGobackToLogin(msg);
         }
      });
      builder.create().show();
   }

   final String getStringByInvoke(String keyString) {
      // Resolves the string resource by its name at runtime through SDKResource, then reads it
      // from the source activity.
      return mSource.getString(SDKResource.getResourceId(mSource, SDKResource.ResType.string, keyString));
   }

   final void gotoTarget() {
      SDKConsts.bLocusCheck = true;
      Intent intent = new Intent(mSource, mTarget);
      // With CLEAR_TOP, if the target is already in the task, the activities above it are removed
      // rather than a second copy being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      mSource.startActivity(intent);
      mSource.finish();
   }

   final void failedGobackToLogin(String deleteString) {
      // Cached session fields are cleared before logout so the login screen starts with no user or
      // token.
      SDKConsts.bLogin = false;
      SDKConsts.strUserId = "";
      SDKConsts.strEmplyeeId = "";
      SDKConsts.strUserToken = "";
      SDKGlobal.getInstance().logout();
      Intent intent = new Intent();
      intent.setClass(mSource, SDKLoginActivity.class);
      if(deleteString != null) {
         // deviceStatus "2" and the message are added only when a reason was forwarded, e.g. after
         // a DEVICE_DELETE failure.
         intent.putExtra("deviceStatus", String.valueOf(2));
         intent.putExtra("errorMessage", deleteString);
      }

      mSource.startActivity(intent);
      mSource.finish();
   }

}
