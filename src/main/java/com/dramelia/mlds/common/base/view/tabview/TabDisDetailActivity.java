/*
 * Shows one discussion post with its replies and lets the user send a reply. The post arrives as a
 * TabDisBean extra and fills the header. The reply list, adapter and view go to the controller
 * from the static slot, which loads the replies. Sending goes through the same controller; on
 * success the input is cleared and the reply list refreshes from the top. Tapping the author's
 * photo opens that user's profile through TabDisController.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.myview.textview.CollapsibleTextView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 讨论回复详情页
 * 
 */
public class TabDisDetailActivity extends SimpleActivity {

	public static final String CONTROLLER = "SimpleDetailController";

	/**
	 * A single static slot is shared by every instance of the screen. It is null when the system
	 * recreates this screen in a new process; initEvent then closes the screen.
	 */
	public static class SimpleDetailControllerUtils {
		// Controller
		public static TabDisControllerImpl controller;

	}

	private View baseView;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private ImageView imageHead;
	private TabDisDetailAdapter adapter;
	private List<Object> list;
	private EditText commentEdit;
	private TabDisBean tabDisBean;

	@Override
	public int getLayout() {
		return R.layout.course_comment_details;
	}

	@Override
	protected void initView() {
		baseView = findViewById(R.id.tabDisLayout);
		imageHead = (ImageView) findViewById(R.id.comment_head);
		commentEdit = (EditText) findViewById(R.id.course_comments_input);
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		// The inner ListView, scrolled back to row 0 by replaySuccess after a reply.
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// 进程被回收后重建时，打开本页的详情页还没有重建，没有controller
		if (getController() == null) {
			ActivityUtils.finishActivity(mContext);
			return;
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.send_comments).setOnClickListener(this);
		// The extra must hold a TabDisBean; showHead reads it right after.
		tabDisBean = (TabDisBean) getIntent().getExtras().getSerializable("serializeEntity");
		showHead();
		// The list and adapter are created here and handed to the controller through setUIDao,
		// which returns the dao the reply request uses.
		list = new ArrayList<Object>();
		adapter = new TabDisDetailAdapter(this, list);
		getController().requestReplayDisList(getController().setUIDao(list, adapter, baseView));
	}

	/**
	 * 显示Head内容
	 */

	private void showHead() {
		setText(R.id.author, tabDisBean.getUser_name());
		setText(R.id.time, tabDisBean.getTime());
		setText(R.id.commentNum, tabDisBean.getCommentNum());
		CollapsibleTextView content = (CollapsibleTextView) findViewById(R.id.content);
		content.setDesc(tabDisBean.getContent(), TextView.BufferType.NORMAL);
		imageHead.setOnClickListener(this);
		ZXYApplication.imageLoader.displayImage(tabDisBean.getHead_photo_url(), imageHead, ImageLoaderHelper.configDisplay(
				R.drawable.public_centrality_pic, R.drawable.public_centrality_pic, R.drawable.public_centrality_pic,
				(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ActivityUtils.finishActivity(mContext);
			break;

		case R.id.send_comments:
			// Trimmed and passed through changeYinHao before the empty check, so input of only
			// spaces counts as empty.
			String content_id = StringUtils.changeYinHao(commentEdit.getText().toString().trim());
			if (StringUtils.isEmpty(content_id)) {
				ToastUtils.show(mContext, preStr(R.string.course_detail_bottom_dis_empty));
				return;
			}
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
				return;
			}
			// The post's my_id is the reply target; sendDisReplayHandler receives the result.
			getController().requestSendDisReplay(tabDisBean.getMy_id(), content_id, sendDisReplayHandler);
			break;
		case R.id.comment_head:
			// A new controller per tap; its handler drives the loading dialog of the context
			// passed here.
			new TabDisController(this).requestUserInfo(tabDisBean.getUser_id());
			break;
		}
	}

	@Override
	public TabDisControllerImpl getController() {
		return SimpleDetailControllerUtils.controller;
	}

	private Handler sendDisReplayHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Same message values as TabDisController: 1 shows the loading dialog, 3, 4 and 7
			// dismiss it, and 7 carries a BaseJson whose message is shown.
			switch (msg.what) {
			case 3:
				// 请求列表
				replaySuccess();
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_fail));
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 1:
				loadDialog.loadDialogShow();
				break;

			default:
				break;
			}
			return true;
		}
	});

	protected void replaySuccess() {
		commentEdit.setText("");
		// Resets the reply list through the controller's BaseListView before refreshing, the same
		// order ListScrollView.reshListView follows.
		getController().getDisReplayListView().setStartParams();
		// The mode is narrowed to pulling from the start before setRefreshing, and the list then
		// scrolls to row 0.
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing();
		mListView.setSelection(0);
	}
}
