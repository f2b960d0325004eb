/*
 * Shows who a weekly report went to. The user and mail group from the launching intent go to
 * WeeklyReportApi.getReportReceiversDetail, and a ReceiversLoadCallback holding this activity
 * handles the reply. The list is built over the receivers field, with pull-to-refresh turned off
 * and item taps handled by ReceiverItemClickListener.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.aliwork.api.WeeklyReportApi;
import com.alibaba.android.weekly.adapter.BaseListAdapter;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.aliwork.framework.domains.weekly.model.Model;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRecevierListActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView listView;
    BaseListAdapter<ReceiverEntry> adapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is created.
     */
    List<ReceiverEntry> receivers = new ArrayList<ReceiverEntry>();
    private String receiverMailGroup;
    private String receiverUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_recevier);
        findViewById(R.id.btn_back).setOnClickListener(this);
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        listView.setPullToRefreshEnabled(false);
        listView.getRefreshableView().setAdapter(
                adapter = new ReceiverListAdapter(WeeklyRecevierListActivity.this,
                        WeeklyRecevierListActivity.this, receivers, R.layout.weekly_item_recevier));
        listView.getRefreshableView().setOnItemClickListener(new ReceiverItemClickListener(this));


        // getStringExtra returns null for a missing extra, and those nulls are passed to the
        // request unchanged.
        Intent intent = this.getIntent();
        receiverUser = intent.getStringExtra("receiverUser");
        receiverMailGroup = intent.getStringExtra("receiverMailGroup");

        boolean isAnyNetworkConnected = ConnectivityUtils
                .isAnyNetworkConnected(this);
        // Without a connection the user gets a toast and no request is made, so the list stays
        // empty.
        if (!isAnyNetworkConnected) {
            ToastUtils.showToast("网络连接失败，请检查网络设置！");
            return;
        }
        WeeklyReportApi.getReportReceiversDetail(receiverUser, receiverMailGroup, new ReceiversLoadCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    class ReceiverEntry extends Model {
        String name;
        String mail;
        String group;

        /**
         * super.parse is Model's version, so calling it here does not loop back through the
         * override below. The cast holds only when that call returns a ReceiverEntry.
         */
        public ReceiverEntry asReceiver(Object response) {
            return (ReceiverEntry) super.parse(response);
        }

        @Override
        public Object parse(Object response) {
            return asReceiver(response);
        }
    }
}
