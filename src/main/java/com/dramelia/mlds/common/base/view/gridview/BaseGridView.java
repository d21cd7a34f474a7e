/*
 * Drives a pull-to-refresh grid through paged requests, and each constructor requests the first
 * page at once. Responses reach the handler, which either parses the "list" array into the
 * callback's list itself or passes the text to the callback. The choice depends on defaultParse
 * and on whether a first load or a load-more started the request. pageMgrBean is shared state: a
 * pull-down resets it to page 1, a first-page response replaces it, and each parsed page advances
 * its pageNumber.
 */
package com.dramelia.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.PageMgrBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 基础下拉刷新GridView
 */
public class BaseGridView implements PromptOnclickCallBack {

	private ListCallBack callBack;
	private PullToRefreshGridView mPullRefreshGridView;
	/**
	 * True for a first-page load (construction or pull-down) and false for load-more; it selects
	 * which parse branch a success runs.
	 */
	private boolean isStartRefresh; // 是否是刷新
	private PageMgrBean pageMgrBean;// 分页数据
	private Context context;
	private boolean isLastPage;
	/**
	 * When false, the success text goes to the callback's startParseJson or endParseJson. This
	 * class then neither advances pageNumber nor ends the refresh, so the callback must call
	 * refreshComplete().
	 */
	private boolean defaultParse = true;
	private BasePromptView promptView;
	
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 开始
				promptView.displayLoad();
				break;
			case 3:// 成功
				LogUtils.getLogger().i((String)msg.obj);
				if (isStartRefresh && defaultParse) {
					parseJsonFormStart((String)msg.obj);
				} else if (isStartRefresh && !defaultParse) {
					callBack.startParseJson((String)msg.obj);
				} else if (!isStartRefresh && defaultParse) {
					parseJsonFormEnd((String)msg.obj);
				} else if (!isStartRefresh && !defaultParse) {
					callBack.endParseJson((String)msg.obj);
				}
				break;
			case 4:// 异常
				promptView.displayServiceError();
				mPullRefreshGridView.onRefreshComplete();
				break;
			case 7:
				promptView.displayServiceError();
				mPullRefreshGridView.onRefreshComplete();
				break;
			// Reached by the bare messages sent from the refresh listener (what is 0), which only
			// end the pull indicator.
			default:
				mPullRefreshGridView.onRefreshComplete();
			}
			return true;
		}
	});

	/**
	 * 构造器
	 */
	public BaseGridView(Context context, ListCallBack callback,PullToRefreshBase.Mode mode,boolean defaultParse) {
		this.defaultParse = defaultParse;
		create(context, callback,mode);
		startRequest();
	}
	
	public BaseGridView(Context context, ListCallBack callback,PullToRefreshBase.Mode mode) {
		create(context, callback,mode);
		startRequest();
	}
	
	public BaseGridView(Context context, ListCallBack callback) {
		create(context, callback,PullToRefreshBase.Mode.BOTH);
		startRequest();
	}
	
	/**
	 * Must run before startRequest, which needs the promptView, pageMgrBean and grid set up here.
	 */
	private void create(Context context, ListCallBack callback,PullToRefreshBase.Mode mode) {
		this.callBack = callback;
		this.context = context;
		init();
		initProperty(mode);
	}
	
	public void setAdapter(ListAdapter adapter){
		if(mPullRefreshGridView != null && adapter != null){
			mPullRefreshGridView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The callback's base view must contain R.id.pull_refresh_grid. initProperty uses this
		// grid, so init has to come first.
		mPullRefreshGridView = (PullToRefreshGridView) callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
	}

	/**
	 * 初始化容器
	 */
	private void initProperty(PullToRefreshBase.Mode mode) {
		isLastPage = false;
		mPullRefreshGridView.setMode(mode);
		isStartRefresh = true;
		setPageDefaultParams();
		mPullRefreshGridView.getRefreshableView().setAdapter(callBack.getAdapter());
		promptView = new BasePromptView(context,this);
		mPullRefreshGridView.setEmptyView(promptView.getPromptView());
		refreshListener2();
	}

	/**
	 * 设置page 参数
	 */
	private void setPageDefaultParams() {
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		pageMgrBean.setTotalPage(100);// 默认最多加载100页
	}

	public void refreshListener2() {
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			/**
			 * 下拉
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				LogUtils.getLogger().i(pageMgrBean.toString());
				if(!PhoneUtils.isNetworkOk(context)){
					promptView.displayNetworkError();
					// Queued rather than calling onRefreshComplete directly; the empty message
					// reaches the default case after this listener has returned.
					handler.obtainMessage().sendToTarget();
				}else{
					setStartParams();
					startRequest();
				}
			}
			
			/**
			 * 上拉
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				LogUtils.getLogger().i(pageMgrBean.toString());
				if(!PhoneUtils.isNetworkOk(context)){
					promptView.displayNetworkError();
					handler.obtainMessage().sendToTarget();
				}else{
					// setEndParams runs first, so the last page is detected before any request
					// goes out. isLastPage stays true until the next pull-down.
					setEndParams();
					if(isLastPage){
						handler.obtainMessage().sendToTarget();
					}else{
						startRequest();
					}
				}
			}
		});
	}

	/**
	 * 开始请求
	 */
	public void startRequest() {
		if(!PhoneUtils.isNetworkOk(context)){
			promptView.displayNetworkError();
		}else{
			// The callback receives the default map below and returns the map actually sent.
			RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(requestTaskParams()),handler);
		}
	}
	
	/**
	 * 默认请求参数
	 * @return
	 */
	public Map<String, Object> requestTaskParams(){
		Map<String,Object> params = new HashMap<String,Object>();
		// Expects a saved UserBean, since LitePal's findLast returns null on an empty table.
		params.put("sid", DataSupport.findLast(UserBean.class).getSid());
		params.put("pageNumber", pageMgrBean.getPageNumber());
		params.put("pageSize", 10);
		params.put("city_id", "");
		return params;
	}

	/**
	 * 第一次解析数据
	 * 
	 * @param json
	 */
	private void parseJsonFormStart(String json) {
		callBack.getList().clear();
		// The page bean is replaced by fields parsed from the whole response, so pageNumber and
		// totalPage now come from the server before the advance below.
		pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
		parseJsonFormEnd(json);
	}

	/**
	 * 第二次解析数据
	 * 
	 * @param json
	 */
	private void parseJsonFormEnd(String json) {
		parse(json);
		// pageNumber ends as the next page to request: if the response reports page 1, it becomes
		// 2.
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
	}

	/**
	 * 解析
	 * 
	 * @param json
	 */
	private void parse(String json) {
		callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();
		// Checked after appending, so the empty prompt shows only when no items have been loaded
		// at all.
		if (ListUtils.isEmpty(callBack.getList())) {
			promptView.displayEmpty();
		}
		mPullRefreshGridView.onRefreshComplete();
	}

	/**
	 * 拉新设置参数
	 */
	public void setStartParams() {
		pageMgrBean.setPageNumber(1);
		// Sets the mode back to BOTH, whatever mode the constructor was given.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		isStartRefresh = true;
		isLastPage = false;
	}

	/**
	 * 分页数据
	 */
	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	/**
	 * 分页数据
	 */
	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}

	/**
	 * 加载更多参数
	 */
	public void setEndParams() {
		isStartRefresh = false;
		// pageNumber already points one past the last loaded page. With totalPage 3 and pages 1 to
		// 3 loaded it is 4, and 4 - 1 >= 3, so the toast shows and later pulls only end the
		// indicator.
		if(pageMgrBean.getPageNumber()-1 >= pageMgrBean.getTotalPage()){
			ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
			isLastPage = true;
		}
	}
	
	/**
	 * 停止刷新
	 */
	public void refreshComplete(){
		mPullRefreshGridView.onRefreshComplete();
	}

	public GridView getGridView() {
		return mPullRefreshGridView.getRefreshableView();
	}
	
	/**
	 * 重新请求
	 */
	@Override
	public void refresh(int actionCode) {
		// actionCode is unused; the retry reuses the current page number and isStartRefresh.
		LogUtils.getLogger().i("re start request ");
		startRequest();
		
	}

	public BasePromptView getPromptView() {
		return promptView;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

}
