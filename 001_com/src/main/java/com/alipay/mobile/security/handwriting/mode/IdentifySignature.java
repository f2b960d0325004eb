/*
 * Checks a newly drawn signature against the two enrolled samples stored for the user and reports
 * the outcome through one reused IdentifyResponse. The constructor first retries any enrolment
 * upload left pending, then loads both stored templates. Each setWritePoint call serializes the
 * points to JSON and scores them against each template through SigAlgorithmOperator. It then
 * updates the response and the failure counter and sends a record on a background thread. init
 * must run before setWritePoint to key the algorithm, and close releases it.
 */
package com.alipay.mobile.security.handwriting.mode;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.api.SignatureParameter;
import com.alipay.mobile.security.api.SignatureResponse;
import com.alipay.mobile.security.handwriting.biz.SignatureRecordBiz;
import com.alipay.mobile.security.handwriting.config.SignatureConstant;
import com.alipay.mobile.security.handwriting.http.RecordUploadParameter;
import com.alipay.mobile.security.handwriting.utils.DateUtil;
import com.alipay.mobile.security.handwriting.utils.NetworkUtil;
import com.alipay.mobile.security.handwriting.utils.PreferenceHelper;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;
import com.alipay.mobile.security.handwriting.utils.StringUtil;
import com.alipay.mobile.security.signature.algorithm.SigAlgorithmResult;

import java.util.ArrayList;
import java.util.List;

public class IdentifySignature implements Signature {
    SigAlgorithmOperator mSigAlgorithmOperator;

    Context mContext;

    /**
     * Shared result returned by done; each setWritePoint call overwrites success, while codeId and
     * inputCount are written only on a failed attempt.
     */
    IdentifyResponse mSampleResponse = new IdentifyResponse();

    List<String> mPointArray = new ArrayList<String>();

    SignatureParameter mSignatureParameter;

    /**
     * Failed attempts in a row, reset by init and by any match.
     */
    int errorCount = 0;

    String mUserid = "";

    String mPointTemplate1;

    String mPointTemplate2;

    public IdentifySignature(Context context, SignatureParameter signatureParameter) {
        this.mContext = context;
        mSigAlgorithmOperator = new SigAlgorithmOperator(mContext);
        mSignatureParameter = signatureParameter;
        mUserid = mSignatureParameter.userID;
        // Started before the templates are read; it runs on its own thread and touches only the
        // pending-upload state, not the templates.
        uploadSampleData();

        mPointTemplate1 = PreferenceHelper.getSampleFirstPoint(mContext, mSignatureParameter.userID);

        mPointTemplate2 = PreferenceHelper.getSampleSecondPoint(mContext, mSignatureParameter.userID);

        // The list always holds exactly two entries, which may be null or empty when nothing is
        // enrolled; reg skips those.
        mPointArray.clear();
        mPointArray.add(mPointTemplate1);
        mPointArray.add(mPointTemplate2);
    }

    @Override
    public void init(byte[] key) {
        errorCount = 0;
        mSigAlgorithmOperator.init(key);
    }

    @Override
    public void setWritePoint(List<SignaturePoint> points) {
        String info = JSON.toJSONString(points);
        SignatureLog.i("points:" + info);
        boolean pass = reg(info);
        if (pass) {
            mSampleResponse.success = true;
        } else {
            mSampleResponse.success = false;
            mSampleResponse.codeId = ERROR_DIFFERENCE;
        }
    }

    @Override
    public SignatureResponse done() {
        return mSampleResponse;
    }

    private boolean reg(String p2) {

        // One score per template actually compared, in order, so the array has 0, 1 or 2 entries
        // and ends at the first match.
        List<Integer> socres = new ArrayList<Integer>();
        boolean pass = false;
        for (String point : mPointArray) {
            if (StringUtil.isNullorEmpty(point)) {
                continue;
            }
            SignatureLog.i("SignatureParameter.level#" + mSignatureParameter.level);
            SigAlgorithmResult sigAlgorithmResult = mSigAlgorithmOperator.sigRecog(point, p2,
                mSignatureParameter.level);
            socres.add(sigAlgorithmResult.score);

            // A match needs both a successful algorithm call and a score of at least 72; for
            // example, scores 60 then 80 pass on the second template and report [60, 80].
            if (sigAlgorithmResult.isSuccess && sigAlgorithmResult.score >= SignatureConstant.SCORE) {
                pass = true;
                errorCount = 0;
                break;
            }

        }
        // If both templates are empty nothing is compared, so the attempt still counts as a
        // failure, with no scores.
        if (!pass) {
            errorCount++;
            mSampleResponse.inputCount = errorCount;
        }

        // Sent for passes and failures alike on a separate thread, so the result returned here
        // does not wait for the network.
        uploadDate(p2, socres.toArray(new Integer[socres.size()]), pass);
        return pass;

    }

    @Override
    public void close() {
        mSigAlgorithmOperator.close();
    }

    private void uploadDate(final String points, final Integer[] scores, final boolean pass) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SignatureRecordBiz signatureRecordBiz = new SignatureRecordBiz();
                RecordUploadParameter mRecordUploadParameter = new RecordUploadParameter();
                mRecordUploadParameter.deviceMode = Build.MODEL;
                mRecordUploadParameter.userid = mUserid;
                mRecordUploadParameter.success = pass;
                // 1: 识别
                mRecordUploadParameter.signatureType = 1;
                mRecordUploadParameter.time = DateUtil.getDateFormat(System.currentTimeMillis());
                // The raw points go out only over Wi-Fi; otherwise the record carries just the
                // scores and the outcome.
                if (NetworkUtil.isWiFiActive(mContext)) {
                    mRecordUploadParameter.sample = points;
                }
                mRecordUploadParameter.localVerifyScore = scores;
                boolean ret = signatureRecordBiz.uploadRecord(mRecordUploadParameter);
                SignatureLog.i("ret" + ret);
            }
        }, "signatureUpload").start();
    }

    private void uploadSampleData() {

        boolean isUpdateSuccess = PreferenceHelper.getSampleUpdateState(mContext, mUserid);
        // Retries only when an earlier enrolment upload failed and Wi-Fi is active; the stored
        // string is the JSON of the record that failed.
        if (!isUpdateSuccess && NetworkUtil.isWiFiActive(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SignatureRecordBiz signatureRecordBiz = new SignatureRecordBiz();
                    String parameterStr = PreferenceHelper.getSampleStorage(mContext, mUserid);
                    if (!StringUtil.isNullorEmpty(parameterStr)) {
                        RecordUploadParameter recordUploadParameter = JSON.parseObject(parameterStr,
                            RecordUploadParameter.class);
                        if (recordUploadParameter != null) {
                            boolean ret = signatureRecordBiz.uploadRecord(recordUploadParameter);
                            SignatureLog.i("ret#" + ret);
                            // On success the pending copy is cleared so it is not sent again; on
                            // failure it is kept for the next construction.
                            if (ret) {
                                PreferenceHelper.setSampleUpdateState(mContext, mUserid, true);
                                PreferenceHelper.setSampleStorage(mContext, mUserid, "");
                            } else {
                                PreferenceHelper.setSampleUpdateState(mContext, mUserid, false);
                            }
                        }
                    }

                }
            }, "signatureUpload").start();

        }

    }

}
