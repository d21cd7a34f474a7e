/*
 * Main course page. A radio group switches the fragments shown in the flayCourse container through
 * a RadioGroupFragmentManager, and the first fragment is shown by default.
 */
package com.dramelia.mlds.business.course.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.radiogroup.SimpleRadioGroup;

/**
 * 课程主页面
 */
public class CourseFragment extends SimpleFragment {

    private SimpleRadioGroup mRadioGroup;
    private RadioGroupFragmentManager mRGFM;

    @Override
    public int getLayout() {
        return R.layout.course_fragment_mian;
    }

    @Override
    protected void initView() {
        mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgCourse);
    }

    @Override
    protected void initEvent() {
        // The manager uses the activity's fragment manager rather than this fragment's child
        // manager.
        mRGFM = new RadioGroupFragmentManager(getActivity().getSupportFragmentManager(), R.id.flayCourse);
        mRadioGroup.setRadioGroupFragmentManager(this, mRGFM);
        mRadioGroup.setDefaultFragment(0);
    }
}
