/*
 * Handles a tap in the forum drawer: closes the drawer and points the existing list fragment at
 * the chosen forum, indexing the two parallel arrays. If no "contentList" child is attached yet,
 * the tap only closes the drawer.
 */
package com.alibaba.work.android.activity.aliway;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ForumMenuClickListener implements AdapterView.OnItemClickListener {

    final AliwayMainFragment fragment;

    ForumMenuClickListener(AliwayMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.drawerLayout.closeDrawer(fragment.menuList);
        Bundle args = new Bundle();
        args.putString("ForumName", fragment.forumNames[position]);
        args.putString("ForumId", fragment.forumIds[position]);

        AliwayListFragment listFragment = (AliwayListFragment) fragment.getChildFragmentManager().findFragmentByTag("contentList");
        if (listFragment != null) {
            listFragment.applyArguments(args);
        }
    }
}
