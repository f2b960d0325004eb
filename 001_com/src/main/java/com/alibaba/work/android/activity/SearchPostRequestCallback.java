/*
 * Turns a shared-post search reply into a message on the activity's handler, where handleMessage
 * appends the items, advances pageIndex and clears the loading flag.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.work.android.entity.PostData;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared-post search reply: the page's items go to the activity as message 203 in obj, failure as
 * an empty 204. Both are dropped once the handler is null.
 */
class SearchPostRequestCallback extends ResultHandler<AliworkBaseDomainResult<PostData>> {

    /**
     * Its handler field is read again on each reply, so a handler set to null in onDestroy is seen
     * here.
     */
    final SouRenSearchResultActivity activity;

    SearchPostRequestCallback(SouRenSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<PostData> result, Response response) {
        // Any missing level of the reply leaves the list empty, so message 203 is still sent and
        // the activity still clears its loading state.
        List<PostData.PostList.MessageItem> items = new ArrayList<PostData.PostList.MessageItem>();
        if (result != null && result.getContent() != null && result.getContent().postList != null
                && result.getContent().postList.items != null) {
            items.addAll(result.getContent().postList.items);
        }
        if (activity.handler != null) {
            Message message = activity.handler.obtainMessage(203);
            message.obj = items;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // No items are passed; the activity only clears loading, hides the progress bar and shows
        // the network toast.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(204);
        }
    }
}
