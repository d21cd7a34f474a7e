/*
 * Notes tab of the course detail screen, showing the user's notes in a pull-to-refresh list served
 * by the host activity's CourseDetailController. initEvent binds the list, adapter and layout to
 * the controller and requests the notes. updateView later resets the controller's start parameters
 * and refreshes from the top. Tapping a note opens DetailNoteActivity in edit mode, handing it the
 * controller through the static SimpleActivity.controllerImpl.
 */
package com.dramelia.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.dramelia.mlds.business.course.adapter.DetailNoteAdapter;
import com.dramelia.mlds.business.course.bean.DetailNoteBean;
import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情笔记
 * 
 */
public class DetailNoteView extends BaseTabView implements AdapterView.OnItemClickListener{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private DetailNoteAdapter adapter;
	private CourseDetailActivity activity;
	private CourseDetailController controller;
	
	@Override
	public int getLayout() {
		return R.layout.course_view_detail_note;
	}
	
	@Override
	public void initEvent() {
		// isLoadData keeps later calls from rebinding the list and requesting again.
		if(!isLoadData){
			isLoadData = true;
			//初始化列表
			rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
			mListView = rListView.getRefreshableView();
			mListView.setOnItemClickListener(this);
			activity = (CourseDetailActivity) mContext;
			controller = activity.getController();
			list = new ArrayList<Object>();
			adapter = new DetailNoteAdapter(activity,list);
			adapter.setBaseTabView(this);
			controller.requestNoteList(controller.setUIDao(list, adapter, baseView));
			
		}
		
	}

	@Override
	public void updateView() {
		if(!isLoadData){
			initEvent();
		}else{
			controller.getNoteDisView().setStartParams();
			// setRefreshing in PULL_FROM_START mode starts a refresh from the top, and the list
			// then scrolls back to its first row.
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing();
			mListView.setSelection(0);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while LeftDeleteView.deleteOpen is true.
		if(!LeftDeleteView.deleteOpen){
			// Must be set before the activity starts, since DetailNoteActivity finishes itself
			// when controllerImpl is null.
			SimpleActivity.controllerImpl = activity.getController();
			Intent intent = new Intent(activity, DetailNoteActivity.class);
			intent.putExtra(DetailNoteActivity.REGISTER_ID, activity.getDetailBean().getRegister_id());
			intent.putExtra("type", 1);
			// position-1 skips the header row that the refreshable ListView holds at position 0,
			// so the first note is list index 0.
			intent.putExtra("content", ((DetailNoteBean)list.get(position-1)).getContent());
			intent.putExtra("note_id", ((DetailNoteBean)list.get(position-1)).getMy_id());
			// The host activity receives the edit result under request code 60002.
			activity.startActivityForResult(intent, 60002);
		}
	}

	
}
