/*
 * Click handler for one org tree row. It starts PersonalInfoActivity with the node's employee id
 * as the "workId" extra, using the adapter's context. The node is fixed when the listener is
 * built, which is why the adapter makes a new listener on each bind.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.tree.item.TreeItemState;

class PersonClickListener implements View.OnClickListener {
    final OrgPersonAdapter adapter;
    private final TreeItemState node;

    PersonClickListener(OrgPersonAdapter adapter, TreeItemState node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivity.class);
        intent.putExtra("workId", node.getDomain().getEmplId());
        adapter.context.startActivity(intent);
    }
}
