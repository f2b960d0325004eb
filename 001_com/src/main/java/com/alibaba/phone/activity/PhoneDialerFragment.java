/*
 * Hosts the dial pad and the call record list as two swipeable pages with matching tab buttons,
 * plus a settings button. onActivityCreated makes sure a registered phone number exists: it takes
 * the number from the SIM when it can, or opens PhoneRegisterActivity. It also starts extension
 * registration when the network flags show no connection. onStop saves the shown page under
 * currentPageForDialerNum in the login preferences, onResume restores it, and PageChangeListener
 * keeps the tab buttons in step with the pager.
 */
package com.alibaba.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.phone.b.ContactRecordFragment;
import com.alibaba.phone.b.DialPadFragment;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.phone.util.ExtensionRegisterTask;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;

public class PhoneDialerFragment extends BaseFragment implements View.OnClickListener{
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    
    private Button dialerTabButton;
    private Button contactTabButton;
    private Button settingButton;
    /**
     * Passed to the call record page when that page is built; nothing in this class changes it
     * from false.
     */
    private boolean showMissed = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
          //检查本地是否已保存手机绑定信息
          getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
          String localNum = PhoneSettings.getMyRegisterNum();
          TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
          // Auto-registration runs only when no number is stored yet and a SIM is present; in
          // every other case the else branch warns only about a missing SIM.
          if (TextUtils.isEmpty(localNum) && 
                  mTelephonyManager.getSimState() !=TelephonyManager.SIM_STATE_ABSENT 
                  ) {//本地未保存
              
              String phoneNum = mTelephonyManager.getLine1Number();
              // An empty or all-zero line number cannot be stored, so the user is sent to
              // PhoneRegisterActivity instead.
              if (TextUtils.isEmpty(phoneNum) || CallHelper.isAllZeros(phoneNum)) {
                  
                  //自动注册失败，跳出注册页面
                  Intent intent = new Intent(getActivity(), PhoneRegisterActivity.class);
                  getActivity().startActivity(intent);
                  
              }else{
                  // A 14-character number is treated as carrying a three-character prefix; for
                  // example, "+8613800001111" is stored as "13800001111".
                  if (phoneNum.length() == 14) {
                      //号码包含区号前缀，去掉前三位
                      phoneNum = phoneNum.substring(3); 
                  }
                  PhoneSettings.setMyRegisterNum(phoneNum, true);
              }
          }else {
              // Shown whenever no SIM is present, including when a number was already stored.
              if (mTelephonyManager.getSimState() ==TelephonyManager.SIM_STATE_ABSENT) {
                  ToastHelper.showToast(getActivity(), "未检测到sim卡，部分功能不可用 ");
              }
          }
          // Extension registration starts only when XyjApplication reports the network as neither
          // ready nor connected.
          if (!XyjApplication.networkReady) {
              if (!XyjApplication.connected) {
                  new ExtensionRegisterTask().execute(true);
              }
          }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_phone_dialer, container, false);
        
        initViews(view);
        
        return view;
    }
    
    private void initViews(View root){
        pager = (ViewPager) root.findViewById(R.id.phone_view_pager);
        pageListener = new PageChangeListener();
        pager.setOnPageChangeListener(pageListener);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        pagerAdapter = new DialerPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        
        settingButton = (Button) root.findViewById(R.id.info_setting);
        settingButton.setOnClickListener(this);
        
        dialerTabButton = (Button) root.findViewById(R.id.btn_phone_dailer);
        dialerTabButton.setOnClickListener(this);
        contactTabButton = (Button) root.findViewById(R.id.btn_phone_contact);
        contactTabButton.setOnClickListener(this);
        
        // The initial tab state matches page 0, because onPageSelected does not fire for the page
        // that is already current.
        dialerTabButton.setSelected(true);
        contactTabButton.setSelected(false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        //恢复上次离开时的页面
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Defaults to page 0 on first use; onStop writes the key read here.
        int pagePosi = sp.getInt("currentPageForDialerNum", 0);
        
        // Moving to page 1 fires onPageSelected, which updates the tab buttons.
        pager.setCurrentItem(pagePosi);
        
    }
    
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
            case 0: //拨号盘
                dialerTabButton.setSelected(true);
                contactTabButton.setSelected(false);
                
                break;
            case 1://通话记录
                dialerTabButton.setSelected(false);
                contactTabButton.setSelected(true);
                break;

            default:
                break;
            }

        }
    }
    
    class DialerPagerAdapter extends FragmentPagerAdapter {


        public DialerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for a
            // position, so showMissed is read only when the call record page is first created.
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = new DialPadFragment();
                
                break;
            case 1:
                fragment = new ContactRecordFragment();
                Bundle bundle =  new Bundle();
                bundle.putBoolean("isShowMissed", showMissed);
                fragment.setArguments(bundle);
                break;

            default:
                break;
            }
            return fragment;
        }

    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.btn_phone_dailer:
            // Scrolls smoothly; the tab buttons change through onPageSelected, not here.
            pager.setCurrentItem(0,true);
            
            break;
        case R.id.btn_phone_contact:
            pager.setCurrentItem(1,true);
            
            break;
        case R.id.info_setting:
            Intent intent = new Intent(getActivity(), PhoneSettingActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onStop() {
        
        // Saved before super.onStop so that the next onResume can restore the page.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        sp.edit().putInt("currentPageForDialerNum", pager.getCurrentItem()).apply();
        super.onStop();
    }
    
}
