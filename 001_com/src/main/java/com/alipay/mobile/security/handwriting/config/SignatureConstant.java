/*
 * Fixed values shared by the handwriting code: upload and check addresses, HTTP timeouts, capture
 * interval, log tag and the match threshold.
 */
package com.alipay.mobile.security.handwriting.config;

public class SignatureConstant {
    public static final String SIGNATURE_DES_SEED = "SIGNATURE_DES_SEED_PLACEHOLDER";

    public static final String SIGNATURE_MD5_SALT = "SIGNATURE_MD5_SALT_PLACEHOLDER"; // 加密密钥

    public static final String LOG_URL_UPLOAD = "https://signature-log.example/upload.htm";// 数据上传地址

    public static final String LOG_URL_CHECK = "https://signature-log.example/check.htm";// 检查地址

    /**
     * Minimum sigRecog score counted as a match, used by both IdentifySignature and
     * SampleSignature.
     */
    public static final int SCORE = 72;// 算法识别阈值

    /**
     * In milliseconds; HttpFetcher applies it as the connection timeout and applies SO_TIMEOUT as
     * the socket read timeout.
     */
    public static final int REQUEST_TIMEOUT = 10 * 1000;// 超时时间

    public static final int SO_TIMEOUT = 10 * 1000;

    public static final int WRITE_INTERVAL = 1000;// 采集间隔

    public static final String TAG = "Signature";

    public static final boolean DEBUG = false;// 是否调试
}
