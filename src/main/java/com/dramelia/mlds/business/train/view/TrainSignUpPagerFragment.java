/*
 * Lists the user's unfinished training classes in the shared refresh list from BaseTrainFragment,
 * loaded from "train/class/myunfinished" with the base parameters passed through unchanged. After
 * the base view is built, the adapter is switched to apply-status mode and refreshed. The request
 * is restarted on every resume.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.adapter.TrainAdapter;
import com.dramelia.mlds.business.train.base.BaseTrainFragment;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * <p>报名中子fragment</p>
 * 
 */
public class TrainSignUpPagerFragment extends BaseTrainFragment {

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		// Casts the base adapter to TrainAdapter, so it assumes the base creates one.
		TrainAdapter adapter = (TrainAdapter)getAdapter();
		adapter.setApplyStatus(true);
		adapter.notifyDataSetChanged();
		return baseView;
	}	
	
	@Override
	public void onResume() {
		// Restarts the request before the base onResume runs.
		reStartRequest();
		super.onResume();
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/class/myunfinished");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		return map;
	}
}
