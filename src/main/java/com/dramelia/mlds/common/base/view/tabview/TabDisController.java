/*
 * Fetches a user's profile and opens it: requestUserInfo posts a request for the alumni user path,
 * and userHandler reacts to the messages RequestTask sends back. The context must be a
 * BaseActivity, because each handled case casts it to reach its loading dialog.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.FriendPersonalInfoBean;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

/**
 * 功能描述： 讨论区Contoller
 * 
 */
public class TabDisController {

	private Context context;
	

	public TabDisController(Context context) {
		this.context = context;
	}

	/**
	 * 请求用户信息
	 * 
	 * @param user_id
	 */

	protected void requestUserInfo(String user_id) {
		// Replies go to userHandler, which is bound to the looper of the thread that built this
		// controller.
		RequestTask.task(RequestTask.getUrl("train/alumni/user"), RequestParams.get_User_Info(user_id), userHandler);
	}

	/**
	 * 用户信息
	 */
	private Handler userHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// What 1 shows the loading dialog, and 3, 4 and 7 each dismiss it; other values leave
			// it as it is.
			switch (msg.what) {
			case 3:
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				// msg.obj is parsed as FriendPersonalInfoBean and passed to the profile screen.
				ActivityUtils.startActivity(context, FriendPersonalInfoActivity.class,
						JsonUtils.parseToObjectBean((String) msg.obj, FriendPersonalInfoBean.class));
				break;
			case 4:
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_tab_dis_user_fail));
				break;
			case 7:
				((BaseActivity) context).loadDialog.loadDialogDismiss();
				// Here msg.obj is a BaseJson, not a String, and its message is shown.
				ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
				break;
			case 1:
				((BaseActivity) context).loadDialog.loadDialogShow();
				break;

			default:
				break;
			}
			return true;
		}
	});
}
