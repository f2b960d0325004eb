/*
 * Builds a cancelable, indeterminate progress dialog whose message is the "hintMsg" argument
 * stored by newInstance.
 */
package com.alibaba.work.android.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * <pre>
 * 功能描述：等待框
 * </pre>
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String hintMsg) {
        Bundle args = new Bundle();
        args.putString("hintMsg", hintMsg);

        ProgressDialogFragment frag = new ProgressDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String hintMsg = args.getString("hintMsg");

        //进度条对话框
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(hintMsg);
        // Indeterminate mode shows continuous motion instead of a progress value.
        progressDialog.setIndeterminate(true);//转转
        // Cancelable lets the user dismiss the dialog with the back key.
        progressDialog.setCancelable(true);

        return progressDialog;
    }
}
