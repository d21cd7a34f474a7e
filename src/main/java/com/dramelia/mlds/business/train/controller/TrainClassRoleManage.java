/*
 * Picks a training class button's label and clickability. While the class status is "2", the label
 * follows the is_applied code 0–5 through the checks below. For any other status the work goes to
 * TrianClassStatesManage, which handles only started and ended classes.
 */
package com.dramelia.mlds.business.train.controller;

import android.widget.Button;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;

/**
 * 该类继承了StatusManage，并且扩展了状态“是否报名”的显示
 */

public class TrainClassRoleManage extends StatusManage {
    public static void displayBtnStatus(Button opt, TrainClassDetail bean) {
        if (TrianClassStatesManage.isSignUp(bean.getStatus())) {
            // A code outside 0–5 matches no branch, so the button keeps whatever text and
            // clickability it already had.
            if (isNotSignUp(bean.getIs_applied())) { //未报名
                dispalyBtnOpt(opt, R.string.train_status_sign_up, false);
            } else if (isWaitConfirm(bean.getIs_applied())) { //未确认，待确认
                dispalyBtnOpt(opt, R.string.train_status_confirm, false);
            } else if (isCheck(bean.getIs_applied())) { //待审核
                dispalyBtnOpt(opt, R.string.train_status_check, true);
            } else if (isPass(bean.getIs_applied())) { //已通过
                dispalyBtnOpt(opt, R.string.train_status_pass, true);
            } else if (isRefusal(bean.getIs_applied())) { //拒绝
                // A refused application shows the sign-up label and stays clickable, the same as
                // code 0. For example, status "2" with is_applied 4 gives a clickable sign-up
                // button.
                dispalyBtnOpt(opt, R.string.train_status_sign_up, false);
            } else if (isGiveUp(bean.getIs_applied())) { //已放弃
                dispalyBtnOpt(opt, R.string.train_status_give_up, true);
            }

        } else {
            TrianClassStatesManage.displayBtnStatus(opt, bean);
        }
    }

    /**
     * 判断“是否报名为”未报名
     */
    public static boolean isNotSignUp(int is_applied) {
        return is_applied == 0;
    }

    /**
     * 判断“是否报名为”待确认
     */
    public static boolean isWaitConfirm(int is_applied) {
        return is_applied == 1;
    }

    /**
     * 判断“是否报名为”待审核
     */
    public static boolean isCheck(int is_applied) {
        return is_applied == 2;
    }

    /**
     * 判断“是否报名为”已通过
     */
    public static boolean isPass(int is_applied) {
        return is_applied == 3;
    }

    /**
     * 判断“是否报名为”拒绝
     */
    public static boolean isRefusal(int is_applied) {
        return is_applied == 4;
    }

    /**
     * 判断“是否报名为”已放弃
     */
    public static boolean isGiveUp(int is_applied) {
        return is_applied == 5;
    }
}
