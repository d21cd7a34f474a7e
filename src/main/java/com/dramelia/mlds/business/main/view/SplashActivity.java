/*
 * Routes app start: the first-open flag sends the user to the guide; otherwise the auto-login flag
 * chooses between the main and login screens. It finishes itself right after, so Back from the
 * next screen does not return here.
 */
package com.dramelia.mlds.business.main.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

/**
 * 启动页：第一次打开进入引导页，自动登录时进入主页，否则进入登录页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first-open check runs first, so on a fresh install the auto-login flag is not read
		// even if it is set.
		if (PreferencesDB.getInstance().getFirstOppen()) {
			ActivityUtils.startActivity(this, GuideActivity.class);
		} else if (PreferencesDB.getInstance().getIsAutoLogin()) {
			ActivityUtils.startActivity(this, MainActivity.class);
		} else {
			ActivityUtils.startActivity(this, LoginActivity.class);
		}
		finish();
	}
}
