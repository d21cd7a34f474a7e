/*
 * Hosts TalkFragment for one class and adds two header icons. The ClassInfoBean from the
 * "classInfoBean" extra gives the title and is passed on: the edit icon opens SendTalkActivity
 * with it under "serializeEntity", and the friend icon opens the classmate list.
 */
package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.HashMap;
import java.util.Map;

public class XYQTalkActivity extends BaseActionbarActivity implements View.OnClickListener {
	private View baseView;
	private TalkFragment talkFragment;
	private ImageView editBar;
	private ImageView friendBar;
	private ClassInfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bean and baseView are set before super.onCreate because actionBarTitle() and
		// getBaseView() return them.
		bean = (ClassInfoBean) getIntent().getSerializableExtra("classInfoBean");
		baseView = InflaterUtils.inflater(this, R.layout.trian_activity_schedule);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initView();
		talkFragment = new TalkFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.frg_schedule, talkFragment).commit();
	}

	private void initView() {
		editBar = (ImageView) findViewById(R.id.iv_edit);
		friendBar = (ImageView) findViewById(R.id.iv_friend);
		editBar.setVisibility(View.VISIBLE);
		friendBar.setVisibility(View.VISIBLE);
		// The right text button is hidden; the edit and friend icons take its place.
		setRightBtn(View.GONE);
		editBar.setOnClickListener(this);
		friendBar.setOnClickListener(this);

	}

	@Override
	public View getBaseView() {
		return this.baseView;
	}

	@Override
	public String actionBarTitle() {
		return bean.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit:
			Map<String, Object> map = new HashMap<String, Object>();
			// "serializeEntity" is the key SendTalkActivity reads, which uses the bean for its
			// title and as the poster id.
			if (bean != null)
				map.put("serializeEntity", bean);
			// Request code 20 has no result handler here; a new post shows up because TalkFragment
			// refreshes in its onResume when this screen returns to the front.
			ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, SendTalkActivity.class, map), 20);
			break;
		case R.id.iv_friend:
			ActivityUtils.startActivity(this, ClassmateListActivity.class, bean);
			break;
		}
	}

	public TalkFragment getTalkFragment() {
		return talkFragment;
	}
}
