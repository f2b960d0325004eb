/*
 * Shows the phone number passed in the phoneNum extra. initViews asks PhoneApi.getUserByPhone for
 * that number's owner through UserInfoCallback2, and showUserInfo can replace the number with a
 * name and an avatar. A PhoneStateListener closes the screen when a call goes off-hook, and
 * onDestroy unregisters it.
 */
package com.alibaba.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhone;
import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;
import com.alibaba.phone.util.CircleBitmapDisplayer;
import com.alibaba.work.android.R;
import com.alibaba.work.android.define.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PhoneRedialNumActivity extends Activity implements View.OnClickListener {
    private static final String logTag = PhoneRedialNumActivity.class.getSimpleName();
    Handler handler = new Handler();
    
    private ImageView personIcon;
    private TextView personName;
    
    private Button backButton;
    /**
     * Kept so that onDestroy can unregister the same instance it registered.
     */
    private CallStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_redial);
        initViews();
    }
    
    private void initViews(){
        backButton = (Button) findViewById(R.id.conn_back_btn);
        backButton.setOnClickListener(this);
        
        personIcon = (ImageView) findViewById(R.id.person_icon);
        personName = (TextView) findViewById(R.id.person_name);
        
        String phoneNum = getIntent().getStringExtra("phoneNum");
        personName.setText(phoneNum);
        
        phoneStateListener = new CallStateListener();
        // The activity is set before listen, so onCallStateChanged already has it when the first
        // state arrives.
        phoneStateListener.activity = this;
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//listen为固定写法。监听状态由第二个参数设定
        
        // The lookup reports to UserInfoCallback2 with this activity; until then the raw number
        // stays on screen.
        PhoneApi.getUserByPhone(phoneNum, new UserInfoCallback2(this));
    }
    
    final void showUserInfo(UserInfoByPhoneDomainResult userinfo) {
        // A null result or empty content leaves the number on screen.
        if (userinfo != null && userinfo.getContent() != null) {
            UserInfoByPhone user = userinfo.getContent();

            String emplid = user.getEmplId();
            String lastName = user.getLastName();
            String chineseNickName = user.getChineseNickname();// 中文昵称

            /** 用后台返回的名字替换onCreate中设置的号码 **/
            String showName = null;
            // With a nickname the name reads lastName(nickname), for example "X" and "Y" give
            // "X(Y)"; without one only the last name is shown.
            if (!TextUtils.isEmpty(chineseNickName)) {
                showName = String.format("%s(%s)", lastName, chineseNickName);
            }else {
                showName = lastName;
            }
            personName.setText(showName);
            
            // The placeholder shows while loading and on failure; ARGB_4444 uses two bytes per
            // pixel instead of the four used by ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.work_user_logo_holder_2x)
                    .showImageOnFail(R.drawable.work_user_logo_holder_2x)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .displayer(new CircleBitmapDisplayer())
                    .build();

            StringBuilder sb = new StringBuilder();
            // The avatar URL is photoUrl, a slash, the emplid value and a 160x160 suffix; for
            // example, emplid 123 gives photoUrl/123.160x160.jpg.
            sb.append(ServerConfig.photoUrl).append("/").append(emplid).append(".160x160.jpg");
            ImageLoader.getInstance().displayImage(sb.toString(), personIcon, options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.conn_back_btn:
            finish();
            
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Clears anything queued on handler before dropping it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops further callbacks, so the listener no longer finishes or references
        // this destroyed activity.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);//listen为固定写法。监听状态由第二个参数设定
        super.onDestroy();
    }
    
    /**
     * Only the off-hook state causes an action, which finishes the activity; idle and ringing are
     * ignored.
     */
    class CallStateListener extends PhoneStateListener{
        
        PhoneRedialNumActivity activity;
        
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                activity.finish();
                break;
            default:
                break;
            }
        }
    }
}
