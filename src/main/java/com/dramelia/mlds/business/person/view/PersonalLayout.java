/*
 * Builds the personal centre view: the user's profile lines, eight count labels, the avatar and a
 * back button. On construction it first shows counts cached in PreferencesDB, then asks
 * user/totalRowinfo for fresh ones. When a successful reply arrives on mHandler, it is parsed into
 * a PersonMsgBean, saved back to preferences, and only the counts are redrawn. The profile lines
 * come from the last saved UserBean each time showCentrality runs. pressBack returns any new
 * avatar URL to the hosting activity before finishing it.
 */
package com.dramelia.mlds.business.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.PersonMsgBean;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.imageview.PersonHeadView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.receiver.NetWorkReceiverImpl;

import org.litepal.crud.DataSupport;

public class PersonalLayout extends RelativeLayout implements View.OnClickListener,NetWorkReceiverImpl  {
	private TextView person_company;// 所属企业
	private TextView person_department;//职位
	private TextView person_position;//邮箱	
	private TextView person_text_name;//姓名
	private PersonHeadView person_head;// 人物头像

	private TextView course_over;
	private TextView course_unover;
	private TextView peixun_over;
	private TextView peixun_unover;
	private TextView doc_over;
	private TextView doc_unover;
	private TextView ask_over;
	private TextView ask_unover;
	private Context mContext;
	
	private ImageView back_btn;   //返回按钮
	public PersonalLayout(Context context) {
		this(context, null);
	}

	/**
	 * The layout is inflated into this view itself. initView must bind the views before initEvent
	 * uses them.
	 */
	public PersonalLayout(Context context, AttributeSet attrs) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.main_fragment_centrality, this, true);
		initView();
		initEvent();
	}

	private void initView() {
		person_company = (TextView) findViewById(R.id.person_company);
		person_department = (TextView) findViewById(R.id.person_department);
		person_position = (TextView) findViewById(R.id.person_position);
		person_text_name = (TextView) findViewById(R.id.person_text_name);
		person_head = (PersonHeadView) findViewById(R.id.head_img);
		
		course_over = (TextView) findViewById(R.id.course_over);
		course_unover = (TextView) findViewById(R.id.course_unover);
		peixun_over = (TextView) findViewById(R.id.peixun_over);
		peixun_unover = (TextView) findViewById(R.id.peixun_unover);
		doc_over= (TextView) findViewById(R.id.doc_over);
		doc_unover = (TextView) findViewById(R.id.doc_unover);
		ask_over= (TextView) findViewById(R.id.ask_over);
		ask_unover = (TextView) findViewById(R.id.ask_unover);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		
	}

	private void initEvent() {
		// Cached counts go on screen at once, so the page is filled before the network reply
		// arrives.
		showCentrality(new PersonMsgBean(PreferencesDB.getInstance()));// 显示缓存中的个人信息
		person_head.setParentView(findViewById(R.id.person_layout));
		back_btn.setOnClickListener(this);
		requestCentrality();// 访问接口获取最新信息并显示
	}

	/**
	 * 显示中心数据
	 * @param personMsgBean  个人中心的实体对象
	 */
	private void showCentrality(PersonMsgBean personMsgBean) {
		String orgName = DataSupport.findLast(UserBean.class).getOrg_name();
		String jobName = DataSupport.findLast(UserBean.class).getJob_name();
		String email = DataSupport.findLast(UserBean.class).getEmail();
		String userName = DataSupport.findLast(UserBean.class).getName();
		if (StringUtils.isEmpty(orgName)) {
			person_company.setText(ResourceUtils.getString(R.string.main_centrality_none));
		} else {
			person_company.setText(ResourceUtils.getString(R.string.main_centrality_orgName) + orgName);
		}

		if (StringUtils.isEmpty(jobName)) {
			person_department.setText(ResourceUtils.getString(R.string.main_centrality_none));
		} else {
			person_department.setText(ResourceUtils.getString(R.string.main_centrality_jobName) + jobName);
		}
		
		if (StringUtils.isEmpty(email)) {
			person_position.setText(ResourceUtils.getString(R.string.main_centrality_none));
		} else {
			person_position.setText(ResourceUtils.getString(R.string.main_centrality_userEmail) + email);
		}

		if (StringUtils.isEmpty(userName)) {
			person_text_name.setText(ResourceUtils.getString(R.string.main_centrality_none));
		} else {
			person_text_name.setText(userName);
		}
		
		showModelNum(personMsgBean);
	}
	
	/**
	 * 显示个人功能子功能点的对应数量
	 * @param personMsgBean  个人信息实体对象
	 */
	private void showModelNum(PersonMsgBean personMsgBean) {
		course_over.setText(""+personMsgBean.getMy_finished_course_count());
		course_unover.setText(""+personMsgBean.getMy_unfinished_course_count());
		peixun_over.setText(""+personMsgBean.getMy_finished_class_count());
		peixun_unover.setText(""+personMsgBean.getMy_unfinished_class_count());
		doc_over.setText(""+personMsgBean.getMy_publish_doc_count());
		doc_unover.setText(""+personMsgBean.getMy_favorite_doc_count());
		ask_over.setText(""+personMsgBean.getMy_question_ask_count());
		ask_unover.setText(""+personMsgBean.getMy_answer_ask_count());
	}

	/**
	 * 访问个人中心接口数据
	 */
	public void requestCentrality() {
		RequestTask.task(RequestTask.getUrl("user/totalRowinfo"), RequestParams.get_USER_TOTALROWINFO(), mHandler);
	}

	/**
	 * Because the callback returns true, every message is treated as handled here, whatever its
	 * code.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override  
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 请求成功
				// On success, msg.obj is expected to be the raw JSON string.
				updateCentrality((String) msg.obj);
				break;
			case 7: // 请求失败
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 4: // 请求异常
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 更新个人信息
	 *
	 */
	private void updateCentrality(String json) {
		// Empty replies are ignored, so the cached counts stay on screen.
		if (!StringUtils.isEmpty(json)) {
			PersonMsgBean personMsgBean = JsonUtils.parseToObjectBean(json, PersonMsgBean.class);
			// Saved before display, so the next time the screen opens it starts from these newer
			// counts.
			personMsgBean.savePreferencesDB();
			showModelNum(personMsgBean);
		}
	}

	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	}

	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}
	
	/**
	 * Only request codes 8001 to 8003 are passed to the avatar view; all other results are ignored
	 * here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 8001:
		case 8002:
		case 8003:
			if(person_head != null){
				person_head.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			pressBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The hosting context must be an Activity, because it is cast to one to set the result. When
	 * the avatar view holds an image URL, it is returned under "imageUrl" with RESULT_OK.
	 * Otherwise no result is set.
	 */
	public void pressBack(){
		if(!StringUtils.isEmpty(person_head.getImageUrl())){
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl", person_head.getImageUrl());
			data.putExtras(bundle);
			((Activity)mContext).setResult(Activity.RESULT_OK, data);
		}
		ActivityUtils.finishActivity(mContext);
	}
	
}
