/*
 * Recommended-topics page: it reuses the BaseTopicFragment list and points its requests at
 * sys/recommendSubjectList.
 */
package com.dramelia.mlds.business.topic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.topic.base.BaseTopicFragment;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

public class TopicRecommendFragment extends BaseTopicFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// No extra setup here; the view comes from the base class.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("sys/recommendSubjectList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// The paging map from the list is sent unchanged, with no extra filters.
		return map;
	}

	@Override
	public String getMenuType() {
		return "topic_mores";
	}

	@Override
	public String getPagerType() {
		return "mores";
	}

}
