/*
 * Lets the user pick one of the classes they attend and forward the talk from the
 * "serializeEntity" extra to it. BaseListView pages the class list through this activity's
 * ListCallBack methods into the shared list and adapter. The title bar's right button triggers
 * send, which posts the forward through BaseLoadRequestHandler. Its success shows a toast and
 * closes the screen.
 */
package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.ForwardClassmateAdapter;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.business.xyq.bean.XYQTalkBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转发interaction
 * 
 */
public class ForwardingActivity extends BaseActionbarActivity implements
		ListCallBack, LoadRequesHandlerCallBack {
	private View baseView;
	private BaseListView mPullRefreshListView;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * One raw list instance is shared by the adapter and getList, so loaded classes appear in the
	 * list view.
	 */
	private List list;
	private ForwardClassmateAdapter adapter;
	private XYQTalkBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bean=(XYQTalkBean) getIntent().getSerializableExtra(
				"serializeEntity");
		baseView = InflaterUtils.inflater(this,
				R.layout.xyq_activity_forwarding);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initAdatper();
		initWidgetView();
	}

	private void initWidgetView() {
		mPullRefreshListView = new BaseListView(this, this, PullToRefreshBase.Mode.BOTH);
		requestHandle = new BaseLoadRequestHandler(this, this);
		setRightBtn(0);
		getRightBtn().setText(ResourceUtils.getString(R.string.send));
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * Send checks the network first, then the selection. The adapter is created in onCreate before
	 * this button gets its listener, so in practice the null-id check below is what reports that
	 * no class was chosen.
	 */
	private void send() {
		if (PhoneUtils.isNetworkOk(this)) {
			if (adapter == null) {
				ToastUtils.show(this,
						ResourceUtils.getString(R.string.xyq_empty_class));
			} else {
				String id = adapter.getChooseItemId();
				// A null id means no class is selected; the user sees the same empty-class toast
				// and no request is sent.
				if (id == null) {
					ToastUtils.show(this,
							ResourceUtils.getString(R.string.xyq_empty_class));
					return;
				}
				// The forward pairs the talk's my_id with the chosen class id.
				requestHandle
						.sendRequest(RequestTask.getUrl("train/alumni/forward"),
								XYQRequestParams.forward(bean.getMy_id(), id));
			}
		} else {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.prompt_network));
		}
	}

	private void initAdatper() {
		list = new ArrayList();
		adapter = new ForwardClassmateAdapter(this, list);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.xyq_classmete_select);
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// requestHandle carries only the forward request, so any success here means the forward
		// was accepted.
		ToastUtils.show(this,
				ResourceUtils.getString(R.string.xyq_send_success));
		ActivityUtils.finishActivity(this);
	}

	@Override
	public void startParseJson(String json) {

	}

	@Override
	public void endParseJson(String json) {

	}

	@Override
	public Class<?> parseClass() {
		// List entries are ClassInfoBean items, the type the adapter's chosen item id comes from.
		return ClassInfoBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/alumni/myAttend");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The attended-class list is requested with the talk's my_id as its key.
		return XYQRequestParams.forwardingList(params, bean.getMy_id());
	}

	@Override
	public com.dramelia.mlds.common.base.adapter.ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

}
