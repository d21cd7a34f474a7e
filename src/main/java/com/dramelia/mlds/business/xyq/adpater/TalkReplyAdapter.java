/*
 * Lists the replies under one post as single lines that begin with the replier's name, plus the
 * replied-to name when set, in the name color. Tapping a row branches on authorship. The current
 * user's own reply opens a bottom popup that confirms and sends a delete request through the
 * owning TalkFragment. Any other reply opens that fragment's input bar and puts a ReplyParams tag
 * on its send button. The adapter writes straight into the fragment's public views.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.FriendReplyBean;
import com.dramelia.mlds.business.xyq.bean.ReplyParams;
import com.dramelia.mlds.business.xyq.view.TalkFragment;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.InputMethodManagerUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.http.XYQRequestParams;

import java.util.List;

public class TalkReplyAdapter extends ListAdapter {

	/**
	 * Current user; only its my_id is read, to tell the user's own replies from everyone else's.
	 */
	private UserBean userBean;
	private SpannableString spannableString;
	/** 帖子位置 */
	private int msg_position;
	/**
	 * Owning screen whose optLayout, replyContent, send_comments and request handle are driven
	 * from the row click handlers.
	 */
	private TalkFragment talkFragment;
	/**
	 * Root view searched for xyq_layout, the anchor the delete popup is shown against.
	 */
	private View baseView;
	
	
	public TalkReplyAdapter(Context context, List<?> list, UserBean userBean,
			int msg_position, TalkFragment talkFragment, View baseView) {
		super(context, list);
		this.userBean = userBean;
		this.msg_position = msg_position;
		this.talkFragment = talkFragment;
		this.baseView = baseView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new Holder();
			holder.reply_content = (TextView) convertView
					.findViewById(R.id.reply_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String content = getBean(position).getContent();
		if (!StringUtils.isEmpty(getBean(position).getReplyto_name())) {
			content = getBean(position).getReplyer_name()
					+ context.getString(R.string.reply)
					+ getBean(position).getReplyto_name() + ":" + content;
			spannableString = new SpannableString(content);
			spannableString.setSpan(new ForegroundColorSpan(getTextColor()), 0,
					getBean(position).getReplyer_name().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span starts two characters past the replier name, so it covers the
			// replied-to name only while R.string.reply is two characters long. For example,
			// replier "Tom" and target "Ann" give spans 0–3 and 5–8 over "Tom", the two reply
			// characters, then "Ann:".
			spannableString.setSpan(
					new ForegroundColorSpan(getTextColor()),
					getBean(position).getReplyer_name().length() + 2,
					getBean(position).getReplyer_name().length() + 2
							+ getBean(position).getReplyto_name().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.reply_content.setText(spannableString);
		} else {
			content = getBean(position).getReplyer_name() + ":" + content;
			spannableString = new SpannableString(content);
			spannableString.setSpan(new ForegroundColorSpan(getTextColor()), 0,
					getBean(position).getReplyer_name().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.reply_content.setText(spannableString);
		}
		// 点击回复
		holder.reply_content.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Own replies can only be deleted; a reply by anyone else starts a new reply to
				// its author.
				if (userBean.getMy_id().equals(
						getBean(position).getReplyer_id())) {
					delReplyPw(msg_position, position, getBean(position)
							.getMy_id());
				} else {
					talkFragment.optLayout.setVisibility(View.VISIBLE);
					talkFragment.replyContent
							.setHint(ResourceUtils.getString(R.string.reply)
									+ getBean(position).getReplyer_name() + ":");
					LogUtils.getLogger().i("-----" + getBean(position).toString());
					// The send button keeps the post index, this reply's index and id, and the
					// author's id and name.
					talkFragment.send_comments.setTag(new ReplyParams(
							msg_position, position, getBean(position).getMy_id()
									
									,getBean(position).getReplyer_id(), getBean(
											position).getReplyer_name()));
					InputMethodManagerUtils.toggleSoftInput(context);
					talkFragment.replyContent.setFocusable(true);
					talkFragment.replyContent.requestFocus();
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows a delete confirmation for one reply. tPos and rPos are the post and reply positions,
	 * and msgId is the reply's own id, as passed from the row click.
	 */
	public void delReplyPw(final int tPos, final int rPos, final String msgId) {
		final BottomPopupWindow pw = new BottomPopupWindow(context, R.layout.xyq_talk_del_pup);
		pw.showPopup(baseView.findViewById(R.id.xyq_layout));
		Button btnDelete = (Button) pw.getContentView().findViewById(R.id.btnDelete);
		btnDelete.setText(R.string.is_delete_reply_msg);
		// The request goes out only when the network is up, otherwise a toast shows; the popup
		// closes either way.
		pw.getContentView().findViewById(R.id.btn_del_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (PhoneUtils.isNetworkOk(context)) {
					talkFragment.getRequestHandle().sendRequest(
							RequestTask.getUrl("train/alumni/deleteReply"),
							XYQRequestParams.delTalkReply(msgId),
							MapParamsUtils.callbackTag(2, tPos, rPos));
				} else {
					ToastUtils.show(context, ResourceUtils.getString(R.string.prompt_network));
				}
				pw.dismiss();
			}
		});
		pw.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	private int getTextColor() {
		return ResourceUtils.getColor(R.color.name_color);
	}

	/**
	 * The list must hold FriendReplyBean items; any other element type makes this cast throw
	 * ClassCastException.
	 */
	private FriendReplyBean getBean(int position) {
		return (FriendReplyBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.xyq_talk_reply_listview_item);
	}

	static class Holder {
		private TextView reply_content;
	}

}
