/*
 * Opens WorkSearchAcitivity with no extras when the main fragment's search box is clicked, unlike
 * the voice path, which adds a searchKey.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
    
    final MainFragment fragment;
    
    MainSearchClickListener(MainFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WorkSearchAcitivity.class);
        fragment.startActivity(intent);
    }
}
