/*
 * Saves the auto-answer switch. Each time the bound compound button changes, its new checked state
 * is written under the "answerPhone" key of the shared preferences given at construction.
 */
package com.alibaba.phone.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Listener for autoanswer.
 */
class AnswerPhoneListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneSettingActivity activity;
    private final SharedPreferences preferences;

    AnswerPhoneListener(PhoneSettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // toggle never waits on storage.
        preferences.edit().putBoolean("answerPhone", isChecked).apply();
    }
}
