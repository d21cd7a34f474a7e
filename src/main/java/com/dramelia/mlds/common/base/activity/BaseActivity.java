/*
 * Each screen built on it registers itself with ActivityUtils, marks itself as the foreground
 * screen in onCreate and onResume, and gets a ready loading dialog; onDestroy takes it off the
 * shared list.
 */
package com.dramelia.mlds.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.utils.ActivityUtils;

/**
 * 页面基类：登记到页面列表（ActivityUtils.exit关闭它们），记录前台页面，创建加载框。
 * 不设置布局，子类在super.onCreate之后自己setContentView。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 当前在前台的页面，重新登录弹框显示在它上面
	 */
	public static Activity mActivity;

	/**
	 * 加载框，onCreate中创建，子类直接show/dismiss
	 */
	public BaseLoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		ActivityUtils.addActivity(this);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivity = this;
	}

	@Override
	protected void onDestroy() {
		// 离开页面列表
		ZXYApplication.activityList.remove(this);
		// Cleared only if it still points here, so a newer screen that has already resumed keeps
		// its place.
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}
}
