/*
 * Abstract fragment base that declares a refresh hook and a public flag. Its static type check
 * returns false for every fragment.
 */
package com.dramelia.mlds.common.base.fragment;

import android.support.v4.app.Fragment;

import com.dramelia.mlds.common.base.activity.BaseFragment;

/**
 *公共刷新缓存Fragment
 */
public abstract class RefreshCarchFragment extends BaseFragment {

	public boolean refreshCarchData;

	public abstract void refreshCarchData();
	
	public static boolean getFragmentCarchType(Fragment f){
		return false;
	}
}
