/*
 * Binds answer rows for one question: each AskReplyBean supplies the replier's name, answer time,
 * HTML answer content, avatar and best-answer state. getView reuses rows through a ViewHolder kept
 * in the view's tag, then rebinds every field, including both best-answer visibilities, from the
 * bean at that position. Tapping the avatar makes the hosting AskAnswerDetailsActivity request the
 * replier's user info. getRequestParam builds the parameters from the stored session and the
 * replier's id.
 */
package com.dramelia.mlds.business.ask.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.bean.AskReplyBean;
import com.dramelia.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AskReplyAdapter extends ListAdapter {

	/**
	 * The list is expected to hold only AskReplyBean elements, since getBean casts each one.
	 */
	public AskReplyAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up only when a row is first created; recycled rows read the
		// cached holder back from their tag.
		if (convertView == null) {
			// 页面引用
			holder = new ViewHolder();
			// 直接引用父类getView返回的控件
			convertView = super.getView(position, convertView, parent);
			//名字
			holder.auother = (TextView) convertView
					.findViewById(R.id.ask_reply_auother);
			//时间
			holder.replyTime = (TextView) convertView
					.findViewById(R.id.ask_reply_time);
			//内容
			holder.replyContent = (TextView) convertView
					.findViewById(R.id.ask_reply_content);
			//最佳回复
			holder.isBestReply = (TextView) convertView
					.findViewById(R.id.is_best_reply);
			//头像
			holder.logo = (ImageView) convertView
					.findViewById(R.id.ask_reply_head);
			//是否为最佳回复
			holder.isBestImg = (ImageView) convertView
					.findViewById(R.id.is_best_image);
			// 存储
			convertView.setTag(holder);
		} else {
			// 读取
			holder = (ViewHolder) convertView.getTag();
		}
		//设置答复者的名字
		holder.auother.setText(getBean(position).getUser_name());
		//设置答复的时间
		holder.replyTime.setText(getBean(position).getAnswer_time());
		//设置答复的问题内容
		holder.replyContent
				.setText(Html.fromHtml(StringUtils
						.replaceContent(getBean(position).getAnswer_content())));
		
		ZXYApplication.imageLoader.displayImage(
				   getBean(position).getUser_photo_url(),
				   holder.logo,
				    ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,
							R.drawable.public_centrality_pic,
							R.drawable.public_centrality_pic, (int) ResourceUtils
							.getDimens(R.dimen.ask_circle_radius_width)));
		
		// Only the exact string "1" marks the best answer: the image shows and the text label
		// hides. Any other value, such as "0", does the reverse.
		if (getBean(position).getIs_best_answer().equals("1")) {
			holder.isBestReply.setVisibility(View.GONE);
			holder.isBestImg.setVisibility(View.VISIBLE);
		} else {
			// 复用的视图需恢复非最佳回复的状态
			holder.isBestReply.setVisibility(View.VISIBLE);
			holder.isBestImg.setVisibility(View.GONE);
		}
		// A fresh listener is attached on every bind, so a recycled avatar answers for the current
		// position rather than the one it was first bound to. The context is cast to
		// AskAnswerDetailsActivity, so this adapter must be built with that activity, and the
		// reply comes back under callback tag 3.
		holder.logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AskAnswerDetailsActivity) context).startRequest(
						"train/alumni/user", getRequestParam(getBean(position)), MapParamsUtils.callbackTag(3));
			}
		});
		return convertView;
	}
	/**
	 * Reads the most recently saved UserBean row through LitePal for the session id, then adds the
	 * replier's user_id. Together these form the profile request for that one replier.
	 */
	public Map<String, Object> getRequestParam(AskReplyBean askReplyBean) {
		Map<String, Object> requestParam = new HashMap<String, Object>();
		UserBean userBean=DataSupport.findLast(UserBean.class);
		requestParam.put("sid", userBean.getSid());
		requestParam.put("user_id", askReplyBean.getUser_id());
		return requestParam;
	}
	
	/**
	 * Casts the element at position; a non-AskReplyBean element fails here.
	 */
	private AskReplyBean getBean(int position) {
		return (AskReplyBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.ask_reply_list_item);
	}

	/**
	 * Stored as the row's tag when the row is created and read back on every later bind.
	 */
	static class ViewHolder {
		public TextView auother;
		public TextView replyTime;
		public TextView replyContent;
		public TextView isBestReply;
		public ImageView logo;
		public ImageView isBestImg;
	}
}
