/*
 * Shows one training class passed in through the intent, lets the user expand its introduction and
 * lecturer list, and sends apply, confirm, schedule and lecturer-detail requests through one
 * BaseLoadRequestHandler. onCreate reads the bean first, then inflates, wires and fills the views,
 * and binds the adapter last. Each request carries a numeric callback tag: 1 for lecturer detail,
 * 2 for schedule, 3 for apply and 4 for confirm. onSuccess routes each response by that tag to its
 * handler. A successful apply or confirm updates the shared bean in place, and the screen redraws
 * the button from it or moves on.
 */
package com.dramelia.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.adapter.LecturerAdapter;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleTypeBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.train.controller.CurrentUserRoleManage;
import com.dramelia.mlds.business.train.controller.TrainClassRoleManage;
import com.dramelia.mlds.business.train.controller.TrianClassStatesManage;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.MapUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     培训报名页面
 * </p>
 * 
 */
@SuppressLint("InflateParams")
public class TrainSignUpActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack,View.OnClickListener,AdapterView.OnItemClickListener {
	
	private View baseView;
	
	private TextView introduction;
	
	private TextView tv_sector;
	
	private TextView tv_time;
	
	private ListView lecturerLv;
	
	private TextView emptyLecturerPromt;
	
	private TextView tips;
	
	private Button opt;
	
	private ImageView introductionUpOrDown;
	
	private ImageView lecturerUpOrDown;
	
	private TrainClassDetail bean;
	
	/**
	 * Lecturers currently shown. It starts with up to two entries from the bean and is replaced by
	 * the full list when expanded; items are cast to LecturerBean on click.
	 */
	private List list;	
	
	private LecturerAdapter adapter;	
	
	private BaseLoadRequestHandler requestHandler;
	
	/**
	 * Audit flag copied at load time. signUpCallBack compares it with "2" to choose the applied
	 * state, calling equals on this field.
	 */
	private String audit_flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before anything else reads bean. It calls getAudit_flag on the cast extra, so a
		// missing "serializeEntity" extra throws here.
		getInteData();
		// The same view is returned by getBaseView and attached by setContentView.
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_sign_up);
		super.onCreate(savedInstanceState);
		setContentView(baseView);	
		// Order matters. initProperty creates the list before initData fills it, and initWidget
		// finds the views before initListener and initData use them. initAdapter runs last, so the
		// preview lecturers are already in the list when it is bound.
		initProperty();
		initWidget();
		initListener();
		initData();
		initAdapter();
	}
	
	/**
	 * 获取页面传递的数据
	 */
	private void getInteData(){
		bean = (TrainClassDetail)getIntent().getSerializableExtra("serializeEntity");
		audit_flag = bean.getAudit_flag();
	}
	
	/**
	 * 初始化类属性
	 */
	private void initProperty(){
		requestHandler = new BaseLoadRequestHandler(this, this);
		list = new ArrayList();
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget(){		
		introduction = (TextView)baseView.findViewById(R.id.tv_introduction);
		tv_sector = (TextView)baseView.findViewById(R.id.tv_sector);
		tv_time = (TextView)baseView.findViewById(R.id.tv_time);
		emptyLecturerPromt = (TextView)baseView.findViewById(R.id.tv_empty_lecturer);
		tips = (TextView)baseView.findViewById(R.id.tv_tips);
		introductionUpOrDown = (ImageView)baseView.findViewById(R.id.iv_introduction_up_or_down);
		lecturerUpOrDown = (ImageView)baseView.findViewById(R.id.iv_lecturer_up_or_down);
		lecturerLv = (ListView) baseView.findViewById(R.id.lv_lecturer);
		opt = (Button) baseView.findViewById(R.id.btn_opt);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		lecturerUpOrDown.setOnClickListener(this);
		introductionUpOrDown.setOnClickListener(this);
		lecturerLv.setOnItemClickListener(this);
		baseView.findViewById(R.id.tv_schedule).setOnClickListener(this);
		opt.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		introduction.setText(Html.fromHtml(bean.getTrain_description()));
		tv_sector.setText("组织部门：" + bean.getOrg_name());
		// The time row is shown only when both begin and end times are non-empty; otherwise it is
		// hidden.
		if(!StringUtils.isEmpty(bean.getApply_begin_time())&&!StringUtils.isEmpty(bean.getApply_end_time())){
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText("报名时间："+ TimeUtils.getOnlyTimeHour(bean.getApply_begin_time())+"至"+TimeUtils.getOnlyTimeHour(bean.getApply_end_time()));
		}else{
			tv_time.setVisibility(View.GONE);
		}
		tips.setText(Html.fromHtml(bean.getDescription()));
		// An empty lecturer list shows the prompt, and one or two lecturers are all shown. With
		// three or more, only the first two are added and the expand arrow appears; for example,
		// five lecturers show two until the arrow is tapped.
		if(ListUtils.isEmpty(bean.getLecturerList())){
			emptyLecturerPromt.setVisibility(View.VISIBLE);
		}else if(bean.getLecturerList().size() <= 2){
			list.addAll(bean.getLecturerList());
		}else if(bean.getLecturerList().size() > 2){
			list.add(bean.getLecturerList().get(0));
			list.add(bean.getLecturerList().get(1));
			lecturerUpOrDown.setVisibility(View.VISIBLE);
		}
		// length() counts the displayed text after HTML parsing, so the expand arrow appears only
		// when that text is over 70 characters.
		if(introduction.length() > 70){
			introductionUpOrDown.setVisibility(View.VISIBLE);
		}
		// Sets the button's look from the bean's state; signUpCallBack calls it again after the
		// bean changes.
		TrainClassRoleManage.displayBtnStatus(opt, bean);
	}
	
	/**
	 * 初始化Adapter
	 */
	private void initAdapter(){
		adapter = new LecturerAdapter(this, list);
		lecturerLv.setAdapter(adapter);
		// The list height is set from its rows only when there is at least one row.
		if(!ListUtils.isEmpty(list)){
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// Falls back to the generic introduction title when no bean is loaded.
		return bean == null ? ResourceUtils.getString(R.string.train_introduction) : bean.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_introduction_up_or_down:
			doIntroductionUpOrDown();
			break;
		case R.id.iv_lecturer_up_or_down:
			doLecturerUpOrDown();
			break;
		case R.id.iv_address:
			ActivityUtils.startSimplePhotoViewActivity(this, R.drawable.training_map_bg, bean.getParticular_address());
			break;
		case R.id.btn_opt:
			signUp();
			break;
		case R.id.tv_schedule:
			// Asks for the schedule by class id with tag 2; scheduleCallBack handles the reply.
			requestHandler.sendRequest(RequestTask.getUrl("train/activity/list"),TrianRequestParams.scheduleList(bean.getMy_id()), MapParamsUtils.callbackTag(2));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求报名
	 */
	private void signUp(){
		// Applies with tag 3 when sign-up is open and the user has not applied or was refused.
		// Confirms with tag 4 when a confirmation is pending. In any other state it sends nothing
		// and only toasts the button text plus a wait string.
		if(isSignUp()){
			requestHandler.sendRequest(RequestTask.getUrl("train/class/apply"),TrianRequestParams.signUp(bean.getMy_id()), MapParamsUtils.callbackTag(3));
		}else if(isWaitConfirm()){
			requestHandler.sendRequest(RequestTask.getUrl("train/class/confirmApply"),TrianRequestParams.signUp(bean.getMy_id()), MapParamsUtils.callbackTag(4));
		}else{
			ToastUtils.show(this, opt.getText() + ResourceUtils.getString(R.string.wait) );
		}
	}

	/**
	 * 判断是否可以报名
	 * @return
	 */
	private boolean isSignUp(){
		// True only if the class status allows sign-up and the applied state is either "not
		// applied" or "refused".
		return TrianClassStatesManage.isSignUp(bean.getStatus()) && (TrainClassRoleManage.isNotSignUp(bean.getIs_applied()) || TrainClassRoleManage.isRefusal(bean.getIs_applied()));
	}
	
	/**
	 * 判断是否等待确认
	 * @return
	 */
	private boolean isWaitConfirm(){
		// True only if the class status allows sign-up and the applied state is "waiting for
		// confirmation".
		return TrianClassStatesManage.isSignUp(bean.getStatus()) && TrainClassRoleManage.isWaitConfirm(bean.getIs_applied());
	}
	
	/**
	 * 导师的上下点击事件
	 */
	private void doLecturerUpOrDown(){		
		// Replaces the two-item preview with the full lecturer list and then hides the arrow, so
		// expanding works one way only.
		list.clear();
		list.addAll(bean.getLecturerList());
		adapter.notifyDataSetChanged();
		if(!ListUtils.isEmpty(list)){
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
		lecturerUpOrDown.setVisibility(View.GONE);
	}
	
	/**
	 * 简介的上下点击事件
	 */
	private void doIntroductionUpOrDown(){
		// Sets the max lines to the current line count and hides the arrow, with no way to
		// collapse again.
		introduction.setMaxLines(introduction.getLineCount());
		introductionUpOrDown.setVisibility(View.GONE);
	}
	
	/**
	 * 导师详情页面的回调
	 * @param result
	 */
	private void lecturerCallBack(String result){
		// Parses the tag-1 response into a LecturerBean and opens the lecturer detail screen with
		// it.
		ActivityUtils.startActivity(this, LecturerDetailActivity.class, JsonUtils.parseToObjectBean(result, LecturerBean.class));
	}
	
	/**
	 * 日程页面的回调
	 * @param result
	 */
	private void scheduleCallBack(String result){
		// Flattens the grouped response. Each group's inner JSON list is parsed into
		// ScheduleBeans, and each item is stamped with its group's dateStr. For example, groups of
		// 3 and 2 entries give 5 beans in group order.
		List<ScheduleBean> scheduleList = new ArrayList<ScheduleBean>();
		List<ScheduleTypeBean> scheduleTypeList = JsonUtils.parseToObjectList(result,ScheduleTypeBean.class);
		for (int i = 0; i < scheduleTypeList.size(); i++) {
          
           ScheduleBean scheduleBean = new ScheduleBean();
           List<ScheduleBean> tempList = JsonUtils.parseToObjectList(scheduleTypeList.get(i).getList(),ScheduleBean.class);
           for (int j = 0; j < tempList.size(); j++) {
        	   
        	   scheduleBean = tempList.get(j);
        	   scheduleBean.setDateStr(scheduleTypeList.get(i).getDateStr());
        	   scheduleList.add(scheduleBean);
           }
            
        }
	   
		// When there are no groups, or every group is empty, a toast is shown instead of opening
		// ScheduleActivity. Otherwise the bean, the flattened list and intoFlag 1 are passed on.
		if(ListUtils.isEmpty(scheduleList)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.tran_empty_schedule));
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("serializeEntity", bean);
			map.put("list", scheduleList);
			map.put("intoFlag",  1);
			ActivityUtils.startActivity(this, ScheduleActivity.class, map);
		}
	}
	
	/**
	 * 报名页面的回调
	 * @param result
	 */
	private void signUpCallBack(String result){
		// Flag "0" means success: is_applied becomes 2 when audit_flag is "2", and 1 otherwise,
		// and the button is redrawn. Flags "1" to "5" each map to their own error string, and any
		// other value is toasted as it is.
		String keyResult = JsonUtils.getKeyResult(result, "flag");
		if(StringUtils.isEquals(keyResult, "0")){
			if(audit_flag.equals("2")){
				bean.setIs_applied(2);
			}else{
				bean.setIs_applied(1);
			}
			
			TrainClassRoleManage.displayBtnStatus(opt, bean);
		}else if(StringUtils.isEquals(keyResult, "1")){
			ToastUtils.show(this, ResourceUtils.getString( R.string.train_sgin_up_errer));
		}else if(StringUtils.isEquals(keyResult, "2")){
			ToastUtils.show(this, ResourceUtils.getString( R.string.train_sgin_up_errer_two));
		}else if(StringUtils.isEquals(keyResult, "3")){
			ToastUtils.show(this, ResourceUtils.getString( R.string.train_sgin_up_errer_three));
		}
		else if(StringUtils.isEquals(keyResult, "4")){
			ToastUtils.show(this, ResourceUtils.getString( R.string.train_sgin_up_errer_four));
		}
		else if(StringUtils.isEquals(keyResult, "5")){
			ToastUtils.show(this, ResourceUtils.getString( R.string.train_sgin_up_errer_five));
		}else{
			// If toasting the raw flag throws, a fixed failure message is shown instead.
			try{
				ToastUtils.show(this, keyResult);
			}catch(Exception e){
				ToastUtils.show(this, "报名失败");
			}
		}
	}
	
	/**
	 * 等待确认页面的回调
	 * @param result
	 */
	private void waitConfirmCallBack(String result){
		String keyResult = JsonUtils.getKeyResult(result, "flag");
		// On "0", the state is set to 3, the detail screen chosen by CurrentUserRoleManage is
		// opened, and this screen finishes. "1" shows an error, and any other flag is ignored.
		if(StringUtils.isEquals(keyResult, "0")){
			bean.setIs_applied(3);
			CurrentUserRoleManage.intoDetail(this, bean);
			ActivityUtils.finishActivity(this);
		}else if(StringUtils.isEquals(keyResult, "1")){
			ToastUtils.show(this,  ResourceUtils.getString( R.string.train_sgin_up_errer));
		}
	}
	
	
	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// Responses with an empty tag map are dropped; the cases match the callbackTag values set
		// at each sendRequest.
		if(!MapUtils.isEmpty(map)){
			switch (MapParamsUtils.getTag(map)) {
			case 1:
				lecturerCallBack(result);
				break;
			case 2:
				scheduleCallBack(result);
				break;
			case 3:
				signUpCallBack(result);
				break;			
			case 4:
				waitConfirmCallBack(result);
				break;	
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// position indexes list, which holds only the rows the adapter shows, so it matches
			// the tapped lecturer; the reply comes back with tag 1.
			requestHandler.sendRequest(RequestTask.getUrl("train/teacher/detail"), TrianRequestParams.lecturerDetail(((LecturerBean)list.get(position)).getMy_id()), MapParamsUtils.callbackTag(1));
	}
}
