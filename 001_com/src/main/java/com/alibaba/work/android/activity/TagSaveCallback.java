/*
 * Receives the reply to a tag save request and posts it to TagActivity's handler wrapped in
 * TagSaveResultRunnable, which calls updateSaveResult. Success and failure both end in that one
 * method. When the handler is null, the reply is dropped.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class TagSaveCallback extends ResultHandler<AliworkBaseDomainResult<Boolean>> {
    final TagActivity activity;

    TagSaveCallback(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<Boolean> result, Response response) {
        if (activity.handler != null) {
            activity.handler.post(new TagSaveResultRunnable(this, result));
        }
    }

    /**
     * A failure goes to the activity as a null result, which closes the dialog and says so.
     */
    @Override
    public void onFailure(Request request, IOException ioException) {
        if (activity.handler != null) {
            activity.handler.post(new TagSaveResultRunnable(this, null));
        }
    }
}
