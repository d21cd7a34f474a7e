/*
 * Maps a popup gravity to its slide-in or slide-out animation resource; only Gravity.BOTTOM has
 * one.
 */
package com.dramelia.mlds.common.myview.pickerview.utils;

import android.view.Gravity;

import com.dramelia.mlds.business.main.R;

public class PickerViewAnimateUtil {

	/**
	 * -1 means no animation, so callers must check before using it as a resource id.
	 */
	private static final int INVALID = -1;
	
	/**
	 * 获取出入动画
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
	    switch (gravity) {
	        case Gravity.BOTTOM:
	            return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
	        default:
	            return INVALID;
	    }
	}
	
}
