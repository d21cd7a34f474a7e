/*
 * Shows the post list of a training class and handles replying to and deleting posts and replies.
 * BaseListView drives the paged list through this fragment's ListCallBack methods: the URL, the
 * params built from the host activity's "train_id", parsing into XYQTalkBean, the shared list and
 * the adapter. A reply is typed into the bottom box and sent with tag 3. Its target comes from a
 * ReplyParams stored as the tag of the send button, so that tag must be set before sending. Every
 * answer that reaches onSuccess is routed by its tag to the matching local list change, and the
 * adapter is then notified.
 */
package com.dramelia.mlds.business.xyq.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.TalkAdapter;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.business.xyq.bean.FriendReplyBean;
import com.dramelia.mlds.business.xyq.bean.ReplyParams;
import com.dramelia.mlds.business.xyq.bean.XYQTalkBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.InputMethodManagerUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 学员圈-说说的主页面
 * 
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class TalkFragment extends Fragment implements ListCallBack, LoadRequesHandlerCallBack, View.OnClickListener {
	private UserBean userBean;
	private TalkAdapter adapter;
	private List list;
	private BaseListView listView;
	private View baseView;
	public RelativeLayout optLayout;
	public Button send_comments;
	public EditText replyContent;

	private BaseLoadRequestHandler requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The last stored UserBean is the current user, whose id and name fill in the locally
		// added replies.
		userBean = DataSupport.findLast(UserBean.class);
		baseView = InflaterUtils.inflater(inflater, R.layout.xyq_activity_talk);
		super.onCreate(savedInstanceState);
		initView();
		initProperty();
		return baseView;
	}

	private void initView() {
		optLayout = (RelativeLayout) baseView.findViewById(R.id.input_comments_layout);
		replyContent = (EditText) baseView.findViewById(R.id.comments_input_editView);
		send_comments = (Button) baseView.findViewById(R.id.send_comments);
		send_comments.setOnClickListener(this);

	}

	private void initProperty() {
		list = new ArrayList();
		adapter = new TalkAdapter(getActivity(), list, userBean, this, baseView);
		listView = new BaseListView(getActivity(), this);
		listView.getPromptView().setViewBackgroundColor(ResourceUtils.getColor(R.color.white));
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		// Touching the list hides the reply box, clears its hint and hides the keyboard. Returning
		// false leaves the touch to the list, so scrolling still works.
		listView.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				optLayout.setVisibility(View.GONE);
				replyContent.setHint("");
				InputMethodManagerUtils.hideSoftInput(getActivity(), v);
				return false;
			}
		});

	}

	// Both parse hooks are intentionally empty; parsing is left to the list component.
	@Override
	public void startParseJson(String result) {

	}

	@Override
	public void endParseJson(String result) {

	}

	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		// Tags 1 to 4 map to post delete, reply delete, reply sent and friend info; an empty map
		// or any other tag does nothing.
		if (!MapUtils.isEmpty(res)) {
			switch (MapParamsUtils.getTag(res)) {
			case 1:
				delTalk(res);
				break;
			case 2:
				delReply(res);
				break;
			case 3:
				// The response's my_id becomes the id of the reply that is added locally.
				replyTalk(JsonUtils.getKeyResult(result, "my_id"));
				break;
			case 4:
				userInfoCallBack(result);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listView != null) {
			// Each time the fragment resumes, it switches the list to pull-from-top, starts a
			// refresh and scrolls to the top, so new posts appear. listView is still null before
			// onCreateView has run.
			listView.getmPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.getmPullRefreshListView().setRefreshing();
			listView.getListView().setSelection(0);
		}
	}

	/**
	 * 好友信息
	 * 
	 * @param result
	 */
	private void userInfoCallBack(String result) {
		ActivityUtils.startActivity(getActivity(), FriendPersonalInfoActivity.class, JsonUtils.parseToObjectBean(result, FriendPersonalInfoBean.class));
	}

	/**
	 * 删除回复 tag:2
	 * 
	 * @param res
	 */
	private void delReply(Map<String, Object> res) {
		// replyIsEmpty returns true when there is something to remove: the list is non-empty, the
		// position is not -1 and that post has replies. Only then is the reply at the child
		// position removed.
		boolean b = replyIsEmpty(res);
		if(b){
			((XYQTalkBean) list.get(MapParamsUtils.getPos(res))).getReplylist().remove(MapParamsUtils.getChildPos(res));
			adapter.notifyDataSetChanged();
		}
	}

	private boolean replyIsEmpty(Map<String, Object> res) {
		return !ListUtils.isEmpty(list) && MapParamsUtils.getPos(res) != -1
				&& !ListUtils.isEmpty(((XYQTalkBean) list.get(MapParamsUtils.getPos(res))).getReplylist());
	}

	/**
	 * 回复回调
	 * 
	 * @param obj
	 */
	private void replyTalk(String obj) {
		// The reply is built locally instead of reloading the list. Its text is read from the
		// input box before the box is cleared below, and its target and post index come from the
		// send button's ReplyParams.
		FriendReplyBean bean = new FriendReplyBean();
		bean.setContent(replyContent.getText().toString() + "");
		bean.setReplyer_id(userBean.getMy_id());
		bean.setReplyer_name(userBean.getName());
		bean.setReplyto_id(getReplyParams().getReplyToId());
		bean.setReplyto_name(getReplyParams().getReplyToName());
		bean.setMy_id(obj);
		((XYQTalkBean) list.get(getReplyParams().getTalkIndex())).getReplylist().add(bean);
		replyContent.setText("");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除说说 position
	 */
	private void delTalk(Map<String, Object> res) {
		// Removes the post at the callback position; if that empties the list, the empty prompt is
		// shown as the list's empty view.
		if (adapter != null && !ListUtils.isEmpty(list)) {
			list.remove(MapParamsUtils.getPos(res));
			if (ListUtils.isEmpty(list))
				listView.getListView().setEmptyView(listView.getPromptView().displayEmpty());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public Class<?> parseClass() {
		return XYQTalkBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/alumni/list");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// The class id is read from the hosting activity's intent extra "train_id".
		return XYQRequestParams.talkList(map, getActivity().getIntent().getStringExtra("train_id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comments:
			sendReply(v);
			break;
		}

	}

	// 发表回复内容
	private void sendReply(View v) {
		// Sends the my_id of the post at talkIndex, the reply-to id and the text. Tag 3 routes the
		// answer to replyTalk.
		if (StringUtils.isEmpty(replyContent.getText().toString()))
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.is_reply_content));
		else if (!PhoneUtils.isNetworkOk(getActivity()))
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.prompt_network));
		else {
			InputMethodManagerUtils.hideSoftInput(getActivity(), v);
			requestHandle.sendRequest(
					RequestTask.getUrl("train/alumni/reply"),
					XYQRequestParams.replyTalk(((XYQTalkBean) list.get(getReplyParams().getTalkIndex())).getMy_id(), getReplyParams().getReplyToId(),
							StringUtils.changeYinHao(replyContent.getText().toString())), MapParamsUtils.callbackTag(3));
		}
	}

	/*
	 * 设置图片路径并返回说说列表适配器
	 */
	@Override
	public ListAdapter getAdapter() {
		// The image base path is set only once the adapter, list view and page bean all exist, and
		// a missing path becomes "".
		if(notEmpty())
		adapter.setImgPath(StringUtils.isEmpty(listView.getPageMgrBean().getImg_path()) ? "" : listView.getPageMgrBean().getImg_path());
		return adapter;
	}

	private boolean notEmpty() {
		return adapter!=null&& listView != null && listView.getPageMgrBean()!=null;
	}

	// Precondition: the send button's tag must hold a ReplyParams before sendReply or replyTalk
	// runs.
	private ReplyParams getReplyParams() {
		return (ReplyParams) send_comments.getTag();
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	// Gives outside code access to the same request handler, so their answers come back through
	// onSuccess.
	public BaseLoadRequestHandler getRequestHandle() {
		return requestHandle;
	}

}
