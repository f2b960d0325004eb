/*
 * Builds a first-run pager of full-screen image pages with a row of dot indicators under it, one
 * dot per page. onCreate creates the dots and an inline adapter that makes each page an ImageView.
 * Page changes go to SplashPageChangeListener and clicks on the action button go to
 * SplashLoginClickListener, and both listeners receive this activity.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.work.android.R;

/**
 * First-run intro: a pager of intro pages with a dot per page; the last page shows the button
 * that goes on to sign-in.
 */
public class SplashActivity extends Activity {
    /**
     * Page images in display order. pageCount, and with it the number of pages and dots, comes
     * from this array's length, so adding a drawable here adds both a page and a dot.
     */
    private static final int[] PAGES = {R.drawable.splash_page1, R.drawable.splash_page2,
            R.drawable.splash_page3};

    int pageCount = PAGES.length;
    /**
     * These fields are package-private so the listener classes given this activity can reach the
     * dots, the button and the fade-in animation.
     */
    LinearLayout dotsLayout;
    View actionButton;
    Animation fadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewPager pager = (ViewPager) findViewById(R.id.splash_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.splash_dots);
        actionButton = findViewById(R.id.splash_action);
        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.splash_dot);
            dot.setPadding(8, 0, 8, 0);
            // Only the first dot starts enabled, matching the pager's initial page.
            dot.setEnabled(i == 0);
            dotsLayout.addView(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the match test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(SplashActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView in instantiateItem, so pages the pager drops are removed
                // from the container.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new SplashPageChangeListener(this));
        actionButton.setOnClickListener(new SplashLoginClickListener(this));
    }
}
