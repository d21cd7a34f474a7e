package com.dramelia.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.ask.base.BaseAskFragment;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 我的提问
 */
public class MyQuestionPagerFragment extends BaseAskFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 列表中已解决和未解决的问题都有，显示“已解决”图标
		isShowResolved = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/my");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
		return requestParams;
	}

}
