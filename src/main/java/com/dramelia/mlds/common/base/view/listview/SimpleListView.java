/*
 * Passes its constructor arguments to BaseListView and adds a requestTaskParams with no arguments.
 * BaseListView builds requests through the callback's requestTaskParams, so this method takes
 * effect only when called directly.
 */
package com.dramelia.mlds.common.base.view.listview;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.component.http.RequestParams;

import java.util.Map;

/**
 * 简化的，字符串返回值
 */
public class SimpleListView extends BaseListView {
    public SimpleListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        super(context, callBack, mode);
    }

    public SimpleListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse) {
        super(context, callBack, mode, defaultParse);
    }

    public Map<String, Object> requestTaskParams() {
        return RequestParams.get_ALL_COURSE(0, "");
    }
}
