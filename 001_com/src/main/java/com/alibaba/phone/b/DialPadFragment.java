/*
 * A phone dial pad. Twelve keys insert their character at the cursor of the number field, the
 * delete button removes the character before the cursor, and a long press clears the field. The
 * two call buttons validate the trimmed number and then dial it through CallHelper, passing mode 1
 * for the voice button and 0 for the face button. Tapping the search box opens
 * PhoneContactSearchActivity. The number field and the delete button are package-visible, so
 * DigitButtonListener and DigitsTextWatcher, which receive this fragment, can reach them.
 */
package com.alibaba.phone.b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.phone.activity.PhoneContactSearchActivity;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.phone.widget.DigitsEditText;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.android.weekly.util.ToastHelper;

/**
 * 拨号键盘.
 */
public class DialPadFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    // 数字输入框
    DigitsEditText digitsInput;

    // 两种拨号方式的按钮.
    private FrameLayout voiceLayout;
    private FrameLayout faceLayout;

    // 触发电话联系人搜索
    private TextView searchBox;

    // 删除电话号码输入框中数字操作
    Button deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_phone_num,
                container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View v) {
        searchBox = (TextView) v.findViewById(R.id.search_box);
        searchBox.setOnClickListener(this);

        digitsInput = (DigitsEditText) v.findViewById(R.id.phone_num_detail);

        voiceLayout = (FrameLayout) v.findViewById(R.id.voice_phone);
        voiceLayout.setOnClickListener(this);
        faceLayout = (FrameLayout) v.findViewById(R.id.face_phone);
        faceLayout.setOnClickListener(this);
        deleteButton = (Button) v.findViewById(R.id.delete_phone_num);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);

        // bind digits button with listener.
        bindDigitButton(v, R.id.phone_num_1, "1");
        bindDigitButton(v, R.id.phone_num_2, "2");
        bindDigitButton(v, R.id.phone_num_3, "3");
        bindDigitButton(v, R.id.phone_num_4, "4");
        bindDigitButton(v, R.id.phone_num_5, "5");
        bindDigitButton(v, R.id.phone_num_6, "6");
        bindDigitButton(v, R.id.phone_num_7, "7");
        bindDigitButton(v, R.id.phone_num_8, "8");
        bindDigitButton(v, R.id.phone_num_9, "9");
        // "*" and "#" are inserted as text like the digits, but isInputValid rejects any number
        // that contains them.
        bindDigitButton(v, R.id.phone_num_spe, "*");
        bindDigitButton(v, R.id.phone_num_0, "0");
        bindDigitButton(v, R.id.phone_num_spe2, "#");

        // The delete button is hidden before the text watcher is attached, so the empty field
        // starts without it.
        deleteButton.setVisibility(View.GONE);
        digitsInput.addTextChangedListener(new DigitsTextWatcher(this));
    }

    /**
     * Bind specific button with a digit.
     *
     * @param v               View inflated.
     * @param digitButtonRid  Button resource id.
     * @param digit           Digit in String.
     */
    private void bindDigitButton(View v, int digitButtonRid, String digit) {
        // Each key gets its own listener holding its character, so one listener class serves all
        // twelve keys.
        v.findViewById(digitButtonRid).setOnClickListener(
                new DigitButtonListener(this, digit));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 删除光标前的字符, 如果光标前已经没有字符则不再执行.
             */
            case R.id.delete_phone_num:
                int selectIndex = digitsInput.getSelectionStart();
                // At cursor 0, or with no cursor (-1), nothing is deleted. Example: "123" with the
                // cursor at 2 becomes "13" with the cursor at 1.
                if (selectIndex > 0) {
                    digitsInput.getText().delete(selectIndex - 1, selectIndex);
                }
                break;

            /**
             * 触发电话联系人搜索.
             */
            case R.id.search_box:
                Intent intent = new Intent(getActivity(), PhoneContactSearchActivity.class);
                getActivity().startActivity(intent);
                break;
            /**
             * 语音电话.
             */
            case R.id.voice_phone:
                if (isInputValid()) {
                    // The number is trimmed the same way as in isInputValid, so the dialled string
                    // is exactly the one that passed the checks.
                    CallHelper.dialWithMode(digitsInput.getText().toString().trim(),
                            1, getActivity(), v);
                }
                break;

            case R.id.face_phone:
                if (isInputValid()) {
                    CallHelper.dialWithMode(digitsInput.getText().toString().trim(),
                            0, getActivity(), v);
                }
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure shows a toast: empty, then non-digits, then
     * more than 13 characters. Trimming comes first, so spaces alone count as empty, "123*" fails
     * the digit check, a 14-digit number fails the length check, and an 11-digit number passes.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        String phoneNum = digitsInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.showToast(getActivity(), "不能拨打空号");
        } else {
            if (!TextUtils.isDigitsOnly(phoneNum)) {
                ToastHelper.showToast(getActivity(), "号码不能有非数字的字符");
            } else {
                if (phoneNum.length() > 13) {
                    ToastHelper.showToast(getActivity(), "号码不能超过13位");
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * 长按删除按钮，清除输入框中的字符.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean isRetunClear = false;
        switch (v.getId()) {
            case R.id.delete_phone_num:
                // Returning true consumes the long press, so no ordinary click, and hence no
                // single-character delete, follows it.
                digitsInput.setText("");
                isRetunClear = true;
                break;
        }
        // Returns false for any other view, leaving its click handling untouched.
        return isRetunClear;

    }
}
