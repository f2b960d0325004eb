/*
 * Hosts a SignatureView that either enrolls a handwritten signature (SAMPLE) or verifies one
 * (IDENTIFY), picking the mode from the "authStep" argument. onAttach requires the host activity
 * to be the completion listener, onCreate reads the arguments, and onCreateView inflates the
 * layout and calls initView, which configures the view and attaches the callback. Each response
 * the view reports goes to one of two setSignaturePrompt overloads, which turn result codes into
 * hint text and update the error counter kept by SDKDbHelper. On a final code the view is closed,
 * the auth type is saved and the listener is told.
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
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alipay.mobile.security.api.SignatureCallback;
import com.alipay.mobile.security.api.SignatureParameter;
import com.alipay.mobile.security.api.SignatureResponse;
import com.alipay.mobile.security.api.SignatureType;
import com.alipay.mobile.security.api.SignatureView;

public class SDKHandWrittingFragment extends Fragment {

	private TextView tvHint = null;
	SignatureView mSignatureView;
	SDKLocusFragment.OnInputCompleteListener mListener;
	private SignatureType authStep = SignatureType.SAMPLE;
	private boolean isChanngeNew = false;
	private boolean isChangePassword = false;

	/**
	 * Receives each SignatureResponse from the view; SAMPLE responses use the one-argument prompt
	 * overload and IDENTIFY responses use the two-argument one, before the final-code check below
	 * runs.
	 */
	private SignatureCallback callback = new SignatureCallback() {
		@Override
		public void writeCompleted(SignatureResponse response) {
			switch (response.type) {
			case SAMPLE:
				setSignaturePrompt(response.codeId);
				break;
			case IDENTIFY:
				setSignaturePrompt(response.codeId, response.input);
				break;
			}

			// 8: identify succeeded, 6: sample confirmed
			if (8 == response.codeId || 6 == response.codeId) {
				mSignatureView.close();

				SDKDbHelper.getInstance().saveAuthType(
						SDKAuthActivity.AuthType.valueOf(1));
				// The listener gets the response type plus the code wrapped in a one-element
				// array, after the prompt has already been updated.
				mListener.onComplete(response.type, new Object[] { response.codeId });
			}
		}
	};

	public static SDKHandWrittingFragment getInstance(Bundle args) {
		SDKHandWrittingFragment fragment = new SDKHandWrittingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mListener must be set here because the callback and the prompt methods call it without a
		// null check.
		if (activity instanceof SDKLocusFragment.OnInputCompleteListener) {
			mListener = (SDKLocusFragment.OnInputCompleteListener) activity;
		} else {
			throw new ClassCastException("activiyt must be OnInputCompleteListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing "authStep" key reads as 0 and gives SAMPLE; any other value, such as 1, gives
		// IDENTIFY. The Bundle itself is used without a null check, so getInstance must be given
		// one.
		authStep = args.getInt("authStep") == 0 ? SignatureType.SAMPLE : SignatureType.IDENTIFY;
		isChanngeNew = args.getBoolean("isChanngeNew", false);
		isChangePassword = args.getBoolean("isChangePassword", false);
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle bundle) {
		View inflatedView = inf.inflate(SDKResource.getLayout(getActivity(),
				"sdk_handwritting_fragment"), vg, false);

		tvHint = (TextView) inflatedView.findViewById(SDKResource.getId(getActivity(), "tv_hint"));
		mSignatureView = (SignatureView) inflatedView.findViewById(SDKResource.getId(getActivity(),
				"signature_view"));
		// initView sets the default hint, and the flags below may replace it; if both are true,
		// the "channge_old" text wins because it is set last.
		initView(authStep);

		if (isChanngeNew) {
			tvHint.setText(SDKResource.getString(getActivity(), "sdk_title_handwritting_channge_new"));
		}
		if (isChangePassword) {
			tvHint.setText(SDKResource.getString(getActivity(), "sdk_title_handwritting_channge_old"));
		}

		return inflatedView;
	}

	/**
	 * 初始化View
	 * 
	 * @param type
	 */
	private void initView(SignatureType type) {
		SignatureParameter parameter = new SignatureParameter();
		parameter.userID = SDKDbHelper.getInstance().getEmpId();

		parameter.level = SDKGlobal.getInstance().getPasswordConfig().getLevel().getCode();
		parameter.type = type;

		mSignatureView.init(parameter);
		mSignatureView.setSignatureCallback(callback);
		if (SignatureType.SAMPLE == type) {
			tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string,
					"handwrite_sample_first_prompt"));
		} else {
			tvHint.setText(SDKResource.getResourceId(getActivity(), SDKResource.ResType.string,
					"handwrite_identify_title"));
		}
	}

	/**
	 * Identify operation.
	 * After 5 failed attempts the listener is notified with code 7.
	 * 
	 * @param codeId
	 */
	final void setSignaturePrompt(final int codeId, int input) {
		// With no attached activity, the resource lookups below cannot run, so the prompt is left
		// unchanged.
		if (this.getActivity() == null) {
			return;
		}
		try {
			String hint = "";
			switch (codeId) {
			case 0:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_first_prompt"));
				break;

			case 7:
				// Worked example: a stored count of 2 becomes 3, so the hint shows 2 tries left
				// and 3 is stored. A stored count of 4 becomes 5, which fails the check, so the
				// listener gets code 7, the count is not written and the hint is set to empty.
				int locusErrorNum = SDKDbHelper.getInstance().getLocusErrorNum() + 1;
				if (locusErrorNum < 5) {
					hint = getResources().getString(
							SDKResource.getString(getActivity(),
									"handwrite_identify_error_format"), 5 - locusErrorNum);
					SDKDbHelper.getInstance().setLocusErrorNum(locusErrorNum);
				} else {
					mListener.onComplete(SignatureType.IDENTIFY, new Object[] {7});
				}
				break;
			case 8:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_identify_success"));
				// Resetting the counter gives the next verification the full five tries.
				SDKDbHelper.getInstance().setLocusErrorNum(0);
				break;
			}

			// Codes with no case leave hint empty and clear the text. Any exception skips the
			// update silently.
			tvHint.setText(hint);
		} catch (Exception e) {

		}
	}

	final void setSignaturePrompt(final int codeId) {

		if (this.getActivity() == null) {
			return;
		}

		try {
			String hint = "";
			switch (codeId) {
			case 0:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_first_prompt"));
				break;
			case 1:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_second_prompt"));
				break;
			case 2:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_too_simple_prompt"));
				break;
			case 3:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_too_complex_prompt"));
				break;
			// Code 4 shows the same prompt as code 1.
			case 4:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_second_prompt"));
				break;
			case 5:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_second_error_prompt"));
				break;
			case 6:
				hint = getResources().getString(
						SDKResource.getString(getActivity(), "handwrite_sample_second_success_prompt"));
				// On a confirmed sample, the error counter is reset and "1" is stored through
				// saveFocusPassword.
				SDKDbHelper.getInstance().setLocusErrorNum(0);
				SDKDbHelper.getInstance().saveFocusPassword("1");
				break;
			}
			tvHint.setText(hint);
		} catch (Exception e) {

		}
	}
}
