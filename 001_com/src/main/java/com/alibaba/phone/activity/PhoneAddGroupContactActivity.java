/*
 * Asks the user one yes-or-no question on a titleless screen with two buttons. Either answer
 * stores the same setting through PhoneSettings.setAddGroupContact(true, true) and closes the
 * screen, so the question counts as answered whatever the choice. Only the confirm button also
 * starts CallHelper's sync task.
 */
package com.alibaba.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.alibaba.phone.util.CallHelper;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.work.android.R;

public class PhoneAddGroupContactActivity extends Activity implements View.OnClickListener {
    
    private Button confirmButton;
    private Button declineButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws because content has already
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_group_contact);

        initViews();
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.add_contact_confirm);
        confirmButton.setOnClickListener(this);

        declineButton = (Button) findViewById(R.id.add_contact_decline);
        declineButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_contact_confirm:
            PhoneSettings.setAddGroupContact(true,true);
            CallHelper.startSyncTask();
            finish();
            
            break;
        case R.id.add_contact_decline:
            PhoneSettings.setAddGroupContact(true,true);
            finish();
            
            break;
        default:
            break;
        }
    }

    /**
     * Only delegates to the framework; nothing is saved when the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

}
