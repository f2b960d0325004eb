/*
 * Base activity for the map screens. It puts fragments into a container through one transaction
 * path, with optional animation and an optional back-stack entry. It sends the Back key first to
 * the fragment in the map container, so that fragment can consume it.
 */
package com.alibaba.aliwork.alipng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.work.android.R;

public class MapBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void showFragment(Fragment fragment, int container, boolean addToBackStack){
		// Zero animation resources mean no custom transition animation.
		showFragmentAnimated(fragment, 0, 0, 0, 0, container, addToBackStack);
	}
	
	protected void showFragmentAnimated(Fragment fragment, int enter, int exit, int popEnter, int popExit, int container, boolean addToBackStack){
		commitFragment(fragment, enter, exit, popEnter, popExit,addToBackStack, container);
	}

	private void commitFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit, boolean addToBackStack, int container) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		// replace removes the fragment currently in the container before it adds the new one.
		transaction.replace(container, fragment);
		if (addToBackStack) {
			// With this entry, pressing Back undoes the replacement and restores the previous
			// fragment.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The cast requires that the fragment in this container is a MapFragment; any other
			// fragment type there throws ClassCastException.
			MapFragment mf = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.aliglmap_container);
			// Returning true consumes the key so the activity does not handle Back itself;
			// otherwise the default handling runs.
			if(mf != null && mf.onBackPressed()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
