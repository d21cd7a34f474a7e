/*
 * Renders each post of the feed: the author's avatar and role badge, the time, collapsible text,
 * an image grid, the names of users who liked it, and a nested reply list. Rows are recycled
 * through a Holder in the view tag, so every bind rewrites all of these fields and reattaches the
 * listeners. A like is applied to the local XYQTalkBean at once and sent to the server without
 * waiting for an answer. Deleting and opening a profile go through the TalkFragment's request
 * handle, with callback tags 1 and 4 respectively. Replying only opens the fragment's input bar
 * and stores the target in the send button's tag.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.bean.PraiseBean;
import com.dramelia.mlds.business.xyq.bean.ReplyParams;
import com.dramelia.mlds.business.xyq.bean.XYQTalkBean;
import com.dramelia.mlds.business.xyq.view.ForwardingActivity;
import com.dramelia.mlds.business.xyq.view.TalkFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.dramelia.mlds.common.myview.scrollview.NoScrollGridView;
import com.dramelia.mlds.common.myview.scrollview.NoScrollListView;
import com.dramelia.mlds.common.myview.textview.CollapsibleTextView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.InputMethodManagerUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.List;

/**
 * 校友圈动态
 */
public class TalkAdapter extends ListAdapter {

	/**
	 * The signed-in user: decides whether the delete icon shows and supplies the id and name for
	 * local likes.
	 */
	private UserBean userBean;
	/**
	 * Supplies the request handle and the reply bar views that the listeners drive.
	 */
	private TalkFragment talkFragment;
	/**
	 * Root view searched for the anchor of the delete popup.
	 */
	private View baseView;
	/**
	 * Passed unchanged to every TalkPhotoAdapter created in setAdapterByImgs. Rows bound before
	 * setImgPath keep whatever value was current at that time.
	 */
	private String imgPath;
	
	public TalkAdapter(Context context, List list,UserBean userBean,TalkFragment talkFragment, View baseView) {
		super(context, list);
		this.userBean = userBean;
		this.talkFragment = talkFragment;
		this.baseView = baseView;
	}
	
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = super.getView(position, convertView, parent);
			initWidget(convertView, holder);
		} else {
			holder = (Holder) convertView.getTag();
		} 

		// Order: data, then images, then likes and replies, then listeners. The listeners are
		// rebuilt each time so that they capture this position and holder.
		initData(position, holder);

		setAdapterByImgs(position, holder.gv); 

		praiseAndCommentOpt(position, holder);

		initListener(position, holder);

		return convertView;
	}
	
	private void initListener(final int position,final Holder holder){
		holder.logo.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View arg0) {
				// Asks the server for the author's profile with callback tag 4, and the fragment's
				// handle receives the result.
				talkFragment.getRequestHandle().sendRequest(
					RequestTask.getUrl("train/alumni/user"),
					XYQRequestParams.userInfo(((XYQTalkBean) list.get(position)).getUser_id()),
					MapParamsUtils.callbackTag(4));  
			}
		});

		holder.delImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the reply bar and the keyboard first, then asks for confirmation before
				// deleting.
				talkFragment.optLayout.setVisibility(View.GONE);
				InputMethodManagerUtils.hideSoftInput(context, arg0);
				delMsgPw(position, getBean(position).getMy_id());
			}
		});

		holder.forwardingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.startActivity(context, ForwardingActivity.class, getBean(position));
			}
		});
		
		holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				talkFragment.optLayout.setVisibility(View.VISIBLE);
				talkFragment.replyContent.setHint("");
				// Stores the reply target in the send button's tag: this post's position, -1, and
				// empty strings for the other fields. Whatever sends the reply reads it from
				// there.
				talkFragment.send_comments.setTag(new ReplyParams(position, -1, "", "", ""));
				InputMethodManagerUtils.toggleSoftInput(context);
				talkFragment.replyContent.setFocusable(true);
				talkFragment.replyContent.requestFocus();
			}
		});	
		
		holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 praise(position, holder);
			}
		});	
	}
	
	private void praise(int position,final Holder holder){
		// Toggles on the current like state: a value of 1 means liked, so the user's entry is
		// removed. Null or any other value counts as not liked, and a new entry with the user's id
		// and name is appended. Example: is_praise 1 becomes 0, the floating label shows "-1", and
		// the first praise whose my_id equals the user's is removed.
		if(getBean(position).getIs_praise() != null && getBean(position).getIs_praise() == 1){
			isPraise(position, holder, true);
			int i=0;
			for(i=0;i<getBean(position).getPraises().size();i++){
				if(getPraiseBean(position, i).getMy_id().equals(userBean.getMy_id())){
					getBean(position).getPraises().remove(i);
					break;
				}
			}
		}else{
			isPraise(position, holder, false);
			PraiseBean praisesListBean = new PraiseBean();
			praisesListBean.setMy_id(userBean.getMy_id());
			praisesListBean.setName(userBean.getName());
			getBean(position).getPraises().add(praisesListBean);
		}
		// The local list is updated first, so the names and the likes-and-replies section show the
		// change without waiting for the server.
		appendPraisesName(getBean(position).getPraises(),holder);
		praiseAndCommentOpt(position, holder);
		// The local state set above does not depend on the outcome of this request.
		RequestTask.task(RequestTask.getUrl("train/alumni/praise"), XYQRequestParams.praise(getBean(position).getMy_id()), new Handler());
		
		// Hides the floating "+1" or "-1" label one second after its animation starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				holder.praiseAnim.setVisibility(View.GONE);
			}
		}, 1000);
	}
	
	/**
	 * flag is the state before the toggle. True stores 0, shows "-1" and restores the plain like
	 * label. False stores 1, shows "+1" and shows the liked label.
	 */
	private void isPraise(int position,Holder holder,boolean flag){
		getBean(position).setIs_praise(flag ? 0 : 1);
		holder.praiseAnim.setText(flag ? "-1" : "+1");
		holder.praiseAnim.setVisibility(View.VISIBLE);
		holder.praiseAnim.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zan_anim));
		holder.praiseBtn.setText(flag ? ResourceUtils.getString(R.string.praise) : ResourceUtils.getString(R.string.complete_praise));
	}
	
	private void appendPraisesName(List<PraiseBean> list,Holder holder){
		// Joins the names with commas and no trailing comma, so A, B, C gives "A,B,C". An empty
		// list hides the likes row and sets empty text.
		StringBuilder praiseStr = new StringBuilder();
		if(ListUtils.isEmpty(list)){
			holder.all_praise_layout.setVisibility(View.GONE);
		}else{
			holder.all_praise_layout.setVisibility(View.VISIBLE);
		} 
		
		for(int i=0;i<list.size(); i++){
			String name = list.get(i).getName();
			if(i == list.size()-1){ 
				praiseStr.append(name); 	
			}else{
				praiseStr.append(name + ",");
			}
		}
		holder.praiseView.setText(praiseStr.toString());
	}
	
	/**
	 * Shows a bottom confirmation popup anchored on xyq_layout inside baseView. Confirming sends
	 * the delete request for msgId with callback tag 1 and the position, or shows a toast when the
	 * network is down. The popup is dismissed either way.
	 */
	public void delMsgPw(final int position, final String msgId) {
		final BottomPopupWindow pw = new BottomPopupWindow(context,
				R.layout.xyq_talk_del_pup);
		pw.showPopup(baseView.findViewById(R.id.xyq_layout));
		Button btnDelete = (Button) pw.getContentView().findViewById(
				R.id.btnDelete);
		btnDelete.setText(R.string.is_delete_msg);
		pw.getContentView().findViewById(R.id.btn_del_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (PhoneUtils.isNetworkOk(context)) {
							talkFragment.getRequestHandle().sendRequest(
									RequestTask
											.getUrl("train/alumni/delete"),
									XYQRequestParams.delTalk(msgId),
									MapParamsUtils.callbackTag(1, position));
						} else {
							ToastUtils.show(context,
									ResourceUtils
											.getString(R.string.prompt_network));
						}
						pw.dismiss();
					}
				});
		pw.getContentView().findViewById(R.id.btn_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pw.dismiss();
					}
				});
	}

	private void praiseAndCommentOpt(int position, Holder holder) {
		// Hides the whole section only when there are neither likes nor replies. Otherwise the
		// likes are listed, and the reply list is shown with a new TalkReplyAdapter when replies
		// exist.
		if (ListUtils.isEmpty(getBean(position).getPraises()) && ListUtils.isEmpty(getBean(position).getReplylist())) {
			holder.praiseCommentsLayout.setVisibility(View.GONE);
		} else {
			holder.praiseCommentsLayout.setVisibility(View.VISIBLE); 
			appendPraisesName(getBean(position).getPraises(), holder);

			if (ListUtils.isEmpty(getBean(position).getReplylist())) {
				holder.xyqCommentsLayout.setVisibility(View.GONE);
			} else {
				holder.xyqCommentsLayout.setVisibility(View.VISIBLE);
				holder.commentsListView.setAdapter(new TalkReplyAdapter(context, getBean(position).getReplylist(), userBean, position, talkFragment,baseView));
			}
		}
	}

	private void setAdapterByImgs(int position, NoScrollGridView gv) {
		// A new TalkPhotoAdapter is built on every bind, and posts without images hide the grid.
		if (ListUtils.isEmpty(getBean(position).getImgs())) {
			gv.setVisibility(View.GONE);
		} else {
			gv.setVisibility(View.VISIBLE);
			gv.setAdapter(new TalkPhotoAdapter(context, imgPath ,getBean(position).getImgs()));
		}
	}

	private void initData(int position, Holder holder) {
		ZXYApplication.imageLoader.displayImage(getBean(position).getHead_photo_url(),holder.logo,
				ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,R.drawable.public_centrality_pic,
					R.drawable.public_centrality_pic,(int) ResourceUtils.getDimens(R.dimen.ask_circle_radius_width)));

		holder.name.setText(getBean(position).getUser_name());
		holder.time.setText(TimeUtils.getXYQTimeDisplay(getBean(position).getCreate_time()));
		holder.content.setDesc(getBean(position).getContent(),TextView.BufferType.NORMAL);
		displayUserRole(position, holder.userType);
		// Delete is offered only on the user's own posts, matched by comparing the user's my_id
		// with the post's user_id.
		holder.delImg.setVisibility(userBean.getMy_id().equals(getBean(position).getUser_id()) ? View.VISIBLE : View.GONE);
		// The like label follows is_praise: 1 shows the liked text, and null or any other value
		// shows the plain one.
		holder.praiseBtn.setText(getBean(position).getIs_praise() != null && getBean(position).getIs_praise() == 1 ? R.string.complete_praise : R.string.praise);
	}

	private void displayUserRole(int position,ImageView userType) {
		// Identity "2" and "3" each get a badge. Any other value hides it, so recycled rows lose
		// their old badges.
		if("2".equals(getBean(position).getIdentity())){
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.train_icon_tearcher);
		}else if("3".equals(getBean(position).getIdentity())){
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.train_icon_manager);
		}else{
			userType.setVisibility(View.GONE);
		}
	}

	private void initWidget(View convertView, Holder holder) {
		holder.logo = (ImageView) convertView.findViewById(R.id.headImage);
		holder.delImg = (ImageView) convertView.findViewById(R.id.del_msg);
		holder.userType = (ImageView) convertView.findViewById(R.id.user_type_tag);
		holder.name = (TextView) convertView.findViewById(R.id.xyq_item_name);
		holder.praiseAnim = (TextView) convertView.findViewById(R.id.zan_one);
		holder.praiseBtn = (TextView) convertView.findViewById(R.id.praise);
		holder.time = (TextView) convertView.findViewById(R.id.xyq_item_time);
		holder.content = (CollapsibleTextView) convertView.findViewById(R.id.xyq_item_content);
		holder.forwardingLayout = (RelativeLayout) convertView.findViewById(R.id.forwarding_layout);
		holder.commentsLayout = (RelativeLayout) convertView.findViewById(R.id.comments_layout);
		holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.praise_layout);
		holder.gv = (NoScrollGridView) convertView.findViewById(R.id.xyq_image_GridView);
		holder.praiseView = (TextView) convertView.findViewById(R.id.xyq_praise_view);
		holder.commentsListView = (NoScrollListView) convertView.findViewById(R.id.xyq_comments_listView);
		holder.praiseCommentsLayout = (LinearLayout) convertView.findViewById(R.id.praise_comments_layout);
		holder.xyqCommentsLayout = (RelativeLayout) convertView.findViewById(R.id.xyq_comments_layout);
		holder.all_praise_layout = (RelativeLayout) convertView.findViewById(R.id.all_praise_layout);
        // The holder is stored as the tag so that getView can reuse it for recycled rows.
        convertView.setTag(holder);
	}

	private XYQTalkBean getBean(int position) {

		return (XYQTalkBean) list.get(position);
	}
	
	/**
	 * prentid is the post position, and position is the index into that post's praise list.
	 */
	private PraiseBean getPraiseBean(int prentid,int position){
		return (PraiseBean) getBean(prentid).getPraises().get(position);
	}

	static class Holder {
		private ImageView logo, delImg,userType;
		private TextView name, time,praiseBtn,praiseAnim;
		private CollapsibleTextView content;
		private NoScrollGridView gv;
		private RelativeLayout forwardingLayout, commentsLayout,praiseLayout,xyqCommentsLayout,all_praise_layout;
		private TextView praiseView;
		private NoScrollListView commentsListView;
		private LinearLayout praiseCommentsLayout;
	}
	  
	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.xyq_talk_listview_item);
	}
 
}
