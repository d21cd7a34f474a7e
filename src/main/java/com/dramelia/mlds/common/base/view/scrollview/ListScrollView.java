/*
 * Hosts a pull-to-refresh scroll container holding a header area, a ListView and a hint text, and
 * pages server data into it. Nothing is requested until setListCallBack supplies the ListCallBack,
 * which gives the URL, params, target list, adapter and item class. Pull-down resets paging and
 * reloads; pull-up asks for the next page. Every response comes back through the handler field,
 * which merges it into the callback's list. pageMgrBean holds the next page number to request and
 * the total page count.
 */
package com.dramelia.mlds.common.base.view.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.PageMgrBean;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.BaseRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

/**
 * ListScrollView 基于刷新ShcrollView的容器，里面有上拉listView控件
 * 
 */
public class ListScrollView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PromptOnclickCallBack {

	private ListCallBack callBack;
	private Context context;
	/**
	 * Set once the next page would pass the total; pull-up then stops requesting until
	 * setStartParams clears it.
	 */
	private boolean isLastPage;
	/**
	 * Chooses how the next response is merged: true clears the list and adopts the server's
	 * paging, false appends.
	 */
	private boolean isStartRefresh;
	private PageMgrBean pageMgrBean;
	private ListView listView;
	private TextView txthint;
	private LinearLayout layHeadView;
	private PullToRefreshScrollView mPullRefreshScrollView;

	public ListScrollView(Context context) {
		this(context, null);
	}

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// inflate
		LayoutInflater.from(context).inflate(R.layout.common_list_scrollview, this, true);
		initView();
	}

	private void initView() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		layHeadView = (LinearLayout) findViewById(R.id.scroll_head_view);
		listView = (ListView) findViewById(R.id.scroll_list_view);
		txthint = (TextView) findViewById(R.id.tv_hint);
	}

	/**
	 * The listener and adapter are set before the first request, so they are in place when its
	 * response reaches the handler.
	 */
	private void initEvent() {
		mPullRefreshScrollView.setOnRefreshListener(this);
		initProperty();
		startRequest();
	}

	/**
	 * Call after construction; every call resets paging and sends a new page-1 request.
	 */
	public void setListCallBack(ListCallBack callBack) {
		this.callBack = callBack;
		initEvent();
	}

	/**
	 * Resets paging, then narrows the mode to pulling from the start before setRefreshing and
	 * scrolls to row 0; the mode goes back to BOTH the next time setStartParams runs.
	 */
	public void reshListView() {
		setStartParams();
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setRefreshing();
		listView.setSelection(0);
	}

	/**
	 * 参数配置
	 */

	private void initProperty() {
		isLastPage = false;
		isStartRefresh = true;
		setPageDefaultParams();
		listView.setAdapter(callBack.getAdapter());
	}

	/**
	 * Defaults before any response: page 1 and a total of 100, so pull-up is allowed until a real
	 * total arrives.
	 */
	private void setPageDefaultParams() {
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		pageMgrBean.setTotalPage(100);
	}

	/**
	 * 事件
	 */

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		LogUtils.getLogger().i(pageMgrBean.toString());
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.prompt_network));
			// obtainMessage carries what 0, which falls to the handler's default case and only
			// ends the refresh animation, with no request sent.
			handler.obtainMessage().sendToTarget();
		} else {
			setStartParams();
			startRequest();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		LogUtils.getLogger().i(pageMgrBean.toString());
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.prompt_network));
			handler.obtainMessage().sendToTarget();
		} else {
			setEndParams();
			if (isLastPage) {
				handler.obtainMessage().sendToTarget();
			} else {
				startRequest();
			}
		}
	}

	/**
	 * 下啦刷新时的参数
	 */
	private void setStartParams() {
		pageMgrBean.setPageNumber(1);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		isStartRefresh = true;
		isLastPage = false;
	}

	/**
	 * 上拉刷新时的参数
	 */
	private void setEndParams() {
		isStartRefresh = false;
		// pageNumber is one past the last loaded page. Example: pages 1 and 2 loaded with a total
		// of 2 leave pageNumber at 3, and 3 - 1 >= 2 shows the toast and marks the last page.
		if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
			isLastPage = true;
		}
	}

	/**
	 * 请求设置
	 */

	public void startRequest() {
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.prompt_network));
		} else {
			// The page number from pageMgrBean goes into the base page params, which the callback
			// may extend; the response is delivered to handler.
			RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean
					.getPageNumber())), handler);
		}
	}

	/**
	 * 解析
	 */

	private void parseJsonFormStart(String json) {
		callBack.getList().clear();
		// Replaces pageMgrBean with the parsed response, so both page values come from the server;
		// parseJsonFormEnd then advances pageNumber by one, e.g. 1 becomes 2.
		pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
		parseJsonFormEnd(json);
	}

	private void parseJsonFormEnd(String json) {
		parse(json);
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
	}

	private void parse(String json) {
		// Items are read from the response's "list" key as parseClass() instances and appended to
		// the callback's own list, which its adapter shows.
		callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();
		// Checked after appending, so the empty hint appears only when the list holds no items at
		// all.
		if (ListUtils.isEmpty(callBack.getList())) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.prompt_empty));
		}
		mPullRefreshScrollView.onRefreshComplete();
	}

	/*
	 * ============================================ 获取HandMessage======================================================
	 * ===
	 */

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				LogUtils.getLogger().i((String) msg.obj);
				if (isStartRefresh) {
					parseJsonFormStart((String) msg.obj);
				} else if (!isStartRefresh) {
					parseJsonFormEnd((String) msg.obj);
				}
				break;
			// Cases 4, 7 and 8 share one outcome: the service prompt is shown and the refresh
			// ends.
			case 4:
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				break;
			case 7:
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				break;
			case 8:
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				break;
			// What 1 only hides the hint; the refresh animation keeps running until a later
			// message ends it.
			case 1:
				txthint.setVisibility(View.GONE);
				break;

			default:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
			return true;
		}
	});

	/**
	 * Prompt clicks are accepted and ignored.
	 */
	@Override
	public void refresh(int promptType) {
	}

	/*
	 * ============================================ 其他方法======================================================
	 * ================
	 */
	public void addHeaderView(View headView) {
		// Index 0 puts each new header above those added earlier.
		layHeadView.addView(headView, 0);
	}

	/*
	 * ============================================ get/set方法======================================================
	 * ================
	 */
	public AdapterView<?> getListView() {
		return listView;
	}

	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}

	public void setLastPage(boolean isLastPage) {
		// setEndParams never clears this, so true blocks pull-up loading until the next pull-down
		// reset.
		this.isLastPage = isLastPage;
	}
}
