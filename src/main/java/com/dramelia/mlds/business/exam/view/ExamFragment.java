/*
 * Hosts the exam sub-pages that a radio group switches between. The manager places the chosen page
 * into the flayExam container through the activity's fragment manager, and page 0 is shown first.
 */
package com.dramelia.mlds.business.exam.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.radiogroup.SimpleRadioGroup;

/**
 * 考试Fragment，通过RadioGroup切换子页面
 * 
 * 
 */
public class ExamFragment extends SimpleFragment {

	private RadioGroupFragmentManager mRGFM;
	private SimpleRadioGroup mRadioGroup;
	@Override
	public int getLayout() {
		return R.layout.exam_fragment_mian;
	}

	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgExam);
	}

	@Override
	protected void initEvent() {
		mRGFM=new RadioGroupFragmentManager(getActivity().getSupportFragmentManager(),R.id.flayExam);
		mRadioGroup.setRadioGroupFragmentManager(this,mRGFM);//设置当前Fragment管理RadioGroup
		mRadioGroup.setDefaultFragment(0);
	}
}
