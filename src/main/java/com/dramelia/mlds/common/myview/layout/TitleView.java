/*
 * Compound title bar that inflates a shared title layout into itself, then on request sets the
 * title text and makes the back image finish the hosting activity.
 */
package com.dramelia.mlds.common.myview.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ActivityUtils;

public class TitleView extends RelativeLayout {
	private TextView tvTitle;
	private ImageView ivBack;
	private View view;
	private Activity mActivity;

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity or this cast throws, so the view cannot be inflated with
		// a plain application context.
		mActivity = (Activity) context;
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context;
		initView(context);
	}

	public TitleView(Context context) {
		super(context);
		mActivity = (Activity) context;
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children here and returns this view,
		// so the lookups below search them.
		view = LayoutInflater.from(context).inflate(R.layout.common_activity_title, this);
		tvTitle = (TextView) view.findViewById(R.id.common_activity_title_textview);
		ivBack = (ImageView) view.findViewById(R.id.common_activity_backImage);
	}

	public void setTitleAndBackEvent(String title) {
		tvTitle.setText(title);
		setBackEvent();
	}

	public void setBackEvent() {
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the activity captured at construction, not whatever context v carries.
				ActivityUtils.finishActivity(mActivity);
			}
		});
	}
}
