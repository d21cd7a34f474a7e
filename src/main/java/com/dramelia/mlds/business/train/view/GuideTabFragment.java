/*
 * Shows the guide tab of a training class detail screen, filled from the TrainClassDetail that the
 * hosting activity's intent carries under "serializeEntity". onCreateView runs a fixed order: find
 * views, create the request handler and lecturer list, attach listeners, fill the views, and only
 * then attach the adapter, because initData fills the list that setAdapter wraps. Taps expand the
 * description or the lecturer list, or open the QR image full screen. Tapping a lecturer and
 * returning from a QR scan send requests through one BaseLoadRequestHandler, whose replies reach
 * onSuccess tagged 1 for lecturer details, 2 for sign-in and 3 for a cancellation result. The text
 * and clickability of TrainDetailTabFragment's static rightBtn are also set here.
 */
package com.dramelia.mlds.business.train.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.train.adapter.LecturerAdapter;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.train.controller.CurrentUserRoleManage;
import com.dramelia.mlds.business.train.controller.TrianClassStatesManage;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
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
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: GuideTabFragment
 * @description：培训类详情里面的话导入口
 * 
 */
public class GuideTabFragment extends Fragment implements LoadRequesHandlerCallBack,View.OnClickListener,AdapterView.OnItemClickListener{

	private View  baseView;
	
	/**
	 * Shared by lecturer and sign-in requests; this fragment is its callback, so every reply comes
	 * back through onSuccess.
	 */
	private BaseLoadRequestHandler requestHandler;
	
	private ImageView lecturerUpOrDown,introductionUpOrDown,sigQR;

	private TextView emptyLecturerPromt,introduction,tv_time,tv_sector,help,qrHeader;
	
	private ListView lecturerLv;
	
	private RelativeLayout signQrLayout;
	
	/**
	 * Lecturers currently shown: at most the first two until the expand arrow is tapped, then all
	 * of them.
	 */
	private List list;
	
	 private LecturerAdapter adapter;
	
	/**
	 * Class detail read once in onCreateView and used by every other method, so none of them may
	 * run before it is set.
	 */
	private TrainClassDetail bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must carry this extra, since initData and isShowSign read the bean
		// straight away.
		bean=(TrainClassDetail) getActivity().getIntent().getSerializableExtra("serializeEntity");
		baseView=InflaterUtils.inflater(inflater,R.layout.train_activity_detail_guide);
		initWidget();
		initProperty();
		initListener();
		initData();
		setAdapter();
		return baseView;
	}
	
	/**
	 * 初始化一些参数
	 */

	private void initProperty(){
		
		
		requestHandler=new BaseLoadRequestHandler(getActivity(),this);
		
		// Must exist before initData adds the first lecturers and before setAdapter hands it to
		// the adapter.
		list=new ArrayList<LecturerBean>();
		
	}
	
	
	/**
	 * 按钮监听
	 */
	
	private void initListener(){
		
		lecturerUpOrDown.setOnClickListener(this);
		introductionUpOrDown.setOnClickListener(this);
		lecturerLv.setOnItemClickListener(this);
		sigQR.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	
	private void initWidget(){
		
		introduction=(TextView) baseView.findViewById(R.id.tv_introduction);
		
		tv_sector=(TextView) baseView.findViewById(R.id.tv_sector);
		
		tv_time=(TextView) baseView.findViewById(R.id.tv_time);
		
		emptyLecturerPromt=(TextView) baseView.findViewById(R.id.tv_empty_lecturer);
		
		help=(TextView) baseView.findViewById(R.id.tv_tips);
		
		qrHeader=(TextView) baseView.findViewById(R.id.tv_qr);
		
		signQrLayout=(RelativeLayout) baseView.findViewById(R.id.layout_sign_qr);
		
		introductionUpOrDown=(ImageView) baseView.findViewById(R.id.iv_introduction_up_or_down);
		
		lecturerUpOrDown=(ImageView) baseView.findViewById(R.id.iv_lecturer_up_or_down);
		
		sigQR=(ImageView) baseView.findViewById(R.id.sign_qr);
		
		lecturerLv=(ListView) baseView.findViewById(R.id.lv_lecturer);
		
	}
	
	/**
	 * 用培训班详情填充页面
	 */
	
	private void initData(){

		// A null description is shown as empty text instead of passing null to fromHtml.
		introduction.setText(Html.fromHtml(bean.getTrain_description()==null?"":bean.getTrain_description()));
		
		tv_sector.setText("\u7ec4\u7ec7\u90e8\u95e8\uff1a"+bean.getOrg_name());
		
		// The registration period is shown only when both times are non-empty; if either is
		// missing the whole line is hidden.
		if(StringUtils.isEmpty(bean.getApply_begin_time())||StringUtils.isEmpty(bean.getApply_end_time())){
			
			tv_time.setVisibility(View.GONE);
		}else{
			
			tv_time.setVisibility(View.VISIBLE);
			
		// Both times pass through TimeUtils.getOnlyTimeHour and are joined by a fixed connector
		// after a fixed label.
		tv_time.setText("\u62a5\u540d\u65f6\u95f4\uff1a"+TimeUtils.getOnlyTimeHour(bean.getApply_begin_time())+"\u81f3"+TimeUtils.getOnlyTimeHour(bean.getApply_end_time()));
		}
		
		help.setText(Html.fromHtml(bean.getTrain_help()==null?"":bean.getTrain_help()));
		
		//设置图片
		ZXYApplication.imageLoader.displayImage(bean.getQr_img(),sigQR,ImageLoaderHelper.configDisplay(R.drawable.qr_code_loading,R.drawable.qr_code_loading,R.drawable.qr_code_loading));
		
		// Example: 5 lecturers puts only the first two in list and shows the expand arrow; 2 or
		// fewer are all copied with no arrow; an empty list only shows the empty prompt, leaving
		// list empty.
		if(ListUtils.isEmpty(bean.getLecturerList())){
			
			emptyLecturerPromt.setVisibility(View.VISIBLE);
			
		}else if(bean.getLecturerList().size()<=2){
			
			list.addAll(bean.getLecturerList());
			
		}else if(bean.getLecturerList().size()>2){
			list.add(bean.getLecturerList().get(0));
			list.add(bean.getLecturerList().get(1));
			lecturerUpOrDown.setVisibility(View.VISIBLE);
		}
		
		// length() counts characters of the rendered HTML text; for example 71 characters shows
		// the expand arrow, 70 does not.
		if(introduction.length()>70){
			introductionUpOrDown.setVisibility(View.VISIBLE);
		}
		
		isShowSign();
		
	}
	



	/**
	 * 
	 * @Title: isShowSign
	 *  ：是否显示报名
	 * @return void
	 */
	private void isShowSign(){
		
		// Three cases by class status: signed up offers cancelling and hides the QR block; started
		// depends on role and sign-in flag; any other status disables the sign button and hides
		// the QR block.
		if(TrianClassStatesManage.isSignUp(bean.getStatus())){
			TrainDetailTabFragment.rightBtn.setText(ResourceUtils.getString(R.string.cancel_sgin_up));
			
			qrHeader.setVisibility(View.GONE);
			
			signQrLayout.setVisibility(View.GONE);
			
		}else if(TrianClassStatesManage.isStart(bean.getStatus())){
			
			if(!CurrentUserRoleManage.isStudent(bean.getIdentity_identity())){
				setSignStatus(View.GONE);
			}else{
				if(!TrianClassStatesManage.isStart(bean.getStatus())){
					setSignStatus(View.GONE);
				}else{
					// Only the exact string "1" selects the confirm text; any other value,
					// including null, selects the plain registration text.
					if(!"1".equals(bean.getSign_in_flag())){
						TrainDetailTabFragment.rightBtn.setText(ResourceUtils.getString(R.string.registration));
					}else{
						TrainDetailTabFragment.rightBtn.setText(ResourceUtils.getString(R.string.confirm_registration));
					}
					setSignStatus(View.VISIBLE);
				}
			}
			
		}else{
			
			setSignStatus(View.GONE);
			
			qrHeader.setVisibility(View.GONE);
			
			signQrLayout.setVisibility(View.GONE);
			
		}
		
		//非学员不显示二维码
		if(!CurrentUserRoleManage.isStudent(bean.getIdentity_identity())){
			
			qrHeader.setVisibility(View.GONE);
			
			signQrLayout.setVisibility(View.GONE);
			
		}
		
	}

	/**
	 * 设置报名按钮的点击心事
	 * @param status
	 */
	
	private void setSignStatus(int status){
		
		// VISIBLE makes the shared button clickable; any other value disables it and clears its
		// tag to an empty string.
		if(status==View.VISIBLE){
			TrainDetailTabFragment.rightBtn.setClickable(true);
		}else{
			TrainDetailTabFragment.rightBtn.setClickable(false);
			TrainDetailTabFragment.rightBtn.setTag("");
		}
		
		TrainDetailTabFragment.rightBtn.setVisibility(View.INVISIBLE);
	
	}
	
	/**
	 * 
	* @Title: setAdapter
	* @Description: 设置适配器
	 */
	private void setAdapter(){
		adapter=new LecturerAdapter(getActivity(), list);
		lecturerLv.setAdapter(adapter);
		// The list view is resized for its items only when there are some; an empty list skips it.
		if(!ListUtils.isEmpty(list)){
			ScrollNestingListUtils.displayListViewHeight(lecturerLv);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.iv_introduction_up_or_down:
			// Raising the line limit to the current line count shows the full text; the arrow is
			// then hidden because there is no way back to the short form.
			int desc=introduction.getLineCount();
			introduction.setMaxLines(desc);
			introductionUpOrDown.setVisibility(View.GONE);
			break;
		case R.id.iv_lecturer_up_or_down:
			// Refills the shown list with every lecturer, refreshes and remeasures, then hides the
			// arrow so expanding happens only once.
			list.clear();
			list.addAll(bean.getLecturerList());
			adapter.notifyDataSetChanged();
			if(!ListUtils.isEmpty(list)){
				ScrollNestingListUtils.displayListViewHeight(lecturerLv);
			}
			lecturerUpOrDown.setVisibility(View.GONE);
			break;
		case R.id.sign_qr:
			ActivityUtils.startSimplePhotoViewActivity(getActivity(), R.drawable.qr_code_loading, bean.getQr_img());
			break;
		case R.id.iv_address:
			ActivityUtils.startSimplePhotoViewActivity(getActivity(), R.drawable.training_map_bg, bean.getParticular_address());
			break;
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// An empty map is ignored; otherwise the tag set when the request was sent picks the
		// handler.
		if(!MapUtils.isEmpty(map)){
			switch (MapParamsUtils.getTag(map)) {
			case 1:
				ActivityUtils.startActivity(getActivity(), LecturerDetailActivity.class,JsonUtils.parseToObjectBean(result, LecturerBean.class));
				break;
			case 2:
				// A null reply counts as a failed sign-in and shows the popup; otherwise the
				// button reads as signed and the bean records sign_in_flag "1".
				if(result==null){
					showSignFailure();
				}else{
					ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.sign_success));
					TrainDetailTabFragment.rightBtn.setText(ResourceUtils.getString(R.string.have_been_signed));
					bean.setSign_in_flag("1");
				}
				break;
			case 3:
				// Flag "0" means cancelled: the toast differs when audit_flag is "2", then the
				// activity closes. Flags "1" to "3" map to fixed error strings, and any other
				// value is shown as is, with null shown as "null".
				String msg=JsonUtils.getKeyResult(result, "flag");
				if(StringUtils.isEquals(msg, "0")){
					if(StringUtils.isEquals(bean.getAudit_flag(), "2")){
						ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.cancel_sgin_up_success));
					}else{
						ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.cancel_sgin_up_success_two));
					}
					ActivityUtils.finishActivity(getActivity());
				}else if(StringUtils.isEquals(msg, "1")){
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.cancel_sgin_up_errer));
				}else if(StringUtils.isEquals(msg, "2")){
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.cancel_sgin_up_repetition));	
				}else if(StringUtils.isEquals(msg, "3")){
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.cancel_sgin_up_errer_three));	
				}else{
					ToastUtils.show(getActivity(), msg+"");	
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list, which holds exactly the rows displayed; tag 1 makes the reply
		// open LecturerDetailActivity with the parsed lecturer.
		requestHandler.sendRequest(RequestTask.getUrl("train/teacher/detail"), TrianRequestParams.lecturerDetail(((LecturerBean)list.get(position)).getMy_id()),MapParamsUtils.callbackTag(1));	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 0 is a cancelled result and is ignored; for request 1, the scanned "result"
		// string must equal this class's id before a tag 2 sign-in request is sent, otherwise a
		// failure toast appears.
		if (resultCode != 0) {
			if (requestCode == 1) {
				Bundle bunde = data.getExtras();
				String qrStr = bunde.getString("result");
				if (bean.getMy_id().equals(qrStr)) {
					requestHandler.sendRequest(RequestTask.getUrl("train/class/sign"), TrianRequestParams.sign(bean.getMy_id()), MapParamsUtils.callbackTag(2));
				} else {
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.registration_failure));
				}
			}
		}
    }
	
	/**
	 * 显示签到失败
	 */
	
	private void showSignFailure(){
		
		// Popup with a title, message and a single confirm button that only dismisses it.
		final CenterPopupWindow pw=new CenterPopupWindow(getActivity(),true);
		pw.showPopup(pw.getContentView());
		pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
		// 设置按钮1的属性
		pw.getLeftBtn().setVisibility(View.GONE);
		pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		
	}
	
	
	
	
}
