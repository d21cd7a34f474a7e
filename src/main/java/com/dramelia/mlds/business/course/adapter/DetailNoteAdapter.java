/*
 * Lists a course's notes, wrapping each row in a LeftDeleteView that slides to reveal a delete
 * button. onSlide closes the row opened last when a different row slides. A delete click records
 * the note in deleteBean and asks the CourseDetailActivity controller to delete it, and the
 * controller's reply arrives at deleteNoteHandler. On message 3, notifyDataSetChanged removes
 * deleteBean from the list and, if that leaves the list empty, asks the parent tab view to reload.
 */
package com.dramelia.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.dramelia.mlds.business.course.bean.DetailNoteBean;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.view.layout.BaseTabView;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.List;

public class DetailNoteAdapter extends ListAdapter implements LeftDeleteView.OnSlideListener {

	private LeftDeleteView mLastSlideViewWithStatusOn;
	public DetailNoteBean deleteBean;
	private BaseTabView parentView;

	public void setBaseTabView(BaseTabView parentView) {
		this.parentView = parentView;
	}

	public DetailNoteAdapter(Context mContext, List<Object> list) {
		super(mContext, list);
		// deleteOpen is static on LeftDeleteView, so this reset affects every instance, not just
		// this adapter's rows.
		LeftDeleteView.deleteOpen = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DetailNoteBean currentBean = (DetailNoteBean) list.get(position);
		LeftDeleteView slideView = (LeftDeleteView) convertView;

		ViewHolder holder;

		if (slideView == null) {
			holder = new ViewHolder();

			View view = super.getView(position, convertView, parent);

			slideView = new LeftDeleteView(context,
					R.layout.notelist_delete_view, 80);
			slideView.setContentView(view);

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.time = (TextView) view.findViewById(R.id.time);

			holder.deleteHolder = (ViewGroup) slideView
					.findViewById(R.id.holder);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// The bean keeps a reference to the view now showing it, and shrink closes that view in
		// case the row it showed before left it slid open.
		currentBean.slideView = slideView;
		currentBean.slideView.shrink();

		holder.title.setText(currentBean.getName());
		holder.content.setText(currentBean.getContent());
		holder.time.setText(TimeUtils.getXYQTimeDisplay(currentBean
				.getCreate_time()));
		// A new listener is set on each bind so a recycled row deletes the note it now shows, not
		// the note it was built for.
		holder.deleteHolder
				.setOnClickListener(new DeleteClickListener(currentBean));

		return slideView;
	}

	private class DeleteClickListener implements View.OnClickListener {

		private DetailNoteBean currentBean;

		public DeleteClickListener(DetailNoteBean currentBean) {
			this.currentBean = currentBean;
		}

		@Override
		public void onClick(View v) {
			// Deleting works only inside CourseDetailActivity; deleteBean is recorded before the
			// request so the reply handled below knows which note to remove.
			if (context instanceof CourseDetailActivity) {
				deleteBean = currentBean;
				((CourseDetailActivity) context).getController()
						.requestDeleteNote(currentBean.getMy_id(),
								deleteNoteHandler);
			}
		}

	}

	private Handler deleteNoteHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				notifyDataSetChanged();
				break;
			case 4:
				ToastUtils.show(
						context,
						ResourceUtils
								.getString(R.string.course_detail_tab_note_delete_fail));
				break;
			case 7:
				BaseJson deleteMsgJson = (BaseJson) msg.obj;
				ToastUtils.show(context, deleteMsgJson.getMsg());
				break;
			}

			// Every message is reported as handled, including codes other than 3, 4 and 7, which
			// do nothing.
			return true;
		}
	});

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(
				R.layout.course_view_detail_note_item, null);
	}

	private class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;
		public ViewGroup deleteHolder;
	}

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// status 2: the delete holder is expanded
		if (status == 2) {
			mLastSlideViewWithStatusOn = (LeftDeleteView) view;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Only a delete that empties the list reloads it; a reload that comes back empty must not
		// start another one.
		if (list.remove(deleteBean) && list.size() == 0) {
			if (parentView != null) {
				parentView.updateView();
			}
		}
		super.notifyDataSetChanged();
	}
}
