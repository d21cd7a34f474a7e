/*
 * Hosts a ScheduleFragment in the frg_schedule container under an action bar titled with the
 * schedule string, with the layout's right button made unclickable.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

/**
 * 培训日程
 * 
 */
public class ScheduleActivity extends BaseActionbarActivity {

	private View baseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated before super.onCreate, so getBaseView already has the layout if the base class
		// asks for it during creation.
		baseView = InflaterUtils.inflater(this, R.layout.trian_activity_schedule);
		super.onCreate(savedInstanceState);
		setContentView(baseView);

		baseView.findViewById(R.id.right_btn).setClickable(false);

		getSupportFragmentManager().beginTransaction().replace(R.id.frg_schedule, new ScheduleFragment()).commit();

	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.train_detail_schedule);
	}

}
