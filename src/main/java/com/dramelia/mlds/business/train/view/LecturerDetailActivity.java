/*
 * Shows one lecturer's name, title, phone, email, HTML introduction and photo, taken from the
 * LecturerBean in the intent extra "serializeEntity". The layout is inflated before super.onCreate
 * so getBaseView already returns it then, and tapping the photo opens it in a full-screen viewer.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

/**
 * 
 * @ClassName: LecturerDetailActivity
 * @description：讲师详情页
 * 
 */
public class LecturerDetailActivity  extends BaseActionbarActivity implements View.OnClickListener{

	private View baseView;
	
	private LecturerBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every field below is read from this bean, so the extra must be present.
		bean=(LecturerBean) getIntent().getSerializableExtra("serializeEntity");
		baseView=InflaterUtils.inflater(this,R.layout.train_lecturer_detail_page);
		// Runs after baseView is assigned, so getBaseView returns the inflated layout if the base
		// class asks for it during onCreate.
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		iniData();
	}

	private void iniData(){
		getTextView(R.id.tv_lecturer_name).setText(bean.getName());
		getTextView(R.id.tv_lecturer_grade).setText(bean.getTitle());
		getTextView(R.id.tv_lecturer_phone).setText(bean.getPhone());
		getTextView(R.id.tv_lecturer_email).setText(bean.getEmail());
		// A null description is shown as empty text.
		getTextView(R.id.tv_lecturer_introduction).setText(Html.fromHtml(bean.getDescription()==null?"":bean.getDescription()));
		// The same placeholder is used while loading, for an empty address and on failure; the
		// dimension space_size_35 is passed as an extra display setting.
		ZXYApplication.imageLoader.displayImage(bean.getPhoto(), (ImageView)baseView.findViewById(R.id.iv_lecturer_logo),ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,R.drawable.public_centrality_pic,R.drawable.public_centrality_pic,(int)ResourceUtils.getDimens(R.dimen.space_size_35)));
		baseView.findViewById(R.id.iv_lecturer_logo).setOnClickListener(this);
	}
	
	/**
	 * @param id
	 * @return
	 */
	
	private TextView getTextView(int id){
		// Looks up inside the inflated layout rather than through the activity.
		return (TextView) baseView.findViewById(id);
	}
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.train_lecturer_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lecturer_logo:
			// Opens the photo address with no placeholder resource.
			ActivityUtils.startSimplePhotoViewActivity(this, null, bean.getPhoto());
			break;
		}
	}

}
