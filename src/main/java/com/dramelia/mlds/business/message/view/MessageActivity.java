/*
 * Shows the user's messages and opens a message's detail when it is tapped. initProperty passes
 * the shared list and a MessageAdapter to a BaseListView, and the ListCallBack methods below
 * supply it with the "user/message" URL, the parameters, the bean class, the adapter and the list.
 * A tap sends "user/messageDetail". mHandler, created on the main thread, gets the reply, opens
 * MessageDetailActivity with the parsed bean and marks the tapped row as read. currItemPosition
 * carries the tapped position from the click to the reply.
 */
package com.dramelia.mlds.business.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.message.adapter.MessageAdapter;
import com.dramelia.mlds.business.message.bean.MessageDetailBean;
import com.dramelia.mlds.business.message.bean.MessageListBean;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MessageActivity extends BaseActivity implements ListCallBack {
	private Context mContext;
	private View baseView;

	String TAG = MessageActivity.class.getSimpleName();
	private MessageAdapter adapter;
	private PullToRefreshListView pListView;
	private List list;
	private TitleView title;
	private MyDialog dialog;
	private int currItemPosition;
	// Every code other than 1 closes the progress dialog first. Code 3 carries the detail JSON in
	// msg.obj, and code 7 carries a BaseJson whose message is shown.
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null && msg.what != 1) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 3:
				MessageDetailBean bean = (MessageDetailBean) JsonUtils.parseToObjectBean(msg.obj.toString(),
						MessageDetailBean.class);
				ActivityUtils.startActivity(mContext, MessageDetailActivity.class, bean);
				// upDataItem subtracts one for the header itself, so it receives the raw list view
				// position. For example, tap position 1 maps to list index 0.
				adapter.upDataItem(currItemPosition);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				BaseJson failJson = (BaseJson) msg.obj;
				ToastUtils.show(mContext, failJson.getMsg());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = LayoutInflater.from(this).inflate(R.layout.messages_page, null);
		mContext = this;
		setContentView(baseView);
		// The click listener reads list only when a row is tapped, so initProperty can create the
		// list after initView.
		initView();
		initProperty();
	}

	private void initView() {
		// One dialog is reused for every detail request. The tap shows it, and mHandler or an
		// offline sendRequest closes it.
		dialog = new MyDialog(mContext);
		title = (TitleView) baseView.findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.message));
		pListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the flag is set, so tapping a row with its delete button
				// open does not open its detail.
				if (!LeftDeleteView.deleteOpen) {
					currItemPosition = position;
					// the list view's header occupies position 0
					MessageListBean item = (MessageListBean) list.get(position - 1);
					if (item.getMy_id() == null || item.getMy_id().equals("")) {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.failed_to_get_data));
					} else {
						dialog.show();
						sendRequest(RequestParams.sendMsgDetailRequest(item.getMy_id(), item.getType()));
					}
				}
			}

		});

	}

	private void initProperty() {
		list = new ArrayList();
		adapter = new MessageAdapter(this, list);
		// Mode.BOTH allows pulling from both the top and the bottom of the list.
		new BaseListView(mContext, this, PullToRefreshBase.Mode.BOTH);
	}

	private void sendRequest(Map<String, Object> requestParams) {
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			// The tap already showed the dialog, and with no request sent no reply will close it,
			// so it is cancelled here.
			if (dialog != null) {
				dialog.cancel();
			}
		} else {
			RequestTask.task(RequestTask.getUrl("user/messageDetail"), requestParams, mHandler);
		}
	}

	@Override
	public void startParseJson(String jsonString) {

	}

	@Override
	public void endParseJson(String jsonString) {

	}

	@Override
	public Class<?> parseClass() {
		return MessageListBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("user/message");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return params;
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
	public View getBaseView() {
		return this.baseView;
	}

}
