/*
 * Lists the call records of one type in a pull-to-refresh list. The type comes from the
 * "recordType" argument and survives recreation through saved state. Records load on every resume
 * and every pull through loadRecords, which starts a PhoneApi.getRecentCalls request only when
 * none is pending. The request is tagged with a random id kept in pendingRequest, and
 * RecentCallCallback resets that id and posts the update to this fragment's handler. Destroying
 * the view cancels a request still in flight. Tapping a row dials its number.
 */
package com.alibaba.phone.b;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.phone.bean.ContactRecord;
import com.alibaba.phone.contact.CallRecordAdapter;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.work.android.R;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Random;

/**
 * 列表展示全部/未接通话记录.
 */
public class RecordListFragment extends Fragment implements AdapterView.OnItemClickListener {
    PullToRefreshListView listView;

    // 通话记录列表
    ArrayList<ContactRecord> records;

    CallRecordAdapter adapter;

    // 内部刷新
    Handler handler = new Handler();

    // 当前进行中的请求标识, 0表示没有请求.
    int pendingRequest = 0;

    // 列表过滤.
    private String recordType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments; with neither present, recordType stays null.
        if (savedInstanceState != null) {
            recordType = savedInstanceState.getString("recordType");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                recordType = bundle.getString("recordType");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        listView = (PullToRefreshListView) inflater.inflate(
                R.layout.fragment_pull_refresh_listview, container, false);
        initList();
        return listView;
    }

    private void initList() {
        records = new ArrayList<ContactRecord>();
        // The adapter gets the same records list that the result runnable later clears and
        // refills.
        adapter = new CallRecordAdapter(getActivity(), records);
        listView.getRefreshableView().setAdapter(adapter);

        // 列表支持下拉刷新
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // Reloading on each resume fetches the records again every time the fragment comes back to
        // the foreground.
        loadRecords();
        super.onResume();
    }

    /**
     * 加载通话记录.
     */
    final void loadRecords() {
        // When offline, a toast is shown, a pull ends and no request starts.
        if (!ConnectivityUtils.isAnyNetworkConnected(getActivity())) {
            ToastHelper.showToast(getActivity(), "请检查网络后重试");
            listView.onRefreshComplete();
        } else {
            // The spinner is shown even while a request is pending; in that case the new pull just
            // waits for that request's callback.
            listView.setRefreshing();
            if (pendingRequest == 0) {
                // The random id both marks a request as in flight and names it for cancelRequest
                // in onDestroyView.
                pendingRequest = new Random().nextInt();
                PhoneApi.getRecentCalls(pendingRequest, recordType, new RecentCallCallback(this));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("recordType", recordType);
    }

    @Override
    public void onDestroyView() {
        if (pendingRequest != 0) {
            PhoneApi.cancelRequest(pendingRequest);
        }
        super.onDestroyView();
    }

    /**
     * 侦测点击条目进行拨号操作.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 需要减去ListView的headerview位移
        ContactRecord record = records.get(position - listView.getRefreshableView().getHeaderViewsCount());
        // Calling equalsIgnoreCase on the literal means a null callNumberType causes no error;
        // such records dial in mode 0. Extension numbers go to call options with mode 1 instead.
        if ("EXTENSION".equalsIgnoreCase(record.callNumberType)) {
            CallHelper.showCallOptions(record.callNumber, getActivity(), view, 1);
        } else {
            CallHelper.dialWithMode(record.callNumber, 0, getActivity(), view);
        }
    }
}
