/*
 * Screen for one topic, opened with a TopicBean in the extra "serializeEntity". A pull-to-refresh
 * list loads the topic's entries page by page from subject/subjectDetail using the stored params.
 * A header shows the topic cover, the description and a search box that reloads the list filtered
 * by the typed text. Tapping an entry sends a second request for its course or doc detail through
 * BaseLoadRequestHandler, and onSuccess parses that reply and opens the matching screen.
 */
package com.dramelia.mlds.business.topic.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.topic.adapter.TopicDetailsAdapter;
import com.dramelia.mlds.business.topic.bean.TopicBean;
import com.dramelia.mlds.business.topic.bean.TopicDetailsBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.BaseRequestParams;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TopicRequestParams;

import java.util.List;
import java.util.Map;

public class TopicDetailsActivity extends BaseActionbarActivity implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {

	/**
	 * --------------------------------- Params
	 * ---------------------------------
	 */

	private TopicBean bean;

	private String requestUrl;

	private Map<String, Object> params;

	private BaseListView listView;

	private BaseLoadRequestHandler requestHandle;

	private View baseView;

	protected TopicDetailsAdapter adapter;

	protected List list;

	/**
	 * --------------------------------- Methods
	 * ---------------------------------
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bean and baseView are set before super.onCreate, so they already exist if the base
		// class calls actionBarTitle or getBaseView during its own onCreate.
		bean = (TopicBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.topic_activity_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		createObject();
	}

	private void createObject() {
		requestUrl = RequestTask.getUrl("subject/subjectDetail");
		// Starts at page 1 with the topic id from the bean; requestTaskParams later overwrites
		// pageNumber in this map as the list pages.
		params = TopicRequestParams.detailsList(BaseRequestParams.pageParams(1), bean.getMy_id());
		list = new java.util.ArrayList();
		adapter = new TopicDetailsAdapter(this, list);
		listView = new BaseListView(this, this, PullToRefreshBase.Mode.BOTH);
		listView.setTopicTag();
		// This header pushes the data rows further down the list, and onItemClick accounts for it
		// with its position offset.
		listView.getListView().addHeaderView(headerView());
		listView.getListView().setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(this,this);
	}

	private View headerView() {
		View v = InflaterUtils.inflater(this, R.layout.topic_activity_details_list_header);
		((TextView) v.findViewById(R.id.tv_title)).setText(bean.getDescription() + "");
		ZXYApplication.imageLoader.displayImage(bean.getApp_banner(), ((ImageView) v.findViewById(R.id.iv_cover)), ImageLoaderHelper.configDisplay(R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut, R.drawable.main_home_banner_defalut));
		
		final TextView search_cancel = (TextView) v.findViewById(R.id.search_cancel);
		final EditText input_search_edit = (EditText) v.findViewById(R.id.input_search_edit);
		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is sent as is, even when empty. The params field is replaced by
				// a search map, so later pages keep using this text until the next search.
				String searchStr = input_search_edit.getText().toString().trim();
					requestUrl = RequestTask.getUrl("subject/subjectDetail");
					params = TopicRequestParams.detailsSearchList(BaseRequestParams.pageParams(1), bean.getMy_id(), searchStr);
					// setStartParams runs before startRequest so the list's start settings are
					// applied before the search request goes out.
					listView.setStartParams();
					listView.startRequest();
			}
		});

		return v;
	}
	private void docParasJson(String result) {
		DocDetailBean detailBean = JsonUtils.parseToObjectBean(result, DocDetailBean.class);
		// A null bean means the reply did not parse: the common request error toast is shown and
		// no screen opens.
		if (detailBean != null) {
			ActivityUtils.startDocActivity(this, detailBean);
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}

	private void sourceParasJson(String result) {
		CourseDetailBean courseDetailBean = JsonUtils.parseToObjectBean(result, CourseDetailBean.class);
		if (courseDetailBean != null) {
			ActivityUtils.startCourseActivity(this, courseDetailBean, "0");
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return bean.getName() + "";
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// "obj" holds the tapped entry, attached to the request by MapParamsUtils.callbackObj in
		// onItemClick. Its type picks the parser: "1" means course, "2" means doc, and any other
		// type does nothing.
		TopicDetailsBean topicDetailsBean = (TopicDetailsBean) map.get("obj");
		if(StringUtils.isEquals(topicDetailsBean.getType(), "1")){
			sourceParasJson(result);
		}else if(StringUtils.isEquals(topicDetailsBean.getType(), "2")){
			docParasJson(result);
		}
	}

	@Override
	public String requestTaskUrl() {
		return requestUrl;
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// The stored params (topic id, search text) are sent with the page number the list asks for.
		params.put("pageNumber", map.get("pageNumber"));
		// The same map object is returned each time, so it keeps the last pageNumber until the
		// next call overwrites it.
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return TopicDetailsBean.class;
	}

	@Override
	public void startParseJson(String json) {

	}

	@Override
	public void endParseJson(String json) {

	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 gets no action. From position 2 on, the entry is list.get(position - 2), so
		// position 2 is list index 0; this accounts for the header added in createObject plus one
		// row before it.
		if(position==1){

		}else{
			if (StringUtils.isEquals(((TopicDetailsBean) list.get(position - 2)).getType(), "1")) {
				// Type "1" requests course/detail and type "2" requests doc/detail. The reply
				// comes back through onSuccess, which checks the same type values.
				requestHandle.sendRequest(RequestTask.getUrl("course/detail"), RequestParams.get_COURSE_DETAIL(((TopicDetailsBean) list.get(position - 2)).getMy_id(), false), MapParamsUtils.callbackObj(list.get(position - 2)));
			} else if (StringUtils.isEquals(((TopicDetailsBean) list.get(position - 2)).getType(), "2")) {
				requestHandle.sendRequest(RequestTask.getUrl("doc/detail"), RequestParams.get_Doc_Detail(((TopicDetailsBean) list.get(position - 2)).getMy_id()), MapParamsUtils.callbackObj(list.get(position - 2)));
			}
		}


	}
}
