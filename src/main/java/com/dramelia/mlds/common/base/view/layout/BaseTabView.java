/*
 * Abstract base for fragment content views. loadView keeps the Context, inflates the layout
 * resource the subclass returns from getLayout and stores that root, and getView returns the same
 * root, so getView gives null until loadView has run. The tag is a plain field. The prompt retry
 * callback and updateView do nothing unless a subclass overrides them.
 */
package com.dramelia.mlds.common.base.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;

/**
 * 布局视图基类，主要用于fragment
 */
public abstract class BaseTabView implements BaseTabImpl, PromptOnclickCallBack {
    /**
     * Context
     */
    protected Context mContext;

    /**
     * 加载布局
     */
    protected View baseView;

    /**
     * fragment标签
     */
    protected String tag;

    /**
     * 加载数据唯一条件，数据加载成功后赋值为true，不再进行加载
     */
    protected boolean isLoadData;

    /**
     * 获取布局xml文件
     */
    public abstract int getLayout();

    /**
     * 加载布局xml文件
     */
    @SuppressLint("InflateParams") @Override public View loadView(Context context) {
        this.mContext = context;
        // With a null parent, the layout params on the XML root are not applied until whoever adds
        // this view attaches it.
        baseView = LayoutInflater.from(context).inflate(getLayout(), null);
        return baseView;
    }

    /**
     * 获取视图
     */
    @Override public View getView() {
        return baseView;
    }

    /**
     * 提示视图，重试视图监听
     */
    @Override public void refresh(int promptType) {

    }

    /**
     * 刷新事件
     */
    @Override public void updateView() {
    }

    /**
     * 保存tag
     */
    @Override public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取tag
     */
    @Override public String getTag() {
        return tag;
    }
}
