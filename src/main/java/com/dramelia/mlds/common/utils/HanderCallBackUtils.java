package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.os.Message;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;

public class HanderCallBackUtils {

    /**
     * 页面初始化显示加载框消息处理函数
     *
     * @param context
     * @param loadDialog
     * @param msg        1:显示; 5:取消显示
     */
    public static void callBack(Context context, BaseLoadDialog loadDialog, Message msg) {

        if (msg.what == 1) {
            start(loadDialog);
        } else if (msg.what == 5) {
            dismiss(loadDialog);
        } else {
            emptyStartCallBack(context, loadDialog, msg);
        }

    }

    /**
     * 消息处理，只处理显示加载框(1)及错误消息
     *
     * @param context
     * @param loadDialog
     * @param msg
     */
    public static void firstCallBack(Context context, BaseLoadDialog loadDialog, Message msg) {
        if (msg.what == 1) {
            start(loadDialog);
        } else {
            emptyStartCallBack(context, loadDialog, msg);
        }
    }

    /**
     * 消息处理，只处理取消加载框(5)及错误消息
     *
     * @param context
     * @param loadDialog
     * @param msg
     */
    public static void secondCallBack(Context context, BaseLoadDialog loadDialog, Message msg) {
        if (msg.what == 5) {
            dismiss(loadDialog);
        } else {
            emptyStartCallBack(context, loadDialog, msg);
        }
    }

    /**
     * 处理失败、取消、服务错误及超时消息
     *
     * @param context
     * @param loadDialog
     * @param msg
     */
    public static void emptyStartCallBack(Context context, BaseLoadDialog loadDialog, Message msg) {
        switch (msg.what) {
            case 4:
                failure(context, loadDialog, msg);
                break;
            case 6:
                cancel(context, loadDialog, msg);
                break;
            case 7:
                serviceError(context, loadDialog, msg);
                break;
            case 8:
                timeoutError(context, loadDialog, msg);
                break;
        }
    }

    /**
     * 显示加载框
     *
     * @param dialog
     */
    public static void start(BaseLoadDialog dialog) {
        if (dialog != null) {
            dialog.loadDialogShow();
        }
    }

    /**
     * 错误处理，获取返回的消息
     *
     * @param context
     * @param dialog
     * @param msg
     */
    public static void serviceError(Context context, BaseLoadDialog dialog, Message msg) {
        BaseJson json = (BaseJson) msg.obj;
        dismiss(context, dialog, json.getMsg());
    }

    /**
     * 超时操作，获取超时提示信息
     *
     * @param context
     * @param dialog
     * @param msg
     */
    public static void timeoutError(Context context, BaseLoadDialog dialog, Message msg) {
        dismiss(context, dialog, R.string.request_timeout_error);
    }

    /**
     * 失败操作
     *
     * @param context
     * @param dialog
     * @param msg
     */
    public static void failure(Context context, BaseLoadDialog dialog, Message msg) {
        dismiss(context, dialog, R.string.request_unknown_error);
    }

    /**
     * 请求取消的处理
     *
     * @param context
     * @param dialog
     * @param msg
     */
    public static void cancel(Context context, BaseLoadDialog dialog, Message msg) {
        dismiss(context, dialog, R.string.request_cancel_error);
    }

    /**
     * 取消加载框，加载完成后调用
     *
     * @param dialog
     */
    public static void dismiss(BaseLoadDialog dialog) {
        if (dialog != null) {
            dialog.loadDialogDismiss();
        }
    }

    /**
     * 取消加载框显示，并且显示提示信息
     *
     * @param context
     * @param dialog
     * @param msg     错误的消息
     */
    public static void dismiss(Context context, BaseLoadDialog dialog, String msg) {
        ToastUtils.show(context, msg);
        dismiss(dialog);
    }

    /**
     * 消除加载框，显示信息
     *
     * @param context
     * @param dialog
     * @param resId
     */
    public static void dismiss(Context context, BaseLoadDialog dialog, int resId) {
        ToastUtils.show(context, ResourceUtils.getString(resId));
        dismiss(dialog);
    }

}
