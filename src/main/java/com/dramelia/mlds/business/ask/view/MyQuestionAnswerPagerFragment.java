/*
 * Gives the shared ask-list fragment the "ask/myanswer" endpoint and returns the base request
 * parameters unchanged, so only the URL differs from the sibling list pages.
 */
package com.dramelia.mlds.business.ask.view;

import com.dramelia.mlds.business.ask.base.BaseAskFragment;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 我的回答
 */
public class MyQuestionAnswerPagerFragment extends BaseAskFragment {

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/myanswer");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
		return requestParams;
	}

}
