/*
 * Shows a pattern-lock view and either records a new pattern or checks an entered one, as chosen
 * by the "authStep" argument. Recording asks for the pattern twice and saves it through
 * SDKDbHelper only when both entries match. Checking uses the view's own verifyPassword and keeps
 * a failure count in SDKDbHelper, which stays across fragment instances. Each outcome goes to the
 * host activity through OnInputCompleteListener, which onAttach requires. Arguments must be
 * supplied via getInstance before onCreate reads them.
 */
package com.alibaba.securitysdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.securitysdk.activity.SDKAuthActivity;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alipay.mobile.security.api.SignatureType;

public class SDKLocusFragment extends Fragment {
	
    /**
     * Host activity, assigned in onAttach, so it is set before any pattern can be completed.
     */
    OnInputCompleteListener mListener;
    
    TextView tvHint = null;
    LocusPassWordView lpwView = null;
    SignatureType authStep = SignatureType.SAMPLE;
    /**
     * Recording state: 0 means the first entry is expected, 1 means inputPasswd holds the first
     * entry awaiting confirmation.
     */
    int inputCount = 0;
    String inputPasswd = null;
    private boolean isChanngeNew = false;
    private boolean isChangePassword = false;
    
    /**
     * args must be non-null, because onCreate reads it without a null check.
     */
    public static SDKLocusFragment getInstance(Bundle args){
        SDKLocusFragment detail = new SDKLocusFragment();
        detail.setArguments(args);
        return detail;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time surfaces a wrong host at once, instead of as a null listener when
        // a pattern completes.
        if(activity instanceof OnInputCompleteListener){
            mListener = (OnInputCompleteListener) activity;
        } else {
            throw new ClassCastException("activiyt must be OnInputCompleteListener");
        }   
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        // A missing key reads as 0 and selects recording; any nonzero value selects checking.
        if(args.getInt("authStep") == 0){
            authStep = SignatureType.SAMPLE;
        } else {
            authStep = SignatureType.IDENTIFY;
        }
        isChanngeNew = args.getBoolean("isChanngeNew", false);
        isChangePassword = args.getBoolean("isChangePassword", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View ret = inflater.inflate(SDKResource.getLayout(getActivity(), "sdk_locus_fragment"), container, false);
        tvHint = (TextView)ret.findViewById(SDKResource.getId(getActivity(), "tv_hint"));
        lpwView = (LocusPassWordView) ret.findViewById(SDKResource.getId(getActivity(), "mLocusPassWordView"));
        lpwView.setOnCompleteListener(onCompleteListener);
        if (isChanngeNew) {
        	tvHint.setText(SDKResource.getString(getActivity(), "sdk_title_locus_channge_new"));
		}
        // If both flags are set, this call runs last, so the old-password hint wins.
        if (isChangePassword) {
        	tvHint.setText(SDKResource.getString(getActivity(), "sdk_title_locus_channge_old"));
		}
        return ret;
    }
    
    private LocusPassWordView.OnCompleteListener onCompleteListener = new LocusPassWordView.OnCompleteListener() {

        @Override
        public void onComplete(String passwd) {
            // Touch stays off while the entry is handled; every branch that allows another try
            // turns it back on.
            lpwView.disableTouch();
            switch(authStep){
            case SAMPLE:
                /**
                 * 设置密码
                 */
                if(inputCount == 0){
                    // A first entry shorter than 7 characters is rejected, and inputCount stays 0.
                    if (passwd.length() < 7) {
                        tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string, "sdk_set_local_passwd_short"));
                        lpwView.error(); 
                        lpwView.clearPassword();
                        lpwView.enableTouch();
                        break;
                    }
                    inputCount++;
                    inputPasswd = passwd;
                    lpwView.clearPassword();
                    lpwView.enableTouch();
                    tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string, "sdk_set_local_passwd_2th"));
                    break;
                }
                
                // A mismatch discards the first entry, so the user must start over from two fresh
                // entries.
                if(passwd.equals(inputPasswd)){
                	SDKDbHelper.getInstance().saveFocusPassword(inputPasswd);
                	SDKDbHelper.getInstance().setLocusErrorNum(0);
                    tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string, "sdk_set_local_passwd_success"));
                    SDKDbHelper.getInstance().saveAuthType(SDKAuthActivity.AuthType.valueOf(0));
                    // Reports success with a single code argument of 6, after the failure count
                    // has been reset.
                    mListener.onComplete(SignatureType.SAMPLE, new Object[]{6});
                } else {
                    inputCount = 0;
                    inputPasswd = null;
                    lpwView.error(); 
                    lpwView.clearPassword();
                    lpwView.enableTouch();
                    tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string, "sdk_set_local_passwd_notmatch"));
                }
                break;
            case IDENTIFY:
                /*
                 * 验证密码
                 */
            	if (lpwView.verifyPassword(passwd)) {
            		SDKDbHelper.getInstance().setLocusErrorNum(0);
            		// The host activity is finished before the listener is called.
            		getActivity().finish();
                    mListener.onComplete(SignatureType.IDENTIFY, new Object[]{8});
				}else {
					// Example: a stored count of 3 becomes 4, which is below 5, so it is saved and
					// the hint shows 1 try left. A stored count of 4 becomes 5, so code 7 is sent,
					// touch stays disabled, and the count is not saved.
					int locusErrorNum = SDKDbHelper.getInstance().getLocusErrorNum() + 1;
					if (locusErrorNum < 5) {
						SDKDbHelper.getInstance().setLocusErrorNum(locusErrorNum);
						lpwView.error(); 
	                    lpwView.clearPassword();
	                    lpwView.enableTouch();
						tvHint.setText(getString(SDKResource.getString(getActivity(), "sdk_fail_times"), 5 - locusErrorNum));
					}else {
						mListener.onComplete(SignatureType.IDENTIFY, new Object[]{7});
					}
				}
                break;
            }
            
        }
    }; 
    
    public interface OnInputCompleteListener{
        void onComplete(SignatureType authStep, Object[] args);
    }
}
