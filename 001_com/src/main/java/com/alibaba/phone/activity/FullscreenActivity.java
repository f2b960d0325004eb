/*
 * Base for call screens that must appear over a locked device. onCreate removes the title bar and
 * sets window flags that wake the screen, show it above the lock screen, keep it on and make it
 * full screen. createAnswerParam builds a PLCM_MFW_AnswerParam from fixed strings and the caller's
 * video flag.
 */
package com.alibaba.phone.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.work.android.abs.BaseActivity;
import com.rallavex.mfw.sdk.PLCM_MFW_AnswerParam;

import java.io.File;

public class FullscreenActivity extends BaseActivity  {
    
    static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must run before any content view is set, so subclasses must call
        // setContentView only after this onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window wind = this.getWindow();
        if(wind != null){
            wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            wind.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    

    /**
     * The key strings and the SRTP crypto suite name are fixed; only the video flag changes per
     * call.
     */
    protected PLCM_MFW_AnswerParam createAnswerParam(boolean isVideoOpen) {
        
        String securityKey = "SECURITY_KEY_PLACEHOLDER";
        String cryptoSuite = "AES_CM_128_HMAC_SHA1_80";
        String keydata = "KEY_DATA_PLACEHOLDER";
        
        PLCM_MFW_AnswerParam mParam = 
                new PLCM_MFW_AnswerParam(securityKey, cryptoSuite, 
                        keydata, isVideoOpen);
        return mParam;
    }
    
}
