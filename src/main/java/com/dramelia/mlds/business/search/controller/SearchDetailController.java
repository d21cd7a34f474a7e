/*
 * Fetches the detail of one search result and opens the matching screen once the response arrives.
 * The type string, a localised category name or one of "1" to "4", picks the request parameters in
 * the constructor and the parser and screen in the handler, so both places must agree. The context
 * is cast to Activity for the navigations and toasts in the success path, so it must be an
 * Activity.
 */
package com.dramelia.mlds.business.search.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.controller.CurrentUserRoleManage;
import com.dramelia.mlds.business.train.controller.TrainParseJsonHandler;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class SearchDetailController {

	private Context context;
	private String type;
	private Object obj ;

	/**
	 * 不带附加对象的构造方法
	 * 
	 * @param context
	 * @param my_id
	 */
	public SearchDetailController(Context context, String type, String url, String my_id) {

		this.context = context;
		this.type = type;

		// Only the course type, by name or "1", gets the course detail parameters; every other
		// type sends just the id through setRequestParams.
		if (type.equals(ResourceUtils.getString(R.string.main_home_course)) || type.equals("1")) {
			sendRequest(url, RequestParams.get_COURSE_DETAIL(my_id, true));
		} else {
			sendRequest(url, RequestParams.setRequestParams(my_id));
		}
	}
	
	/**
	 * 带附加对象的构造方法
	 * 
	 * @param context
	 * @param my_id
	 */
	public SearchDetailController(Context context, String type, String url, String my_id, Object obj) {

		this.context = context;
		this.type = type;
		this.obj = obj ;
		

		if (type.equals(ResourceUtils.getString(R.string.main_home_course)) || type.equals("1")) {
			sendRequest(url, RequestParams.get_COURSE_DETAIL(my_id, true));
		} else {
			sendRequest(url, RequestParams.setRequestParams(my_id));
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param params
	 */
	private void sendRequest(String url, Map<String, Object> params) {
		// When offline only a toast appears and the handler never runs, so no screen opens.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		RequestTask.task(url, params, handler);
	}
	

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			CourseDetailBean detailBean;
			switch (msg.what) {
			case 3:
				
				// The cast assumes the success payload is a String; the parsers below use its
				// text.
				LogUtils.getLogger().i((String) msg.obj);
				// The branches below are separate ifs, so a type that matches none of the four
				// names or digits only logs the payload.
				String result = msg.obj.toString();
				
				// 课程
				if (type.equals(ResourceUtils.getString(R.string.main_home_course))
						|| type.equals("1")) {
					
					// A null parse result shows the request-exception toast instead of opening the
					// course; the course screen is started with the extra argument "0".
					detailBean = JsonUtils.parseToObjectBean(result,CourseDetailBean.class);
					if (detailBean != null) {
						ActivityUtils.startCourseActivity((Activity) context, detailBean, "0");
					} else {
						ToastUtils.show((Activity) context, R.string.common_request_exception);
					}

				}
				// 培训
				if (type.equals(ResourceUtils.getString(R.string.main_home_train))
						|| type.equals("2")) {
					
					// Training results are parsed by TrainParseJsonHandler and handed to
					// CurrentUserRoleManage.intoDetail, which opens the detail.
					CurrentUserRoleManage.intoDetail((Activity) context,
							TrainParseJsonHandler.parseJson(result));
				}
				// 文档
				if (type.equals(ResourceUtils.getString(R.string.main_search_doc))
						|| type.equals("3")) {
					
					DocDetailBean detailBean2 = JsonUtils.parseToObjectBean(result, DocDetailBean.class);
					if (detailBean2 != null) {
						ActivityUtils.startDocActivity((Activity) context,detailBean2);
					} else {
						ToastUtils.show((Activity) context,R.string.common_request_exception);
					}
				}
				// 问答
				if (type.equals(ResourceUtils.getString(R.string.main_home_ask))
						|| type.equals("4")) {
					// The question branch passes the parsed AskBean straight into the
					// AskAnswerDetailsActivity launch.
					ActivityUtils.startActivity((Activity) context, AskAnswerDetailsActivity.class, JsonUtils.parseToObjectBean(result, AskBean.class));
				}
				
				break;
				
			case 4:
				ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				BaseJson baseJson = (BaseJson) msg.obj;
				ToastUtils.show(context, baseJson.getMsg());
				break;
			default:
				break;
			}
		}
	};
}
