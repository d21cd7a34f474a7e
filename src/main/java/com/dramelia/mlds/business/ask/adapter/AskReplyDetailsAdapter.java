/*
 * Shows a reply thread as chat rows, received messages on a left layout and sent ones on a right
 * layout. getItemViewType maps isComMsg "0" to the received type and every other value to the sent
 * type. getViewTypeCount reports two types, so recycled rows are only handed back to messages of
 * the same layout. getView builds the matching layout for new rows, caches child views in a
 * ViewHolder tag, then binds time, content and avatar.
 */
package com.dramelia.mlds.business.ask.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.bean.AskReplyBean;
import com.dramelia.mlds.business.ask.view.AskReplyDetailsActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.List;

public class AskReplyDetailsAdapter extends ListAdapter {

	// 消息类型
	public interface IMsgViewType {
		/**
		 * These values double as view-type indices, so they must stay within 0 to ITEMCOUNT minus
		 * 1.
		 */
		int IMVT_COM_MSG = 0; // 收到对方的消息
		int IMVT_TO_MSG = 1; // 自己发送出去的消息
		
	}

	/**
	 * Must equal the number of IMsgViewType values, or the list would mix up recycled layouts.
	 */
	private static final int ITEMCOUNT = 2;// 消息类型的总数

	public AskReplyDetailsAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * android 获取当前消息类型
	 * */
	@Override
	public int getItemViewType(int position) {
		boolean rec = getBean(position).getIsComMsg().equals("0");
		if (rec) {
			return IMsgViewType.IMVT_COM_MSG;
		}
		return IMsgViewType.IMVT_TO_MSG;
	}

	/**
	 * 获取消息类型的总数
	 * */
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	private AskReplyBean getBean(int position) {
		return (AskReplyBean) list.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The layout is chosen only for a new row, since a recycled convertView comes from the
			// pool for this position's view type and already has the right layout. Received rows
			// come from the base adapter's getView; sent rows inflate the right-side layout here.
			if (getBean(position).getIsComMsg().equals("0")) {
				convertView = super.getView(position, convertView, parent);

			} else {
				// 自己发送的消息
				convertView = InflaterUtils.inflater(context,
						R.layout.ask_reply_details_right_item);
			}
			// 页面引用
			holder = new ViewHolder();
			// 消息内容
			holder.tv_chatcontent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			// 消息发送时间
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			// 用户头像
			holder.iv_userhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			// 存储
			convertView.setTag(holder);
		} else {
			// 读取
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty create_time hides the time view; any other value makes it visible again. The
		// text is set afterwards either way.
		if(StringUtils.isEmpty(getBean(position).getCreate_time())){
			holder.tv_sendtime.setVisibility(View.GONE);
		} else {
			// 复用的视图需重新显示时间
			holder.tv_sendtime.setVisibility(View.VISIBLE);
		}
		// 设置时间
		holder.tv_sendtime.setText(getBean(position).getCreate_time());
		// 设置内容
		holder.tv_chatcontent.setText(""+Html.fromHtml(StringUtils
				.replaceContent(getBean(position).getContent())));
		
		ZXYApplication.imageLoader.displayImage(
				   getBean(position).getUser_photo_url(),
				   holder.iv_userhead,
				    ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,
							R.drawable.public_centrality_pic,
							R.drawable.public_centrality_pic, (int) ResourceUtils
							.getDimens(R.dimen.ask_circle_radius_width)));
		
		// The listener is replaced on each bind so it uses the current position. It casts the
		// context to AskReplyDetailsActivity and sends the user-info request through that
		// activity's requestHandle with callback tag 3, so this adapter works only inside that
		// activity.
		holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ((AskReplyDetailsActivity) context).requestHandle.sendRequest(
						RequestTask.getUrl("train/alumni/user"), XYQRequestParams.userInfo(getBean(position).getUser_id()),
						MapParamsUtils.callbackTag(3));
			}
		});
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.ask_reply_details_left_item);
	}

	static class ViewHolder {
		public ImageView iv_userhead;
		public TextView tv_chatcontent;
		public TextView tv_sendtime;
	}
}
