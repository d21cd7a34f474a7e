/*
 * Shows the comment list in a tab and opens a comment's detail screen on tap. initEvent does its
 * setup only once, guarded by isLoadData: it binds the pull-to-refresh list, takes the controller
 * from the hosting SimpleActivity and hands it the shared list and adapter so it can request the
 * list. Later updateView calls reset the controller's paging start, trigger a pull-from-start
 * refresh and scroll to the top.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabDisView extends BaseTabView implements AdapterView.OnItemClickListener {
	private SimpleActivity activity;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private TabDisAdapter adapter;
	private TabDisControllerImpl controller;
	public static String comment_id;
	@Override
	public int getLayout() {
		return R.layout.common_view_detail_dis;
	}

	@Override
	public void initEvent() {
		if (!isLoadData) {
			isLoadData = true;
			rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
			mListView = rListView.getRefreshableView();
			mListView.setOnItemClickListener(this);

			// mContext must be a SimpleActivity whose controller is a TabDisControllerImpl, or
			// these casts throw.
			activity = (SimpleActivity) mContext;
			controller = (TabDisControllerImpl) activity.getController();
			list = new ArrayList<Object>();
			adapter = new TabDisAdapter(activity, list);

			controller.requestDisList(controller.setUIDao(list, adapter, baseView));
		}
	}

	@Override
	public void updateView() {
		if (!isLoadData) {
			initEvent();
		} else {
			controller.getDisListView().setStartParams();
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing();
			mListView.setSelection(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List view positions run one ahead of list indices, so position 1 reads list.get(0).
		comment_id = ((TabDisBean) list.get(position - 1)).getMy_id();// 评论id
		Bundle bundle = new Bundle();
		bundle.putSerializable(GlobalConstants.INTENT_SERIALIZE, (Serializable) list.get(position - 1));
		// The controller is handed over through a static field before the activity starts, so the
		// detail screen can reach it.
		TabDisDetailActivity.SimpleDetailControllerUtils.controller = controller;
		ActivityUtils.startActivity(activity, TabDisDetailActivity.class, bundle);
	}
}
