package com.dramelia.mlds.business.main.view;

import android.os.Bundle;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActivity;

/**
 * Screen for a single banner's detail; it only sets its layout.
 */
public class BannerDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_banner_detail);

		// Views can be looked up only after setContentView, so these calls must stay after it.
		initView();
		initEvent();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
	}

	/**
	 * 事件监听器集
	 */
	private void initEvent() {
	}

}
