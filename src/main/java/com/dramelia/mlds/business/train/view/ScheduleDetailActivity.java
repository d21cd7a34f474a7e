/*
 * Shows one schedule entry passed in the intent: its title, time range, location and description,
 * the class map image, and its lecturers. Lecturers start collapsed to at most two rows, with an
 * expand button that swaps in the full teacher list. Tapping a lecturer sends train/teacher/detail
 * with tag 1; onSuccess parses the response into a LecturerBean and opens LecturerDetailActivity.
 * Tapping the map opens a photo viewer on the same address image.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.train.adapter.LecturerAdapter;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.business.train.bean.ScheduleDetailBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ViewUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  课程安排 - 详细信息
 * 
 */

public class ScheduleDetailActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View baseView;
	private ImageView address;
	private ImageView lecturerUpOrDown;
	private TextView emptyLecturerPromt;
	private ListView lecturerLv;
	private BaseLoadRequestHandler requestHandler;
	private TrainClassDetail bean;
	private LecturerAdapter adapter;
	/**
	 * Rows the lecturer adapter actually shows; a leading part of the teacher list until expanded.
	 */
	private List list;
	private ScheduleDetailBean scheduleDetailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read first because initData and the title depend on them.
		bean = (TrainClassDetail) getIntent().getSerializableExtra("serializeEntity");
		scheduleDetailBean=(ScheduleDetailBean) getIntent().getSerializableExtra("scheduleDetailBean");
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_schedule_detail_main);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// iniProperty must create the list before initData fills it, and setAdapter runs last so
		// the adapter starts with the rows already chosen.
		iniProperty();
		initWidget();
		initListener();
		initData();
		setAdapter();
	}

	private void iniProperty() {
		requestHandler = new BaseLoadRequestHandler(this, this);
		list = new ArrayList();
	}

	private void initWidget() {
		address = (ImageView) baseView.findViewById(R.id.iv_address);
		lecturerUpOrDown = (ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
		lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
		emptyLecturerPromt = (TextView) baseView.findViewById(R.id.tv_empty_lecturer);
	}

	private void initListener() {
		lecturerUpOrDown.setOnClickListener(this);
		lecturerLv.setOnItemClickListener(this);
		address.setOnClickListener(this);
	}

	private void initData() {
		// Loads the class's particular address as an image, passing the map drawable for all three
		// display images.
		ZXYApplication.imageLoader.displayImage(bean.getParticular_address(), address, ImageLoaderHelper
				.configDisplay(R.drawable.training_map_bg, R.drawable.training_map_bg, R.drawable.training_map_bg));
		// An empty teacher list shows the empty prompt and no rows; up to two teachers are all
		// shown; more than two shows only the first two and reveals the expand button. Example:
		// five teachers give two rows now and five after lecturerUpOrDown.
		if (ListUtils.isEmpty(scheduleDetailBean.getTeacherlist())) {
			emptyLecturerPromt.setVisibility(View.VISIBLE);
		} else if (scheduleDetailBean.getTeacherlist().size() <= 2) {
			list.addAll(scheduleDetailBean.getTeacherlist());
		} else if (scheduleDetailBean.getTeacherlist().size() > 2) {
			list.add(scheduleDetailBean.getTeacherlist().get(0));
			list.add(scheduleDetailBean.getTeacherlist().get(1));
			lecturerUpOrDown.setVisibility(View.VISIBLE);
		}
		ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.title), scheduleDetailBean.getTitle());
		
		//科目时间
		ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.schedule_time), scheduleDetailBean.getBegin_time() +  ResourceUtils.getString(R.string.to) + scheduleDetailBean.getEnd_time());
		
		//科目地址
		ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.schedule_address), scheduleDetailBean.getLocation());
		ViewUtils.setText(ViewUtils.getTextView(baseView, R.id.schedule_desc), scheduleDetailBean.getDescription());
	}

	private void setAdapter() {
		adapter = new LecturerAdapter(this, list);
		lecturerLv.setAdapter(adapter);
		// Height is adjusted only when there are rows, after the adapter is set.
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// Falls back to the introduction string when no class was passed.
		return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lecturer_up_or_down:
			lecturerUpOrDown();
			break;
		case R.id.iv_address:
			ActivityUtils.startSimplePhotoViewActivity(this, R.drawable.training_map_bg,
					bean.getParticular_address());
			break;
		default:
			break;
		}
	}

	private void lecturerUpOrDown() {
		// Replaces the two-row preview with the full teacher list in the same list object, then
		// hides the button since nothing is left to expand.
		list.clear();
		list.addAll(scheduleDetailBean.getTeacherlist());
		adapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(list)) {
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		lecturerUpOrDown.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the shown rows, which are always the first rows of the teacher list, so
		// the lecturer requested matches the row tapped.
		requestHandler.sendRequest(RequestTask.getUrl("train/teacher/detail"), TrianRequestParams
				.lecturerDetail(((LecturerBean) list.get(position)).getMy_id()), MapParamsUtils.callbackTag(1));
	}

	/**
	 * <p>
	 * 方法描述: 讲师列表回调处理
	 */
	private void lecturerListCallBack(String result) {
		// The whole response body is parsed as one LecturerBean and handed to the detail screen.
		ActivityUtils.startActivity(this, LecturerDetailActivity.class, JsonUtils.parseToObjectBean(result,
				LecturerBean.class));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Only tag 1 is handled; untagged or other responses are ignored.
		if (!MapUtils.isEmpty(params)) {
			switch (MapParamsUtils.getTag(params)) {
			case 1:// 讲师列表
				lecturerListCallBack(result);
				break;
			default:
				break;
			}
		}
	}
}
