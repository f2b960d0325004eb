/*
 * Shows a password screen that either samples (sets) a gesture or handwriting password or checks
 * one the user already set. The static launch methods build an intent with the step index and
 * flags, and onStart reads them back into fields before initView picks a layout. initView, the
 * sample helpers and the header tabs all call loadFragment, which swaps in the matching fragment.
 * That fragment reports back through onComplete with a mode code, and the branch taken there
 * either finishes, restarts this screen for sampling, broadcasts, or calls goToTarget. The fields
 * authType, authStep and the boolean flags are shared by all these paths.
 */
package com.alibaba.securitysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.securitysdk.broadcast.SDKLocalBroadcastManager;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.StringUtils;
import com.alibaba.securitysdk.widget.SDKHandWrittingFragment;
import com.alibaba.securitysdk.widget.SDKLocusFragment;
import com.alipay.mobile.security.api.SignatureType;

import java.util.List;

public class SDKAuthActivity extends FragmentActivity implements SDKLocusFragment.OnInputCompleteListener {

    /**
     * authType 认证类型
     */
    private final AuthType DEFAULT_AUTH_TYPE = AuthType.GESTURE;

    /**
     * Holds the currently chosen password kind. It starts as GESTURE, is set from the database in
     * the identify flow, and is set by the header tab listeners and single-mode helpers during
     * sampling.
     */
    final AuthType authType[] = new AuthType[]{DEFAULT_AUTH_TYPE};

    /**
     * AUTH_STEP 认证步骤
     */
    public final static String AUTH_STEP = "authStep";
    private final SignatureType DEFAULT_AUTH_STEP = SignatureType.SAMPLE;
    /**
     * Overwritten in onStart from the AUTH_STEP extra, so the default only matters before onStart
     * runs.
     */
    private SignatureType authStep = DEFAULT_AUTH_STEP;

    /**
     * 是否修改密码
     */
    public final static String IS_CHANGE_PASSWORD = "isChangePassword";
    /**
     * Copied into every fragment bundle by loadFragment and checked in onComplete to choose the
     * change-password path.
     */
    private boolean isChangePassword = false;

    /**
     * 是否来自app
     */
    private boolean isFromApp = false;
    /**
     * 是否来自更新操作
     */
    private boolean isChanngeNew = false;
    /**
     * 是否来自关闭操作
     */
    private boolean isCloseIdentify = false;
    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_ERROR_COUNT = 5;

    /**
     * Looked up in onCreate and only shown, hidden or relabelled by the init and sample methods.
     */
    private View flHeader;
    private LinearLayout relHeader;
    private TextView tvAuth;
    private TextView tvForget;

    /**
     * 取样页面
     *
     * @param context
     */
    public static void launchForSample(Context context) {
        Intent intent = new Intent(context, SDKAuthActivity.class);
        intent.putExtra(AUTH_STEP, SignatureType.SAMPLE.getIndex());
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 鉴权页面
     *
     * @param context
     */
    public static void launchForIdentify(Context context) {
        Intent intent = new Intent(context, SDKAuthActivity.class);
        intent.putExtra(AUTH_STEP, SignatureType.IDENTIFY.getIndex());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 关闭鉴权页面
     *
     * @param context
     */
    public static void launchForCloseIdentify(Context context) {
        Intent intent = new Intent(context, SDKAuthActivity.class);
        // Runs identification, and the isCloseIdentify extra makes a later success in onComplete
        // also store the locus as closed before finishing.
        intent.putExtra(AUTH_STEP, SignatureType.IDENTIFY.getIndex());
        intent.putExtra("isFromApp", true);
        intent.putExtra("isCloseIdentify", true);
        // Uses NEW_TASK instead of CLEAR_TOP, which lets the caller pass a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开鉴权页面
     *
     * @param context
     */
    public static void launchForOpenIdentify(Context context) {
        // Starts sampling only when no password is stored; otherwise this method does nothing.
        if (StringUtils.isEmpty(SDKDbHelper.getInstance().getFocusPassword())) {
            Intent intent = new Intent(context, SDKAuthActivity.class);
            intent.putExtra(AUTH_STEP, SignatureType.SAMPLE.getIndex());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isFromApp", true);
            context.startActivity(intent);
        }
    }

    /**
     * 启动应用调用
     */
    public static void launchForApp(Context context) {
        // The two empty branches mean no screen is started when the locus is already showing, or
        // when it is closed and a lock has been set. Otherwise it samples when no password is
        // stored and identifies when one is.
        if (SDKGlobal.getInstance().isLocusShowing(context)) {
        } else if (SDKGlobal.getInstance().isLocusClose() && SDKGlobal.getInstance().IsSettedLock()) {
        } else if (StringUtils.isEmpty(SDKDbHelper.getInstance().getFocusPassword())) {
            Intent intent = new Intent(context, SDKAuthActivity.class);
            intent.putExtra(AUTH_STEP, SignatureType.SAMPLE.getIndex());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isFromApp", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SDKAuthActivity.class);
            intent.putExtra(AUTH_STEP, SignatureType.IDENTIFY.getIndex());
            intent.putExtra("isFromApp", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public static void launchForChange(Context context) {
        Intent intent = new Intent(context, SDKAuthActivity.class);
        // Changing the password starts with identification of the old one; onComplete then starts
        // sampling with isChanngeNew set.
        intent.putExtra(AUTH_STEP, SignatureType.IDENTIFY.getIndex());
        intent.putExtra(IS_CHANGE_PASSWORD, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout and finds views; intent extras are read in onStart, so initView
        // runs again and the fragment is reloaded each time the activity becomes visible.
        setContentView(SDKResource.getResourceId(this, SDKResource.ResType.layout, "sdk_locus_auth"));
        flHeader = (View) findViewById(SDKResource.getId(this, "fl_header"));
        // relHeader and tvAuth are searched inside the header view, while tvForget is searched in
        // the whole layout.
        relHeader = (LinearLayout) flHeader.findViewById(SDKResource.getId(this, "rel_header"));
        tvAuth = (TextView) flHeader.findViewById(SDKResource.getId(this, "tv_auth"));
        tvForget = (TextView) findViewById(SDKResource.getId(this, "tv_forget_password"));
    }

    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // An index of 0 gives SAMPLE and any other value gives IDENTIFY; with no extra, the
        // default step's index is used.
        authStep = intent.getIntExtra(AUTH_STEP, DEFAULT_AUTH_STEP.getIndex()) == 0 ? SignatureType.SAMPLE : SignatureType.IDENTIFY;
        isChangePassword = intent.getBooleanExtra(IS_CHANGE_PASSWORD, false);  // 是否修改密码
        isFromApp = intent.getBooleanExtra("isFromApp", false);  // 是否来自app
        isChanngeNew = intent.getBooleanExtra("isChanngeNew", false);
        isCloseIdentify = intent.getBooleanExtra("isCloseIdentify", false);
        initView(authStep);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During identification Back sends the user to the home screen and keeps this
            // activity. During sampling it falls through to the default handling.
            if (SignatureType.SAMPLE != authStep) {   // 非取样步骤时，返回键回到桌面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化view
     */
    private void initView(SignatureType authStep) {
        if (SignatureType.SAMPLE == authStep) {
            // The configured mode decides which sample layout is built; a mode not listed here
            // builds nothing and loads no fragment.
            switch (SDKGlobal.getInstance().getPasswordConfig().getMode()) {
                case ALL:
                    processSampleForALL();
                    break;
                case GESTURE:
                    processSampleForGesture();
                    break;
                case HANDWRITE:
                    processSampleForHandwrite();
                    break;
            }

        } else if (SignatureType.IDENTIFY == authStep) { //鉴权流程
            relHeader.setVisibility(View.GONE);
            tvAuth.setVisibility(View.VISIBLE);
            tvForget.setVisibility(View.VISIBLE);
            // Identification uses the kind stored with the password, so the user must identify
            // with the same kind they set.
            authType[0] = SDKDbHelper.getInstance().getAuthType();
            if (AuthType.GESTURE == authType[0]) {
                tvAuth.setText(SDKResource.getString(this, "sdk_title_locus_login"));
                if (isChangePassword) {//修改密码环节
                    tvAuth.setText(SDKResource.getString(this, "sdk_title_locus_channge_old"));
                    // The second setText replaces the first, so in the change-password case the
                    // title shows no text.
                    tvAuth.setText("");
                }
                tvForget.setText(SDKResource.getString(this, "sdk_forget_locus_password"));
            } else {
                tvAuth.setText(SDKResource.getString(this, "sdk_title_handwritting_login"));
                if (isChangePassword) {//修改密码环节
                    tvAuth.setText(SDKResource.getString(this, "sdk_title_handwritting_channge_old"));
                    tvAuth.setText("");
                }
                tvForget.setText(SDKResource.getString(this, "sdk_forget_handwrite_password"));
            }
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送忘记密码广播
                    LogUtil.e("alilang", "alilang_sdk_forget_locus");
                    // Sends the forget-password broadcast on the general SDK action and closes
                    // this screen without any further check.
                    SDKLocalBroadcastManager.getInstance().sendBroadcast("com.alibaba.alilang.sdk.broadcast", "alilang_sdk_forget_locus", SDKAuthActivity.this);
                    finish();
                }
            });
            Bundle bundle = new Bundle();
            // Tells the fragment to run in identify mode; loadFragment adds the change-password
            // flags to this bundle.
            bundle.putInt(AUTH_STEP, SignatureType.IDENTIFY.getIndex());
            loadFragment(authType[0], bundle);
        }
    }

    /**
     * 显示关闭密码
     */
    private void closeLocus() {
        // The close option only appears once a lock has been set. Tapping it marks the locus as
        // closed and goes on as after a password is set: back to the app, or to the target page.
        if (SDKGlobal.getInstance().IsSettedLock()) {
            tvForget.setVisibility(View.VISIBLE);
            tvForget.setText(SDKResource.getString(this, "sdk_locus_close"));
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the closed flag; launchForApp then starts no screen while a lock is
                    // set and this flag is on.
                    SDKDbHelper.getInstance().setIsLocusClose(true);
                    if (isFromApp) {
                        finish();
                    } else {
                        goToTarget();
                    }
                }
            });
        }
    }

    /**
     * 取样：手势密码与手写密码均可选择
     */
    private void processSampleForALL() {
        relHeader.setVisibility(View.VISIBLE);
        tvAuth.setVisibility(View.GONE);
        tvForget.setVisibility(View.GONE);

        // Must run after tvForget is hidden above, because closeLocus shows it again as the close
        // option when a lock exists.
        closeLocus();

        final TextView tvGesture = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_gesture"));
        final TextView tvHandwritting = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_handwritting"));

        // Gesture is shown as the selected tab at first, matching the gesture fragment loaded at
        // the end of this method.
        tvGesture.setSelected(true);
        tvGesture.setTextColor(SDKResource.getColorValue(this, "sdk_set_auth_color"));

        tvHandwritting.setSelected(false);
        tvHandwritting.setTextColor(SDKResource.getColorValue(this, "sdk_auth_font"));

        // One bundle is shared by both tab listeners and the first load; each loadFragment call
        // writes the same keys again, so reuse is harmless.
        final Bundle bundle = new Bundle();
        bundle.putInt(AUTH_STEP, SignatureType.SAMPLE.getIndex());
        //手势密码
        tvGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces the current fragment, even when the same tab is tapped again,
                // so any half-drawn input is discarded.
                authType[0] = AuthType.GESTURE;
                tvGesture.setSelected(true);
                tvGesture.setTextColor(SDKResource.getColorValue(SDKAuthActivity.this, "sdk_set_auth_color"));
                tvHandwritting.setSelected(false);
                tvHandwritting.setTextColor(SDKResource.getColorValue(SDKAuthActivity.this, "sdk_auth_font"));
                loadFragment(authType[0], bundle);
            }
        });
        //手写密码
        tvHandwritting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authType[0] = AuthType.HANDWRITTING;
                tvHandwritting.setSelected(true);
                tvHandwritting.setTextColor(SDKResource.getColorValue(SDKAuthActivity.this, "sdk_set_auth_color"));
                tvGesture.setSelected(false);
                tvGesture.setTextColor(SDKResource.getColorValue(SDKAuthActivity.this, "sdk_auth_font"));
                loadFragment(authType[0], bundle);
            }
        });
        // authType[0] is not written here; it keeps its earlier value until a tab is tapped.
        loadFragment(AuthType.GESTURE, bundle);
    }

    /**
     * 手势密码
     */
    private void processSampleForGesture() {
        // Single-kind sampling: the other tab is hidden and the remaining one is restyled as a
        // plain label rather than a selectable tab.
        authType[0] = AuthType.GESTURE;
        relHeader.setVisibility(View.VISIBLE);
        tvAuth.setVisibility(View.GONE);
        tvForget.setVisibility(View.GONE);
        closeLocus();
        TextView tvGesture = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_gesture"));
        TextView tvHandwritting = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_handwritting"));
        tvGesture.setTextColor(SDKResource.getColorValue(this, "sdk_auth_font"));
        tvGesture.setBackgroundResource(SDKResource.getDrawable(this, "sdk_corner_rectangle"));
        tvHandwritting.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt(AUTH_STEP, SignatureType.SAMPLE.getIndex());
        loadFragment(AuthType.GESTURE, bundle);
    }

    /**
     * 手写密码
     */
    private void processSampleForHandwrite() {
        // Mirrors processSampleForGesture with the roles of the two header views swapped.
        authType[0] = AuthType.HANDWRITTING;
        relHeader.setVisibility(View.VISIBLE);
        tvAuth.setVisibility(View.GONE);
        tvForget.setVisibility(View.GONE);
        closeLocus();

        TextView tvGesture = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_gesture"));
        TextView tvHandwritting = (TextView) relHeader.findViewById(SDKResource.getId(this, "tv_set_handwritting"));
        tvHandwritting.setTextColor(SDKResource.getColorValue(this, "sdk_auth_font"));
        tvHandwritting.setBackgroundResource(SDKResource.getDrawable(this, "sdk_corner_rectangle"));
        tvGesture.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt(AUTH_STEP, SignatureType.SAMPLE.getIndex());
        loadFragment(AuthType.HANDWRITTING, bundle);
    }

    /**
     * 显示fragment
     */
    final void loadFragment(final AuthType authType, Bundle bundle) {
        // Removes every fragment the manager lists and adds the new one in a single transaction,
        // so the container only ends up with the fragment for the chosen kind.
        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragmentCurr : fragments) {
                fragmentTransaction.remove(fragmentCurr);
            }
        }
        // The fragments read these flags from their arguments; the caller's bundle is modified in
        // place.
        bundle.putBoolean("isChanngeNew", isChanngeNew);
        bundle.putBoolean("isChangePassword", isChangePassword);
        switch (authType) {
            case HANDWRITTING:
                fragment = SDKHandWrittingFragment.getInstance(bundle);
                break;
            case GESTURE:
                fragment = SDKLocusFragment.getInstance(bundle);
                break;
        }
        // The fragment is tagged with the lowercase name from AuthType.toString, for example
        // "gesture". commit() is asynchronous, so the swap happens after this method returns.
        fragmentTransaction.add(SDKResource.getId(this, "fl_container"), fragment, authType.toString());
        fragmentTransaction.commit();
    }

    /**
     * 发送广播通知手势登录成功
     */
    private void locus_success_broadcast() {
        // Success goes out on a different action from the forget-password and error broadcasts,
        // which use the general SDK action.
        SDKLocalBroadcastManager.getInstance().sendBroadcast("com.alibaba.alilang.sdk.broadcast_other", "alilang_sdk_locus_success", this);
    }

    @Override
    public void onComplete(SignatureType type, Object[] extras) {
        // extras[0] must hold an Integer; any other type throws ClassCastException, and an empty
        // array throws ArrayIndexOutOfBoundsException.
        int mod = (Integer) extras[0];
        switch (type) {
            case IDENTIFY: // 鉴权返回结果处理
                // Mode 8 during identification records the login time and then either switches to
                // change-password sampling or completes the login. Mode 7 ends the screen with an
                // error broadcast, and any other mode does nothing.
                if (8 == mod) {
                    SDKDbHelper.getInstance().setLastLocusLoginTime();
                    if (isChangePassword) { //鉴权成功，进入修改密码取样页面
                        // The new intent sets isFromApp, so when the new password has been
                        // sampled, onComplete finishes instead of calling goToTarget.
                        Intent intent = new Intent(this, SDKAuthActivity.class);
                        intent.putExtra(AUTH_STEP, SignatureType.SAMPLE.getIndex());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("isFromApp", true);
                        intent.putExtra("isChanngeNew", true);
                        startActivity(intent);
                    } else {
                        locus_success_broadcast();
                        if (isFromApp) {
                            if (isCloseIdentify) {
                                SDKDbHelper.getInstance().setIsLocusClose(true);
                            }
                            finish();
                        } else {
                            goToTarget();
                        }
                    }
                } else if (7 == mod) {
                    // The error broadcast carries a boolean flag and a message saying that more
                    // than five errors require logging in again.
                    finish();
                    SDKLocalBroadcastManager.getInstance().sendBroadcast("com.alibaba.alilang.sdk.broadcast", true, "错误次数超过5次，请重新登录", this);
                }
                break;
            case SAMPLE: // 密码取样环节
                if (6 == mod) {//取样完成
                    SDKDbHelper.getInstance().setLastLocusLoginTime();
                    //密码设置完成，广播通知登录成功
                    locus_success_broadcast();
                    // A completed sample clears the closed flag, so the lock is active again for
                    // launchForApp.
                    SDKDbHelper.getInstance().setIsLocusClose(false);
                    if (isFromApp) {
                        finish();
                    } else {
                        goToTarget();
                    }
                }
                break;
        }
    }

    /**
     * 跳转指定页面
     */
    private void goToTarget() {
        // The destination is the start class kept in SDKGlobal; ApplyDevice does the actual
        // navigation when apply() is called.
        ApplyDevice applyDevice = new ApplyDevice(this, SDKGlobal.getInstance().getStartClass());
        applyDevice.apply();
    }


    /**
     * Password kinds with stable integer codes: 0 is GESTURE and 1 is HANDWRITTING.
     */
    public enum AuthType {

        GESTURE(0), HANDWRITTING(1);

        private int mCode;//唯一标识符

        private AuthType(int code) {
            this.mCode = code;
        }

        public int getCode() {
            return this.mCode;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by code; an unknown code, for
         * example 5, falls back to GESTURE.
         */
        public static AuthType valueOf(int code) {
            AuthType type = GESTURE;
            switch (code) {
                case 0:
                    type = GESTURE;
                    break;
                case 1:
                    type = HANDWRITTING;
                    break;
                default:
                    break;
            }
            return type;
        }

        /**
         * Returns a lowercase name, used as the fragment tag in loadFragment; it switches on
         * mCode, so it returns null for a code other than 0 or 1.
         */
        public String toString() {
            String type = null;
            switch (this.mCode) {
                case 0:
                    type = "gesture";
                    break;
                case 1:
                    type = "handwritting";
                    break;
            }
            return type;
        }
    }


}
