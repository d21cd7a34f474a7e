/*
 * Sends HTTP requests through HttpUtils and turns each response lifecycle event into a numbered
 * Message for the caller's Handler: 1 start, 2 progress, 3 success with data, 4 failure, 5 finish,
 * 6 cancel, 7 server-reported error carrying a BaseJson, 8 socket timeout. task and httpParams
 * parse the JSON body and, for error codes other than "0011", call sendBroadcastToLogin. That
 * method lazily registers noLoginReceiver and broadcasts to it, and the receiver calls goLogin to
 * show a popup leading to LoginActivity. sourceTask hands back the raw body, and taskLogin parses
 * the body but never starts the re-login path.
 */
package com.dramelia.mlds.component.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.HttpUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;

public class RequestTask {

    private static final String TAG = "RequestTask task";
    /**
     * Shared guard for the re-login popup: the receiver sets it before showing the popup, and
     * while it is true every further re-login broadcast is ignored, so a burst of failing requests
     * yields one popup.
     */
    public static boolean isNoLogin = false;

    /**
     * Static, so the receiver is registered at most once per process, on the first response whose
     * code maps to a message.
     */
    private static boolean isReceiverRegistered = false;

    /**
     * Generated once when the class loads; the receiver acts only on broadcasts carrying this
     * exact value, so a broadcast with the same action from elsewhere is ignored.
     */
    private static final String UNLOGIN_TOKEN = UUID.randomUUID().toString();

    /**
     * Joins the domain constant and a relative path with one slash, e.g. "user/info" becomes
     * DOMAIN_NAME + "/user/info"; a path that already starts with "/" ends up with two slashes.
     */
    public static String getUrl(String url) {
        return new StringBuffer(UrlConstants.DOMAIN_NAME)
                .append("/").append(url).toString();
    }
    /**
     *  请求网络的公用方法
     */
    public static void task(String URL,Map<String, Object> params,final Handler handler) {
        // Every callback posts to the given handler, so it must not be null; callers tell events
        // apart by the message's what value.
        HttpUtils.post(URL, params, new AsyncHttpResponseHandler() {


            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.getLogger().i(TAG, "-------------->onFinish()");
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.getLogger().i(TAG, "-------------->onCancel()");
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.getLogger().i(TAG, "-------------->onStart()");
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                LogUtils.getLogger().i(TAG, "-------------->onProgress()");
                handler.obtainMessage(2).sendToTarget();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
                try {
                    // Renames every "id": key to "my_id": before logging and parsing, e.g.
                    // {"id":5} becomes {"my_id":5}; the replace also hits that text inside string
                    // values.
                    LogUtils.getLogger().i(TAG, new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    JSONObject json = JSON.parseObject(new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    // JsonUtils decides success from the parsed object; on success only the
                    // extracted data object is sent with message 3.
                    if (JsonUtils.isRequestSuccess(json)) {
                        handler.obtainMessage(3,JsonUtils.getData(json)).sendToTarget();
                    } else {
                        // The error bean is parsed from the original body, so its fields keep the
                        // "id" name rather than "my_id".
                        handler.obtainMessage(7,JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();
                        // Code "0011" is sent as message 7 only. Other codes go to
                        // sendBroadcastToLogin, which ignores codes it has no message for. If
                        // "code" is absent, getString returns null, equals throws, and the catch
                        // below swallows it after message 7 was already sent.
                        if(!json.getString("code").equals("0011")) {
                            sendBroadcastToLogin(json.getString("code"));
                        }
                    }

                } catch (Exception e) {
                    // A body that fails to parse ends here, so neither message 3 nor 7 is sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, "-------------->onFailure()");
                LogUtils.getLogger().i(TAG, error.toString());
                // Timeouts get their own message (8) so callers can tell them from other failures
                // (4).
                if(error instanceof SocketTimeoutException){
                    handler.obtainMessage(8).sendToTarget();
                }else{
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }

    /**
     * Maps a server error code to a re-login message, e.g. "0008" gives the login-expired text and
     * "0004" the generic login-failed text. Any unlisted code returns before registering or
     * broadcasting.
     */
    private static void sendBroadcastToLogin(String code){
        String msg="";
        if(code.equals("0001")||code.equals("0004")||code.equals("0005")||code.equals("0006")){
            msg="登录失败,请重新登录";
        }else if(code.equals("0002")){
            msg="用户不存在,请重新登录";
        }else if(code.equals("0003")){
            msg="密码错误,请重新登录";
        }else if(code.equals("0008")){
            msg="用户登录过期,请重新登录";
        }else if(code.equals("0012")){
            msg="用户已过期,请重新登录";
        }else if(code.equals("0013")){
            msg="用户已禁用,请重新登录";
        }else{
            return;
        }
        if (!isReceiverRegistered) {
            // Registered on the application context, not an activity, so it is not tied to any
            // activity's lifetime.
            ZXYApplication.getContext().registerReceiver(noLoginReceiver,
                    new IntentFilter("com.zxy.mlds.business.unlogin"));
            isReceiverRegistered = true;
        }
        Intent broadCast = new Intent();
        broadCast.setAction("com.zxy.mlds.business.unlogin");
        // Setting the package limits delivery of this broadcast to receivers in this app.
        broadCast.setPackage(ZXYApplication.getContext().getPackageName());
        broadCast.putExtra("token", UNLOGIN_TOKEN);
        broadCast.putExtra("unLogin","unLogin");
        broadCast.putExtra("message",msg);
        ZXYApplication.getContext().sendBroadcast(broadCast);
    }

    /**
     * Acts only when the token matches UNLOGIN_TOKEN, the marker extra is present and isNoLogin is
     * still false. It sets isNoLogin before calling goLogin, so a second broadcast arriving while
     * the popup is up is dropped.
     */
    static BroadcastReceiver noLoginReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(UNLOGIN_TOKEN.equals(intent.getStringExtra("token"))
                    &&"unLogin".equals(intent.getStringExtra("unLogin"))
                    &&!isNoLogin) {
                isNoLogin=true;
                String msg=intent.getStringExtra("message");
                goLogin(msg);
            }
        }
    };

    /**
     * Same flow as task, including the "my_id" rename and the re-login broadcast, but it takes
     * loopj RequestParams, e.g. the multipart photo parameters built in XYQRequestParams, and
     * sends them through HttpUtils.httpParams.
     */
    public static void httpParams(String URL,com.loopj.android.http.RequestParams params,final Handler handler) {
        HttpUtils.httpParams(URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.getLogger().i(TAG, "-------------->onFinish()");
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.getLogger().i(TAG, "-------------->onCancel()");
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.getLogger().i(TAG, "-------------->onStart()");
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                LogUtils.getLogger().i(TAG, "-------------->onProgress()");
                handler.obtainMessage(2).sendToTarget();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
                try {
                    LogUtils.getLogger().i(TAG, new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    JSONObject json = JSON.parseObject(new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    if (JsonUtils.isRequestSuccess(json)) {
                        handler.obtainMessage(3,JsonUtils.getData(json)).sendToTarget();
                    } else {
                        handler.obtainMessage(7,JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();
                        if(!json.getString("code").equals("0011")) {
                            sendBroadcastToLogin(json.getString("code"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, "-------------->onFailure()");
                LogUtils.getLogger().i(TAG, error.toString());
                if(error instanceof SocketTimeoutException){
                    handler.obtainMessage(8).sendToTarget();
                }else{
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }
    /**
     *  请求网络的公用方法
     */
    public static void sourceTask(String URL,Map<String, Object> params,final Handler handler) {
        // Unlike task, the body is neither parsed nor checked for success: any 2xx body is sent as
        // a String with message 3, and timeouts are reported as message 4 like every other
        // failure.
        HttpUtils.post(URL, params, new AsyncHttpResponseHandler() {


            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.getLogger().i(TAG, "-------------->onFinish()");
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.getLogger().i(TAG, "-------------->onCancel()");
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.getLogger().i(TAG, "-------------->onStart()");
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                LogUtils.getLogger().i(TAG, "-------------->onProgress()");
                handler.obtainMessage(2).sendToTarget();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
                try {
                    LogUtils.getLogger().i(TAG, new String(responseBody));
                    handler.obtainMessage(3,new String(responseBody)).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, "-------------->onFailure()");
                LogUtils.getLogger().i(TAG, error.toString());
                handler.obtainMessage(4).sendToTarget();
            }
        });
    }


    /**
     * Anchors the popup on BaseActivity.mActivity; any exception while building it, such as when
     * no activity is set, is printed and swallowed, so no popup appears even though isNoLogin is
     * already true.
     */
    private static void goLogin(String msg){
        try {

            final CenterPopupWindow centerPopup=new CenterPopupWindow(
                    BaseActivity.mActivity, true);
            centerPopup.showPopup(centerPopup.getContentView());

            centerPopup.getTitle().setText(ResourceUtils
                    .getString(R.string.common_center_popup_title_txt));
            centerPopup.getContent().setText(msg);
            // Hiding the left button leaves re-login as the only choice offered.
            centerPopup.getLeftBtn().setVisibility(View.GONE);
            centerPopup.getRightBtn().setText(ResourceUtils
                    .getString(R.string.re_login));
            centerPopup.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerPopup.dismiss();
                    // Auto-login is turned off before opening the login screen.
                    PreferencesDB.getInstance().setIsAutoLogin(false);
                    Intent turnIntent = new Intent(ZXYApplication.getContext(), LoginActivity.class);
                    // The activity is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    turnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    turnIntent.putExtra("isReLogin", true);
                    ZXYApplication.getContext().startActivity(turnIntent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     *  请求网络的公用方法
     */
    public static void taskLogin(String URL,Map<String, Object> params,final Handler handler) {
        // Same as task except that error responses are only reported as message 7 and never raise
        // the re-login popup, which suits a request made from the login flow itself.
        HttpUtils.post(URL, params, new AsyncHttpResponseHandler() {


            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.getLogger().i(TAG, "-------------->onFinish()");
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.getLogger().i(TAG, "-------------->onCancel()");
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.getLogger().i(TAG, "-------------->onStart()");
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                LogUtils.getLogger().i(TAG, "-------------->onProgress()");
                handler.obtainMessage(2).sendToTarget();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.getLogger().i(TAG, "-------------->onSuccess()");
                try {
                    LogUtils.getLogger().i(TAG, new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    JSONObject json = JSON.parseObject(new String(responseBody).replace("\"id\":", "\"my_id\":"));
                    if (JsonUtils.isRequestSuccess(json)) {
                        handler.obtainMessage(3,JsonUtils.getData(json)).sendToTarget();
                    } else {
                        handler.obtainMessage(7,JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, "-------------->onFailure()");
                LogUtils.getLogger().i(TAG, error.toString());
                if(error instanceof SocketTimeoutException){
                    handler.obtainMessage(8).sendToTarget();
                }else{
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }

}
