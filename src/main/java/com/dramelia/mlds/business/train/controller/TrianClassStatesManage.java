/*
 * Shows the button state for classes that have started (status "3") or ended (status "4"): the
 * matching label, unclickable, on a gray background. Any other status, including sign-up "2",
 * leaves the button untouched here. TrainClassRoleManage uses isSignUp to decide whether to handle
 * the application states itself.
 */
package com.dramelia.mlds.business.train.controller;

import android.widget.Button;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

/**
 * 该类继承了StatusManage，并且只扩展了状态文本的显示部分
 */

public class TrianClassStatesManage extends StatusManage {

    public static void displayBtnStatus(Button opt, TrainClassDetail bean) {
        if (isStart(bean.getStatus())) {
            StatusManage.dispalyBtnOpt(opt, R.string.train_status_start, true);
            opt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
        } else if (isEnd(bean.getStatus())) {
            StatusManage.dispalyBtnOpt(opt, R.string.train_status_end, true);
            opt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
        }
    }

    public static boolean isSignUp(String status) {
        return StringUtils.isEquals(status, "2");
    }

    public static boolean isStart(String status) {
        return StringUtils.isEquals(status, "3");
    }

    public static boolean isEnd(String status) {
        return StringUtils.isEquals(status, "4");
    }
}
