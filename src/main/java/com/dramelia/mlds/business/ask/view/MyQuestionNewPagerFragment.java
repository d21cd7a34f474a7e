/*
 * A BaseAskFragment page that lists the newest answers from ask/newanswer and marks itself as the
 * new-reply tab.
 */
package com.dramelia.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.ask.base.BaseAskFragment;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

public class MyQuestionNewPagerFragment extends BaseAskFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The flag is set before calling super, so it is already in place while the base class
		// builds the view.
		isNewRepyTab = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/newanswer");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
		// This overwrites any pageSize the base class put in the map, requesting up to 1000 rows.
		requestParams.put("pageSize", 1000);
		return requestParams;
	}

}
