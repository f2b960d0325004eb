/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding each to the pager when its page
 * is created and removing it when the page is destroyed. Nothing is saved or restored across state
 * changes.
 */
package com.alibaba.work.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 处理ViewPager Adapter
 */
public class ViewPagerAdapter extends PagerAdapter {
	/** Views */
    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Removes the list's view at this position, the same object instantiateItem added for it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Adds the page at child index 0 and returns the view itself as the page key, which
     * isViewFromObject matches by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return (view == obj);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
