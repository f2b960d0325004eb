/*
 * Sends one text message to every checked recipient and tracks how many sent-results are still
 * outstanding. onCreate reads the parallel name and phone arrays, checks everyone, builds the view
 * in code and registers the receiver for ACTION_SMS_SENT, which onDestroy unregisters. The
 * recipient line opens a multi-choice dialog bound to the same selected array. The send button
 * runs sendSms, which sets sendCount, disables the button and tags each recipient's sent broadcast
 * with that recipient's index. onSmsSent re-enables the button and then either finishes or reports
 * how many recipients are still checked.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 搜人结果群发短信。收件人来自 intent 的 "names" 和 "phones"（一一对应的 String[]），开始时全选。
 * 每条短信的发送结果由 SendSmsReceiver 回报：成功的收件人取消勾选，失败的留着可以再发；
 * sendCount 减到 0 时调用 onSmsSent。
 */
public class SouRenSendSmsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same string is used for the PendingIntent in sendSms and for the IntentFilter in
     * onCreate, so the two must stay in step.
     */
    static final String ACTION_SMS_SENT = "com.alibaba.work.android.SMS_SENT";

    String[] names;
    String[] phones;
    /** 与 names 下标一一对应的勾选状态 */
    boolean[] selected;
    /** 还没有回报结果的短信条数 */
    int sendCount = 0;

    private TextView recipientText;
    private EditText contentEdit;
    private Button sendButton;
    private SendSmsReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = getIntent().getStringArrayExtra("names");
        phones = getIntent().getStringArrayExtra("phones");
        if (phones == null) {
            phones = new String[0];
        }
        // With no names, or a name count that differs from the phone count, the phone numbers are
        // shown as names. That way names, phones and selected all share one index range.
        if (names == null || names.length != phones.length) {
            names = phones;
        }
        selected = new boolean[phones.length];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = true;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        recipientText = new TextView(this);
        recipientText.setOnClickListener(this);
        layout.addView(recipientText);
        contentEdit = new EditText(this);
        contentEdit.setHint("短信内容");
        layout.addView(contentEdit);
        sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        layout.addView(sendButton);
        setContentView(layout);
        updateRecipientText();

        receiver = new SendSmsReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
        // From Android 13 on, a runtime receiver must declare whether it is exported. This one is
        // not, which matches the package-scoped intent built in sendSms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == recipientText) {
            new AlertDialog.Builder(this).setTitle("选择收件人")
                    .setMultiChoiceItems(names, selected, new SendSmsMultiChoiceListener(this))
                    .setPositiveButton("确定", new SmsDialogClickListener(this)).show();
        } else if (v == sendButton) {
            sendSms();
        }
    }

    /**
     * 收件人一栏显示已勾选的名字，用顿号隔开。
     */
    void updateRecipientText() {
        // For example, names A, B, C with only B unchecked gives the prefix plus "A、C". With
        // nothing checked, the prompt is shown instead.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(names[i]);
            }
        }
        recipientText.setText(sb.length() > 0 ? "收件人：" + sb : "请选择收件人");
    }

    /**
     * 给每个勾选的收件人发一条（长短信按分段算多条），每段的发送结果带着收件人下标 "index" 广播回来。
     */
    private void sendSms() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入短信内容");
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits long text into parts, and non-empty content gives at least one
        // part. count is parts times checked recipients: 2 parts to 3 checked people expects 6
        // results.
        ArrayList<String> parts = smsManager.divideMessage(content);
        int count = 0;
        for (int i = 0; i < phones.length; i++) {
            if (selected[i]) {
                count += parts.size();
            }
        }
        if (count == 0) {
            ToastUtils.showToast("请选择收件人");
            return;
        }
        sendCount = count;
        // The button stays disabled until onSmsSent, so a second tap cannot start a new batch
        // while sendCount is still counting down the first.
        sendButton.setEnabled(false);
        for (int i = 0; i < phones.length; i++) {
            if (!selected[i]) {
                continue;
            }
            Intent intent = new Intent(ACTION_SMS_SENT);
            intent.setPackage(getPackageName());
            intent.putExtra("index", i);
            // The request code i keeps one PendingIntent per recipient. Intents that differ only
            // in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite the earlier
            // index. Android 12 and later require a mutability flag.
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            // Every part of one message reports through the same PendingIntent, so each recipient
            // yields parts.size() broadcasts carrying the same index.
            for (int j = 0; j < parts.size(); j++) {
                sentIntents.add(sentIntent);
            }
            try {
                smsManager.sendMultipartTextMessage(phones[i], null, parts, sentIntents, null);
            } catch (Exception e) {
                // 没发出去的不会有回报，直接扣掉
                sendCount -= parts.size();
            }
        }
        // This branch is reached only when every send threw. onSmsSent then runs at once, with all
        // those recipients still checked.
        if (sendCount == 0) {
            onSmsSent();
        }
    }

    /**
     * 全部回报后：仍勾选的就是发送失败的收件人。
     */
    void onSmsSent() {
        int failed = 0;
        for (boolean b : selected) {
            if (b) {
                failed++;
            }
        }
        sendButton.setEnabled(true);
        updateRecipientText();
        // With nothing left checked the activity closes. Otherwise it stays open with those
        // recipients still checked, so the same text can be sent to them again.
        if (failed == 0) {
            ToastUtils.showToast("短信已发送");
            finish();
        } else {
            ToastUtils.showToast(failed + "位收件人发送失败");
        }
    }
}
