/*
 * Detail screen for one document, received in the intent as "serializeEntity". It fills the header
 * fields and a two-tab pager (brief text and a discussion view), and shows the comment input only
 * on the discussion tab. Scoring, commenting, permission checks and the view/play button all go
 * through DocDetailController. While the activity is alive it is stored in EncryptFileUtils'
 * static callback, so updateDocDetailBean can close the loading dialog and let the controller
 * finish opening the file. onDestroy clears that callback.
 */
package com.dramelia.mlds.business.doc.view;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.doc.controller.DocDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.adapter.TabAdapter;
import com.dramelia.mlds.common.base.bean.TabAdapterBean;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.EncryptFileUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

public class DocDetailActivity extends SimpleActivity implements TabAdapter.TabAdapterImpl,EncryptFileUtils.UpDateDocDetailBeanInter{
    private DocDetailBean detailBean;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private RatingBar docScore;
    private Button lookBtn;
    private RelativeLayout editCommentLayout;
    private Button sendComment;
    private EditText editComment;
	private DocDetailController controller;
	private ImageView scoreBtn;

	@Override
	public int getLayout() {
		return R.layout.doc_activity_detail;
	}
	
	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.detail_viewpage);
		docScore = (RatingBar) findViewById(R.id.star);
		lookBtn = (Button) findViewById(R.id.look);
		editCommentLayout = (RelativeLayout) findViewById(R.id.input_comments);
		sendComment = (Button) findViewById(R.id.send_comments);
		editComment = (EditText) findViewById(R.id.comments_input);
		scoreBtn = (ImageView) findViewById(R.id.fav_socre_btn);
	}

	@Override
	protected void initEvent() {
		// Read before the controller is created and before showHead uses it.
		detailBean = (DocDetailBean) getIntent().getSerializableExtra("serializeEntity");
		controller = new DocDetailController(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		sendComment.setOnClickListener(this);
		scoreBtn.setOnClickListener(this);
		lookBtn.setOnClickListener(this);
		showHead();
		showTab();
		EncryptFileUtils.upDateDocDetailBeanInter1 = this;
	}
	
	private void showHead(){
		setText(R.id.title_textview,preStr(R.string.doc_detail_title));
		setText(R.id.details_title, detailBean.getName());
		setText(R.id.details_type, R.string.doc_detail_head_dir,detailBean.getKind());
		setText(R.id.upload_person, R.string.doc_detail_head_author,detailBean.getCreate_user());
		setText(R.id.browse_num, R.string.doc_detail_head_nums,String.valueOf(detailBean.getBrowse_num()));
		setText(R.id.time, R.string.doc_detail_head_time,detailBean.getCreate_time());
		// The score string must parse as a float, e.g. "3.5" shows three and a half stars.
		docScore.setRating(Float.parseFloat(detailBean.getComposite_avg_score()));
		ImageView docIcon = (ImageView) findViewById(R.id.course_icon);
		docIcon.setImageResource(isType(detailBean.getType()));
		// Uses the same exact ".mp4" test as DocDownloadController.openDesDoc, so the "play" label
		// matches the video-player path.
		if(".mp4".equals(detailBean.getType())){
			lookBtn.setText(preStr(R.string.doc_detail_head_play));
		}else{
			lookBtn.setText(preStr(R.string.doc_detail_head_look));
		}
		
	}
	
	private void showTab(){
		// Tab views are created from class names. Index 0 is the brief and index 1 the discussion,
		// which matches setViewPagerItem's item == 1 and sendDisSuccess's updateTabImpls(1).
		tabAdapter = new TabAdapter(this,this,new TabAdapterBean((ViewGroup)findViewById(R.id.lay_tab),
				new String[]{DetailBriefView.class.getName(),"com.dramelia.mlds.common.base.view.tabview.TabDisView"
		}));
		viewPager.setAdapter(tabAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn://返回
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.fav_socre_btn://评分
			controller.scoreDoc();
			break;
		case R.id.send_comments://发表评论
			sendCommentRequest();
			break;
		case R.id.look://查看或者播放
			lookDocClick();
			break;
		default:
			break;
		}
		
	}
	
	private void lookDocClick(){
		if(PhoneUtils.isNetworkOk(mContext)){
			// Checks run in order: network, supported type, then permission. When isPanduan is
			// false, requestDocPermissions(false) is called and this press does not download.
			if(isCanLook(detailBean.getType())){
				if(controller.isPanduan()){//判断是否有权限查看
					if(controller.isCanLook()){
						controller.downloadFile();
					}else{
						ToastUtils.show(mContext, preStr(R.string.doc_detail_head_look_cannot));
					}
				}else{
					controller.requestDocPermissions(false);
				}
			
			}else{
				ToastUtils.show(mContext, preStr(R.string.doc_detail_head_look_unfit));
			}
		}else{
			ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
		}
		
	}
	//发表评论
	private void sendCommentRequest(){
		// Trimmed and passed through changeYinHao before the empty check, so input made only of
		// whitespace is rejected.
		String content = StringUtils.changeYinHao(editComment.getText().toString().trim());
		if (StringUtils.isEmpty(content)) {
			ToastUtils.show(mContext, R.string.course_detail_bottom_dis_empty);
		} else if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, R.string.common_network_wrong);
		} else {
			controller.requestSendDis(detailBean.getMy_id(), 0, content);
		}
	}
	//评论发表成功
	public void sendDisSuccess() {
		// Clears the input and refreshes the discussion tab so the new comment appears.
		editComment.setText("");
		tabAdapter.updateTabImpls(1);
	}
	
	public DocDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public DocDetailController getController() {
		return controller;
	}
	
	public RatingBar getCourseScore() {
		return docScore;
	}
	
	@Override
	public void setViewPagerItem(int item) {
		viewPager.setCurrentItem(item);
		if(item == 1){
			editCommentLayout.setVisibility(View.VISIBLE);
		}else{
			editCommentLayout.setVisibility(View.GONE);
		}
		
	}
	
	@SuppressLint({ "DefaultLocale", "Recycle" })
	private int isType(String type){
		final String[] typeStr = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
		int[] typeDrawable = new int[typeStr.length];
		TypedArray typeArray = getResources().obtainTypedArray(R.array.doc_detail_type_icon);
		for (int i = 0; i < typeDrawable.length; i++) {  
			typeDrawable[i] = typeArray.getResourceId(i, -1);  
        }
		typeArray.recycle();
		for (int i = 0; i < typeStr.length; i++) {
			if(type.toLowerCase().indexOf(typeStr[i]) == 1){
				return typeDrawable[i];
			}
		}
		return R.drawable.doc_book_ufo_details;
	}

	private boolean isCanLook(String type){
		// Accepts the type if it contains any entry anywhere, compared case-sensitively on the raw
		// type.
		boolean hasType = false;
		final String[] typeStr = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
		for (int i = 0; i < typeStr.length; i++) {
			if(type.contains(typeStr[i])){
				hasType = true;
				break;
			}
		}
		return hasType;
	}

	@Override
	public void continuRequest() {
		// After the base handling, viewing resumes by having the controller load the document
		// length.
		super.continuRequest();
		controller.loadDocLength();//继续查看
	}

	@Override
	public void updateDocDetailBean(DocDetailBean docDetail) {
		// Closes the dialog opened for encryption and lets the controller finish opening the
		// document.
		loadDialog.loadDialogDismiss();
		controller.finishDesDoc();
	}

	@Override
	protected void onDestroy() {
		// Cleared so EncryptFileUtils no longer holds this activity after it is destroyed.
		EncryptFileUtils.upDateDocDetailBeanInter1 = null;
		super.onDestroy();
	}
}
