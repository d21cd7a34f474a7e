/*
 * Checks whether the organization list cached on the device still matches the server before login
 * continues. The constructor sends a request for the server's update date. Replies come back to
 * `handler` as message codes. Code 3 compares the returned "date" with the stored date and the
 * stored success flag. If both still hold, the cache is kept and `uiHandler` is notified. If not,
 * the cached `OrgBean` rows are cleared, the new date is stored, and `LoginOrgHandler` takes over.
 */
package com.dramelia.mlds.business.main.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.OrgBean;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

public class LoginUpgradeHandler {

    //声明对象
    private BaseLoadDialog loadDialog;
    //声明变量
    private Activity context;

    private Handler uiHandler;
    /**
     * Reacts to the message codes that come back for the request sent in `sendRequest`. Code 1
     * shows the loading dialog. Code 3 carries the response body. Codes 4 and 7 are handled the
     * same way. Code 8 only dismisses the dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_load_config_txt));
                    loadDialog.loadDialogShow();
                    break;
                case 3:
                    doUpgradeInfo((String) msg.obj);
                    break;
                case 4:
                case 7:
                    // Even on these codes `LoginOrgHandler` is still started. After that, the
                    // dialog is dismissed and the success flag is cleared. An empty message then
                    // tells `uiHandler` to go on.
                    new LoginOrgHandler(context, loadDialog, uiHandler);
                    loadDialog.loadDialogDismiss();
                    loadFailure();
                    if (uiHandler != null) {
                        uiHandler.obtainMessage().sendToTarget();
                    }
                    break;
                case 8:
                    loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });

    public LoginUpgradeHandler(Activity context, BaseLoadDialog loadDialog,
                               Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.loadDialog = loadDialog;
        // The request is sent from the constructor, so creating the object is all it takes to
        // start the flow.
        sendRequest();
    }

    /**
     * 请求地址
     */
    private void sendRequest() {
        // When the network check fails, only a toast is shown. No request goes out, so neither
        // `handler` nor `uiHandler` receives any message.
        if (!PhoneUtils.isNetworkOk(context)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            RequestTask.sourceTask(UrlConstants.SERVER_UPDATE_DATE_URL, null, handler);
        }
    }




    /**
     * 处理升级信息
     */
    private void doUpgradeInfo(String json) {
        // An empty body does nothing: the dialog is not dismissed and `uiHandler` gets no message.
        if (!StringUtils.isEmpty(json)) {
            String keyResult = JsonUtils.getKeyResult(json, "date");
            // The cache is kept only when both conditions hold. For example, if the stored and
            // server dates are both "A" but the flag is false because `loadFailure` ran, the org
            // list is still reloaded.
            if (StringUtils.isEquals(PreferencesDB.getInstance().getServerUpdate(), keyResult) && PreferencesDB.getInstance().getIsUpdata()) {
                LogUtils.getLogger().d("--------->版本相同");
                if (uiHandler != null) {
                    uiHandler.obtainMessage().sendToTarget();
                }
                loadDialog.loadDialogDismiss();
            } else {
                LogUtils.getLogger().d("--------->加载版本成功");
                //清除各个机构组织
                DataSupport.deleteAll(OrgBean.class);
                //保存服务端date
                PreferencesDB.getInstance().setServerUpdate(keyResult);
                new LoginOrgHandler(context, loadDialog, uiHandler);

            }
        }
    }

    /**
     * Clears the flag that `MainController.setOrg` sets to true. The next date check then forces a
     * reload.
     */
    private void loadFailure() {
        PreferencesDB.getInstance().setIsUpdata(false);
    }
}
