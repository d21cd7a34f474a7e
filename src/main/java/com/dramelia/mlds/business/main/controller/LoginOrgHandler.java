/*
 * Fetches the organization list and app release metadata from the server as soon as it is
 * constructed and stores them locally. The string fields go into PreferencesDB, where
 * LoadCheckUpdata later reads the version, download URL and description, and the "sites" list
 * replaces the OrgBean table that LoginHandler looks up by name. The organization named by "dsite"
 * is then recorded in the login history and uiHandler is notified.
 */
package com.dramelia.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.bean.OrgBean;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginOrgHandler{

	private BaseLoadDialog loadDialog;
	private Activity context;
	private Handler uiHandler;

	public LoginOrgHandler(Activity context,BaseLoadDialog loadDialog,Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
		this.loadDialog = loadDialog;
		// The handler below only dismisses the caller's dialog; nothing here shows it.
		sendRequest();
	}

	private void sendRequest()
	{
		if (!PhoneUtils.isNetworkOk(context)) 
		{
			ToastUtils.show(context,ResourceUtils.getString(R.string.common_network_wrong));
		} 
		else
		{
			RequestTask.sourceTask(UrlConstants.SERVER_ORGS_URL, null, handler);
		}
	}
	
	//创建handler对象，实现了Android.os.Handler.Callback接口
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3://请求服务器--成功
				setOrg((String)msg.obj);
				break;
			// Network and result errors close the dialog silently; only a timeout shows a message.
			case 4://网络异常
				loadDialog.loadDialogDismiss();
				break;
			case 7://结果异常
				loadDialog.loadDialogDismiss();
				break;
			case 8://请求超时
				ToastUtils.show(context,ResourceUtils.getString(R.string.request_timeout_error));
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});
	
	public void setOrg(String  json)
	{
		if (!StringUtils.isEmpty(json)) 
		{
            LogUtils.getLogger().d("--------->加载机构列表成功");
            try {
                PreferencesDB.getInstance().setServerQrUrl(JsonUtils.getKeyResult(json,"qrurl"));
                PreferencesDB.getInstance().setServerVersion(JsonUtils.getKeyResult(json,"version"));
                PreferencesDB.getInstance().setServerDescription(JsonUtils.getKeyResult(json,"description"));
                PreferencesDB.getInstance().setServerDsite(JsonUtils.getKeyResult(json,"dsite"));
                PreferencesDB.getInstance().setServerDurl(JsonUtils.getKeyResult(json,"durl"));
                PreferencesDB.getInstance().setServerVDesc(JsonUtils.getKeyResult(json,"vdesc"));
                // Every successful list load re-enables the update check.
                PreferencesDB.getInstance().setIsUpdata(true);//默认是需要检查更新的

				// Runs after the preferences are written because saveOrgDB reads the new dsite
				// value back from PreferencesDB.
				saveOrgDB(JsonUtils.getKeyResult(json,"sites"));
                loadDialog.loadDialogDismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loadDialog.loadDialogDismiss();
            }
		}
	}

    private void saveOrgDB(String json){
		List<OrgBean> orgList = JsonUtils.parseToObjectList(json, OrgBean.class);
		// The whole table is replaced, so organizations the server no longer returns disappear
		// locally.
		DataSupport.deleteAll(OrgBean.class);
		DataSupport.saveAll(orgList);

		List<OrgBean> find = DataSupport.where(" name = ?", PreferencesDB.getInstance().getServerDsite()).find(OrgBean.class);
		if(!ListUtils.isEmpty(find)){
			List<HistoryOrgBean> history = DataSupport.where(" name = ?", find.get(0).getName()).find(HistoryOrgBean.class);
			// The first history record with that name is reused, otherwise a new one is made, and
			// either way its URL and time are refreshed.
			HistoryOrgBean bean = ListUtils.isEmpty(history) ? new HistoryOrgBean() : history.get(0);
			bean.setMurl(find.get(0).getMurl());
			bean.setName(find.get(0).getName());
			bean.setCreateTime(System.currentTimeMillis());
			boolean save = bean.save();
			if(save&&uiHandler!=null){
				// The message has what 0 and no payload; it only signals that the history record
				// was saved.
				uiHandler.obtainMessage().sendToTarget();
			}
		}

        LogUtils.getLogger().d("--------->保存机构到数据库成功");
    }
}
