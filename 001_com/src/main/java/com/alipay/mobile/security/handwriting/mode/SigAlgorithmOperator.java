/*
 * Thin wrapper over the SigAlgorithm obtained from the context. Each method passes strings to the
 * matching SigAlgorithm call and uses fastjson to parse the JSON string it returns into a
 * SigAlgorithmResult.
 */
package com.alipay.mobile.security.handwriting.mode;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.signature.algorithm.SigAlgorithm;
import com.alipay.mobile.security.signature.algorithm.SigAlgorithmResult;

import java.util.List;

/**
 * 手写签算法操作类
 */
public class SigAlgorithmOperator {

    Context mContext = null;

    SigAlgorithm mSigAlgorithm;

    public SigAlgorithmOperator(Context context) {
        mSigAlgorithm = SigAlgorithm.getInstance(context);
        mContext = context;
    }

    /**
     * 初始化算法
     */
    public SigAlgorithmResult init(byte[] key) {
        String ret = mSigAlgorithm.init(key);
        return JSON.parseObject(ret, SigAlgorithmResult.class);
    }

    /**
     * 采样签复杂度判定
     */
    public SigAlgorithmResult sigComplex(List<SignaturePoint> points) {
        // Points are serialized to JSON here, while sigRecog expects callers to pass point lists
        // that are already serialized.
        String p = JSON.toJSONString(points);
        String ret = mSigAlgorithm.sigComplex(p);
        return JSON.parseObject(ret, SigAlgorithmResult.class);
    }

    /**
     * 结果比对
     */
    public SigAlgorithmResult sigRecog(String p1, String p2, int level) {
        // level comes from SignatureParameter.level in both callers.
        String ret = mSigAlgorithm.sigRecog(p1, p2, level);
        return JSON.parseObject(ret, SigAlgorithmResult.class);
    }

    /**
     * 退出算法
     */
    public SigAlgorithmResult close() {
        String ret = mSigAlgorithm.close();
        return JSON.parseObject(ret, SigAlgorithmResult.class);
    }
}
