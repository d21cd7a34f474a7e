/*
 * Static helpers that set the Activity's enter and exit transitions and start an enlarge animation
 * on an image view.
 */
package com.dramelia.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dramelia.mlds.business.main.R;

/**
 * 页面切换和控件动画
 */
public class AnimUtils {

	/** 打开页面：新页面从右侧进入 */
	public static void inAnim(Context context) {
		// Contexts that are not Activities are ignored; the transition only applies if this runs
		// right after startActivity or finish.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
	}

	/** 关闭页面：当前页面从右侧退出 */
	public static void outAnim(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.common_in_from_left, R.anim.common_out_to_right);
		}
	}

	/** 图片放大显示 */
	public static void enlarge(Activity activity, ImageView imageView) {
		// Loads a fresh Animation on each call and starts it on the image.
		imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.common_enlarge));
	}
}
