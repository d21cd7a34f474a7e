package com.dramelia.mlds.common.base.view.listview;

import android.view.View;

import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 返回值回掉
 */
public interface ListCallBack {
    //解析对象
    Class<?> parseClass();

    //解析数据，startParse==true刚开始/刷新
    void startParseJson(String json);

    //解析数据，startParse==false上拉加载更多
    void endParseJson(String json);

    //布局视图
    View getBaseView();

    //数组
    List getList();

    //适配器
    ListAdapter getAdapter();

    //请求的URL
    String requestTaskUrl();

    //请求URL所有的参数
    Map<String, Object> requestTaskParams(Map<String, Object> params);
}
