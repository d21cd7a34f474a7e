/*
 * Fills the schedule fragment from the host activity's intent: the schedule list, the training
 * class under "serializeEntity" and an entry flag. It then lets the inherited setAdapter build the
 * view.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.base.BaseScheduleFragment;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.utils.InflaterUtils;

import java.util.List;

public class ScheduleFragment extends BaseScheduleFragment {
	private View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before super.onCreateView, so getFatherView can return it if the base class
		// asks during that call.
		baseView = InflaterUtils.inflater(inflater, R.layout.trian_fragment_schedule);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		return baseView;
	}

	private void initView() {

		list = (List) getActivity().getIntent().getSerializableExtra("list");
		bean = (TrainClassDetail) getActivity().getIntent().getSerializableExtra("serializeEntity");
		// intoFlag is 0 when the intent carries no such extra.
		intoFlag = getActivity().getIntent().getIntExtra("intoFlag", 0);
		setAdapter();
	}

	@Override
	public View getFatherView() {
		return baseView;
	}

}
