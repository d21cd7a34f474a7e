/*
 * Chooses which screen opens for a training class from the user's identity code and application
 * state, and offers checks for the identity codes "1", "2" and "3". Both screens receive the class
 * detail under "serializeEntity" and its id under "train_id".
 */
package com.dramelia.mlds.business.train.controller;

import android.app.Activity;

import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.train.view.TrainDetailTabFragment;
import com.dramelia.mlds.business.train.view.TrainSignUpActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 判断当前用户的角色及其显示状态
 */

public class CurrentUserRoleManage {

    public static void intoDetail(Activity starFragmentActivity, TrainClassDetail bean) {
        LogUtils.getLogger().d(bean.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("serializeEntity", bean);
        map.put("train_id", bean.getMy_id());
        // The condition reduces to a student whose application state is not 3 (passed). For
        // example, identity "1" with is_applied 2 opens the sign-up screen, while identity "1"
        // with 3, or identity "2", opens the detail tab.
        if (isStudent(bean.getIdentity_identity()) && (!isStudent(bean.getIdentity_identity()) || !TrainClassRoleManage.isPass(bean.getIs_applied()))) {
            ActivityUtils.startActivity(starFragmentActivity, TrainSignUpActivity.class, map);

        } else {
            ActivityUtils.startActivity(starFragmentActivity, TrainDetailTabFragment.class, map);

        }

    }

    /**
     * 判断当前用户是否被授权为“学员”
     */
    public static boolean isStudent(String identity_identity) {
        return StringUtils.isEquals(identity_identity, "1");
    }

    /**
     * 判断当前用户是否被授权为“讲师”
     */
    public static boolean isLecturer(String identity_identity) {
        return StringUtils.isEquals(identity_identity, "2");
    }

    /**
     * 判断当前用户是否被授权为“管理员”
     */
    public static boolean isAdministrator(String identity_identity) {
        return StringUtils.isEquals(identity_identity, "3");
    }

}
