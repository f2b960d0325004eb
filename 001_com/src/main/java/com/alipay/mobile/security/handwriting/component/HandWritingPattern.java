/*
 * Square layout that hosts a WritingView and turns each finished stroke into a SignatureResponse
 * for the caller. init(SignatureParameter) clamps the level to 1..2, requires a userID, picks a
 * SampleSignature or IdentifySignature from the type, and feeds it the "model_bin" asset. Each
 * later "writeComplete" event hands the track points to that Signature and calls done(). The
 * outcome is mapped to a SIGNATURE_* code and sent to the callback. Stroke style and enabling go
 * to the WritingView, while the proxy URL and write interval go to the shared SignatureConfig.
 */
package com.alipay.mobile.security.handwriting.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.securitysdk.common.SDKResource;
import com.alipay.mobile.security.api.SignatureCallback;
import com.alipay.mobile.security.api.SignatureParameter;
import com.alipay.mobile.security.api.SignatureResponse;
import com.alipay.mobile.security.api.SignatureView;
import com.alipay.mobile.security.handwriting.config.SignatureConfig;
import com.alipay.mobile.security.handwriting.mode.IdentifyResponse;
import com.alipay.mobile.security.handwriting.mode.IdentifySignature;
import com.alipay.mobile.security.handwriting.mode.SampleResponse;
import com.alipay.mobile.security.handwriting.mode.SampleSignature;
import com.alipay.mobile.security.handwriting.mode.Signature;
import com.alipay.mobile.security.handwriting.utils.FileUtil;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;
import com.alipay.mobile.security.handwriting.utils.StringUtil;
import com.alipay.mobile.security.handwriting.widget.WritingView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class HandWritingPattern extends RelativeLayout implements SignatureView {

	/**
	 * Codes written into SignatureResponse.codeId; getSignatureErrorPrompt maps sample failures
	 * onto them, and identify mode uses the last two.
	 */
	public static final int SIGNATURE_SAMPLE_FIRST = 0;
	public static final int SIGNATURE_SAMPLE_FIRST_SUCCESS = 1;

	public static final int SIGNATURE_SAMPLE_TOO_SIMPLE = 2;
	public static final int SIGNATURE_SAMPLE_TOO_COMPLEX = 3;

	public static final int SIGNATURE_SAMPLE_SECOND = 4;
	public static final int SIGNATURE_SAMPLE_SECOND_ERROR = 5;
	public static final int SIGNATURE_SAMPLE_SECOND_SUCCESS = 6;

	public static final int SIGNATURE_IDENTIFY_ERROR = 7;
	public static final int SIGNATURE_IDENTIFY_SUCCESS = 8;

	SignatureCallback mSignatureCallback;
	SignatureParameter mSignatureParameter;

	/**
	 * Null until init(SignatureParameter) runs, so strokes finished before that are ignored and
	 * close() does nothing.
	 */
	Signature mSignature = null;
	WritingView mSignatureView;

	/**
	 * Inflates the layout by resource name, then finds writing_view, which must exist before
	 * addListeners attaches to it.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(
				SDKResource.getLayout(getContext(), "signature_pattern"), this,
				true);
		mSignatureView = (WritingView) findViewById(SDKResource.getId(
				getContext(), "writing_view"));
		addListeners();
	}

	public HandWritingPattern(Context context) {
		super(context);
		init();
	}

	public HandWritingPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HandWritingPattern(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w_mode = MeasureSpec.getMode(widthMeasureSpec);
		int w_real = MeasureSpec.getSize(widthMeasureSpec);
		int h_mode = MeasureSpec.getMode(heightMeasureSpec);
		int h_real = MeasureSpec.getSize(heightMeasureSpec);

		// Both sides use the smaller offered size, so 1080 and 1500 give 1080 and the view stays
		// square.
		int real = w_real > h_real ? h_real : w_real;
		int w_measure_spec = MeasureSpec.makeMeasureSpec(real, w_mode);
		int h_measure_spec = MeasureSpec.makeMeasureSpec(real, h_mode);
		setMeasuredDimension(w_measure_spec, h_measure_spec);
	}

	@Override
	public void close() {
		if (mSignature != null) {
			mSignature.close();
		}
	}

	private void addListeners() {
		mSignatureView
				.addChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						SignatureLog.i(evt.getPropertyName());

						boolean result = false;

						SignatureLog.i("write +2");
						// Any other property name is only logged.
						if ("writeComplete".equals(evt.getPropertyName())) {
							List trackPoints = (List) evt
									.getNewValue();

							if (mSignature != null) {
								mSignature.setWritePoint(trackPoints);
								SignatureResponse response = mSignature.done();

								if (mSignature instanceof SampleSignature) {
									SampleResponse sampleResponse = (SampleResponse) response;
									// A first accepted sample reports
									// SIGNATURE_SAMPLE_FIRST_SUCCESS but leaves result false, and
									// only an accepted second sample makes result true.
									if (sampleResponse.inputCount == 1) {
										if (sampleResponse.success) {
											result = false;
											sampleResponse.codeId = HandWritingPattern.SIGNATURE_SAMPLE_FIRST_SUCCESS;
										} else {
											result = false;
											sampleResponse.codeId = getSignatureErrorPrompt(sampleResponse.codeId);
										}
									} else if (sampleResponse.inputCount == 2) {
										if (sampleResponse.success) {
											result = true;
											sampleResponse.codeId = HandWritingPattern.SIGNATURE_SAMPLE_SECOND_SUCCESS;
										} else {
											result = false;
											sampleResponse.codeId = getSignatureErrorPrompt(sampleResponse.codeId);
										}
									} else {
										// Any other count reports false; a failed count of 0 gets
										// a mapped code, while other counts keep the codeId that
										// done() set.
										if (sampleResponse.inputCount == 0
												&& !sampleResponse.success) {
											sampleResponse.codeId = getSignatureErrorPrompt(sampleResponse.codeId);
										}

										result = false;
									}

									// The input field is always cleared for sample responses.
									sampleResponse.input = 0;
								} else if (mSignature instanceof IdentifySignature) {
									IdentifyResponse identifyResponse = (IdentifyResponse) response;
									if (identifyResponse != null) {
										if (identifyResponse.success) {
											identifyResponse.codeId = HandWritingPattern.SIGNATURE_IDENTIFY_SUCCESS;

											result = true;
										} else {
											identifyResponse.codeId = HandWritingPattern.SIGNATURE_IDENTIFY_ERROR;
											// On identify failure, input tells the caller how many
											// attempts have been counted.
											identifyResponse.input = identifyResponse.inputCount;

											result = false;
										}
									}
								}

								if (mSignatureCallback != null) {
									// success is overwritten with result, so a sample session
									// reports true only after its second accepted input.
									response.success = result;
									if (mSignatureParameter != null) {
										response.type = mSignatureParameter.type;
									}
									
									mSignatureCallback.writeCompleted(response);
								}
							}
						}
					}
				});
	}

	// Maps a sample failure reason code to the prompt code reported to the callback
	final int getSignatureErrorPrompt(int reasonCode) {
		// Reasons 0, 1 and 2 map to SECOND_ERROR (5), TOO_COMPLEX (3) and TOO_SIMPLE (2); any
		// other reason falls back to SIGNATURE_SAMPLE_FIRST (0).
		int suggest = HandWritingPattern.SIGNATURE_SAMPLE_FIRST;
		switch (reasonCode) {
		case 0:
			suggest = HandWritingPattern.SIGNATURE_SAMPLE_SECOND_ERROR;
			break;
		case 1:
			suggest = HandWritingPattern.SIGNATURE_SAMPLE_TOO_COMPLEX;
			break;
		case 2:
			suggest = HandWritingPattern.SIGNATURE_SAMPLE_TOO_SIMPLE;
			break;
		}
		return suggest;
	}

	@Override
	public void init(SignatureParameter parameter) {
		if (parameter == null) {
			throw new RuntimeException("param can't be null");
		}
		mSignatureParameter = parameter;

		// Level is forced into 1..2: for example, 5 becomes 2, and 0 or a negative value becomes
		// 1.
		if (mSignatureParameter.level > 2) {
			mSignatureParameter.level = 2;
		} else if (mSignatureParameter.level < 1) {
			mSignatureParameter.level = 1;
		};

		// By this point the caller's object is already clamped and stored, even if this check
		// throws.
		if (StringUtil.isNullorEmpty(mSignatureParameter.userID)) {
			throw new RuntimeException("userID can't be null or empty");
		}
		
		// A null type throws NullPointerException here, because switching on a null enum does.
		switch (mSignatureParameter.type) {
		case SAMPLE:
			mSignature = new SampleSignature(getContext(), parameter);
			break;
		case IDENTIFY:
			mSignature = new IdentifySignature(getContext(), parameter);
			break;
		}
		
		// The model bytes are read from the app's assets and handed to the chosen Signature before
		// any stroke is processed.
		byte[] modeFile = FileUtil.getAssetsData(getContext(), "model_bin");
		mSignature.init(modeFile);

		// Sends an initial response with codeId 0 and success false; it reaches the caller only if
		// setSignatureCallback was called before init.
		if (mSignatureCallback != null) {
			SignatureResponse response = new SignatureResponse();
			response.codeId = 0;
			if (mSignatureParameter != null) {
				response.type = mSignatureParameter.type;
			}
			mSignatureCallback.writeCompleted(response);
		}
	}

	@Override
	public void setStrokeWidth(int width) {
		// Forwarded to the WritingView under its own method name.
		mSignatureView.setStrokenWidth(width);
	}

	@Override
	public void setStrokeColor(int color) {
		mSignatureView.setColor(color);
	}

	@Override
	public void setProxyUrl(String url) {
		// Stored in the shared SignatureConfig, which is where SignatureRecordBiz.uploadRecord
		// reads its upload URL.
		SignatureConfig.getInstance().setLogURL(url);
	}

	@Override
	public void setSignatureCallback(SignatureCallback callback) {
		mSignatureCallback = callback;
	}

	@Override
	public void setEnable(boolean enable) {
		mSignatureView.setEnabled(enable);
	}

	@Override
	public void setWriteInterval(int writeInterval) {
		// Also kept in the shared SignatureConfig instead of on this view, so it applies to every
		// user of that config.
		SignatureConfig.getInstance().setWriteInterval(writeInterval);
	}
}
