/*
 * Binds training class beans to list rows that show the name, the activity and sign-up periods, a
 * cover image and an applied badge. When apply mode is on, each row also shows three action
 * buttons: leave, cancel sign-up and reschedule. On every bind, each button's enabled look is
 * worked out from the bean's status, user_status and is_day_before fields. Leave and cancel go
 * through a shared request handler that calls back into onSuccess, where a numeric tag attached to
 * the request tells the two replies apart. Reschedule opens an activity directly, and a successful
 * cancel is reported to the Handler given at construction.
 */
package com.dramelia.mlds.business.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.dramelia.mlds.business.train.bean.AskLeaveBean;
import com.dramelia.mlds.business.train.bean.TrainClassBean;
import com.dramelia.mlds.business.train.controller.AskLevelRequestParam;
import com.dramelia.mlds.business.train.controller.TrainClassRoleManage;
import com.dramelia.mlds.business.train.view.AskLeaveActivity;
import com.dramelia.mlds.business.train.view.GaiQiActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class TrainAdapter extends ListAdapter implements LoadRequesHandlerCallBack{

	/**
	 * Sends requests and delivers their results to this adapter's onSuccess. It is built from the
	 * constructor's context, which must be an Activity or the cast throws.
	 */
	private BaseLoadRequestHandler handler;
	
	/**
	 * Read only in getView. setApplyStatus does not notify the list, so a change appears on the
	 * next bind.
	 */
	private boolean isApply = false ;
	
	/**
	 * Receives an empty message with what = 1 after a cancel reply carries code "1".
	 */
	Handler reHandler ;

	public TrainAdapter(Context context, List<?> list,Handler reHandler) {
		super(context, list);
		this.reHandler = reHandler ;
		handler = new BaseLoadRequestHandler((Activity) context, this);
	}
	
	public void setApplyStatus(boolean setStatus){
		this.isApply = setStatus ;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.trainName =(TextView) convertView
					.findViewById(R.id.train_className);
			holder.trainTime = (TextView) convertView
					.findViewById(R.id.train_time);
			holder.apply_train_time = (TextView) convertView
					.findViewById(R.id.apply_train_time);
			holder.tv_qingjia = (TextView) convertView.findViewById(R.id.tv_qingjia);
			holder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
			holder.tv_gaiqu = (TextView) convertView.findViewById(R.id.tv_gaiqu);
			holder.train_iamge = (ImageView)convertView.findViewById(R.id.train_iamge);
			holder.is_applied_image = (ImageView)convertView.findViewById(R.id.is_applied_image);

			// 将设置好的属性保存到缓存
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.trainName.setText(getBean(position).getName());
		// Both ends are required; otherwise the activity line is GONE. The sign-up line below uses
		// INVISIBLE instead, so it keeps its space in the row.
		if(!StringUtils.isEmpty(getBean(position).getBegin_time()) && !StringUtils.isEmpty(getBean(position).getEnd_time())){
			holder.trainTime.setVisibility(View.VISIBLE);
			holder.trainTime.setText("活动时间："
	                + TimeUtils.getOnlyTimeHour(getBean(position).getBegin_time()) + "至"
	                + TimeUtils.getOnlyTimeHour(getBean(position).getEnd_time()) );
		}else{
			holder.trainTime.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(getBean(position).getApply_begin_time()) && !StringUtils.isEmpty(getBean(position).getApply_end_time())){
			holder.apply_train_time.setVisibility(View.VISIBLE);
			holder.apply_train_time.setText(
					"报名时间："
	                + TimeUtils.getOnlyTimeHour(getBean(position).getApply_begin_time()) + "至"
	                + TimeUtils.getOnlyTimeHour(getBean(position).getApply_end_time()));
		}else{
			holder.apply_train_time.setVisibility(View.INVISIBLE);
		}
		// The three buttons are visible in apply mode; otherwise they are removed from the layout.
		if(isApply){
			holder.tv_qingjia.setVisibility(View.VISIBLE);
			holder.tv_quxiao.setVisibility(View.VISIBLE);
			holder.tv_gaiqu.setVisibility(View.VISIBLE);
			// Cancel is enabled only when status is "2" and user_status is "3". Every other
			// combination gets the disabled background, colour and state.
			if(!StringUtils.isEmpty(getBean(position).getStatus()) && !StringUtils.isEmpty(getBean(position).getUser_status())
					&& StringUtils.isEquals(getBean(position).getStatus(), "2")
					&& StringUtils.isEquals(getBean(position).getUser_status(), "3")){
				holder.tv_quxiao.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.quxiao_bg));
				holder.tv_quxiao.setTextColor(ResourceUtils.getColor(R.color.quxiao));
				holder.tv_quxiao.setEnabled(true);
			}else{
				holder.tv_quxiao.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.jinyong_bg));
				holder.tv_quxiao.setEnabled(false);
				holder.tv_quxiao.setTextColor(ResourceUtils.getColor(R.color.jinyong));
			}
			// Leave needs status "3", user_status "3" and is_day_before exactly "true". For
			// example, status "3", user_status "3" and is_day_before "false" leave it disabled.
			if(!StringUtils.isEmpty(getBean(position).getStatus()) && !StringUtils.isEmpty(getBean(position).getUser_status())
					&& StringUtils.isEquals(getBean(position).getStatus(), "3")
					&& StringUtils.isEquals(getBean(position).getUser_status(), "3")
					&& !StringUtils.isEmpty(getBean(position).getIs_day_before()) && StringUtils.isEquals(getBean(position).getIs_day_before(),"true")){ // 培训开始之前才能请假
				holder.tv_qingjia.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.quxiao_bg));
				holder.tv_qingjia.setTextColor(ResourceUtils.getColor(R.color.quxiao));
				holder.tv_qingjia.setEnabled(true);
			}else{
				holder.tv_qingjia.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.jinyong_bg));
				holder.tv_qingjia.setTextColor(ResourceUtils.getColor(R.color.jinyong));
				holder.tv_qingjia.setEnabled(false);
			}
			// Reschedule accepts status "2" or "3" with user_status "3" and is_day_before "true".
			// So status "2", user_status "3" and is_day_before "true" enable cancel and reschedule
			// but not leave.
			if(!StringUtils.isEmpty(getBean(position).getUser_status())
					&& (StringUtils.isEquals(getBean(position).getStatus(), "3") || StringUtils.isEquals(getBean(position).getStatus(), "2"))){
				if(StringUtils.isEquals(getBean(position).getUser_status(), "3") && !StringUtils.isEmpty(getBean(position).getIs_day_before()) && StringUtils.isEquals(getBean(position).getIs_day_before(),"true")){
					holder.tv_gaiqu.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.quxiao_bg));
					holder.tv_gaiqu.setTextColor(ResourceUtils.getColor(R.color.quxiao));
					holder.tv_gaiqu.setEnabled(true);
				}else{
					holder.tv_gaiqu.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.jinyong_bg));
					holder.tv_gaiqu.setTextColor(ResourceUtils.getColor(R.color.jinyong));
					holder.tv_gaiqu.setEnabled(false);
				}
			}else{
				holder.tv_gaiqu.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.jinyong_bg));
				holder.tv_gaiqu.setTextColor(ResourceUtils.getColor(R.color.jinyong));
				holder.tv_gaiqu.setEnabled(false);
			}
		}else{
			holder.tv_qingjia.setVisibility(View.GONE);
			holder.tv_quxiao.setVisibility(View.GONE);
			holder.tv_gaiqu.setVisibility(View.GONE);
		}
		// The listeners below are replaced on every bind, so a recycled row always acts on the
		// item at its current position.
		final String class_id = getBean(position).getMy_id();
		holder.tv_qingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tag 1 routes the reply to the leave branch of onSuccess.
				handler.sendRequest(RequestTask.getUrl("train/class/toAskLeave"), AskLevelRequestParam.toAskLeavelRequest(class_id),MapParamsUtils.callbackTag(1));
				
			}
		});
		holder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only opens the confirmation popup; the cancel request itself is sent from there.
				quxiao(getBean(position));
			}
		});
		holder.tv_gaiqu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the row's bean to the reschedule activity without any request.
				ActivityUtils.startActivity(context, GaiQiActivity.class, getBean(position));
			}
		});

	// The badge appears only when is_applied is non-empty, is parsed as an int and passes isPass.
	// An empty value hides it.
	if(!StringUtils.isEmpty(getBean(position).getIs_applied())){
		if(TrainClassRoleManage.isPass(Integer.parseInt(getBean(position).getIs_applied()+ ""))){
			holder.is_applied_image.setVisibility(View.VISIBLE);
		}else{
			holder.is_applied_image.setVisibility(View.GONE);
		}
	}else{
		holder.is_applied_image.setVisibility(View.GONE);
	}
		// course_photo fills all three placeholder slots of the display options.
		ZXYApplication.imageLoader.displayImage(getBean(position).getImage_url(), holder.train_iamge,
                ImageLoaderHelper.configDisplay(R.drawable.course_photo,
                        R.drawable.course_photo, R.drawable.course_photo));

		return convertView;
	}

	/**
	 * Every list element is expected to be a TrainClassBean; any other type fails this cast.
	 */
	public TrainClassBean getBean(int position) {
		return (TrainClassBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.train_class_listview_item);
	}
	
	static class ViewHolder {
    	public TextView trainName ;
    	public TextView trainTime ;
    	public ImageView is_applied_image ;
    	public TextView apply_train_time ;
    	public TextView tv_qingjia ; //请假
    	public TextView tv_quxiao ; //取消
    	public TextView tv_gaiqu ; //改期
    	public ImageView train_iamge;
	}

	@Override
	public void onSuccess(Map<String, Object> map, String jsonResult) {
		if(MapUtils.isEmpty(map)){
			return ;
		}
		
		switch (MapParamsUtils.getTag(map)) {
		case 1:
			AskLeaveBean bean = JsonUtils.parseToObjectBean(jsonResult, AskLeaveBean.class) ;
			// Opens the leave screen with the parsed bean under extra "serializeEntity" only when
			// is_can_opreate equals "Y", ignoring case; otherwise it shows the server's message.
			if("Y".equalsIgnoreCase(bean.getIs_can_opreate())){
				Intent intent = new Intent(context,AskLeaveActivity.class) ;
				intent.putExtra("serializeEntity", bean);
				context.startActivity(intent);
			}else{
				ToastUtils.show(context, bean.getMsg()) ;
				
			}
			break;
		case 2: // 取消报名
			// Success only when "code" is exactly "1". A missing or different code shows a failure
			// toast and sends no message.
			String re = JsonUtils.getKeyResult(jsonResult, "code") ;
			if(StringUtils.isEmpty(re) || !StringUtils.isEquals(re, "1")){
				ToastUtils.show(context, "取消报名失败！") ;
			}else{
				reHandler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a full-screen confirmation popup with a half-transparent background. The request goes
	 * out only after Sure is pressed, and both buttons dismiss the popup first.
	 */
	private void quxiao(final TrainClassBean bean){
		View view = View.inflate(context, R.layout.exit_login_hint_page,
				null);
		final PopupWindow timePup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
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

		dialog_content.setText("您是否确定要取消些班级/期次的报名?");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePup.dismiss();
				// Sends the class id, class-user id and if_sap value; tag 2 routes the reply to
				// the cancel branch of onSuccess.
				handler.sendRequest(RequestTask.getUrl("train/class/cancelSignUp"), AskLevelRequestParam.toAskQuxiaoRequest(bean.getMy_id(),bean.getClass_user_id(),bean.getIf_sap()),MapParamsUtils.callbackTag(2));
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
