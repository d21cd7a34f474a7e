package com.dramelia.mlds.common.base.view.layout;

import android.content.Context;
import android.view.View;

/**
 * BaseTab Layout部分接口
 */
public interface BaseTabImpl {
    /**
     * 导入xml布局
     * @param context
     */
    View loadView(Context context);

    /**
     * 获取视图 fragment传递值
     */
    View getView();

    /**
     * 初始化事件
     */
    void initEvent();

    /**
     * 刷新事件
     */
    void updateView();

    /**
     * 保存tag
     */
    void setTag(String tag);

    /**
     * 获取tag
     */
    String getTag();
}
