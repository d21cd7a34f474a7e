/*
 * Shows a friend's profile from the FriendPersonalInfoBean in the "serializeEntity" extra. The
 * text fields are filled from the bean, and the avatar loads through the shared image loader with
 * a placeholder. Tapping the avatar opens the simple photo viewer on the same photo URL. The title
 * is the friend's name followed by a fixed suffix.
 */
package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ViewUtils;

/**
 * 好友基本資料
 * 
 */
public class FriendPersonalInfoActivity extends BaseActionbarActivity implements
		View.OnClickListener {
	private View baseView;
	private ImageView friend_head;
	private FriendPersonalInfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bean must be present, because initData, onClick and actionBarTitle all dereference
		// it; a missing extra causes a NullPointerException.
		bean = (FriendPersonalInfoBean) getIntent().getSerializableExtra(
				"serializeEntity");
		baseView = InflaterUtils.inflater(this,
				R.layout.xyq_activity_friend_personal_info);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidgetView();
		initData();
	}

	private void initWidgetView() {
		friend_head = (ImageView) findViewById(R.id.friend_head);
		friend_head.setOnClickListener(this);
	}

	private void initData() {
		ViewUtils.setText(getTextView(R.id.friend_company), bean.getUser_org());
		ViewUtils.setText(getTextView(R.id.friend_name), bean.getUser_name());
		ViewUtils.setText(getTextView(R.id.friend_email), bean.getEmail());
		ViewUtils.setText(getTextView(R.id.friend_phone), bean.getMobile());
		ViewUtils.setText(getTextView(R.id.friend_qq), bean.getQq());
		ViewUtils.setText(getTextView(R.id.friend_tel_phone),
				bean.getOffice_tel());
		ViewUtils.setText(getTextView(R.id.friend_msn), bean.getMsn());
		// The same drawable serves for the loading, empty-URL and failure states, and the last
		// argument is the space_size_35 dimension truncated to an int.
		ZXYApplication.imageLoader.displayImage(
				bean.getUser_photo(),
				friend_head,
				ImageLoaderHelper.configDisplay(
						R.drawable.public_centrality_pic,
						R.drawable.public_centrality_pic,
						R.drawable.public_centrality_pic, (int) ResourceUtils
								.getDimens(R.dimen.space_size_35)));
	}

	private TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friend_head:
			ActivityUtils.startSimplePhotoViewActivity(this, null,
					bean.getUser_photo());
			break;
		}

	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// The bean is read before super.onCreate, so the name is available if the base class
		// builds the title during its own setup.
		return bean.getUser_name() + ResourceUtils.getString(R.string.xyq_info);
	}



}
