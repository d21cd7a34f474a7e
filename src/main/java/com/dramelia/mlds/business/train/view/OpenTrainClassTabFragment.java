/*
 * Lists the newest training classes by plugging a layout, request address and request parameters
 * into BaseTrainFragment. The layout is inflated into the inherited baseView before the base
 * onCreateView runs, and the parameters are passed on untouched.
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
 * 
 * @ClassName: OpenTrainClassTabFragment
 * @description：最新开班
 * 
 */
@SuppressLint("InflateParams") 
public class OpenTrainClassTabFragment extends BaseTrainFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before the super call so the base class finds the inherited baseView already
		// set.
		baseView=InflaterUtils.inflater(inflater,R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}
	
	/**
	 * @return
	 * @see com.dramelia.mlds.business.train.base.BaseTrainFragment#requestTaskUrl()
	 */
	@Override
	public String requestTaskUrl() {
		// Relative path resolved to a full address by RequestTask.getUrl.
		return RequestTask.getUrl("train/class/newest");
	}
	
	/**
	 * @param params
	 * @return
	 * @see com.dramelia.mlds.business.train.base.BaseTrainFragment#requestTaskParams(java.util.Map)
	 */
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// No extra parameters: the map from the base class is returned as given.
		return params;
	}
}
