/*
 * Enrols a user by collecting two signatures: the first must pass a complexity check and the
 * second must match the first. Construction wipes the user's stored templates and any pending
 * upload. Once both samples are accepted, they are saved to preferences as JSON and sent as a type
 * 0 record on a background thread. If that upload fails, the record stays in preferences with the
 * update state false, and IdentifySignature's constructor retries it later. init must run first to
 * key the algorithm and empty both lists.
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
import com.alipay.mobile.security.handwriting.utils.PreferenceHelper;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;
import com.alipay.mobile.security.signature.algorithm.SigAlgorithmResult;

import java.util.ArrayList;
import java.util.List;

public class SampleSignature implements Signature {
    SigAlgorithmOperator mSigAlgorithmOperator;

    Context mContext;

    /**
     * Reused for every call and returned by done, so fields left unset by one call keep their
     * earlier values.
     */
    SampleResponse mSampleResponse = new SampleResponse();

    // 输入序列1
    List<SignaturePoint> mFirstSamplePoints = new ArrayList<SignaturePoint>();

    // 输入序列2
    List<SignaturePoint> mSecondSamplePoints = new ArrayList<SignaturePoint>();

    SignatureParameter mSignatureParameter;

    String mUserid = "";

    public SampleSignature(Context context, SignatureParameter signatureParameter) {
        this.mContext = context;
        mSigAlgorithmOperator = new SigAlgorithmOperator(mContext);
        mSignatureParameter = signatureParameter;
        // Clears any earlier enrolment for this user before a new one begins.
        eraseStore(signatureParameter.userID);
        mUserid = mSignatureParameter.userID;
    }

    @Override
    public void init(byte[] key) {
        mSigAlgorithmOperator.init(key);
        mFirstSamplePoints.clear();
        mSecondSamplePoints.clear();
    }

    @Override
    public void setWritePoint(List<SignaturePoint> points) {
        // While enrolment is unfinished, each call starts from a failed result; once both lists
        // are filled, further calls change nothing and done keeps returning the last result.
        if (mFirstSamplePoints.size() == 0 || mSecondSamplePoints.size() == 0) {
            mSampleResponse.success = false;
            mSampleResponse.codeId = ERROR_DIFFERENCE;
        }

        if (mFirstSamplePoints.size() == 0) {
            SigAlgorithmResult sigAlgorithmResult = mSigAlgorithmOperator.sigComplex(points);
            if (sigAlgorithmResult.isSuccess) {

                // Complexity must lie in 50..100 inclusive: 40 gives ERROR_TOO_SIMPLE, 120 gives
                // ERROR_TOO_COMPLEXITY and 75 keeps the points as the first sample.
                if (sigAlgorithmResult.score < 50) {
                    // 太简单
                    mSampleResponse.codeId = ERROR_TOO_SIMPLE;

                } else if (sigAlgorithmResult.score > 100) {
                    // 太复杂
                    mSampleResponse.codeId = ERROR_TOO_COMPLEXITY;
                } else {
                    copyPoints(mFirstSamplePoints, points);
                    mSampleResponse.success = true;
                    mSampleResponse.inputCount = 1;
                }

            } else {
                // The complexity call itself failed, so the first sample stays empty.
                mSampleResponse.codeId = ERROR_NONE;
            }

        } else if (mSecondSamplePoints.size() == 0) {
            String p1 = JSON.toJSONString(mFirstSamplePoints);
            String p2 = JSON.toJSONString(points);
            SignatureLog.i("SignatureParameter.level#" + mSignatureParameter.level);
            SigAlgorithmResult sigAlgorithmResult = mSigAlgorithmOperator
                .sigRecog(p1, p2, mSignatureParameter.level);
            if (!sigAlgorithmResult.isSuccess) {
                mSampleResponse.codeId = ERROR_DIFFERENCE;
            } else {
                // Same threshold as identification: a score of 71 is rejected and 72 is accepted.
                if (sigAlgorithmResult.score < SignatureConstant.SCORE) {
                    mSampleResponse.codeId = ERROR_DIFFERENCE;

                } else {
                    copyPoints(mSecondSamplePoints, points);
                    mSampleResponse.success = true;
                    mSampleResponse.inputCount = 2;
                    mSampleResponse.codeId = 0;
                    // Saved before the upload so the upload thread can read both samples back from
                    // preferences.
                    saveStore(mSignatureParameter.userID);
                    uploadDate();
                }
            }
            // A rejected second sample also discards the first, so the user restarts from the
            // first signature.
            if (!mSampleResponse.success) {
                mSampleResponse.inputCount = 0;
                mFirstSamplePoints.clear();
            }
        }
    }

    @Override
    public SignatureResponse done() {
        return mSampleResponse;
    }

    /**
     * Adds the same point objects in their order; does nothing if either list is null.
     */
    private void copyPoints(List<SignaturePoint> dest, List<SignaturePoint> src) {
        if (src != null && dest != null) {
            for (SignaturePoint point : src) {
                dest.add(point);
            }

        }
    }

    public void eraseStore(String userid) {
        PreferenceHelper.setSampleFirstPoint(mContext, userid, "");
        PreferenceHelper.setSampleSecondPoint(mContext, userid, "");

        // Marks nothing as pending, so the identification side has no stale record to resend.
        PreferenceHelper.setSampleUpdateState(mContext, userid, true);
        PreferenceHelper.setSampleStorage(mContext, userid, "");
    }

    public void saveStore(String userid) {
        PreferenceHelper
            .setSampleFirstPoint(mContext, userid, JSON.toJSONString(mFirstSamplePoints));
        PreferenceHelper.setSampleSecondPoint(mContext, userid,
            JSON.toJSONString(mSecondSamplePoints));
        SignatureLog.i("sample1 points#" + PreferenceHelper.getSampleFirstPoint(mContext, userid));
        SignatureLog.i("sample2 points#" + PreferenceHelper.getSampleSecondPoint(mContext, userid));
    }

    @Override
    public void close() {
        mSigAlgorithmOperator.close();
    }

    public void uploadDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SignatureRecordBiz signatureRecordBiz = new SignatureRecordBiz();
                RecordUploadParameter mRecordUploadParameter = new RecordUploadParameter();
                mRecordUploadParameter.deviceMode = Build.MODEL;
                mRecordUploadParameter.userid = mUserid;
                mRecordUploadParameter.success = true;
                // 0: 采样
                mRecordUploadParameter.signatureType = 0;
                mRecordUploadParameter.time = DateUtil.getDateFormat(System.currentTimeMillis());
                mRecordUploadParameter.sample = PreferenceHelper.getSampleFirstPoint(mContext,
                    mUserid);
                mRecordUploadParameter.sample2 = PreferenceHelper.getSampleSecondPoint(mContext,
                    mUserid);
                boolean ret = signatureRecordBiz.uploadRecord(mRecordUploadParameter);
                // On failure the whole record is stored as JSON for a later retry; on success any
                // pending copy is cleared.
                if (!ret) {
                    PreferenceHelper.setSampleUpdateState(mContext, mUserid, false);
                    PreferenceHelper.setSampleStorage(mContext, mUserid,
                        JSON.toJSONString(mRecordUploadParameter));
                } else {
                    PreferenceHelper.setSampleUpdateState(mContext, mUserid, true);
                    PreferenceHelper.setSampleStorage(mContext, mUserid, "");
                }
            }
        }, "signatureUpload").start();
    }
}
