/*
 * Shows one question and its answers in a scrolling list, and lets the user open reply threads or
 * write an answer. The AskBean arrives through the "serializeEntity" extra and is the state every
 * step reads. onCreate fills the header from it, the list view pages ask/answer/list through this
 * activity's ListCallBack methods, and onResume clears the list and reloads from page 1. Taps and
 * the answer button send ask/answer/replylist with a tag. onSuccess routes by that tag and opens
 * AskReplyDetailsActivity with the question, reply list and chosen answer in a map. Results that
 * come back update the bean's answered and resolved state.
 */
package com.dramelia.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.adapter.AskReplyAdapter;
import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.ask.bean.AskReplyBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.base.view.scrollview.ListScrollView;
import com.dramelia.mlds.common.myview.textview.ReplyTextview;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ViewUtils;
import com.dramelia.mlds.component.http.AskRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AskAnswerDetailsActivity extends BaseActionbarActivity implements ListCallBack,LoadRequesHandlerCallBack,
	AdapterView.OnItemClickListener{
	protected AskReplyAdapter   adapter;
	protected List              list;
	private AskBean             bean;
	private BaseLoadRequestHandler  requestHandle;
	private View                baseView;
	private ListScrollView      listView;
	private RelativeLayout      optLayout;
	private TextView            reply;
	private LinearLayout        answerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bean feeds actionBarTitle and baseView is what getBaseView returns. Both are set before
		// super.onCreate so they are ready if the base class asks for them during its own setup.
		bean = (AskBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.ask_activity_details);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// Order matters. initWidget finds the views that initListener, initProperty and initData
		// then use; running any of those first would meet null fields.
		initWidget();
		initListener();
		initProperty();
		initData();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		answerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// If the user already answered (my_is_answer above 0), that answer's reply
					// thread is loaded first with tag 2. Otherwise the reply screen opens at once
					// with an empty list and request code 20.
					if(bean.getMy_is_answer() != null && bean.getMy_is_answer()>0){
						startRequest("ask/answer/replylist", getReplyParams(bean.getMy_answer().getMy_id()),MapParamsUtils.callbackTag(2));
					}else{
						replyCallBack(new ArrayList(), 20);
					}
			}
		});
	}

	/**
	 * 初始化组件
	 */
	@SuppressLint("InflateParams")
	private void initWidget() {
		optLayout = (RelativeLayout) findViewById(R.id.layout_bottom_opt);
		reply     = (TextView) findViewById(R.id.tv_reply);
		answerBtn = (LinearLayout) findViewById(R.id.layout_answer);
		listView  = (ListScrollView) findViewById(R.id.ListScrollView);
		// The question header scrolls as the first row of the list above the answers.
		listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.ask_activity_details_head, null));
	}
	
	/**
	 * 初始化属性
	 */
	private void initProperty() {
		list  = new ArrayList();
		adapter = new AskReplyAdapter(this, list);
		listView.getListView().setOnItemClickListener(this);
		listView.setListCallBack(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		ViewUtils.setText(getTextView(R.id.tv_author), bean.getUser_name());
		ViewUtils.setText(getTextView(R.id.tv_time), bean.getQuestion_time());
		((ReplyTextview)findViewById(R.id.tv_title)).setDesc(Html.fromHtml(bean.getQuestion_title()).toString(), TextView.BufferType.NORMAL);
		((ReplyTextview)findViewById(R.id.tv_content)).setDesc(StringUtils.isEmpty(bean.getQuestion_content())?ResourceUtils.getString(R.string.from_fo_phone):StringUtils.replaceContent(bean.getQuestion_content()), TextView.BufferType.NORMAL);
		// The button label switches between continuing and starting a reply, using the same
		// above-zero test as the click handler.
		reply.setText(bean.getMy_is_answer() != null && bean.getMy_is_answer() > 0?ResourceUtils.getString(R.string.continue_reply):ResourceUtils.getString(R.string.start_reply));
		// The bottom bar is hidden when the question is the signed-in user's own, matched against
		// the first stored UserBean, or when it is already resolved ("1").
		if(bean.getUser_id().equals(DataSupport.findFirst(UserBean.class).getMy_id()) || bean.getIs_resolved().equals("1")){
			optLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 得到控件
	 * @param id
	 * @return
	 */
	private TextView getTextView(int id){
		return ViewUtils.getTextView(baseView, id);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tag 1 plus the row position lets replyListCallBack take the same answer out of list once
		// the thread arrives.
		startRequest("ask/answer/replylist", getReplyParams(((AskReplyBean)list.get(position)).getMy_id()),MapParamsUtils.callbackTag(1,position));
	}
	
	/**
	 * 开始加载数据
	 */
	public void startRequest(String url,Map<String, Object> params,Map<String, Object> resultParmas) {
		requestHandle.sendRequest(RequestTask.getUrl(url), params, resultParmas);
	}
	
	/**
	 * 获取回复数据
	 */
	public Map<String, Object> getReplyParams(String answerId) {
		return AskRequestParams.replyList(bean.getMy_id(), answerId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(listView != null){
			// Clearing the items, resetting to page 1 and clearing the last-page flag make the
			// reload start fresh, instead of appending to the pages already loaded.
			list.clear();
			listView.getPageMgrBean().setPageNumber(1);
			listView.setLastPage(false);
			listView.startRequest();
		}
	}

	@Override
	public View getBaseView() {
		return baseView ;
	}
	
	@Override
	public String actionBarTitle() {
		// The title is the asker's name followed by a fixed string resource. A missing name shows
		// as the bean's default.
		return new StringBuilder(bean.getUser_name()).append(ResourceUtils.getString(R.string.activity_actionbar_ask_questions_title)).toString();
	}

/* ******************************************************   回调处理  *********************************************************************/
	
	@Override
	public void onSuccess(Map<String, Object> map, String resultMessage) {
		// An empty callback map carries no tag, so nothing is routed. Tags without a case are
		// ignored as well.
		if(!MapUtils.isEmpty(map)){
			switch (MapParamsUtils.getTag(map)) {
			case 1:
				replyListCallBack(resultMessage,MapParamsUtils.getPos(map));
				break;
			case 2:
				// Tag 2 is the user's own answer thread. It opens with request code 1000, unlike
				// code 20 used when there is no answer yet.
				replyCallBack(JsonUtils.parseToObjectList(resultMessage, AskReplyBean.class),1000);
				break;
			case 3:
				userInfoCallBack(resultMessage);
				break;
			}
		}
	}
	
	/**
	 * 查看回复回调
	 * @param resultMessage
	 */
	private void replyListCallBack(String resultMessage,int pos) {
		Map<String, Object> map = MapUtils.crateMap();
		map.put("listReplyBean", JsonUtils.parseToObjectList(resultMessage, AskReplyBean.class));
		addBean(map);
		// The answer is picked from list by the position captured when the row was tapped.
		addReplyBean(map, list.get(pos));
		ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, AskReplyDetailsActivity.class, map), 21);
	}
	
	/**
	 * 跳转到用户信息界面
	 * @param resultMessage
	 */
	private void userInfoCallBack(String resultMessage) {
		ActivityUtils.startActivity(this, FriendPersonalInfoActivity.class, JsonUtils.parseToObjectBean(resultMessage,FriendPersonalInfoBean.class));
	}
	
	/**
	 * 回复回调
	 */
	private void replyCallBack(List list,int activityResultTag){
		Map<String, Object> map = MapUtils.crateMap();
		map.put("listReplyBean", list);
		addBean(map);
		// The user's own answer is attached only when one exists. Otherwise the reply screen gets
		// no "replyBean" entry.
		if(bean.getMy_answer() != null){
			addReplyBean(map, bean.getMy_answer());
		}
		ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, AskReplyDetailsActivity.class, map), activityResultTag);
	}
	
	private void addReplyBean(Map<String, Object> map,Object object) {
		map.put("replyBean", object);
	}
	
	private void addBean(Map<String, Object> map) {
		// The question is added only when present, so "askBean" may be missing from the map.
		if(bean != null){
			map.put("askBean", bean);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not on requestCode. Code 20 with my_is_answer true and answer_id
		// false means this user just answered. The bean then takes the returned resolved flag and
		// new answer, and the button is relabelled. Code 21 only refreshes the resolved flag.
		if(20 == resultCode){
			if(data.getBooleanExtra("my_is_answer", false) && !data.getBooleanExtra("answer_id", false)){
				bean.setMy_is_answer(1);
				bean.setIs_resolved(data.getExtras().getString("is_resolved"));
				bean.setMy_answer((AskReplyBean)data.getExtras().getSerializable("addAskReplyBean"));
				reply.setText(bean.getMy_is_answer() > 0?ResourceUtils.getString(R.string.continue_reply):ResourceUtils.getString(R.string.start_reply));
			}
		}else if(21 == resultCode){
			bean.setIs_resolved(data.getExtras().getString("is_resolved"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
/* ******************************************************   回调处理  *********************************************************************/
	
	@Override
	public Class<?> parseClass() {
		// Answer rows are AskReplyBean, matching the casts in onItemClick.
		return AskReplyBean.class;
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
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/answer/list");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> requestParams) {
		// Merges this question's id into the paging parameters the list view supplies for each
		// page.
		return AskRequestParams.answerList(requestParams, bean.getMy_id());
	}

	@Override
	public void startParseJson(String resultMessage) {}

	@Override
	public void endParseJson(String resultMessage) {}

}
