/*
 * Turns message beans into list rows that slide left to show a delete button. getView wraps each
 * inflated row in a LeftDeleteView, caches its child views in a ViewHolder, and styles the title
 * and icon from the bean's type and status. onSlide shrinks the previously opened row when another
 * row slides. A tap on the delete area posts a "user/deleteMsg" request. On success the bean is
 * removed from the list shared with the caller, and a broadcast tells listeners to refresh the
 * unread indicator.
 */
package com.dramelia.mlds.business.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.message.bean.MessageListBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MessageAdapter extends ListAdapter implements LeftDeleteView.OnSlideListener {
	// Holds the row that onSlide last saw in state 2. It is shrunk when a different row slides.
	private LeftDeleteView mLastSlideViewWithStatusOn;
	MyDialog myDialog;

	// Clears the static LeftDeleteView.deleteOpen flag, which MessageActivity reads before
	// handling item clicks, so a value kept from an earlier screen cannot block taps.
	public MessageAdapter(Context context, List<?> list) {
		super(context, list);
		LeftDeleteView.deleteOpen = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftDeleteView slideView = (LeftDeleteView) convertView;
		ViewHolder holder;
		// Only a newly built row needs wiring; a recycled row reuses the holder stored in its tag.
		if (slideView == null) {
			holder = new ViewHolder();
			View view = super.getView(position, convertView, parent);
			slideView = new LeftDeleteView(context, R.layout.message_delete_view, 100);
			slideView.setContentView(view);
			holder.msg_id = (TextView) view.findViewById(R.id.msg_id);
			holder.title = (TextView) view.findViewById(R.id.msg_title);
			holder.content = (TextView) view.findViewById(R.id.msg_content);
			holder.time = (TextView) view.findViewById(R.id.msg_time);
			holder.message_icon = (ImageView) view.findViewById(R.id.message_icon);
			// The delete area is looked up on the slide view, not on the content row, because it
			// belongs to message_delete_view.
			holder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		MessageListBean item = getBean(position);
		// Binds the bean to its current row and closes that row, so a recycled view never shows
		// the delete button already open for another message.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.msg_id.setText(getBean(position).getMy_id());
		holder.title.setText(getBean(position).getTitle());
		holder.content.setText(Html.fromHtml(getBean(position).getContent()));
		holder.time.setText(TimeUtils.getListTime(getBean(position).getSend_time()));
		// A new listener on each bind captures this position's bean, so a recycled row deletes the
		// message it currently shows.
		holder.deleteHolder.setOnClickListener(new DeleteClickListener(getBean(position)));
		String status = getBean(position).getStatus();
		String type = getBean(position).getType();
		// Type "1" with status "1", or type "2" with status "5", gets title_color and
		// message_icon_n; any other status of those types gets brief_color and message_icon_open.
		// Other types keep whatever styling the recycled view already had.
		if ("1".equals(type)) {
			if ("1".equals(status)) {
				holder.title.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.message_icon.setImageResource(R.drawable.message_icon_n);
			} else {
				holder.title.setTextColor(context.getResources().getColor(R.color.brief_color));
				holder.message_icon.setImageResource(R.drawable.message_icon_open);
			}
		}
		if ("2".equals(type)) {
			if ("5".equals(status)) {
				holder.title.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.message_icon.setImageResource(R.drawable.message_icon_n);
			} else {
				holder.title.setTextColor(context.getResources().getColor(R.color.brief_color));
				holder.message_icon.setImageResource(R.drawable.message_icon_open);
			}
		}

		return slideView;
	}

	public MessageListBean getBean(int position) {
		return (MessageListBean) list.get(position);
	}

	// position comes from a list view click, where the header takes position 0, so position 3 maps
	// to list index 2. Only the bean's status changes here; the caller must call
	// notifyDataSetChanged to redraw.
	public void upDataItem(int position) {
		MessageListBean messageBean = (MessageListBean) getItem(position - 1);
		sendBroadcastUpdateIcon(messageBean, false);
	}

	// Status is read before any change. An unread message (type "1"/status "1", type "2"/status
	// "5") becomes "2" and broadcasts; read ones change nothing. When deleting, status is left
	// unchanged.
	private void sendBroadcastUpdateIcon(MessageListBean messageBean, boolean isDelete) {
		String statusStr = messageBean.getStatus();
		String type = messageBean.getType();
		if ("1".equals(type) && "1".equals(statusStr)) {
			if (!isDelete) {
				messageBean.setStatus("2");
			}
			sendBroadcast();
		}
		if ("2".equals(type)) {
			if ("5".equals(statusStr)) {
				if (!isDelete) {
					messageBean.setStatus("2");
				}
				sendBroadcast();
			}
		}
	}

	// Sends an implicit broadcast with a fixed action and no extras. Receivers must register for
	// this exact action string.
	private void sendBroadcast() {
		Intent broadCast = new Intent();
		broadCast.setAction("com.zxy.mlds.business.action.message");
		context.sendBroadcast(broadCast);
	}

	// The broadcast check runs while the bean is still in the list. list.remove(Object) drops the
	// first element equal to the bean, and notifyDataSetChanged then redraws the rows.
	private void removeBean(MessageListBean messageListBean) {
		this.sendBroadcastUpdateIcon(messageListBean, true);
		list.remove(messageListBean);
		super.notifyDataSetChanged();
	}

	private final class ViewHolder {
		public TextView msg_id;
		public TextView title;
		public TextView content;
		public TextView time;
		public ImageView message_icon;
		public ViewGroup deleteHolder;
	}

	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.user_message_list_item, null);
	}

	// Status 2 marks a row as opened. Any other status only shrinks the remembered row when it
	// differs from this one, and the field keeps pointing at it.
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewWithStatusOn = (LeftDeleteView) view;
		}
	}

	private class DeleteClickListener implements View.OnClickListener {
		public MessageListBean messageListBean;

		public DeleteClickListener(MessageListBean messageListBean) {
			this.messageListBean = messageListBean;
		}

		@Override
		public void onClick(View v) {
			// A bean with a null or empty id cannot be deleted on the server, so only a toast is
			// shown.
			if (messageListBean.getMy_id() == null || messageListBean.getMy_id().equals("")) {
				ToastUtils.show(context, ResourceUtils.getString(R.string.failed_to_get_data));
			} else {
				sendRequest(RequestParams.sendMsgDeleteRequest(messageListBean.getMy_id()), messageListBean);
			}

		}
	}

	// When offline, only a toast appears and nothing is removed. The Handler is created on the
	// clicking thread, so its replies are handled there.
	private void sendRequest(Map<String, Object> params, final MessageListBean messageListBean) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		} else {
			RequestTask.task(RequestTask.getUrl("user/deleteMsg"), params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// Code 1 shows the progress dialog and code 3 means the delete succeeded;
					// other codes only close the dialog.
					case 1:
						// Each code-1 reply replaces the shared myDialog reference, and later
						// codes dismiss whichever dialog it points to.
						myDialog = new MyDialog(context);
						myDialog.show();
						break;
					case 3:
						if (myDialog != null) {
							myDialog.dismiss();
						}
						removeBean(messageListBean);
						break;
					default:
						if (myDialog != null) {
							myDialog.dismiss();
						}
						break;
					}
				}
			});
		}
	}

}
