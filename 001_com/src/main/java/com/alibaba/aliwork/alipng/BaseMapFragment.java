/*
 * Base for map screens that share one MapState2 controller. The view from createContentView is
 * wrapped in a full-size FrameLayout whose touches go to onMapTouch. Subclasses override hooks
 * such as onMapTouch, onBackPressed and onFollowingModeChanged, whose defaults do nothing or
 * return false. Child screens are shown with pushWithAnimations, which clears map markers and
 * replaces a container. The request code given to a pushed map fragment is what its deliverResult
 * later passes to its listener, before it pops itself off the back stack.
 */
package com.alibaba.aliwork.alipng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.taobao.aliglmap.mapview.IMap;

public class BaseMapFragment extends BaseFragment implements FragmentResultListener {
    /**
     * Shared controller that getMap and getMapController delegate to, so it must be non-null
     * before either is used.
     */
    private MapState2 mapController;
    FrameLayout container;
    private View contentView;
    /**
     * Stays 0 unless a parent map fragment sets it while pushing this one.
     */
    private int requestCode = 0;

    private FragmentResultListener resultListener;

    public BaseMapFragment(MapState2 mapState2, FragmentResultListener listener) {
        this.mapController = mapState2;
        this.resultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public FragmentResultListener getResultListener() {
        return resultListener;
    }

    public MapState2 getMapController() {
        return mapController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On view recreation the cached contentView still has the old container as its parent, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        if (this.container != null && contentView != null) {
            this.container.removeView(contentView);
        }

        this.container = new FrameLayout(getActivity());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(param);

        // The content view is built once per fragment instance and reused for every later
        // onCreateView.
        if (contentView == null) {
            contentView = createContentView(inflater, container);
            if (contentView != null) {
                View v = contentView.findViewById(R.id.topview);
                if (v != null) {
                    v.setOnClickListener(new EmptyClickListener());
                }
            }
        }
        if (contentView != null) {
            this.container.addView(contentView);
        }
        this.container.setOnTouchListener(new MapTouchListener(this));
        return this.container;
    }

    public boolean onMapTouch(View v, MotionEvent event) {
        return false;
    }


    public void onFollowingModeChanged(IMap.FollowingMode followingMode) {

    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public IMap getMap() {
        return mapController.getMap();
    }

    public boolean popBackStack() {
        return getFragmentManager().popBackStackImmediate();
    }

    public boolean onBackPressed() {
        return false;
    }

    protected void push(Fragment fragment, int containerId, boolean addToBackStack) {
        pushWithAnimations(fragment, 0, 0, 0, 0, containerId, 0, addToBackStack);
    }

    private void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected void push(Fragment fragment, int containerId, int requestCode, boolean addToBackStack) {
        pushWithAnimations(fragment, 0, 0, 0, 0, containerId, requestCode, addToBackStack);
    }

    public void pushWithAnimations(Fragment fragment, int enter, int exit, int popEnter, int popExit, int containerId, int requestCode, boolean addToBackStack) {
        // Only MapFragment instances receive the request code. Any other fragment is pushed
        // without one.
        if (fragment instanceof MapFragment) {
            BaseMapFragment mapFragment = (BaseMapFragment) fragment;
            mapFragment.setRequestCode(requestCode);
        }
        // Every push clears all markers, so the parent has to add its own markers again when it
        // comes back.
        getMap().clearMarkers();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Example: a search fragment pushed with code 1 calls listener.onResult(data, 1, itself) and
     * then pops itself at once with popBackStackImmediate. With no listener, it still pops.
     */
    public void deliverResult(Bundle data) {
        FragmentResultListener listener = getResultListener();
        if (listener != null) {
            listener.onResult(data, requestCode, this);
        }
        popBackStack();
    }

    @Override
    public void onResult(Bundle bundle, int requestCode, Fragment from) {

    }

    // Swallows clicks on the top view so they don't reach the map below
    private static class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }
}
