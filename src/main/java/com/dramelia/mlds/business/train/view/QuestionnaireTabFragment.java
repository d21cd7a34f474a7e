/*
 * Shows a training class's survey and assessment lists in two list views inside a scrolling
 * container, loaded from train/research/list with the class id read from the host activity's
 * intent. The load runs on creation, on every resume and on each prompt refresh. Its result
 * reaches the handler, which either shows a loading or error prompt or parses both lists and swaps
 * the prompt for content. Tapping a row first asks the server whether it may be opened, tagging
 * the request with a number and the row's bean. onSuccess reads that tag back to choose the survey
 * or assessment rule, then opens QuestionnaireDetailActivity or shows a toast.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.adapter.AssessAdapter;
import com.dramelia.mlds.business.train.adapter.ResearchAdapter;
import com.dramelia.mlds.business.train.bean.QuestionnaireBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.myview.scrollview.StickyScrollView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <ui 名称> 问卷调查Fragment
 * 
 */

public class QuestionnaireTabFragment extends BaseFragment implements PromptOnclickCallBack, LoadRequesHandlerCallBack {

	private View baseView;
	private ListView assessLv;
	private ListView researchLv;
	private ResearchAdapter researchAdapter;
	/**
	 * Backing lists for the two adapters; praseJson clears and refills them in place rather than
	 * assigning new lists.
	 */
	private List researchList;
	private List assessList;
	private AssessAdapter assessAdapter;
	private StickyScrollView stickyScrollView;
	private TextView emptyResearch;
	private TextView emptyAssess;
	private BaseLoadRequestHandler requestHandler;
	/**
	 * Training class read from the intent extra "serializeEntity"; its id keys both the list
	 * request and the class-type assessment check.
	 */
	private TrainClassDetail bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bean = (TrainClassDetail) getActivity().getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(inflater, R.layout.train_fragment_questionnaire);
		// Order matters: widgets must exist before initProperty builds the prompt view over
		// baseView, the lists must exist before initAdapter hands them to the adapters, and
		// promptView must be set before startRequest can show a network error.
		initWidget();
		initProperty();
		initAdapter();
		startRequest();
		setOnItemClick();
		return baseView;
	}

	@Override
	public void onResume() {
		// Reloads on every resume as well, so returning to this tab refetches both lists.
		startRequest();
		super.onResume();
	}

	private void initProperty() {
		researchList = new ArrayList();
		assessList = new ArrayList();
		promptView = new BasePromptView(getActivity(), this, baseView);
		requestHandler = new BaseLoadRequestHandler(getActivity(), this);
	}

	private void initWidget() {
		assessLv = (ListView) baseView.findViewById(R.id.lv_assess);
		researchLv = (ListView) baseView.findViewById(R.id.lv_research);
		stickyScrollView = (StickyScrollView) baseView.findViewById(R.id.sticky_scroll_view);
		emptyResearch = (TextView) baseView.findViewById(R.id.tv_empty_research);
		emptyAssess = (TextView) baseView.findViewById(R.id.tv_empty_assess);
	}

	private void initAdapter() {
		researchAdapter = new ResearchAdapter(getActivity(), researchList);
		researchLv.setAdapter(researchAdapter);
		assessAdapter = new AssessAdapter(getActivity(), assessList);
		assessLv.setAdapter(assessAdapter);
	}

	private void setOnItemClick() {
		researchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				researchOnClick(position);
			}
		});
		assessLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				assessOnClick(position);
			}
		});
	}

	private void researchOnClick(int position) {
		// Asks train/research/canSurvey about the row's own id; tag 1 and the row's bean go with
		// the request so onSuccess can route the answer to researchCallBack.
		requestHandler.sendRequest(RequestTask.getUrl("train/research/canSurvey"), TrianRequestParams
				.isResearch(getResearchBean(position).getMy_id()), MapParamsUtils.callbackTag(1,
				researchList.get(position)));
	}

	private void assessOnClick(int position) {
		// Only assess_way "1" goes to the server, and type picks the check: "1" asks canAssessment
		// with the class id (tag 2), "2" asks canAssessmentActivity with the row's activity id
		// (tag 3), and any other type does nothing. For example, assess_way "1" with type "2"
		// sends the activity id with tag 3.
		if ("1".equals(getAssessBean(position).getAssess_way())) {
			if ("1".equals(getAssessBean(position).getType())) {
				requestHandler.sendRequest(RequestTask.getUrl("train/research/canAssessment"),
						TrianRequestParams.isAssessClass(bean.getMy_id()), MapParamsUtils.callbackTag(2,
								assessList.get(position)));
			} else if ("2".equals(getAssessBean(position).getType())) {
				requestHandler.sendRequest(RequestTask.getUrl("train/research/canAssessmentActivity"),
						TrianRequestParams.isAssessCourse(getAssessBean(position).getActivity_id()),
						MapParamsUtils.callbackTag(3, assessList.get(position)));
			}
		} else {
			// Any assess_way other than "1" only shows the participate message.
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.participate));
		}
	}

	public QuestionnaireBean getAssessBean(int position) {
		return (QuestionnaireBean) assessList.get(position);
	}

	public QuestionnaireBean getResearchBean(int position) {
		return (QuestionnaireBean) researchList.get(position);
	}

	private void startRequest() {
		// Without a network, no request is sent and the network error prompt is shown; refresh()
		// re-enters here.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			promptView.displayNetworkError();
		} else {
			RequestTask.task(RequestTask.getUrl("train/research/list"), TrianRequestParams
					.questionnaireList(bean.getMy_id()), handler);
		}
	}

	/**
	 * Receives RequestTask progress: what 1 shows the loading prompt and hides the content, 3
	 * carries the response string in obj for parsing, and 4 and 7 both show the service error
	 * prompt. Other values are ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				promptView.displayLoad();
				setStickyScrollViewVisibility(View.GONE);
				break;
			case 3:
				praseJson((String) msg.obj);
				break;
			case 4:
				promptView.displayServiceError();
				setStickyScrollViewVisibility(View.GONE);
				break;
			case 7:
				promptView.displayServiceError();
				setStickyScrollViewVisibility(View.GONE);
				break;
			}
			return true;
		}
	});
	private BasePromptView promptView;

	private void praseJson(String result) {
		// Clearing first makes each reload replace the rows instead of appending to them.
		researchList.clear();
		assessList.clear();
		// Surveys come from the "suveyList" key and assessments from "assessmentList", both parsed
		// as QuestionnaireBean.
		researchList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "suveyList"),
				QuestionnaireBean.class));
		assessList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "assessmentList"),
				QuestionnaireBean.class));
		// An empty list hides its list view and shows its own empty text, separately for each
		// section.
		isEmptyResearch(ListUtils.isEmpty(researchList));
		isEmptyAssess(ListUtils.isEmpty(assessList));
		setStickyScrollViewVisibility(View.VISIBLE);
		promptView.displayLayout(View.GONE);
		researchAdapter.notifyDataSetChanged();
		assessAdapter.notifyDataSetChanged();

		// List heights are adjusted only for non-empty lists, and only after the adapters have
		// been notified.
		if (!ListUtils.isEmpty(researchList)) {
			ScrollNestingListUtils.displayListViewHeight(researchLv);
		}
		if (!ListUtils.isEmpty(assessList)) {
			ScrollNestingListUtils.displayListViewHeight(assessLv);
		}

	}

	private void isEmptyResearch(boolean flag) {
		emptyResearch.setVisibility(flag ? View.VISIBLE : View.GONE);
		researchLv.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	private void isEmptyAssess(boolean flag) {
		emptyAssess.setVisibility(flag ? View.VISIBLE : View.GONE);
		assessLv.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	private void setStickyScrollViewVisibility(int visibilityValue) {
		stickyScrollView.setVisibility(visibilityValue);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void refresh(int promptType) {
		// The prompt type is ignored; every prompt retry reloads both lists.
		startRequest();
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Responses without tag params are dropped. Tag 1 is a survey check; tags 2 and 3, or any
		// other tag, go to the assessment rule.
		if (!MapUtils.isEmpty(params)) {
			switch (MapParamsUtils.getTag(params)) {
			case 1:// 调查列表
				researchCallBack(isCan(result), (QuestionnaireBean) MapParamsUtils.getObj(params));
				break;
			default:
				assessCallBack(isCan(result), (QuestionnaireBean) MapParamsUtils.getObj(params));
				break;
			}
		}
	}

	private String isCan(String result) {
		return JsonUtils.getKeyResult(result, "is_can");
	}

	/**
	 * <p>
	 * 方法描述: 研讨列表回调处理
	 * 
	 * @param is_can
	 *            是否可参加：0未开始 1可参加2已结束
	 * @param questionnaireBean
	 */
	private void researchCallBack(String is_can, QuestionnaireBean questionnaireBean) {
		// is_can "0" and "2" only show a toast; any other value, including "1" or a missing key,
		// opens the detail screen with the tapped bean.
		if ("0".equals(is_can)) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.research_not_start));
		} else if ("2".equals(is_can)) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.research_end));
		} else {
			ActivityUtils.startActivity(getActivity(), QuestionnaireDetailActivity.class, questionnaireBean);
		}
	}

	/**
	 * <p>
	 * 方法描述: 考核列表回调处理
	 * 
	 * @param is_can
	 *            是否可参加：0未开始 1可参加2已结束
	 * @param questionnaireBean
	 */
	private void assessCallBack(String is_can, QuestionnaireBean questionnaireBean) {
		// Unlike surveys, only "0" blocks here; "2" or any other value opens the detail screen.
		if ("0".equals(is_can)) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.assess_not_start));
		} else {
			ActivityUtils.startActivity(getActivity(), QuestionnaireDetailActivity.class, questionnaireBean);
		}
	}
}
