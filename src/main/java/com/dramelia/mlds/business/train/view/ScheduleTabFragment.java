/*
 * Shows a training class's schedule as one list, fetched from the "train/activity/list" endpoint
 * using the signed-in user's sid and the class id from the host activity's intent. onCreateView
 * inflates the layout, sets up the prompt view and sends the request. The handler then drives what
 * is shown, switching between a loading, error or empty prompt and the filled list.
 * doScheduleClickCallBack flattens the grouped JSON before it reaches the inherited adapter, and
 * refresh lets the prompt view rerun the whole request.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.base.BaseScheduleFragment;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleTypeBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 课程表界面
 * 
 */
public class ScheduleTabFragment extends BaseScheduleFragment implements PromptOnclickCallBack {
	private BasePromptView promptView;
	private View baseView;

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inherited bean must be set here, before startRequest, because getRequestParam reads
		// its id; it comes from the "serializeEntity" extra of the hosting activity's intent.
		bean = (TrainClassDetail) getActivity().getIntent().getSerializableExtra("serializeEntity");
		// Inflated before super.onCreateView, so getFatherView already returns this view if it is
		// called during that call.
		baseView = LayoutInflater.from(getActivity()).inflate(R.layout.trian_fragment_specific_schedule, null);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		startRequest();
		return baseView ;
	}

	private void initView() {
		setAdapter();
		promptView = new BasePromptView(getActivity(), this, baseView);
		// Must come after promptView is built, since displayLv also toggles the prompt; the screen
		// starts with the list hidden and the prompt showing.
		displayLv(false);
	}

	@Override
	public View getFatherView() {
		return baseView;
	}
	
	/**
	 * 发起请求
	 */
	private void startRequest() {
		// Without a network no request is sent and only the network-error prompt appears; a retry
		// goes through refresh.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			// 无网络链接
			promptView.displayNetworkError();
		} else {
			RequestTask.task(RequestTask.getUrl("train/activity/list"), getRequestParam(), handler);
		}
	}
	
	/**
	 * 请求参数
	 * 
	 * @return
	 */
	public Map<String, Object> getRequestParam() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The sid is taken from the most recently stored UserBean row in the LitePal database.
		map.put("sid", DataSupport.findLast(UserBean.class).getSid());
		map.put("id", bean.getMy_id());
		return map;
	}

	/**
	 * 请求结果
	 * 
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// Returning true marks every message as handled, including codes not listed below, which
		// change nothing on screen.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 请求成功
			case 3:
				doScheduleClickCallBack((String) msg.obj);
				break;
			// 请求失败
			case 4:
			// Falls through with the case above, so both codes give the service-error prompt with
			// the list hidden.
			case 7:
				promptView.displayServiceError();
				displayLv(false);
				break;
			// 请求开始
			case 1:
				promptView.displayLoad();
				displayLv(false);
				break;
			}
			return true;
		}
	});
	
	/**
	 * 数据的处理
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void doScheduleClickCallBack(String result) {
		// Each element of the response is a date group whose list is itself a JSON string, parsed
		// a second time; every entry gets its group's dateStr and is appended in order, so groups
		// of 2 and 3 entries yield 5 items, the first 2 carrying the first group's date.
		List<ScheduleBean> scheduleList = new ArrayList<ScheduleBean>();
		List<ScheduleTypeBean> scheduleTypeList = (List<ScheduleTypeBean>) JsonUtils.parseToObjectList(result,
				ScheduleTypeBean.class);
		for (int i = 0; i < scheduleTypeList.size(); i++) {
			ScheduleBean bean = new ScheduleBean();
			List<ScheduleBean> tempList = (List<ScheduleBean>) JsonUtils.parseToObjectList(
					scheduleTypeList.get(i).getList(), ScheduleBean.class);
			for (int j = 0; j < tempList.size(); j++) {
				bean = tempList.get(j);
				bean.setDateStr(scheduleTypeList.get(i).getDateStr());
				scheduleList.add(bean);
			}
		}

		// Only a non-empty result replaces the adapter's data; when it is empty the adapter keeps
		// its old contents, but the list is hidden behind the empty prompt and a toast is shown.
		if (!ListUtils.isEmpty(scheduleList)) {
			adapter.refresh(scheduleList);
			displayLv(true);
		} else {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.tran_empty_schedule));
			promptView.displayEmpty();
			displayLv(false);
		}
	}

	private void displayLv(boolean b) {
		// The list and the prompt are always opposite: true gives list VISIBLE and prompt GONE,
		// false gives list GONE and prompt VISIBLE.
		int is = b ? View.VISIBLE : View.GONE;
		scheduleLv.setVisibility(is);
		promptView.displayLayout(!b ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refresh(int promptType) {
		// promptType is ignored; whatever prompt calls back, the full request is repeated.
		startRequest();
	}


}
