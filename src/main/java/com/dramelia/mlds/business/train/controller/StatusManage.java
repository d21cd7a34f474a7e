/*
 * Sets a button's text from a string resource id, and makes the button unclickable when state is
 * true or clickable when it is false.
 */
package com.dramelia.mlds.business.train.controller;

import android.widget.Button;

import com.dramelia.mlds.common.utils.ResourceUtils;

/**
 * 更改按钮文本以及按钮是否可点击的基类
 */

public class StatusManage {
    public static void dispalyBtnOpt(Button opt, int txtId, boolean state) {
        opt.setText(ResourceUtils.getString(txtId));
        opt.setClickable(!state);
    }
}
