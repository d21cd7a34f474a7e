/*
 * Bottom popup with five score buttons and a cancel button; a score reaches the ScoreClick
 * callback only after a network check passes, otherwise a toast is shown and the popup stays open.
 * The constructor writes the given title onto the title button and wires all six buttons to one
 * click handler. A touch released above the inner pop_layout panel also closes the popup.
 */
package com.dramelia.mlds.common.myview.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

/**
 * 详情页面评分页面
 */
public class ScorePopupWindow extends BottomPopupWindow implements View.OnClickListener {
	private ScoreClick scoreClick;
	private Context context;

	public ScorePopupWindow(Context context, String score_title, ScoreClick scoreClick) {
		super(context, R.layout.common_popup_detail_score);
		this.scoreClick = scoreClick;
		this.context = context;
		Button score_title_btn = (Button) getContentView().findViewById(R.id.score_title);
		score_title_btn.setText(score_title);
		getContentView().findViewById(R.id.btn_score_five).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_score_four).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_score_three).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_score_two).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_score_one).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_score_cancel).setOnClickListener(this);
		// Set on the whole content view so touches outside the inner panel but inside the popup
		// are seen.
		getContentView().setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View pop = getContentView().findViewById(R.id.pop_layout);
				// Compares the release y within the content view with the panel's top, e.g.
				// release at 120 above a top of 300 dismisses, while 350 does not.
				int height = pop.getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true so the content view consumes every touch it receives.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_score_five:
				// Dismisses before the callback, so the callback runs with the popup closed; each
				// button reports its own value, five reporting 5 down to one reporting 1.
				if (changeNetWork()) {
					dismiss();
					scoreClick.clickResult(5);
				}
				break;
			case R.id.btn_score_four:
				if (changeNetWork()) {
					dismiss();
					scoreClick.clickResult(4);
				}
				break;
			case R.id.btn_score_three:
				if (changeNetWork()) {
					dismiss();
					scoreClick.clickResult(3);
				}
				break;
			case R.id.btn_score_two:
				if (changeNetWork()) {
					dismiss();
					scoreClick.clickResult(2);
				}
				break;
			case R.id.btn_score_one:
				if (changeNetWork()) {
					dismiss();
					scoreClick.clickResult(1);
				}
				break;
			case R.id.btn_score_cancel:
				// Cancel closes without a network check or a callback.
				dismiss();
				break;
		}
	}

	public interface ScoreClick {
		void clickResult(int result);

	}

	/**
	 * 判断网络连接状态 并返回结果
	 */
	public boolean changeNetWork() {
		// Returns false after the network-error toast; true lets the caller report the score.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return false;
		}
		return true;

	}

}
