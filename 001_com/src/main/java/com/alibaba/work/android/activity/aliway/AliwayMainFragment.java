/*
 * Hosts the forum screen: a drawer menu built from two parallel string-array resources and one
 * child list fragment tagged "contentList" in the content area. showThreadList adds that child for
 * the first forum. After that, ForumMenuClickListener reuses it through applyArguments instead of
 * replacing it, and refresh and onPageLeave forward to its onPageLeave. forumNames and forumIds
 * are matched by index, so both arrays need the same length and order.
 */
package com.alibaba.work.android.activity.aliway;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;

public class AliwayMainFragment extends BaseFragment implements WorkMainFragmentActivity.Refreshable {

    DrawerLayout drawerLayout;

    /**
     * Names shown in the drawer; entry i pairs with forumIds[i].
     */
    String[] forumNames;

    String[] forumIds;

    ListView menuList;

    private ForumMenuAdapter menuAdapter;

    private ViewGroup contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.aliway_main, container,
                false);

        loadForumNames();

        initViews(rootView);

        return rootView;
    }

    /**
     * Must run before initViews, since the menu adapter and showThreadList index both arrays.
     */
    public void loadForumNames() {
        forumNames = this.getResources().getStringArray(R.array.forum_names);
        forumIds = this.getResources().getStringArray(R.array.forum_ids);
    }

    /**
     * Takes the caller's current open flag: false opens the drawer and true closes it.
     */
    public void setDrawerOpen(boolean drawerOpend) {
        if (!drawerOpend) {
            drawerLayout.openDrawer(menuList);
        } else {
            drawerLayout.closeDrawer(menuList);
        }
    }

    public void initViews(View rootView) {

        drawerLayout = (DrawerLayout) rootView
                .findViewById(R.id.drawer_layout);

        menuList = (ListView) rootView.findViewById(R.id.listView);

        menuAdapter = new ForumMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new ForumMenuClickListener(this));

        contentContainer = (ViewGroup) rootView.findViewById(R.id.sliding_body);

        // A list fragment for the first forum is added unless the child manager already holds one.
        if (getChildFragmentManager().findFragmentByTag("contentList") == null) {
            showThreadList();
        }
    }


    @Override
    public void onPageLeave() {
        AliwayListFragment fragment = (AliwayListFragment)getChildFragmentManager().findFragmentByTag("contentList");
        fragment.onPageLeave();
    }

    /**
     * 主要帖子列表页
     */
    void showThreadList() {
        // Index 0 of both arrays supplies the first forum. commit is asynchronous, so the child
        // attaches later, after this method returns.
        AliwayListFragment listFragment = new AliwayListFragment();
        Bundle args = new Bundle();
        args.putString("ForumName", forumNames[0]);
        args.putString("ForumId", forumIds[0]);
        listFragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.add(contentContainer.getId(), listFragment, "contentList");
        transaction.commit();
    }

    /**
     * One drawer row per forum name, drawn with its name and a per-forum icon.
     */
    class ForumMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return forumNames.length;
        }

        @Override
        public Object getItem(int position) {
            return forumNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder;
            if (convertView == null) {
                holder = new MenuViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.aliway_menu_item, null);
                holder.nameView = (TextView)convertView.findViewById(R.id.tvForumName);
                holder.iconView = (ImageView)convertView.findViewById(R.id.ivForumIcon);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder)convertView.getTag();
            }

            holder.nameView.setText(forumNames[position]);
            String id = forumIds[position];
            // Icons are looked up by name: id "12" looks for drawable aliway_menu_12.
            // getIdentifier returns 0 when no such drawable exists, and the default thread icon is
            // used instead.
            String imgName = "aliway_menu_" + id;
            int resId = getResources().getIdentifier(imgName, "drawable", getActivity().getPackageName());
            if (resId == 0) {
                resId = R.drawable.aliway_thread_icon_normal;
            }
            holder.iconView.setImageResource(resId);
            return convertView;
        }

        private class MenuViewHolder {

            TextView nameView;
            ImageView iconView;
        }
    }

    @Override
    public void refresh() {
        onPageLeave();
    }
}
