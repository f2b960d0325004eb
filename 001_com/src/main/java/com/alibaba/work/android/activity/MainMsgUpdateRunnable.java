/*
 * Applies a main message reply on the UI thread. It keeps only messages of registered types,
 * refills the fragment's list, hides the progress bar, refreshes the adapter and saves the list
 * under "mainResult" for the next initView.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.aliwork.framework.domains.mainpage.MainMessageItemDomain;
import com.alibaba.aliwork.framework.domains.mainpage.MainMsgDomainResult;
import com.alibaba.work.android.storage.cache.local.CacheManager;
import com.alibaba.work.android.model.TypeRegistry;

import java.util.ArrayList;

class MainMsgUpdateRunnable implements Runnable {
    
    private final MainMsgDomainResult result;
    
    final MainFragment fragment;
    
    MainMsgUpdateRunnable(MainFragment fragment, MainMsgDomainResult result) {
        
        this.fragment = fragment;
        this.result = result;
    }
    
    @Override
    public void run() {
        // A null result or content leaves the old list in place, but the steps below still run, so
        // the current list is saved again.
        if (result != null && result.getContent() != null) {
            ArrayList<MainMessageItemDomain> resultMessages = new ArrayList<MainMessageItemDomain>();
            for (MainMessageItemDomain mainMessageItemDomain : result.getContent()) {
                // Items whose type is not in TypeRegistry.defaultTypes are dropped, so three items
                // with one unknown type give two rows.
                if (TypeRegistry.defaultTypes.contains(mainMessageItemDomain.getType())) {
                    resultMessages.add(mainMessageItemDomain);
                }
            }
            fragment.mainMessages.clear();
            fragment.mainMessages.addAll(resultMessages);
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.messageAdapter.notifyDataSetChanged();
        CacheManager.getInstance().put(fragment.getActivity(), "mainResult", fragment.mainMessages);
    }
}
