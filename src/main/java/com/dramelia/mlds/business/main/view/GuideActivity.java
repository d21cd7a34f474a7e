/*
 * Shows four inflated guide pages in a ViewPager and, when the user taps the start button, routes
 * on the stored third-login flag. Without that flag the login screen opens. With it,
 * LoginUpgradeHandler receives handler, and when a message arrives the handler saves a UserBean
 * holding the most recent organisation, opens MainActivity and finishes. Each route clears the
 * first-open flag before finishing.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.controller.LoginUpgradeHandler;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.adapter.SimplePagerAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and the no-title feature are set before super.onCreate and setContentView,
		// because window features must be requested before content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_guide);
		initView();
	}

	/**
	 * Any message, whatever its what, runs the same finishing sequence.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			setUserBean();
			ActivityUtils.startActivity(GuideActivity.this, MainActivity.class);
			PreferencesDB.getInstance().setFirstOppen(false);
			ActivityUtils.finishActivity(GuideActivity.this);
			return false;
		}

	});

	/**
	 * 初始化view
	 */
	@SuppressLint("InflateParams")
	private void initView() {

		ArrayList<View> views = new ArrayList<View>();

		views.add(LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_one, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_two, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_three, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.main_activity_guide_page_four, null));

		ViewPager guidePager = (ViewPager) this.findViewById(R.id.vp_guide);
		SimplePagerAdapter simpleAdapter = new SimplePagerAdapter(views);
		guidePager.setAdapter(simpleAdapter);
	}

	public void beganToExperience(View v) {
		boolean isThirdLogin = PreferencesDB.getInstance().getThirdOppen();
		if (isThirdLogin == false) {
			ActivityUtils.startActivity(this, LoginActivity.class);
			PreferencesDB.getInstance().setFirstOppen(false);
			ActivityUtils.finishActivity(this);
		} else {
			try {
				// If the handler cannot be created, an empty message is sent so the user still
				// reaches MainActivity.
				new LoginUpgradeHandler(this, loadDialog, handler);
			} catch (Exception e) {
				handler.obtainMessage().sendToTarget();
				e.printStackTrace();
			}

		}
	}

	private void setUserBean() {
		UserBean userBean = new UserBean();
		// Takes the newest history entry by createTime; if there is none, a fixed organisation
		// name is stored instead.
		List<HistoryOrgBean> historyOrgBeans = DataSupport.order(" createTime desc ").find(HistoryOrgBean.class);
		if (historyOrgBeans != null && historyOrgBeans.size() > 0 && userBean != null) {
			userBean.setLogin_org(historyOrgBeans.get(0).getName());
			userBean.save();
		}else{
			userBean.setLogin_org("示例集团");
			userBean.save();
		}
	}
}
