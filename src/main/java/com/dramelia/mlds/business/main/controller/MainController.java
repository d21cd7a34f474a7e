/*
 * Runs the main screen's startup requests and the cleanup on exit. `LoginContrall` records
 * `isAutoLogin` and picks one of two paths. Both paths refresh the menu and start the update check
 * and the offline upload. The auto path also logs in again with stored credentials. The three
 * handlers take the results: `loginHandler` rewrites the stored user, and `upgradeHandler` may
 * trigger the org request. `orgHandler` saves the server settings and the site list that
 * `LoginUpgradeHandler` later compares against.
 */
package com.dramelia.mlds.business.main.controller;

import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.bean.OrgBean;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.main.view.MenuFragment;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHItemList;
import com.dramelia.mlds.business.offline.controller.OfflineBatchRunnable;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainController {

	//声明对象
	private MainActivity activity;

	//声明变量
	private boolean isAutoLogin;
	/**
	 * Code 3 parses the new user and copies three fields from the last stored user. The `findLast`
	 * calls must run before `deleteAll`, because after it no stored user is left to read from. The
	 * parsed user then becomes the only stored row.
	 */
	Handler loginHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				UserBean user=JsonUtils.parseToObjectBean((String)msg.obj, UserBean.class);
				//这里需要将更新username和password的时候要保留org字段，所以取出org字段
				user.setLogin_org(DataSupport.findLast(UserBean.class).getLogin_org());
				user.setLogin_name(DataSupport.findLast(UserBean.class).getLogin_name());
				user.setPassword(DataSupport.findLast(UserBean.class).getPassword());
				DataSupport.deleteAll(UserBean.class);
				user.getUnread_count();
				user.save();
				// With third-party login the menu header is refreshed at once, using the new name
				// and avatar.
				if (PreferencesDB.getInstance().getThirdOppen()){
					MenuFragment menu=activity.getMenuFragment();
					if (menu!=null){
						menu.getPerson_text_name().setText(user.getName());
						menu.setHead();
					}
				}
				// The home refresh is wrapped in its own try, so a failure there does not affect
				// the user already saved.
				try {
					//刷新首页信息以及轮播图
					requestModelNum();
					requestBanner();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				ToastUtils.show(activity,ResourceUtils
						.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * Receives the result of the `LoadCheckUpdata` thread. Only code 4099 is acted on.
	 */
	Handler upgradeHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4099:
				afterUpdateController(msg);
				break;
			}
			
			return true;
		}
	});
	
	Handler orgHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				setOrg((String)msg.obj);				
				break;
			}
			return true;
		}
	});

	//声明方法
	public MainController(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The path choice works like this: a manual, non-third-party login takes
	 * `noAutologinContrall`. Any other combination takes the auto path. For example, `isAutoLogin`
	 * false with third-party on still takes the auto path.
	 */
	public void LoginContrall(boolean isAutoLogin){
		this.isAutoLogin = isAutoLogin;
		boolean isThirdLogin = PreferencesDB.getInstance().getThirdOppen();
		if (!isAutoLogin && !isThirdLogin) {
			noAutologinContrall();
		} else {
			AutoLoginContrall();
		}
	}
	

	/**
	 * All steps share one try block. If any step throws, for example when no `UserBean` is stored,
	 * the steps after it are skipped.
	 */
	private void AutoLoginContrall() {
		try {
			requestAutoLogin();
			requestCheckUpdate();
			requestOfflineUpdate();
			activity.refreshMenu(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The home data is loaded directly here, because no login reply will arrive to trigger it.
	 */
	private void noAutologinContrall() {
		try {
			requestModelNum();
			requestBanner();
			requestCheckUpdate();
			requestOfflineUpdate();
			activity.refreshMenu(true);
			MenuFragment fragment = activity.getMenuFragment();
			if (fragment != null) {
				fragment.setHead();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saved answers are matched by org name and user id. The batch upload starts only when at
	 * least one saved item exists.
	 */
	private void requestOfflineUpdate(){
		//上传离线保存的答题
		UserBean userBean = DataSupport.findLast(UserBean.class);
		String orgName = userBean.getLogin_org();
		String user_id=userBean.getMy_id();
		List<OfflineHItemList> hItemLists = DataSupport.where("orgName = ? and user_id = ?",
				orgName,user_id).find(OfflineHItemList.class);
		if (hItemLists.size()>0){
			OfflineBatchRunnable batchData = new OfflineBatchRunnable();
			batchData.batchData(activity);
		}
	}
	/**
	 * The check runs on a new thread. Its result reaches `upgradeHandler` on the thread that
	 * created the handler.
	 */
	private void requestCheckUpdate() throws Exception {
		new Thread(new LoadCheckUpdata(activity, upgradeHandler)).start();
	}

	private void requestOrg() {
		RequestTask.sourceTask(UrlConstants.SERVER_ORGS_URL,null,orgHandler);
	}

	/**
	 * Third-party login always sets `DOMAIN_NAME` to `SERVER` plus "/mlds" and logs in with the
	 * stored third-party user name. Normal login points `DOMAIN_NAME` at the saved org's `murl`.
	 * It sends no request when that org is not in the local table.
	 */
	private void requestAutoLogin() {
		boolean isThirdLogin = PreferencesDB.getInstance().getThirdOppen();
		//如果是第三方登陆
		if (isThirdLogin) {
			String login_org = DataSupport.findLast(UserBean.class).getLogin_org();
			List<OrgBean> orgList = DataSupport.where(" name = ?", login_org)
					.find(OrgBean.class);
			if (!ListUtils.isEmpty(orgList)) {
				UrlConstants.DOMAIN_NAME = UrlConstants.SERVER + "/mlds";
			} else {
				UrlConstants.DOMAIN_NAME = UrlConstants.SERVER + "/mlds";
			}
			RequestTask.task(RequestTask.getUrl("user/login"), RequestParams
					.get_LOGIN(PreferencesDB.getInstance().getThirdUserName()), loginHandler);
		} else {
			String login_org = DataSupport.findLast(UserBean.class).getLogin_org();
			String userName = DataSupport.findLast(UserBean.class).getLogin_name();
			String userPass = DataSupport.findLast(UserBean.class).getPassword();
			List<OrgBean> orgList = DataSupport.where(" name = ?", login_org)
					.find(OrgBean.class);
			if (!ListUtils.isEmpty(orgList)) {
				UrlConstants.DOMAIN_NAME =orgList.get(0).getMurl();
				RequestTask.task(RequestTask.getUrl("user/login"), RequestParams
						.get_LOGIN(userName, userPass), loginHandler);  

			}
		}
	}

	private void requestBanner() throws Exception {
		activity.getHomeFragment().getBannerView().requestBanner();
	}

	private void requestModelNum() throws Exception {
		activity.getHomeFragment().requestModelNum();
	}

	/**
	 * An empty body changes nothing. `setIsUpdata(true)` here is the flag `LoginUpgradeHandler`
	 * checks alongside the stored date.
	 */
	public void setOrg(String json) {
		if (!StringUtils.isEmpty(json)) {
			try {
				PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(json, "qrurl"));
				PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(json, "version"));
				PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(json, "description"));
				PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(json, "dsite"));
				PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(json, "durl"));
				PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(json, "vdesc"));
				//设置已从服务端获取信息成功
				PreferencesDB.getInstance().setIsUpdata(true);
				saveOrgDB(JsonUtils.getKeyResult(json, "sites"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//保存机构链接DB
	private void saveOrgDB(String json) {
		// Replaces every stored `OrgBean` with the server list. Then the server's default site is
		// upserted as a history entry. For example, with dsite "X" present in the list, an
		// existing history row named "X" gets its URL and time updated. If no such row exists, a
		// new one is created.
		List<OrgBean> orgList = JsonUtils.parseToObjectList(json, OrgBean.class);
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(orgList);

		//将服务端默认站点保存为历史机构
		List<OrgBean> find = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
		if (!ListUtils.isEmpty(find)) {
			List<HistoryOrgBean> history = DataSupport.where(" name = ?", find.get(0).getName()).find(HistoryOrgBean.class);
			HistoryOrgBean bean = ListUtils.isEmpty(history) ? new HistoryOrgBean() : history.get(0);
			bean.setMurl(find.get(0).getMurl());
			bean.setName(find.get(0).getName());
			bean.setCreateTime(System.currentTimeMillis());
			bean.save();
		}
	}
	
	/**
	 * Orgs are re-requested only on the auto path, and only when the thread reported true.
	 */
	private void afterUpdateController(Message msg){
		if(isAutoLogin){		
			if ((Boolean) msg.obj) {
				requestOrg();
			} 
		}
	}
	
	//退出app作销毁controller的操作
	public void exitAppController(){
		// Clears the shared fragment controller and deletes the last user's document cache
		// directory. It then marks the app as exited. A `UserBean` must be stored before this is
		// called.
		FragmentController.instance = null;
		//清空文件下载缓存文件夹
		UserBean userBean = DataSupport.findLast(UserBean.class);
		File zipFile = new File(GlobalConstants.saveDocCarchFileDir(userBean));
		if (zipFile.exists()) {
			FileUtils.deleteFile(zipFile);
		}
		PreferencesDB.getInstance().setIsExitAPP(true);
	}
}
