/*
 * Starts a transfer to the shown person in an external payment app, or opens that app's download
 * page when its package is not installed. The account is URL-encoded, put into an app-scheme URL
 * and opened with an ACTION_VIEW intent.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.net.URLEncoder;

import com.alibaba.work.android.utils.AppStateUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;

/**
 * 支付宝转帐点击具体监听方法
 */
class AlipayTransferClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    AlipayTransferClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppStateUtils.isPackageInstalled(activity, "com.eg.android.AlipayGphone")) {
            // Stays null when the person's payment account is blank, which leads to the "account
            // missing" toast instead of launching the app.
            String alipayUrl = null;
            if (StringUtils2.isNotBlank(activity.person.getAlipayAccount())) {
                // Encoding keeps characters such as @ or + in the account from breaking the query
                // string; this single-argument overload uses the platform default charset.
                String aenc = URLEncoder.encode(activity.person.getAlipayAccount());
                alipayUrl = String.format("alipays://platformapi/startapp?appId=09999988&viewId=form&sourceId=xuanyuan&version=[3.0.7.0718-]"
                        + "&actionType=toAccount"
                        + "&account=%s", aenc);
            }
            if (alipayUrl != null) {
                Uri alipayUri = Uri.parse(alipayUrl);
                Intent alipaySchemaIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
                activity.startActivity(alipaySchemaIntent);
            } else {
                ToastUtils.showToast("支付宝账号不存在");
            }

        } else {
            Intent alipayDownload = new Intent(Intent.ACTION_VIEW);
            alipayDownload.setData(Uri.parse("http://download.alipay.com/mgw/and/1/alipay_xuanyuan.apk"));
            activity.startActivity(alipayDownload);
        }
    }
}
