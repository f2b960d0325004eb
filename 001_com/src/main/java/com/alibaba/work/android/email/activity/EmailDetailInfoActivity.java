package com.alibaba.work.android.email.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.email.EmailParseInterface;
import com.alibaba.work.android.email.EmlEmailParse;
import com.alibaba.work.android.email.MsgEmailParse;
import com.alibaba.work.android.email.RecipientEntryInterface;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 邮件附件详情：下载审批中的 eml/msg 附件，解析后显示主题、发件人、收件人、抄送、密送、时间和正文。
 * Extras: approveFileType ("eml" or "msg"), approveFileSize, approveFileName,
 * approveDownLoadPath.
 */
public class EmailDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EmailDetailInfo";

    private String fileType;
    private String fileName;
    private String downloadPath;

    private ProgressBar progressBar;
    private TextView subjectText;
    private TextView fromText;
    private TextView toText;
    private TextView ccText;
    private TextView bccText;
    private TextView dateText;
    private TextView bodyText;

    private LoadEmailTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_detail_info);

        fileType = getIntent().getStringExtra("approveFileType");
        fileName = getIntent().getStringExtra("approveFileName");
        downloadPath = getIntent().getStringExtra("approveDownLoadPath");

        findViewById(R.id.email_detail_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.email_detail_title)).setText(fileName);
        progressBar = (ProgressBar) findViewById(R.id.email_detail_progress);
        subjectText = (TextView) findViewById(R.id.email_detail_subject);
        fromText = (TextView) findViewById(R.id.email_detail_from);
        toText = (TextView) findViewById(R.id.email_detail_to);
        ccText = (TextView) findViewById(R.id.email_detail_cc);
        bccText = (TextView) findViewById(R.id.email_detail_bcc);
        dateText = (TextView) findViewById(R.id.email_detail_date);
        bodyText = (TextView) findViewById(R.id.email_detail_body);

        if (TextUtils.isEmpty(downloadPath)) {
            ToastUtils.showToast("附件地址为空");
            return;
        }
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        loadTask = new LoadEmailTask();
        loadTask.execute(downloadPath);
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.email_detail_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * "msg" files go to the Outlook parser, everything else to the EML parser.
     */
    EmailParseInterface createParser() {
        if ("msg".equalsIgnoreCase(fileType)) {
            return new MsgEmailParse();
        }
        return new EmlEmailParse();
    }

    void showEmail(EmailParseInterface email) {
        subjectText.setText("主题：" + nullToEmpty(email.getSubject()));
        fromText.setText("发件人：" + formatAddress(email.getFromName(), email.getFromEmail()));
        toText.setText("收件人：" + formatAddress(email.getToName(), email.getToEmail()));
        String cc = formatRecipients(email.getccRecipients());
        ccText.setText("抄送：" + cc);
        ccText.setVisibility(cc.length() == 0 ? View.GONE : View.VISIBLE);
        String bcc = formatRecipients(email.getBccRecipients());
        bccText.setText("密送：" + bcc);
        bccText.setVisibility(bcc.length() == 0 ? View.GONE : View.VISIBLE);
        if (email.getEmailDate() != null) {
            dateText.setText("时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(email.getEmailDate()));
        } else {
            dateText.setText("");
        }
        String body = nullToEmpty(email.getBodyContent());
        // HTML bodies are rendered; plain text keeps its line breaks.
        if (body.contains("<") && body.contains(">")) {
            bodyText.setText(Html.fromHtml(body));
        } else {
            bodyText.setText(body);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * "name <mail>; ...": the parsers give several addresses as lists (the EML parser ends each
     * entry with a comma and writes "null" for a missing name, the MSG parser joins with "; "),
     * paired here by position.
     */
    private static String formatAddress(String name, String email) {
        String[] names = nullToEmpty(name).split("[,;] *");
        String[] emails = nullToEmpty(email).split("[,;] *");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(names.length, emails.length); i++) {
            String one = formatOne(i < names.length ? names[i] : null, i < emails.length ? emails[i] : null);
            if (one.length() > 0) {
                sb.append(sb.length() > 0 ? "; " : "").append(one);
            }
        }
        return sb.toString();
    }

    /**
     * "name <mail>", or whichever of the two is present.
     */
    private static String formatOne(String name, String email) {
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            return nullToEmpty(email);
        }
        if (TextUtils.isEmpty(email) || name.equals(email)) {
            return name;
        }
        return name + " <" + email + ">";
    }

    private static String formatRecipients(List<RecipientEntryInterface> recipients) {
        StringBuilder sb = new StringBuilder();
        if (recipients != null) {
            for (RecipientEntryInterface recipient : recipients) {
                if (recipient == null) {
                    continue;
                }
                String one = formatOne(recipient.getName(), recipient.getEmail());
                if (one.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(one);
            }
        }
        return sb.toString();
    }

    /**
     * Downloads the attachment through the app's HTTP client and parses it; null on failure.
     */
    class LoadEmailTask extends AsyncTask<String, Void, EmailParseInterface> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected EmailParseInterface doInBackground(String... params) {
            InputStream is = null;
            try {
                Request request = new Request.Builder().url(params[0]).build();
                Response response = ApiFacade.getClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.e(TAG, "download failed: " + response.code());
                    response.body().close();
                    return null;
                }
                is = response.body().byteStream();
                EmailParseInterface email = createParser();
                email.parseEmail(is);
                return email;
            } catch (Exception e) {
                Log.e(TAG, "load failed: " + e.getMessage());
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(EmailParseInterface email) {
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (email == null) {
                ToastUtils.showToast("邮件加载失败");
                return;
            }
            showEmail(email);
        }
    }
}
