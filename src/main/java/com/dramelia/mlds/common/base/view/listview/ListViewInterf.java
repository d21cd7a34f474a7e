/*
 * Declares a paged list contract: registering refresh listeners with an adapter, reading the
 * loaded list, resetting to the first page, and deciding from a list whether the last page is
 * reached.
 */
package com.dramelia.mlds.common.base.view.listview;

import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public interface ListViewInterf {
    public void refreshListener2(ListAdapter adapter);

    /**
     * 监听下拉刷新或更多
     *
     * @param listAdapter
     */
    public void refreshListener(ListAdapter listAdapter);

    /**
     * 获取加载数据
     *
     * @return
     */
    public List<?> getList();

    /**
     * 恢复第一页
     */
    public void restoreFirstPage();

    public void isLastPage(List<?> list);
}
