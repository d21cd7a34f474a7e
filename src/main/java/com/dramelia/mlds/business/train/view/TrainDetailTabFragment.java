/*
 * Activity for a training class's detail screen with four tabs (guide, schedule, questionnaire and
 * classmate circle) chosen through a RadioGroup. Each tab's fragment is created on first
 * selection, kept in a field, and shown in the train_tab_content container through
 * RadioGroupFragmentManager. The same listener also sets the action-bar title and which header
 * buttons are visible. The header views sit in public static fields, so other classes can reach
 * them, and each new instance overwrites them. Clicks on the two classmate-tab icons build a
 * ClassInfoBean from the intent's "train_id" and "serializeEntity" extras and open either the post
 * editor or the classmate list.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.business.xyq.view.ClassmateListActivity;
import com.dramelia.mlds.business.xyq.view.SendTalkActivity;
import com.dramelia.mlds.business.xyq.view.TalkFragment;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 培训详情
 * 
 * 
 */
public class TrainDetailTabFragment extends BaseActivity  implements View.OnClickListener{
	private View baseView;
	private TextView actionbarTitle;
	private RadioGroup mRgHost;
	private Fragment guideFragment;
	private Fragment scheduleFragment;
	private Fragment questionnaireFragment;
	private Fragment talkFragment;
	/**
	 * Static, so the reference outlives this activity instance and points to the views of
	 * whichever instance ran initUi last.
	 */
	public static Button rightBtn;
	public static ImageView iv_edit;
	public static ImageView iv_friend;
	

	private RadioGroupFragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUi looks every view up on baseView, so it only relies on this inflate having
		// happened first; the view becomes the content after super.onCreate.
		baseView = InflaterUtils.inflater(this, R.layout.train_fragment_detail_by_sign_up);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initUi();
	}

	private void initUi() {
		baseView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(TrainDetailTabFragment.this);
			}
		});
		actionbarTitle = (TextView) baseView.findViewById(R.id.action_bar_title);
		rightBtn = (Button) baseView.findViewById(R.id.right_btn);
		iv_edit = (ImageView) baseView.findViewById(R.id.iv_edit);
		iv_friend = (ImageView)baseView.findViewById(R.id.iv_friend);
		
		iv_edit.setOnClickListener(this);
		iv_friend.setOnClickListener(this);
		
		// Fragments are swapped inside train_tab_content; each fragment is built at most once per
		// activity and reused on later switches.
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.train_tab_content);
		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Only the classmate tab shows iv_edit and iv_friend; every tab leaves rightBtn
				// INVISIBLE.
				switch (checkedId) {
				// 指导
				case R.id.rb1:
					if (null == guideFragment) {
						guideFragment = new GuideTabFragment();
					}
					manager.switchFragments(guideFragment);
					actionbarTitle.setText(ResourceUtils.getString(R.string.train_detail_sign_up_tab_guide));
					iv_edit.setVisibility(View.GONE);
					iv_friend.setVisibility(View.GONE);	
					rightBtn.setVisibility(View.INVISIBLE);
					rightBtn.setClickable(true);
					break;
				// 课程表
				case R.id.rb2:
					if (null == scheduleFragment) {
						scheduleFragment = new ScheduleTabFragment();
					}
					manager.switchFragments(scheduleFragment);
					actionbarTitle.setText(ResourceUtils.getString(R.string.train_detail_sign_up_tab_schedule));
					iv_edit.setVisibility(View.GONE);
					iv_friend.setVisibility(View.GONE);					
					rightBtn.setVisibility(View.INVISIBLE);
					rightBtn.setClickable(false);
					break;
				// 问卷
				case R.id.rb3:
					if (null == questionnaireFragment) {
						questionnaireFragment = new QuestionnaireTabFragment();
					}
					manager.switchFragments(questionnaireFragment);
					iv_edit.setVisibility(View.GONE);
					iv_friend.setVisibility(View.GONE);	
					
					actionbarTitle.setText(ResourceUtils.getString(R.string.train_detail_sign_up_tab_questionnaire));
					rightBtn.setVisibility(View.INVISIBLE);
					rightBtn.setClickable(false);		
					
					break;
					//学友圈
				case R.id.rb4:
					// Created lazily and kept, so getTalkFragment returns this same instance after
					// the first selection.
					if (null == talkFragment) {
						talkFragment = new TalkFragment();
					}
					manager.switchFragments(talkFragment);
					iv_edit.setVisibility(View.VISIBLE);
					iv_friend.setVisibility(View.VISIBLE);
					actionbarTitle.setText(ResourceUtils.getString(R.string.train_detail_sign_up_tab_classmate));
					rightBtn.setVisibility(View.INVISIBLE);
					rightBtn.setClickable(false);					
					break;
				default:
					break;
				}
			}
		});
		// Clicking the first child checks it, which fires the listener above once at launch so a
		// tab, its fragment and its title are in place; it must run after the listener is set.
		mRgHost.getChildAt(0).performClick();
	}
	/**
	 * Null until the classmate tab has been selected at least once.
	 */
	public Fragment getTalkFragment(){
		return talkFragment;
	}

	@Override
	public void onClick(View v) {
		// Rebuilt on every click from the intent: the id comes from "train_id" and the name from
		// the TrainClassDetail in "serializeEntity"; string concatenation turns a null name into
		// the text "null".
		ClassInfoBean infoBean = new ClassInfoBean();
		infoBean.setMy_id(getIntent().getStringExtra("train_id"));
		infoBean.setName("" + ((TrainClassDetail) getIntent().getSerializableExtra("serializeEntity")).getName());
		switch (v.getId()) {
		case R.id.iv_edit:
			Map<String, Object> map = new HashMap<String, Object>();
			if (null != infoBean) {
				map.put("serializeEntity", infoBean);
			}
			// Opens the post editor with the bean under "serializeEntity"; its result returns to
			// this activity with request code 20.
			ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, SendTalkActivity.class, map),  20);
			break;
		case R.id.iv_friend:
			// The classmate list receives the bean directly rather than through a map.
			ActivityUtils.startActivity(this, ClassmateListActivity.class, infoBean);
			break;
		}
	}
}
