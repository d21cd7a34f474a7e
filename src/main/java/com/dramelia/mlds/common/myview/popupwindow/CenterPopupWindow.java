/*
 * Full-screen popup shown centred with the platform dialog animation; when built from the shared
 * centre layout it exposes title, content and two buttons for callers to fill in and wire up.
 * Every call to dismiss clears the shared RequestTask.isNoLogin flag before closing.
 */
package com.dramelia.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.component.http.RequestTask;

/**
 *  居中显示的弹框
 *  */
public class CenterPopupWindow extends PopupWindow {

	private View contentView;
	private TextView title;
	private TextView content;
	private Button leftBtn;
	private Button rightBtn;

	public CenterPopupWindow(Context context,boolean isSign) {
		// Uses the shared centre layout and looks up its title, content and button views.
		this(context, R.layout.common_center_popup_view,true);
	}

	public CenterPopupWindow(Context context, int layoutId,boolean isSign) {
		this(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true,isSign);
	}

	public CenterPopupWindow(View contentView, int width, int height, boolean focusable,boolean isSign) {
		super(contentView, width, height, focusable);

		this.contentView = contentView;
		setAnimationStyle(android.R.style.Animation_Dialog);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);

		setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));

		// When false, the four view fields stay null, so the getters return null and
		// setContentLines does nothing.
		if(isSign){
			this.title=(TextView) contentView.findViewById(R.id.title);
			this.content=(TextView) contentView.findViewById(R.id.content);
			this.leftBtn=(Button) contentView.findViewById(R.id.leftBtn);
			this.rightBtn=(Button) contentView.findViewById(R.id.rightBtn);
		}
	}

	public void showPopup(View v){
		super.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public View getContentView() {
		return contentView;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public void setContentLines(int lines){
		// Guards the case where the lookups were skipped or the layout lacks a content view.
		if(content!=null){
			content.setLines(lines);
		}
	}

	@Override
	public void dismiss() {
		// Reset runs before closing on every dismiss call, whether or not a button was pressed.
		RequestTask.isNoLogin = false;
		super.dismiss();
	}
}
