package com.alibaba.work.android.define;

/**
 * 运行模式
 */
public enum ProgramMode {
    /**
     * 生产模式
     */
    PRGRAM_PRODUCT_MODE,

    /**
     * 预发模式
     */
    PRGRAM_PREPRODUCT_MODE
}
