/*
 * Base activity for screens with an action bar. On creation it makes the back control finish the
 * activity, fills the title from actionBarTitle, and hides the right button. getBaseView must
 * return a view holding the back, action_bar_title and right_btn ids once super.onCreate has
 * returned.
 */
package com.dramelia.mlds.common.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ActivityUtils;

/**
 * 带Title的基类
 * 
 *
 */
public abstract class BaseActionbarActivity extends BaseActivity {

	protected TextView titleBar;

	private Button rightBtn;

	public abstract View getBaseView();

	public abstract String actionBarTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the base view is looked up only after the base class has
		// set it up.
		ininView();
	}

	private void ininView() {
		
		getBaseView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(BaseActionbarActivity.this);
			}
		});

		titleBar = (TextView) getBaseView().findViewById(R.id.action_bar_title);
		titleBar.setText(actionBarTitle());

		// 右侧
		rightBtn =  (Button) getBaseView().findViewById(R.id.right_btn);

		
		
		// The button starts hidden; subclasses call setRightBtn(View.VISIBLE) to show it.
		setRightBtn(View.INVISIBLE);
	}

	public void setRightBtn(int visibility) {
		rightBtn.setVisibility(visibility);
		// Only INVISIBLE turns clicks off; VISIBLE and GONE both leave the button clickable.
		rightBtn.setClickable(visibility != View.INVISIBLE ? true : false);
	}

	/**
	 * 右侧按钮文字设置
	 * @param str
	 */
	public void setRightBtnTxt(String str) {
		// Finds the button by the same id again instead of using the rightBtn field.
		Button right_btn = (Button) getBaseView().findViewById(R.id.right_btn);
		right_btn.setText(str);
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	
}
