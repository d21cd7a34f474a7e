/*
 * Runs the login flow as soon as it is constructed: it resolves the organization's server address
 * from the local OrgBean table, checks the user name and password, and posts the login request.
 * The response comes back to loginHandler, which drives the loading dialog and, on success, stores
 * the user and the organization history locally before opening MainActivity and finishing the
 * current activity. UrlConstants.DOMAIN_NAME is set globally for later requests.
 */
package com.dramelia.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.bean.LoginParams;
import com.dramelia.mlds.business.main.bean.OrgBean;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class LoginHandler {

	private LoginParams loginParams;
	private BaseLoadDialog loadDialog;
	private Activity context;

	public LoginHandler(Activity context,BaseLoadDialog loadDialog,LoginParams loginParams) {
		this.context = context;
		this.loginParams = loginParams;
		this.loadDialog = loadDialog;
		LogUtils.getLogger().d("--->机构=="+loginParams.toString());
		// The dialog is created before startRequest because the message handler below shows and
		// dismisses it.
		loadDialog.createLoadDialog(context);
		startRequest();
	}
	
	private void startRequest()
	{
		if(verifyLogin())
		{
			sendRequest(RequestParams.get_LOGIN(loginParams.getName(),loginParams.getPwd()));
			// The push flag is cleared whenever validation passes, even if the network check then
			// stops the request.
			PreferencesDB.getInstance().setBaiduPush(false);
		}
	}
	
	private void sendRequest(Map<String, Object> paramsMap) 
	{
		if (!PhoneUtils.isNetworkOk(context)) 
		{
			ToastUtils.show(context,ResourceUtils.getString(R.string.common_network_wrong));
		} 
		else 
		{
			// Requests from LoginActivity go through taskLogin and all others through task; both
			// report to loginHandler.
			if(context instanceof LoginActivity){
				RequestTask.taskLogin(RequestTask.getUrl("user/login"), paramsMap, loginHandler);
			}else{
				RequestTask.task(RequestTask.getUrl("user/login"), paramsMap, loginHandler);
			}
		}
	}
	
	
	Handler loginHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Codes come from RequestTask: 1 shows the loading dialog, 3 carries the response JSON
			// string, 7 carries a BaseJson whose message is shown, 4 and 8 are network failure and
			// timeout.
			case 1://开始网络
				loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
				loadDialog.loadDialogShow();
				break;
			case 3://请求服务器--成功
				loginSuccess((String)msg.obj);
				break;
			case 4://网络异常
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context,"网络异常");
				break;
			case 7://结果异常
				loadDialog.loadDialogDismiss();
				ToastUtils.show(context,((BaseJson)msg.obj).getMsg());
				break;
			case 8://请求超时
				ToastUtils.show(context,ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});
	
	private boolean verifyLogin()
	{
		boolean valid = true;
		// The organization is resolved before the credentials are checked, so DOMAIN_NAME changes
		// even when validation then fails.
		List<OrgBean> orgList = DataSupport.where(" name = ?", loginParams.getOrg()).find(OrgBean.class);
		if(ListUtils.isEmpty(orgList)){
			// With no matching row, a default organization at the server's /mlds path is saved and
			// becomes the login organization, with a QR image URL on the same server.
			OrgBean orgBean = new OrgBean();
			orgBean.setMurl(UrlConstants.SERVER + "/mlds");
			orgBean.setName("示例机构");
			orgBean.save();

            PreferencesDB.getInstance().setServerQrUrl(UrlConstants.SERVER + "/app/qr.png");

			loginParams.setOrg(orgBean.getName());
			UrlConstants.DOMAIN_NAME = orgBean.getMurl();
		}else{
			UrlConstants.DOMAIN_NAME = orgList.get(0).getMurl();
			LogUtils.getLogger().d("-------->机构murl = "+UrlConstants.DOMAIN_NAME);
		}
		// The name is checked first; with both fields empty only the user-name message is shown.
		if(!StringUtils.isEmpty(loginParams.getName())&&loginParams.getName().length()>0)
		{
			if(StringUtils.isEmpty(loginParams.getPwd())||loginParams.getPwd().length()<=0)
			{
				ToastUtils.show(context,ResourceUtils.getString(R.string.login_verify_empy_pwd));
				valid = false;
			}
		}else{
			ToastUtils.show(context,ResourceUtils.getString(R.string.login_verify_empy_user_name));
			valid = false;
		}
		return valid;
	}

	private void loginSuccess(String json)
	{
		if (!StringUtils.isEmpty(json))
		{
			UserBean user = JsonUtils.parseToObjectBean(json, UserBean.class);
			user.setLogin_name(loginParams.getName());
			user.setPassword(loginParams.getPwd());
			user.setLogin_org(loginParams.getOrg());
			LogUtils.getLogger().i("user info = "+user.toString());

			// Clearing the table first leaves at most one stored user, the one just logged in,
			// with its password and organization attached.
			DataSupport.deleteAll(UserBean.class);
			boolean save = user.save();
            LogUtils.getLogger().d("保存用户信息------>"+save);

			//保存登录的机构相关
			saveHistoryLogOrg();

			ActivityUtils.startActivity(context,MainActivity.class);
			ActivityUtils.finishActivity(context);
			loadDialog.loadDialogDismiss();
		}
	}

	/**
	 * 保存历史登录机构
	 */
	private void saveHistoryLogOrg(){
		// Inserts a history row for a new organization, or only refreshes the time of the first
		// match and keeps its stored URL.
		List<HistoryOrgBean> list = DataSupport.where("name =? ",loginParams.getOrg()).find(HistoryOrgBean.class);
		if(ListUtils.isEmpty(list)){
			HistoryOrgBean bean = new HistoryOrgBean();
			bean.setName(loginParams.getOrg());
			bean.setMurl(UrlConstants.DOMAIN_NAME);
			bean.setCreateTime(System.currentTimeMillis());
			boolean save  = bean.save();
			LogUtils.getLogger().d("保存历史登录机构成功------>"+save);
		}else{
			HistoryOrgBean historyOrgBean = list.get(0);
			historyOrgBean.setCreateTime(System.currentTimeMillis());
			historyOrgBean.update(historyOrgBean.getId());
		}

	}

}
