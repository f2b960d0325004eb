package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发送的收据: receipts that failed to go out wait here and travel with the next sync request.
 * At most 50 are kept, the oldest dropped first.
 */
public class ReceiptUtil {

    private static final int MAX_RECEIPTS = 50;

    private static final List<ReceiptInfo> receipts = new ArrayList<ReceiptInfo>();

    public static synchronized void addReceipt(ReceiptInfo receiptInfo) {
        if (receiptInfo == null) {
            return;
        }
        receipts.add(receiptInfo);
        while (receipts.size() > MAX_RECEIPTS) {
            receipts.remove(0);
        }
    }

    /**
     * The waiting receipts as a JSON array, emptying the list; null when there are none.
     */
    public static synchronized String getAndClearReceiptInfoListInJson() {
        if (receipts.isEmpty()) {
            return null;
        }
        String json = JSON.toJSONString(receipts);
        receipts.clear();
        return json;
    }
}
