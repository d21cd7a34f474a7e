/*
 * Top-level document page: a SimpleRadioGroup whose buttons swap fragments into R.id.flayDoc
 * through RadioGroupFragmentManager, with index 0 selected first.
 */
package com.dramelia.mlds.business.doc.view;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.radiogroup.SimpleRadioGroup;

public class DocFragment extends SimpleFragment {

	private  RadioGroupFragmentManager mRGFM;
	private  SimpleRadioGroup mRadioGroup;
	
	@Override
	public int getLayout() {
		return R.layout.doc_fragment_mian;
	}
	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgDoc);
	}
	
	@Override
	protected void initEvent() {
		// Uses the activity's fragment manager, not this fragment's child manager.
		mRGFM = new RadioGroupFragmentManager(getActivity().getSupportFragmentManager(), R.id.flayDoc);
		mRadioGroup.setRadioGroupFragmentManager(this, mRGFM);
		mRadioGroup.setDefaultFragment(0);
	}
}
