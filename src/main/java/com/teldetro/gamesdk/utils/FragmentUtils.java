/*
 * Switches fragments inside one container through the activity's FragmentManager. add attaches a
 * fragment only once. show hides every other visible fragment and shows the chosen one, all in one
 * transaction.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * 在同一容器中切换多个Fragment：已添加的不再添加，显示一个时隐藏其余。
 */
public class FragmentUtils {

	private final FragmentManager mManager;

	public FragmentUtils(Activity activity) {
		mManager = activity.getFragmentManager();
	}

	public void add(int containerId, Fragment fragment) {
		if (!fragment.isAdded()) {
			mManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
			// Runs the add at once, so isAdded is already true for a show call that follows.
			mManager.executePendingTransactions();
		}
	}

	public void show(Fragment fragment) {
		FragmentTransaction transaction = mManager.beginTransaction();
		for (Fragment f : mManager.getFragments()) {
			if (f != fragment && !f.isHidden()) {
				transaction.hide(f);
			}
		}
		// commitAllowingStateLoss does not throw after onSaveInstanceState, but that change can
		// then be lost when the state is restored.
		transaction.show(fragment).commitAllowingStateLoss();
	}
}
