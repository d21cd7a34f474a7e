package com.dramelia.mlds.common.base.view.tabview;

import android.os.Handler;
import android.view.View;

import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.view.listview.BaseListView;

import java.util.List;

/**
 * The implementation is read from the static field in TabDisDetailActivity, which must be set
 * before that screen starts.
 */
public interface TabDisControllerImpl extends SimpleActivity.SimpleControllerImpl {

	/**
	 * 设置列表Dao
	 * 
	 * @param list
	 * @param adapter
	 * @param baseView
	 * @return
	 */
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View baseView);

	/**
	 * 请求讨论列表
	 * 
	 * @param dao
	 */
	public void requestDisList(SimpleFragmentDao dao);

	/**
	 * 请求回复列表
	 * 
	 * @param dao
	 */
	public void requestReplayDisList(SimpleFragmentDao dao);

	/**
	 * 请求发送回复评论
	 * 
	 * @param my_id
	 * @param content_id
	 * @param handler
	 */
	public void requestSendDisReplay(String my_id, String content_id, Handler handler);

	/**
	 * 获取讨论列表控件结构
	 * 
	 * @return
	 */
	public BaseListView getDisListView();

	/**
	 * 获取回复列表控件结构
	 * 
	 * @return
	 */
	public BaseListView getDisReplayListView();
}
