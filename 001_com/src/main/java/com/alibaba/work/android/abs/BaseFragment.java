/*
 * Base fragment that reports its lifecycle to TBS under getPageName, which defaults to the class's
 * simple name. It sends advanced enter events on create and on resume, and page plus advanced
 * leave events on pause.
 */
package com.alibaba.work.android.abs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.statistic.TBS;

public class BaseFragment extends Fragment implements View.OnKeyListener {

    protected Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TBS.Adv.enterWithPageName(getPageName(), getPageName(), "onCreate");
        resources = getResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        TBS.Page.leave(getPageName());
        TBS.Adv.leave(getPageName(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        TBS.Adv.enter(getPageName(), "onResume");
    }


    public void onPageLeave(){

    }


    /**
     * Returning false means key events are never consumed here and go on to the default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    protected String getPageName (){
        return getClass().getSimpleName();
    }

}
