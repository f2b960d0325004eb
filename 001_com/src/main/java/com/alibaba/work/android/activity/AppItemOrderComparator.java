/*
 * Orders AppItemDomain entries for AppCenterFragment by their orderNum string parsed as an
 * integer, ascending. A null or empty orderNum counts as 0, so orderNums "3", "" and "1" sort as
 * "", "1", "3".
 */
package com.alibaba.work.android.activity;

import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.appcenter.AppItemDomain;

import java.util.Comparator;

class AppItemOrderComparator implements Comparator {
    final AppCenterFragment fragment;

    AppItemOrderComparator(AppCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((AppItemDomain) lhs, (AppItemDomain) rhs);
    }

    /**
     * 按 orderNum 升序排序
     */
    public int compareByOrder(AppItemDomain lhs, AppItemDomain rhs) {
        // TextUtils.isEmpty treats null and "" alike, so both default to 0.
        int lhsOrder = 0;
        String lhsNum = lhs.getOrderNum();
        if (!TextUtils.isEmpty(lhsNum)) {
            lhsOrder = Integer.valueOf(lhsNum);
        }

        int rhsOrder = 0;
        String rhsNum = rhs.getOrderNum();
        if (!TextUtils.isEmpty(rhsNum)) {
            rhsOrder = Integer.valueOf(rhsNum);
        }

        // A negative result puts lhs first. Collections.sort is stable, so items with equal order
        // keep their server order.
        return lhsOrder - rhsOrder;

    }
}
