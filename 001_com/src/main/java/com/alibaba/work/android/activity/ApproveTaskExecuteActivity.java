/*
 * Builds an input form for one approval action from the TaskOperation passed in the intent, then
 * submits it. onCreate adds a title for every ActionOption, plus an EditText for the TextArea and
 * Business_SingleUser types, each EditText taking id 3000 plus its option index. onClick and
 * onActivityResult find the fields again through that id. Confirm copies each field into its
 * option, disables the fields, and submitSends the whole TaskOperation as JSON through
 * ExecuteTaskApi with ExecuteTaskCallback; restoreForm re-enables the form after a failure.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.ExecuteTaskApi;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.ActionOption;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.TaskOperation;
import com.alibaba.fastjson.JSON;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApproveTaskExecuteActivity extends BaseActivity implements
		View.OnClickListener {

	private String taskId;
	private String sourceId;
	private String systemType;
	private TaskOperation taskOperation;
	private List<ActionOption> actionOptions;

	private TextView titleView;
	private ImageButton backButton;
	private Button confirmButton;
	private LinearLayout rootLayout;
	private ProgressDialog progressDialog;
	/**
	 * Set to a new random id on each submission and passed to ExecuteTaskApi with the request.
	 */
	private int requestId = 0;

	Handler handler;

	@Override
	public void onClick(View view) {
		if (view.getId() == backButton.getId()) {
			finish();
		} else if (view.getId() == confirmButton.getId()) {
			// The button stays unclickable until restoreForm or the blank-picker check turns it
			// back on, so a form cannot be sent twice.
			confirmButton.setClickable(false);
			try {
				for (int i = 0; i < actionOptions.size(); i++) {
					ActionOption actionOption = actionOptions.get(i);
					String controlType = actionOption.getControlType();
					// The lookup relies on the id scheme from onCreate; an option of any other
					// control type has no field, and the exception this raises lands in the catch,
					// which restores the form without submitting.
					EditText editText = (EditText) findViewById(3000 + i);
					String content = editText.getText().toString();

					if (controlType.equals("Business_SingleUser")) {
						// 只取最后一对括号内的内容
						if (StringUtils2.isBlank(content)) {
							confirmButton.setClickable(true);
							ToastUtils.showToast("请选择转交人员");
							return;
						}

						// Only the text inside the last pair of parentheses is kept, so "Name
						// (12345)" becomes "12345". Text without parentheses throws in substring
						// and the form is restored.
						int openParen = content.lastIndexOf('(');
						int closeParen = content.lastIndexOf(')');
						content = content.substring(openParen + 1, closeParen);

					}

					actionOption.setContent(content);
					editText.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				restoreForm();
				return;
			}

			submitOperation();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_task_execute);

		handler = new Handler();

		titleView = (TextView) findViewById(R.id.approveTaskExecuteTitle);
		rootLayout = (LinearLayout) findViewById(R.id.approvetaskExecuteRoot);
		backButton = (ImageButton) findViewById(R.id.btnBackTask);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.approve_task_execute));
		progressDialog.setCancelable(true);

		Intent data = getIntent();
		this.taskId = data.getStringExtra("taskId");
		this.sourceId = data.getStringExtra("sourceId");
		this.systemType = data.getStringExtra("systemType");
		// If the parcelable is missing or malformed, the exception is printed and the screen shows
		// an empty form.
		try {
			this.taskOperation = data
					.getParcelableExtra("com.alibaba.work.android.activity.taskOperation");

			actionOptions = taskOperation.getActionOptions();

			if (actionOptions != null) {
				for (int i = 0; i < actionOptions.size(); i++) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.bottomMargin = AndroidUtils.dpToPx(this, 20);
					lp.topMargin = AndroidUtils.dpToPx(this, 5);
					// 添加Title
					ActionOption actionOption = actionOptions.get(i);
					TextView textView = new TextView(this);
					textView.setTag(actionOption.getField());
					textView.setText(actionOption.getTitle());
					textView.setTextColor(Color.BLACK);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					rootLayout.addView(textView);
					// 添加操作区域
					String controlType = actionOption.getControlType();
					if (controlType.equals("TextArea")) {
						EditText editText = new EditText(this);
						// Id 3000 + i ties each field to its option index for the lookups in
						// onClick, onActivityResult and restoreForm.
						editText.setId(3000 + i);
						editText.setBackgroundResource(R.drawable.profile_bg);
						editText.setPadding(AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10));
						editText.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						editText.setSingleLine(false);
						editText.setHorizontalScrollBarEnabled(false);
						editText.setGravity(Gravity.LEFT | Gravity.TOP);
						editText.setLines(5);
						rootLayout.addView(editText, lp);
					} else if (controlType.equals("Business_SingleUser")) {
						EditText editText = new EditText(this);
						editText.setId(3000 + i);
						editText.setBackgroundResource(R.drawable.profile_bg);
						editText.setPadding(AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10),
								AndroidUtils.dpToPx(this, 10));
						editText.setHint("点击选择人员");
						editText.setCursorVisible(false);
						// The field cannot take focus, so a tap runs OpenUserPickerListener
						// instead of opening the keyboard.
						editText.setFocusable(false);
						editText.setFocusableInTouchMode(false);
						editText.setOnClickListener(new OpenUserPickerListener(
								this));
						rootLayout.addView(editText, lp);
					}
				}
			}

			titleView.setText(this.taskOperation.getActionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Only request code 100 with RESULT_OK is used; the returned "choosenAt" text is
			// written into every Business_SingleUser field.
			if (requestCode == 100 && resultCode == RESULT_OK
					&& actionOptions != null) {
				for (int i = 0; i < actionOptions.size(); i++) {
					ActionOption actionOption = actionOptions.get(i);
					String controlType = actionOption.getControlType();

					String choosenAt = data.getStringExtra("choosenAt");

					if (controlType.equals("Business_SingleUser")) {
						EditText editText = (EditText) findViewById(3000 + i);
						editText.setText(choosenAt);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回任务首页
	 */
	final void openTaskHome() {
		Intent intent = new Intent(ApproveTaskExecuteActivity.this, ApproveTaskHomeActivity.class);
		// CLEAR_TOP returns to an ApproveTaskHomeActivity already in the task and closes the
		// activities above it, this one included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void submitOperation() {
		// The keyboard is hidden before the progress dialog covers the form.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		progressDialog.show();
		requestId = new Random().nextInt();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", this.taskId);
		params.put("sourceId", this.sourceId);
		params.put("systemType", this.systemType);
		// The options were already updated with the field contents in onClick, so the JSON carries
		// the user's input.
		params.put("taskOperation", JSON.toJSONString(this.taskOperation));
		ExecuteTaskApi.executeTask(requestId, params, new ExecuteTaskCallback(this));
		
	}
	
	/**
	 * 恢复表单的状态，以便可以重新输入
	 */
	final void restoreForm() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		confirmButton.setClickable(true);
		try {
			// Each field found through the 3000 + i id is re-enabled. A lookup that fails is
			// printed and stops the loop, leaving the remaining fields disabled.
			for (int i = 0; i < actionOptions.size(); i++) {
				EditText editText = (EditText) findViewById(3000 + i);
				editText.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving its window when the screen closes during
		// a request.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}
}
