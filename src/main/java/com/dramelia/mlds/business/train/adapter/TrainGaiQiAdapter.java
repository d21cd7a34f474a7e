/*
 * Binds TrainClassBean rows to train_gaiqi_listview_item views and lets the user confirm moving a
 * class user into the tapped row's class or period. getView fills in the name, time range,
 * address, classroom, applied badge and image. When isApply is set, it also shows tv_qingjia,
 * whose click opens the quxiao confirmation popup. Confirming sends changePeriods with the row's
 * my_id and the constructor bean's class_user_id through the shared handler, tagged 1. onSuccess
 * then finishes the host activity on code "1", or else toasts the server msg or a fallback text.
 */
package com.dramelia.mlds.business.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.business.train.controller.AskLevelRequestParam;
import com.dramelia.mlds.business.train.controller.TrainClassRoleManage;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class TrainGaiQiAdapter extends ListAdapter implements
		LoadRequesHandlerCallBack {
	/**
	 * Built with this adapter as its callback, so replies to requests sent from the popup arrive
	 * in onSuccess.
	 */
	private BaseLoadRequestHandler handler;
	/**
	 * Supplies class_user_id for every change request; the rows supply only the target my_id.
	 */
	protected TrainClassBean classBean;
	/**
	 * Read on every getView; when false, this code does not make tv_qingjia visible, so it keeps
	 * whatever visibility the view already has.
	 */
	private boolean isApply = false;

	
	public TrainGaiQiAdapter(Context context, List<?> list, TrainClassBean bean) {
		super(context, list);
		this.classBean = bean;
		// The cast requires the context to be an Activity and throws ClassCastException at
		// construction otherwise.
		handler = new BaseLoadRequestHandler((Activity) context, this);
	}

	/**
	 * Affects only rows bound after the call; rows already on screen change only when they are
	 * rebound.
	 */
	public void setApplyStatus(boolean applyStatus) {
		this.isApply = applyStatus;
	}
	
	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.train_gaiqi_listview_item);
	}

	static class ViewHolder {
		public TextView trainName;
		public TextView trainTime;
		public TextView apply_train_time;
		public ImageView train_iamge;
		public TextView tv_qingjia;
		public TextView jiaoshi;
		public ImageView is_applied_image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates through the base class only when there is no recycled view, and caches the
		// child views in a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.trainName = (TextView) convertView
					.findViewById(R.id.train_className);
			holder.trainTime = (TextView) convertView
					.findViewById(R.id.train_time);
			holder.apply_train_time = (TextView) convertView
					.findViewById(R.id.apply_train_time);
			holder.tv_qingjia = (TextView) convertView
					.findViewById(R.id.tv_qingjia);
			holder.jiaoshi = (TextView)convertView
					.findViewById(R.id.jiaoshi);
			holder.train_iamge = (ImageView) convertView
					.findViewById(R.id.train_iamge);
			holder.is_applied_image = (ImageView) convertView
					.findViewById(R.id.is_applied_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.trainName.setText(getBean(position).getName()); // name

		// The time line shows only when both begin and end are non-empty; otherwise it is hidden,
		// so a half range never appears.
		if (!StringUtils.isEmpty(getBean(position).getBeginTime())
					&& !StringUtils.isEmpty(getBean(position).getEndTime())) {
				holder.trainTime.setVisibility(View.VISIBLE);
				holder.trainTime.setText("活动时间："
							+ TimeUtils.getOnlyTimeHour(getBean(position).getBeginTime())
							+ "至" + TimeUtils.getOnlyTimeHour(getBean(position).getEndTime()));
		} else {
			holder.trainTime.setVisibility(View.GONE);
		}

		holder.apply_train_time.setVisibility(View.VISIBLE);
		holder.apply_train_time.setText("培训地点：" + getBean(position).getTrainAddress());
		holder.jiaoshi.setText("培训教室：" + getBean(position).getClassroom());

		if (isApply) {
			holder.tv_qingjia.setVisibility(View.VISIBLE);
		}
		// The listener is reattached on every bind, so a recycled view acts on the position it now
		// shows, not the one it was created for.
		holder.tv_qingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quxiao(getBean(position));
			}
		});

		// The badge shows only when is_applied is non-empty and TrainClassRoleManage.isPass
		// accepts its integer value; every other case sets GONE, which clears a badge left on a
		// recycled view.
		if (!StringUtils.isEmpty(getBean(position).getIs_applied())
				&& TrainClassRoleManage.isPass(Integer.parseInt(getBean(
						position).getIs_applied()
						+ ""))) {
			holder.is_applied_image.setVisibility(View.VISIBLE);
		} else {
			holder.is_applied_image.setVisibility(View.GONE);
		}

		// course_photo serves as the loading, empty-URL and failure image alike.
		ZXYApplication.imageLoader.displayImage(getBean(position)
				.getImage_url(), holder.train_iamge, ImageLoaderHelper
				.configDisplay(R.drawable.course_photo,
						R.drawable.course_photo, R.drawable.course_photo));
		return convertView;
	}

	/**
	 * The cast is unchecked, so list must hold only TrainClassBean elements.
	 */
	public TrainClassBean getBean(int position) {
		return (TrainClassBean) list.get(position);
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		if (!MapUtils.isEmpty(map)) {
			// Only tag 1, the changePeriods request sent from quxiao, is handled here; other tags
			// are ignored.
			switch (MapParamsUtils.getTag(map)) {
			case 1:
				String re = JsonUtils.getKeyResult(result, "code");
				String msg = JsonUtils.getKeyResult(result, "msg");
				// A code of "1" closes the activity; any other code shows msg, or a fixed failure
				// text when msg is empty.
				if (!StringUtils.isEmpty(re) && StringUtils.isEquals(re, "1")) {
					ActivityUtils.finishActivity(context);
				} else {
					if(!StringUtils.isEmpty(msg)){
						ToastUtils.show(context, msg + "");
					}else{
						ToastUtils.show(context, "改期失败！");
					}
				}
				break;
			}
		}
	}

	/**
	 * Shows a modal popup covering the whole window; nothing is sent unless sure is tapped, and
	 * both buttons dismiss the popup first.
	 */
	private void quxiao(final TrainClassBean bean) {
		View view = View.inflate(context, R.layout.exit_login_hint_page, null);
		final PopupWindow timePup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		timePup.setAnimationStyle(android.R.style.Animation_Dialog);
		timePup.setOutsideTouchable(true); 
		timePup.setTouchable(true);
		timePup.setFocusable(true);
		timePup.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.pubic_bg_half));
		timePup.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView dialog_content = (TextView) view
				.findViewById(R.id.dialog_content);
		Button sure = (Button) view.findViewById(R.id.sure);
		Button cancle = (Button) view.findViewById(R.id.cancle);

		dialog_content.setText("您是否确定要修改成当前班级/期次?");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePup.dismiss();
				// Pairs the tapped row's my_id with classBean's class_user_id; tag 1 lets
				// onSuccess recognise the reply.
				handler.sendRequest(
						RequestTask.getUrl("train/class/changePeriods"),
						AskLevelRequestParam.changePeriods(bean.getMy_id(),
								classBean.getClass_user_id()),
						MapParamsUtils.callbackTag(1));
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePup.dismiss();
			}
		});

	}
}
