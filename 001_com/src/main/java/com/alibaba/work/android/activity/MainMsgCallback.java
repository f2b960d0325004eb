/*
 * Forwards the outcome of the main message request to MainFragment.onMainMsgResult, passing null
 * on failure so the fragment keeps its current list.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.mainpage.MainMsgDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MainMsgCallback extends ResultHandler<MainMsgDomainResult> {
    
    final MainFragment fragment;
    
    MainMsgCallback(MainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(MainMsgDomainResult mainMsgDomainResult, Response response) {
        this.fragment.onMainMsgResult(mainMsgDomainResult);
        
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        // The IOException is not passed on, so the fragment only sees a null result.
        this.fragment.onMainMsgResult(null);
        
    }
    
}
