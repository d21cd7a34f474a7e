/*
 * Hosts the personal centre screen. The whole screen is a PersonalLayout built in code, and this
 * activity forwards activity results and the back key to it.
 */
package com.dramelia.mlds.business.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dramelia.mlds.common.base.activity.BaseActivity;

/**
 * 
 *	个人中心
 */
public class PersonActivity extends BaseActivity{
	public static final int REQUESTCODE = 31;
	private PersonalLayout centralityView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		centralityView = new PersonalLayout(this);
		setContentView(centralityView);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from screens launched by the layout, such as the avatar picker, are passed to it
		// first.
		if(centralityView != null){
			centralityView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed here so that pressBack can set the avatar result before the activity
		// finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			centralityView.pressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
