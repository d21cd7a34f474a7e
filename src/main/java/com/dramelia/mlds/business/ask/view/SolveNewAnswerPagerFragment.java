/*
 * Loads the newest solved questions from "ask/newest", passing the base parameters through
 * AskRequestParams.solveAnswerList; it differs from the hottest-solved page only in the endpoint
 * it returns.
 */
package com.dramelia.mlds.business.ask.view;

import com.dramelia.mlds.business.ask.base.BaseAskFragment;
import com.dramelia.mlds.component.http.AskRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 已解决问题：最新
 */
public class SolveNewAnswerPagerFragment extends BaseAskFragment {

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/newest");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
		return AskRequestParams.solveAnswerList(requestParams);
	}

}
