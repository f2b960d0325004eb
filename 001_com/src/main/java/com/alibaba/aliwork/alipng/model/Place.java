/*
 * Place name and code; two places count as equal exactly when their code strings match.
 */
package com.alibaba.aliwork.alipng.model;

/**
 * 场所信息
 */
public class Place {
    /**
     * 场所名称
     */
    public String title;
    /**
     * 场所代码
     */
    public String code;

    @Override
    public boolean equals(Object o) {
        // Any argument that is not a Place, null included, is unequal, and title is never
        // compared.
        if (o instanceof Place) {
            Place p = (Place)o;
            if (this.code.equals(p.code)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
