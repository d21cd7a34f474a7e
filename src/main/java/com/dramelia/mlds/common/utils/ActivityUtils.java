/*
 * Static helpers that open and close activities. Most launch methods build an Intent and fill its
 * extras from a Serializable, a Bundle or a key/value map. They then call startActivity(Context,
 * Intent), which adds the AnimUtils entry animation. startCourseActivity, startDocActivity and
 * startExamActivity call context.startActivity directly, so no animation plays for them.
 * finishActivity pairs finish with the exit animation. addActivity and exit share the static
 * ZXYApplication.activityList: each activity added there is finished by exit.
 */
package com.dramelia.mlds.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.view.PhotoViewBySimpleActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * activity工具类
 */
public class ActivityUtils {

    /**
     * 设置组件全路径跳转
     *
     * @param activity
     * @param activityAbsolutePath
     */
    public static void startActivityByAbsolutePath(Activity activity, String activityAbsolutePath) {
        // The component is looked up in the caller's own package, so activityAbsolutePath must be
        // a fully qualified class name such as "a.b.MainActivity", not a simple name.
        ComponentName comp = new ComponentName(activity.getPackageName(), activityAbsolutePath);
        Intent intent = new Intent();
        intent.setComponent(comp);
        // This goes through the animated launcher, so the entry animation plays.
        startActivity(activity, intent);
    }

    /**
     * 包含参数的组件跳转
     *
     * @param activity
     * @param activityAbsolutePath 组件绝对路径
     * @param intent               参数集合
     */
    public static void startActivityByIntent(Activity activity, String activityAbsolutePath, Intent intent) {
        ComponentName comp = new ComponentName(activity.getPackageName(), activityAbsolutePath);
        // setComponent replaces any target the caller already set on the intent, but the caller's
        // extras are kept.
        intent.setComponent(comp);
        startActivity(activity, intent);
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param v
     */
    public static void hideSoftInputFromWindow(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // v only supplies the window token, so any view attached to the focused window works; flag
        // 0 means no extra conditions on hiding.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * activity跳转(单个实体类）
     *
     * @param activity
     * @param clazz
     * @param serialize
     */
    public static void startActivity(Context activity, Class<?> clazz, Serializable serialize) {
        Intent intent = new Intent(activity, clazz);
        Bundle bundle = new Bundle();
        // "serializeEntity" is the same key the course, doc and exam launchers use, so target
        // pages read their entity under one key.
        bundle.putSerializable("serializeEntity", serialize);
        intent.putExtras(bundle);
        startActivity(activity, intent);
    }

    /**
     * activity跳转
     *
     * @param activity
     * @param clazz
     * @param bundle
     */
    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // putExtras copies the bundle's entries into the intent; a later change to the bundle does
        // not reach the launched page.
        intent.putExtras(bundle);
        startActivity(activity, intent);
    }

    /**
     * activity跳转
     *
     * @param activity
     * @param clazz
     * @param intent
     */
    public static void startActivity(Activity activity, Class<?> clazz, Intent intent) {
        // setClass only changes the target, so extras the caller already put on the intent are
        // kept.
        intent.setClass(activity, clazz);
        startActivity(activity, intent);
    }

    /**
     * 跳转到课程详情页面
     *
     * @param context
     * @param detailBean
     * @param tag
     */
    public static void startCourseActivity(Context context, CourseDetailBean detailBean, String tag) {
        // This calls context.startActivity directly instead of the animated helper, so no entry
        // animation plays.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializeEntity", detailBean);
        // The target reads the caller's origin as the "tag" string extra, next to the entity.
        bundle.putString("tag", tag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到文档详情页面
     *
     * @param context
     * @param detailBean
     */
    public static void startDocActivity(Context context, DocDetailBean detailBean) {
        Intent intent = new Intent(context, DocDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializeEntity", detailBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到考试页面
     *
     * @param context
     * @param detailBean
     * @param exam_state
     * @param cls
     */
    public static void startExamActivity(Context context, Serializable detailBean, String exam_state, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializeEntity", detailBean);
        // cls chooses the exam page at run time, and the exam state goes along as the "exam_state"
        // string extra.
        bundle.putString("exam_state", exam_state);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 页面跳转
     *
     * @param context
     * @param clazz
     */
    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // Routing through startActivity(Context, Intent) adds the entry animation.
        startActivity(context, intent);
    }

    /**
     * 查看图片页面跳转
     *
     * @param context
     * @param defaultImg 默认加载图片的id
     * @param url        网络图片地址
     */
    public static void startSimplePhotoViewActivity(Context context, Integer defaultImg, String url) {
        Map<String, Object> map = new HashMap<>();
        // A null defaultImg is left out of the map, so the target sees no "defaultImg" extra at
        // all rather than a null.
        if (defaultImg != null) {
            map.put("defaultImg", defaultImg);
        }
        // A null url is still put in the map, but setIntent drops it because null fails every
        // instanceof test, so the target then gets no "url" extra.
        map.put("url", url);
        Intent intent = setIntent(context, PhotoViewBySimpleActivity.class, map);
        startActivity(context, intent);
    }

    /**
     * 页面跳转
     *
     * @param context
     * @param clazz
     * @param map     参数值
     */
    public static void startActivity(Context context, Class<?> clazz, Map<String, Object> map) {
        // Map values are turned into typed extras by setIntent before launching with the entry
        // animation.
        Intent intent = setIntent(context, clazz, map);
        startActivity(context, intent);
    }

    /**
     * 设置页面跳转的参数信息
     *
     * @param context
     * @param clazz
     * @param map
     * @return
     */
    public static Intent setIntent(Context context, Class<?> clazz, Map<String, Object> map) {
        // Each map value is stored with the Bundle put method that matches its runtime type. For
        // example, {"id": 5, "name": "x"} becomes putInt("id", 5) and putString("name", "x").
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        // A null or empty map still produces an intent, but with an empty extras bundle.
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                // String is tested before Serializable because String is itself Serializable; this
                // order makes it a plain string extra.
                if (map.get(key) instanceof String) {
                    bundle.putString(key, (String) map.get(key));
                } else if (map.get(key) instanceof Integer) {
                    bundle.putInt(key, (Integer) map.get(key));
                } else if (map.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) map.get(key));
                } else if (map.get(key) instanceof Double) {
                    bundle.putDouble(key, (Double) map.get(key));
                } else if (map.get(key) instanceof Long) {
                    bundle.putLong(key, (Long) map.get(key));
                } else if (map.get(key) instanceof Float) {
                    bundle.putFloat(key, (Float) map.get(key));
                } else if (map.get(key) instanceof Double) {
                    bundle.putDouble(key, (Double) map.get(key));
                } else if (map.get(key) instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) map.get(key));
                } else if (map.get(key) instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) map.get(key));
                }
            }
        }
        // putExtras returns the same intent, so the caller gets this intent with the bundle's
        // entries merged in.
        return intent.putExtras(bundle);
    }

    /**
     * 页面跳转
     *
     * @param context
     * @param intent
     */
    public static void startActivity(Context context, Intent intent) {
        // Every animated launch ends here; inAnim is called right after the launch is requested.
        context.startActivity(intent);
        AnimUtils.inAnim(context);
    }

    /**
     * 页面跳转，等待返回结果
     *
     * @param context
     * @param intent
     * @param requestCode
     */
    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        // The same as the animated launch, but the result comes back to context's onActivityResult
        // with requestCode.
        context.startActivityForResult(intent, requestCode);
        AnimUtils.inAnim(context);
    }

    /**
     * 关闭当前页面
     *
     * @param context
     */
    public static void finishActivity(Context context) {
        ((Activity) context).finish();
        // context must be an Activity, or the cast on the line above throws ClassCastException.
        // The exit animation is requested after finish.
        AnimUtils.outAnim(context);
    }

    /**
     * 添加页面到list集合中
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        // There is no duplicate check, so adding the same activity twice lists it twice, and exit
        // then finishes it twice.
        ZXYApplication.activityList.add(activity);
    }

    /**
     * 退出应用时关闭所有已开启的activity
     */
    public static void exit() {
        // Each listed activity goes through finishActivity, so each one also gets the exit
        // animation.
        if (!ListUtils.isEmpty(ZXYApplication.activityList)) {
            for (Activity activity : ZXYApplication.activityList) {
                finishActivity(activity);
            }
        }
    }
}
