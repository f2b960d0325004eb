/*
 * Shows a message in a toast-styled dialog, centered by default. makeText builds the dialog and
 * sets its text, and the caller may then adjust the view or gravity before calling show. show
 * first notifies an optional listener, then shows the dialog. If asked, it also schedules a
 * Handler message that later calls dismiss, which notifies the listener and closes the dialog.
 */
package com.alibaba.android.laiwang.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.work.android.R;

public class BabylonToast {
    private static final String TAG = BabylonToast.class.getSimpleName();
    private static final int MESSAGE_AUTO_DISMISS = 0x1;

    private ToastDialog mToastDialog;
    private Context mContext;
    private int mDuration;
    private Handler mHandler;
    private BabylonToastListener mBabylonToastListener;

    public BabylonToast(Context context, int duration) {
        mToastDialog = new ToastDialog(context);
        mContext = context;
        mDuration = duration;
        init();
    }

    private void init() {
        // The Handler binds to the looper of the thread that built the toast. The delayed message
        // posted by show arrives here and closes the dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_AUTO_DISMISS) {
                    dismiss();
                }
                super.handleMessage(msg);
            }
        };
    }

    public static BabylonToast makeText(Context context, CharSequence text, int duration) {
        BabylonToast babylonToast = new BabylonToast(context, duration);
        babylonToast.mToastDialog.setContentView(R.layout.babylon_toast);
        // The babylon_toast layout must contain a TextView with id message; otherwise the lookup
        // returns null and setText throws.
        TextView msg = (TextView) babylonToast.mToastDialog.findViewById(R.id.message);
        msg.setText(text);

        return babylonToast;
    }

    public static BabylonToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public void setView(View view) {
        mToastDialog.setContentView(view);
    }

    public void setGravity(int gravity) {
        mToastDialog.setGravity(gravity);
    }

    public void setGravity(int gravity , int x, int y) {
        mToastDialog.setGravity(gravity);

        // The offsets go into the window's layout params, so the dialog shifts x and y from its
        // gravity anchor.
        Window window = mToastDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }

    public void show(boolean isAutoDimiss) {
        if (mBabylonToastListener != null) {
            mBabylonToastListener.onToastShow(mContext);
        }
        // Any Throwable from showing is logged and swallowed. By then the listener has already
        // been told the toast is showing.
        try {
            mToastDialog.show();
        } catch (Throwable e) {
            Log.d(TAG, "show BabylonToast error:>>>", e);
        }

        if (isAutoDimiss) {
            // The duration is in seconds: a duration of 3 posts the dismiss message 3000 ms later.
            mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS, mDuration * 1000);
        }
    }

    public void dismiss() {
        if (mBabylonToastListener != null) {
            mBabylonToastListener.onToastDismiss(mContext);
        }
        mToastDialog.dismiss();
    }

    /**
     * A dialog that uses the toast style, centered through both the layout params and the window
     * gravity.
     */
    private static class ToastDialog extends Dialog {

        public ToastDialog(Context context) {
            super(context, R.style.BabylonToastDialog);
            setDefaultGravity();
        }

        public void setDefaultGravity() {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }

        public void setGravity(int gravity) {
            getWindow().setGravity(gravity);
        }
    }

    public void setBabylonToastListener(BabylonToastListener listener) {
        mBabylonToastListener = listener;
    }

    /**
     * Optional callbacks that receive the toast's context just before the dialog shows and just
     * before it closes.
     */
    public interface BabylonToastListener {
        void onToastShow(Context context);
        void onToastDismiss(Context context);
    }
}
