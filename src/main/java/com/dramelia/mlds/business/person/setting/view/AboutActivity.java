/*
 * Shows the about screen: a title bar, a version line built from the app name, the installed
 * version name and the server's version description, and a hotline number that starts a phone call
 * when tapped.
 */
package com.dramelia.mlds.business.person.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

public class AboutActivity extends BaseActivity implements OnClickListener {
	private TextView tel;// 电话
	private TitleView title;
	private TextView version_text;// 版本信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_page);
		initView();
	}

	private void initView() {
		tel = (TextView) findViewById(R.id.hotline);
		title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.about));
		version_text = (TextView) findViewById(R.id.version_text);
		ZXYApplication zxyApplication=(ZXYApplication) getApplication();
		// For an app name A, version name 2.1 and description d the line reads "A V2.1 d".
		version_text.setText(ResourceUtils
				.getString(com.zxy.huanfu.R.string.app_name)
				+ " V"
				+ zxyApplication.localVersionName
				+ " "
				+ PreferencesDB.getInstance().getServerVDesc());
		tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotline: // 电话
			Intent intent = new Intent();
			// ACTION_CALL dials at once rather than opening the dialer, so it needs the CALL_PHONE
			// permission; the number is whatever text the hotline view shows.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + tel.getText()));
			startActivity(intent);
			break;
		}
	}

}
