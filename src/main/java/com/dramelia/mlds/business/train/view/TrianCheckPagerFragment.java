/*
 * Lists the user's training classes under audit in the shared refresh list from BaseTrainFragment.
 * It loads them from "train/class/myauditting" and passes the base request parameters through
 * unchanged. The layout is inflated into baseView before the base onCreateView runs.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.base.BaseTrainFragment;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * <p>审核中子fragment</p>
 * 
 */
public class TrianCheckPagerFragment extends BaseTrainFragment {

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}	
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/class/myauditting");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		return map;
	}
}
