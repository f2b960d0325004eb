/*
 * Hosts the share group list. On first creation it adds a ShareGroupListFragment to the
 * group_container view in a single transaction, and it hooks the back button to
 * GroupBackClickListener.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.widget.ImageButton;

import com.alibaba.work.android.R;

public class WorkShareGroupActivity extends FragmentActivity {

	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_share_group);
		backButton = (ImageButton) findViewById(R.id.left_button);
		if (savedInstanceState == null) {
			ShareGroupListFragment fragment = new ShareGroupListFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.group_container, fragment);
			// The fragment is added only on first creation; it is restored otherwise.
			fragmentTransaction.commit();
		}
		backButton.setOnClickListener(new GroupBackClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything lets the menu be displayed while leaving it
		// empty.
		return true;
	}

}
