/*
 * Shows a list of tag records for one person and lets the user add a tag to that person or list
 * people by tag. Loading the person's tags and searching both go through requestTags to
 * PersonApi.getTags. Each sends a different single parameter to the same callback, so either
 * result replaces the one list through updatePerson. saveTag calls PersonApi.addTag, and
 * updateSaveResult reloads the person's tags on success. The progress dialog is shared by all
 * requests and closed by both result methods, and tagEntities is kept index-aligned with the
 * adapter rows for onItemClick.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.api.PersonApi;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.person.PersonTagDomainResult;
import com.alibaba.aliwork.framework.domains.person.PersonTagEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签页：显示某人("workId")的标签，可以给他加标签，也可以按标签搜人。
 * Results come back through TagPersonCallback/TagSaveCallback, which post onto handler.
 */
public class TagActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Package-private, like progressDialog and the input views, so listener and callback classes
     * given this activity can use them. onDestroy clears both the handler and the dialog.
     */
    Handler handler;
    ProgressDialog progressDialog;
    LinearLayout tagInputLayout;
    EditText tagBox;

    private String workId;
    private TextView emptyView;
    private ArrayAdapter<String> tagAdapter;
    /** 当前列表中的标签记录，和 tagAdapter 的行一一对应 */
    private List<PersonTagEntity> tagEntities = new ArrayList<PersonTagEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_tag);
        handler = new Handler();

        workId = getIntent().getStringExtra("workId");
        // Without a workId the page shows one's own tags.
        if (TextUtils.isEmpty(workId)) {
            workId = XyjApplication.myWorkId;
        }

        findViewById(R.id.tag_back).setOnClickListener(new TagBackClickListener(this));
        findViewById(R.id.tag_add).setOnClickListener(new TagClearClickListener(this));
        findViewById(R.id.tag_search).setOnClickListener(new TagSearchClickListener(this));
        findViewById(R.id.tag_save).setOnClickListener(this);
        tagInputLayout = (LinearLayout) findViewById(R.id.tag_input_layout);
        tagBox = (EditText) findViewById(R.id.tag_box);
        emptyView = (TextView) findViewById(R.id.tag_empty);

        ListView listView = (ListView) findViewById(R.id.tag_list);
        // Backed by a growable ArrayList because updatePerson calls clear and add on the adapter,
        // which a fixed-size list could not support.
        tagAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(this);

        loadTags();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (handler != null) {
            // The dialog is dismissed first so its window does not outlive the activity. Then
            // every queued callback and message on the handler is dropped, so none runs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Loads the tags of the person shown.
     */
    private void loadTags() {
        Map<String, String> params = new HashMap<String, String>();
        // The person lookup sends emplId while searchPerson sends tagName. Both use the same
        // callback, so the list shows whichever request answered last.
        params.put("emplId", workId);
        requestTags(params);
    }

    /**
     * Lists the people who carry the tag.
     */
    void searchPerson(String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // The tag is trimmed before sending, so surrounding spaces do not change the search.
        params.put("tagName", tag.trim());
        requestTags(params);
    }

    private void requestTags(Map<String, String> params) {
        // PersonApi sends nothing offline, so the dialog would never close: check first.
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast(getString(R.string.network_fail));
            return;
        }
        showProgress();
        PersonApi.getTags(params, new TagPersonCallback(this));
    }

    private void showProgress() {
        // The dialog is created once and reused by every request. It is cancelable, so the user
        // can close it while a request is still running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.tip_loading));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Shows the tag records, one row each, e.g. "Java - Li(1234)".
     */
    void updatePerson(PersonTagDomainResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // On failure the previous rows stay as they were. The server's message is shown when
        // present, otherwise a fixed fallback.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast(result != null && !TextUtils.isEmpty(result.getErrorMsg()) ? result.getErrorMsg() : "获取标签失败");
            return;
        }
        tagEntities.clear();
        tagAdapter.clear();
        List<PersonTagEntity> entities = result.getContent();
        if (entities != null) {
            for (PersonTagEntity entity : entities) {
                // Null records are skipped in both lists, which keeps tagEntities and the adapter
                // rows at the same indices.
                if (entity == null) {
                    continue;
                }
                tagEntities.add(entity);
                StringBuilder row = new StringBuilder();
                row.append(entity.getTagName());
                // The bracketed id is added only after a name, so a record with an id but no name
                // shows just the tag name.
                if (!TextUtils.isEmpty(entity.getTaggedName())) {
                    row.append(" - ").append(entity.getTaggedName());
                    if (!TextUtils.isEmpty(entity.getTaggedEmplId())) {
                        row.append("(").append(entity.getTaggedEmplId()).append(")");
                    }
                }
                tagAdapter.add(row.toString());
            }
        }
        tagAdapter.notifyDataSetChanged();
        // The empty view appears when no records remain, including for a successful response with
        // null content.
        emptyView.setVisibility(tagEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * After a save the input row closes and the person's tags are loaded again.
     */
    @SuppressWarnings("rawtypes")
    void updateSaveResult(AliworkBaseDomainResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only an explicit Boolean TRUE in the content counts as saved. A success flag with false
        // or null content goes to the failure branch.
        if (result != null && result.isSuccess() && Boolean.TRUE.equals(result.getContent())) {
            ToastUtils.showToast("添加标签成功");
            tagBox.setText("");
            tagInputLayout.setVisibility(View.GONE);
            // This reloads by emplId even if the list was showing a tag search, so the view
            // returns to the person's tags.
            loadTags();
        } else {
            ToastUtils.showToast(result != null && !TextUtils.isEmpty(result.getErrorMsg()) ? result.getErrorMsg() : "添加标签失败");
        }
    }

    private void saveTag() {
        String tag = tagBox.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces is rejected.
        if (tag.length() == 0) {
            ToastUtils.showToast("标签不能为空");
            return;
        }
        if (!ConnectivityUtils.isAnyNetworkConnected(this)) {
            ToastUtils.showToast(getString(R.string.network_fail));
            return;
        }
        // The dialog is shown only after both checks pass, so a rejected save never leaves it
        // open.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("emplId", workId);
        params.put("tagName", tag);
        PersonApi.addTag(params, new TagSaveCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the save button uses this listener; back, add and search each have their own
        // listener class.
        switch (v.getId()) {
        case R.id.tag_save:
            saveTag();
            break;
        default:
            break;
        }
    }

    /**
     * A row opens the profile of the tagged person.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against positions outside the records, for example after the list was cleared.
        // This list has no header rows, so the position maps directly to tagEntities.
        if (position < 0 || position >= tagEntities.size()) {
            return;
        }
        String emplId = tagEntities.get(position).getTaggedEmplId();
        // Records without a tagged employee id open nothing.
        if (!TextUtils.isEmpty(emplId)) {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            intent.putExtra("workId", emplId);
            startActivity(intent);
        }
    }
}
