/*
 * Shows a pull-to-refresh list of exams, shared by several exam tabs that differ only by fragment
 * tag. At setup the list and adapter are handed to the controller's DAO, and the controller fills
 * them through its exam request. Tapping a row requests that exam's detail through requestHandle.
 * onSuccess then parses the reply as a simulated-exam detail or a regular detail, chosen by the
 * tag, and opens the matching detail activity.
 */
package com.dramelia.mlds.business.exam.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.exam.adapter.BaseExampAdapter;
import com.dramelia.mlds.business.exam.bean.ExamBean;
import com.dramelia.mlds.business.exam.bean.ExamDetailBean;
import com.dramelia.mlds.business.exam.bean.SimuExamDetailBean;
import com.dramelia.mlds.business.exam.controller.ExamController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 练习考试练习考试共用
 * 
 * 
 */
public class ExamBFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private ListView mListView;
	private PullToRefreshListView rListView;
	private ExamController controller;
	private BaseExampAdapter adapter;
	/**
	 * The same list instance is given to the adapter and to the DAO, so rows the controller puts
	 * into the DAO's list are the rows the adapter shows.
	 */
	private List<Object> list;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The list and adapter must exist before setFragmentDao runs, because it passes both to
		// the DAO and sends the first request straight away.
		list = new ArrayList<Object>();
		adapter = new BaseExampAdapter(getActivity(), list);
		setFragmentDao();
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	/**
	 * 设置fragmentDao统一请求ListView等数据
	 */
	public void setFragmentDao() {
		controller = new ExamController(this, getFragTag());
		SimpleFragmentDao dao = controller.getSimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		controller.requestExam(dao);// 发送请求
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is treated as one past the list index, so position 1 reads list item
		// 0. The row's my_id and this fragment's tag go into the detail request.
		controller.requestExamDetail(requestHandle, ((ExamBean) list.get(position - 1)).getMy_id(), getFragTag());
	}

	@Override
	public void onSuccess(Map<String, Object> request, String result) {

		// Any of the three simulated-exam tags (start, wait, end) selects the simulated detail
		// parser and SimuExamDetailActivity. Every other tag uses the regular parser and
		// ExamDetailActivity.
		if (getFragTag().equals(getResources().getString(R.string.exam_fragment_tag_simu_start))
				|| getFragTag().equals(getResources().getString(R.string.exam_fragment_tag_simu_wait))
				|| getFragTag().equals(getResources().getString(R.string.exam_fragment_tag_simu_end))) {
			SimuExamDetailBean detailBean = controller.parseSimuDetailBean(result);
			// A null parse result is treated as a failed request, so a toast is shown and no
			// screen is opened.
			if (detailBean == null) {
				ToastUtils.show(getActivity(), R.string.common_request_exception);
			} else {
				ActivityUtils.startExamActivity(getActivity(), detailBean, getFragTag(), SimuExamDetailActivity.class);
			}

		} else {
			ExamDetailBean detailBean = controller.parseDetailBean(result);
			if (detailBean == null) {
				ToastUtils.show(getActivity(), R.string.common_request_exception);
			} else {
				ActivityUtils.startExamActivity(getActivity(), detailBean, getFragTag(), ExamDetailActivity.class);
			}

		}

	}
}
