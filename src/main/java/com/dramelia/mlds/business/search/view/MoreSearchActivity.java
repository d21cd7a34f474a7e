/*
 * Shows one category of search results (course, training class, document or Q&A, chosen by the
 * "type" extra "1" to "4") as a paged pull-to-refresh list for the keyword in the "content" extra.
 * The activity is handed to BaseListView as its ListCallBack. requestTaskUrl and requestTaskParams
 * build the sys/search request. The raw JSON given to startParseJson or endParseJson is posted to
 * mHandler as message 3 (first page) or HANDLER_TWO (next page). The handler parses it into
 * SearchAllListBean, and showLoadData either replaces or appends to the shared list. Item clicks
 * open a detail screen through SearchDetailController.
 */
package com.dramelia.mlds.business.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.search.adapter.SearchResultAdapter;
import com.dramelia.mlds.business.search.bean.SearchAllListBean;
import com.dramelia.mlds.business.search.bean.SearchTypeBean;
import com.dramelia.mlds.business.search.controller.KeyWordDB;
import com.dramelia.mlds.business.search.controller.SearchDetailController;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.PageMgrBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.listview.ListCallBack;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 搜索结果更多页面
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MoreSearchActivity extends BaseActivity implements ListCallBack,
		AdapterView.OnItemClickListener {

	private Context context;
	private View baseView;

	private PullToRefreshListView more_search_listview;
	private BaseListView listView;

	private SearchResultAdapter searchResultAdapter;
	// Single list instance shared with BaseListView through getList and with every adapter; after
	// initProperty it is only cleared and refilled, never reassigned, so those references stay
	// current.
	private ArrayList<SearchTypeBean> list;

	// Category code and search keyword from the intent extras; together they drive the request,
	// the title, the row icon and the click target.
	private String type = "", content = "";
	TitleView title;
	// Row icon resource picked per category in showLoadData; it is still 0 when initProperty
	// builds the first adapter.
	private int drawable;

	// Total result count the server reports for the current category; the list is on its last page
	// once it holds this many rows.
	private int totalRow;

	String TAG = MoreSearchActivity.class.getSimpleName();

	// Login name and id of the last stored user, saved with each searched keyword; they stay empty
	// when no user is stored.
	private String org_name = "";
	private String user_id = "";

	public final static int HANDLER_TWO = 2; // 自定义的What
	// Result of the most recent first-page load, read later by setPagerNumber.
	SearchAllListBean searchListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		baseView = LayoutInflater.from(context).inflate(
				R.layout.main_search_more_page, null);
		setContentView(baseView);

		// LitePal returns the most recently saved UserBean, or null when none is stored.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null) {
			org_name = userBean.getLogin_name();
			user_id = userBean.getMy_id();
		}

		// initView must run first because it binds more_search_listview and reads type, which
		// initProperty uses.
		initView();
		initProperty();
	}

	/**
	 * 初始化控件
	 */
	private void initProperty() {
		list = new ArrayList<SearchTypeBean>();

		searchResultAdapter = new SearchResultAdapter(context, list, drawable);

		// Passes this activity as the callback, so BaseListView asks it for URL, params, adapter
		// and list.
		listView = new BaseListView(context, this, PullToRefreshBase.Mode.BOTH,
				false);

		more_search_listview.setOnItemClickListener(this);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one higher than the list index, so position 1 opens list.get(0).
		// The type may match either a category label string or its code, and only training classes
		// also pass the whole bean.
		if (type.equals(ResourceUtils.getString(R.string.main_home_course))
				|| type.equals("1")) {
			new SearchDetailController(view.getContext(), type, RequestTask
					.getUrl("course/detail"),
					list.get(position - 1).getMy_id());
		} else if (type.equals(ResourceUtils
				.getString(R.string.main_home_train))
				|| type.equals("2")) {
			new SearchDetailController(view.getContext(), type, RequestTask
					.getUrl("train/class/detail"),
					list.get(position - 1).getMy_id(), list.get(position - 1));
		} else if (type
				.equals(ResourceUtils.getString(R.string.main_search_doc))
				|| type.equals("3")) {
			new SearchDetailController(view.getContext(), type, RequestTask
					.getUrl("doc/detail"), list
					.get(position - 1).getMy_id());
		} else if (type
				.equals(ResourceUtils.getString(R.string.main_home_ask))
				|| type.equals("4")) {
			new SearchDetailController(view.getContext(), type, RequestTask
					.getUrl("ask/detail"), list
					.get(position - 1).getMy_id());
		}

	}

	/**
	 * 根据handler加载数据
	 * 
	 * @param searchList
	 * @param reListBool
	 *            是否刷新Listview
	 */
	private void showLoadData(SearchAllListBean searchList, boolean reListBool) {
		// An empty result in all four categories shows the no-data state, but processing goes on,
		// so the list below is still cleared and refreshed.
		if( searchList.getAsk_list().getList().size() ==0 &&
			searchList.getCourse_list().getList().size()==0&&
			searchList.getDoc_list().getList().size()==0&&
			searchList.getTrain_list().getList().size() ==0 ) {
			listView.setNoData();
		}
		  // True for a first page, which replaces the list and rebuilds the adapter; false appends
		  // a further page.
		  if(reListBool){
			  if(("1").equals(type)){
					drawable = R.drawable.course_photo_new;
					// Cleared rather than reassigned, so getList and the adapters keep pointing at
					// the same object.
					list.clear();
					this.list.addAll(searchList.getCourse_list().getList());
			        totalRow = searchList.getCourse_list().getTotalRow();
				}else if(("2").equals(type)){
					drawable = R.drawable.course_photo;
					list.clear();
					this.list.addAll(searchList.getTrain_list().getList());
					totalRow = searchList.getTrain_list().getTotalRow();
				}else if(("3").equals(type)){
					drawable = R.drawable.doc_book_all;
					list.clear();
					this.list.addAll(searchList.getDoc_list().getList());
					totalRow = searchList.getDoc_list().getTotalRow();
				}else if(("4").equals(type)){
					drawable = R.drawable.course_photo;
					list.clear();
					this.list.addAll(searchList.getAsk_list().getList());
					totalRow = searchList.getAsk_list().getTotalRow();
				}
			
				// An empty first page leaves the last-page flag untouched and keeps the old
				// adapter, which is only notified of the cleared list.
				if (list == null || list.size() == 0) {
					if (searchResultAdapter != null) {
						searchResultAdapter.notifyDataSetChanged();
					}
					return;
				}

				// Example: 10 rows loaded out of totalRow 25 keeps paging on; once 25 are loaded
				// the list is marked as its last page.
				if (list.size() >= totalRow) {
					listView.setLastPage(true);
				} else {
					listView.setLastPage(false);
				}

				
				// A new adapter is built because drawable may have changed; getAdapter returns
				// this instance from now on.
				searchResultAdapter = new SearchResultAdapter(this, list, drawable);
				more_search_listview.setVisibility(View.VISIBLE);
				more_search_listview.setAdapter(searchResultAdapter);
		  }else{
			  ArrayList<SearchTypeBean> list1 = new ArrayList<SearchTypeBean>();
			  if(("1").equals(type)){
					list1 = searchList.getCourse_list().getList();
					totalRow = searchList.getCourse_list().getTotalRow();
				}else if(("2").equals(type)){
					list1 = searchList.getTrain_list().getList();
					totalRow = searchList.getTrain_list().getTotalRow();
				}else if(("3").equals(type)){
					list1 = searchList.getDoc_list().getList();
					totalRow = searchList.getDoc_list().getTotalRow();
				}else if(("4").equals(type)){
					list1 = searchList.getAsk_list().getList();
					totalRow = searchList.getAsk_list().getTotalRow();
				}
		        // An empty next page only shows the pull-to-refresh prompt and keeps the previous
		        // last-page flag.
		        if (list1 == null || list1.size() == 0) {
		        	ToastUtils.show(this, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
		        	return;
		        }else{
		        	this.list.addAll(list1);
		        }
				if (list.size() >= totalRow) {
					listView.setLastPage(true);
				} else {
					listView.setLastPage(false);
				}

				if (searchResultAdapter != null) {
					searchResultAdapter.notifyDataSetChanged();
				}
		  }
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TitleView) baseView.findViewById(R.id.title_bar_layout);
		more_search_listview = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);

		getIntentData();
	}

	/**
	 * 获取界面传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();

		// getExtras must be non-null; a missing key leaves type or content null.
		type = intent.getExtras().getString("type");
		content = intent.getExtras().getString("content");
		
		showTitle();
	}

	/**
	 * 显示标题
	 */
	private void showTitle() {
		// The title reads "label：keyword"; an unknown type shows the keyword alone.
		if ("1".equals(type)) {
			title.setTitleAndBackEvent(ResourceUtils
					.getString(R.string.main_home_course) + "：" + content);
		} else if ("2".equals(type)) {
			title.setTitleAndBackEvent(ResourceUtils
					.getString(R.string.main_home_train) + "：" + content);
		} else if ("3".equals(type)) {
			title.setTitleAndBackEvent(ResourceUtils
					.getString(R.string.main_home_doc) + "：" + content);
		} else if ("4".equals(type)) {
			title.setTitleAndBackEvent(ResourceUtils
					.getString(R.string.main_home_ask) + "：" + content);
		} else {
			title.setTitleAndBackEvent(content);
		}

	}

	
	/**
	 * 设置页数
	 */
	private void setPagerNumber() {
		int pageNumber=0;
		int pageSize=0;
		int totalPage=0;
		// Local totalRow shadows the field, which this method leaves unchanged.
		int totalRow=0;
		if(("1").equals(type)){
			pageNumber = searchListBean.getCourse_list().getPageNumber();
			pageSize = searchListBean.getCourse_list().getPageSize();
			totalPage = searchListBean.getCourse_list().getTotalPage();
			totalRow = searchListBean.getCourse_list().getTotalRow();
		}else if(("2").equals(type)){
			pageNumber = searchListBean.getTrain_list().getPageNumber();
			pageSize = searchListBean.getTrain_list().getPageSize();
			totalPage = searchListBean.getTrain_list().getTotalPage();
			totalRow = searchListBean.getTrain_list().getTotalRow();
		}else if(("3").equals(type)){
			pageNumber = searchListBean.getDoc_list().getPageNumber();
			pageSize = searchListBean.getDoc_list().getPageSize();
			totalPage = searchListBean.getDoc_list().getTotalPage();
			totalRow = searchListBean.getDoc_list().getTotalRow();
		}else if(("4").equals(type)){
			pageNumber = searchListBean.getAsk_list().getPageNumber();
			pageSize = searchListBean.getAsk_list().getPageSize();
			totalPage = searchListBean.getAsk_list().getTotalPage();
			totalRow = searchListBean.getAsk_list().getTotalRow();
		}
		

		// Copies the category's paging data into a fresh PageMgrBean, then bumps pageNumber so the
		// next request asks for the following page. A server pageNumber of 1 is stored as 2; for
		// an unknown type every value stays 0 and the next page becomes 1.
		PageMgrBean pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(pageNumber);
		pageMgrBean.setPageSize(pageSize);
		pageMgrBean.setTotalPage(totalPage);
		pageMgrBean.setTotalRow(totalRow);
		listView.setPageMgrBean(pageMgrBean);
		listView.getPageMgrBean().setPageNumber(
				listView.getPageMgrBean().getPageNumber() + 1);
	}
	
	// The no-argument Handler binds to the looper of the thread creating the activity, the main
	// thread, so view updates here run on it whatever thread posts the JSON.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 自行解析（defaultParse为false）时BaseListView不收起刷新，这里收起
			listView.refreshComplete();
			switch (msg.what) {
			// The JSON is parsed twice: once kept in searchListBean for setPagerNumber, and once
			// more for showLoadData.
			case 3:// 解析json第一页数据的时候调用
				LogUtils.getLogger().e("dcf", msg.obj.toString());
				searchListBean = JsonUtils.parseToObjectBean(
						msg.obj.toString(),
						SearchAllListBean.class);

				// 根据不同的数据，设置不同的adapter，以及显示总页数

					showLoadData(JsonUtils.parseToObjectBean(
									msg.obj.toString(),
									SearchAllListBean.class),
									true);
					
					// 保存查询的关键字
				KeyWordDB.save(org_name, user_id, content, type);

				// Reads the searchListBean assigned above, so it must stay after that parse.
				setPagerNumber();
				
				break;
			case HANDLER_TWO:// 解析更多json数据的时候，调用
				SearchAllListBean searchList = JsonUtils.parseToObjectBean(
						msg.obj.toString(), SearchAllListBean.class);
				showLoadData(searchList, false);
				break;

			default:

				LogUtils.getLogger().e("dcf", msg.obj.toString());
				break;
			}

		}
	};
	
	 @Override
	public Class<?> parseClass() {
		return SearchTypeBean.class;
	}

	@Override
	public String requestTaskUrl() {
		String url = RequestTask.getUrl("sys/search");
		return url;
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// Both keys must hold Integer values; a missing key throws on unboxing.
		int pageNumber =  (Integer) map.get("pageNumber");
 	    int pageSize =  (Integer) map.get("pageSize");		
		return RequestParams.sendSearchMsgRequest(pageSize, pageNumber,type,content);
	}
	@Override
	public void startParseJson(String t) {
		LogUtils.getLogger().d(TAG, "startParseJson:" + t);
		 // Only posts the raw text; parsing and view updates happen in mHandler.
		 Message msg = mHandler.obtainMessage();
         msg.obj = t;
         msg.what = 3; // 第一页数据
         mHandler.sendMessage(msg);
	}

	@Override
	public void endParseJson(String t) {
		LogUtils.getLogger().d(TAG, "endParseJson:" + t);
		Message mess = mHandler.obtainMessage();
		mess.obj = t;
		mess.what = HANDLER_TWO; // 传送整数
		mHandler.sendMessage(mess);
		// The page counter advances as soon as the message is posted, before the handler parses
		// it, so it moves on even when that page turns out empty.
		listView.getPageMgrBean().setPageNumber(
				listView.getPageMgrBean().getPageNumber() + 1);
	}

	@Override
	public ListAdapter getAdapter() {
		// Returns whichever adapter showLoadData built last, since the field is replaced on each
		// first page.
		return searchResultAdapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}
	
}
