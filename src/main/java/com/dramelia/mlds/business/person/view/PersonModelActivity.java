/*
 * Opens one list from the personal centre, chosen by the TAGNAME string in the launching intent.
 * initEvent compares that tag with the value preStr gives for each known tag resource. It then
 * sets the matching title and adds the matching fragment to fragment_person_model under the same
 * tag. Course and document tags reuse one fragment class each and call setFragTag, so that
 * fragment can tell which of its two lists to show. Training and Q&A tags each map to their own
 * fragment class.
 */
package com.dramelia.mlds.business.person.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.view.MyQuestionAnswerPagerFragment;
import com.dramelia.mlds.business.ask.view.MyQuestionPagerFragment;
import com.dramelia.mlds.business.course.view.MyCourseBFragment;
import com.dramelia.mlds.business.doc.view.DocBFragment;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.view.TrainSignUpPagerFragment;
import com.dramelia.mlds.business.train.view.TrianEndPagerFragment;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.utils.ActivityUtils;

/**
 * 
 *	个人中心功能列表页，其中包含子功能列表页
 */
public class PersonModelActivity extends SimpleActivity{
	/**
	 * Extra key under which callers, such as PersonModelLinearLayout, pass the list tag.
	 */
	public static final String TAGNAME="TAGNAME";
	 private TextView title_textview;  
	 private ImageView back_btn;
	
	
	
	
	/**
	 * This screen works without a controller, so it supplies none.
	 */
	@Override
	public SimpleControllerImpl getController() {
		
		return null;
	}

	
	@Override
	public int getLayout() {
		return R.layout.main_activity_person_model;
	}

	@Override
	protected void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		title_textview = (TextView) findViewById(R.id.title_textview);
	}

	@Override
	protected void initEvent() {
		Fragment fragment = null;
		// The launching intent must carry this extra, since equals is called on it directly below.
		String tagName = getIntent().getStringExtra(TAGNAME);
		
		// Finished and in-progress courses both use MyCourseBFragment; the tag passed through
		// setFragTag is what tells the two apart.
		if (tagName.equals(preStr(R.string.course_fragment_tag_my_finish))) {
			title_textview.setText(preStr(R.string.person_model_title_course_finish));
			fragment = new MyCourseBFragment();
			((SimpleFragment)fragment).setFragTag(tagName);
			
		} else if (tagName.equals(preStr(R.string.course_fragment_tag_my_study))) {
			title_textview.setText(preStr(R.string.person_model_title_course_study));
			fragment = new MyCourseBFragment();
			((SimpleFragment)fragment).setFragTag(tagName);
			
		} else if (tagName.equals(preStr(R.string.train_fragment_tag_my_end))) {
			title_textview.setText(preStr(R.string.person_model_title_train_end));
			fragment = new TrianEndPagerFragment();
			
		} else if (tagName.equals(preStr(R.string.train_fragment_tag_my_singup))) {
			title_textview.setText(preStr(R.string.person_model_title_train_singup));
			fragment = new TrainSignUpPagerFragment();
			
		} else if (tagName.equals(preStr(R.string.doc_fragment_tag_publish))) {
			title_textview.setText(preStr(R.string.person_model_title_doc_publish));
			fragment = new DocBFragment();
			((SimpleFragment)fragment).setFragTag(tagName);
			
		} else if (tagName.equals(preStr(R.string.doc_fragment_tag_collect))) {
			title_textview.setText(preStr(R.string.person_model_title_doc_collect));
			fragment = new DocBFragment();
			((SimpleFragment)fragment).setFragTag(tagName);
			
		} else if (tagName.equals(preStr(R.string.ask_fragment_tag_my_ask))) {
			title_textview.setText(preStr(R.string.person_model_title_ask_ask));
			fragment = new MyQuestionPagerFragment();
			
		} else if (tagName.equals(preStr(R.string.ask_fragment_tag_my_answer))) {
			title_textview.setText(preStr(R.string.person_model_title_ask_answer));
			fragment = new MyQuestionAnswerPagerFragment();
			
		} 
		// The tag is also used as the fragment manager tag, so the fragment can later be found by
		// the same string.
		getSupportFragmentManager().beginTransaction().add(
				R.id.fragment_person_model, fragment,tagName).commit();
		
		// Only the back button is wired here, and it finishes the screen through ActivityUtils.
		back_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(mContext);
			break;
		default:
			break;
		}
	}
	
	
	

}
