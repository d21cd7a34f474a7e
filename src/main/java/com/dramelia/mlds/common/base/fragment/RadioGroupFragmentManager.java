/*
 * Switches the fragment shown in one container by hiding the current fragment and showing the
 * target, adding the target on first use. Fragments stay added, so their views and state survive
 * later switches. currentFragment is the only state and records the last target.
 */
package com.dramelia.mlds.common.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 按钮组切换Fragment：隐藏当前的，目标第一次加入容器，以后只显示
 */
public class RadioGroupFragmentManager {

	private FragmentManager fragmentManager;
	private int containerId;
	private Fragment currentFragment;

	public RadioGroupFragmentManager(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public void switchFragments(Fragment fragment) {
		// A null target, or the fragment already shown, produces no transaction.
		if (fragment == null || fragment == currentFragment) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
		}
		// This lets a switch run after the activity has saved its state; such a change can be lost
		// if the activity is restored.
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}
}
