/*
 * Lists the classmates of the class given in the "serializeEntity" extra as a pull-to-refresh
 * grid. BaseGridView loads pages through this activity's ListCallBack methods: it takes the URL,
 * parameters and element type from them and fills the shared list shown by the adapter. Tapping a
 * classmate sends a user-info request through BaseLoadRequestHandler. Its onSuccess parses the
 * reply into a FriendPersonalInfoBean and opens FriendPersonalInfoActivity with it.
 */
package com.dramelia.mlds.business.xyq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.adpater.ClassmateListAdapter;
import com.dramelia.mlds.business.xyq.bean.ClassInfoBean;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.business.xyq.bean.SchoolmateBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.base.view.gridview.BaseGridView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同学列表
 * 
 */
public class ClassmateListActivity extends BaseActionbarActivity implements
		ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {
	private View baseView;
	private ClassInfoBean bean;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * The same raw list instance backs the adapter and is returned by getList, so items loaded
	 * into it show up in the grid.
	 */
	private List list;
	private BaseGridView mPullRefreshGridView;
	private ClassmateListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bean = (ClassInfoBean) getIntent().getSerializableExtra(
				"serializeEntity");
		baseView = InflaterUtils.inflater(this,
				R.layout.xyq_activity_classmate_list);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// The adapter and list are created before BaseGridView is constructed with this activity
		// as its callback, so getAdapter and getList already have values by then.
		initAdatper();
		initProperty();
	}

	private void initProperty() {
		// Mode.BOTH enables pulling from both the top and the bottom of the grid.
		mPullRefreshGridView = new BaseGridView(this, this, PullToRefreshBase.Mode.BOTH);
		requestHandle = new BaseLoadRequestHandler(this, this);
		mPullRefreshGridView.getGridView().setOnItemClickListener(this);
	}

	private void initAdatper() {
		list = new ArrayList();
		adapter = new ClassmateListAdapter(this, list);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.xyq_classmete_list_title);
	}

	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		// Only the user-info request is sent through requestHandle, so every success here is a
		// profile reply, which is parsed and handed on as the extra for the next screen.
		ActivityUtils.startActivity(this, FriendPersonalInfoActivity.class,
				JsonUtils.parseToObjectBean(result,
						FriendPersonalInfoBean.class));
	}

	@Override
	public void startParseJson(String json) {

	}

	@Override
	public void endParseJson(String json) {

	}

	@Override
	public Class<?> parseClass() {
		// The loader builds SchoolmateBean items, which onItemClick relies on when it casts list
		// entries.
		return SchoolmateBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/alumni/userList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The class's my_id from the incoming bean selects whose classmates are listed; a missing
		// extra makes this throw.
		return XYQRequestParams.userList(params, bean.getMy_id());
	}

	@Override
	public com.dramelia.mlds.common.base.adapter.ListAdapter getAdapter() {
		// The title shows the current count, e.g. 12 loaded entries give "<title> ( 12 )". When
		// the list is empty the title is left as it was, so an older count can remain.
		if (!ListUtils.isEmpty(list)) {
			titleBar.setText(actionBarTitle() + " ( " + list.size() + " )");
		}
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// The grid position is used directly as the list index, which assumes the grid shows the
		// list in the same order with no header items.
		SchoolmateBean entity = (SchoolmateBean) list.get(index);
		requestHandle.sendRequest(RequestTask.getUrl("train/alumni/user"),
				XYQRequestParams.userInfo(entity.getMy_id()));
	}


}
