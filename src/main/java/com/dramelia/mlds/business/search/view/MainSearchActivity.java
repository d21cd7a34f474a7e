/*
 * Runs the app's keyword search screen across four categories: course, train, doc and ask. The
 * search button either searches all categories here or, once a single category is chosen from the
 * popup, opens MoreSearchActivity with "type" and "content" extras. An all-category search shows a
 * loading dialog and hands mHandler to SearchController; mHandler parses the JSON reply into four
 * result sections and saves the keyword through KeyWordDB only when something was found. History
 * is read from LitePal and scoped by login name and user id. Text changes reported by
 * SearchTextSwitcher switch between the history list, the hot-search layout and the clear button.
 */
package com.dramelia.mlds.business.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.search.adapter.SearchHisAdapter;
import com.dramelia.mlds.business.search.bean.SearchAllListBean;
import com.dramelia.mlds.business.search.bean.SearchKeyWord;
import com.dramelia.mlds.business.search.bean.SearchTypeBean;
import com.dramelia.mlds.business.search.controller.KeyWordDB;
import com.dramelia.mlds.business.search.controller.SearchController;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.textview.SearchTextSwitcher;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InputMethodManagerUtils;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Silences lint for the anonymous Handler subclass, for onTouch returning without calling
 * performClick, and for inflating layouts with a null parent.
 */
@SuppressLint({"HandlerLeak", "ClickableViewAccessibility","InflateParams"})
public class MainSearchActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {
		
	private RelativeLayout SearchNoResultsLayout; //暂无结果
    private RelativeLayout SearchResultsLayout; //有搜索结果
    private RelativeLayout search_layout; //搜索
    private RelativeLayout brief_layout; // 热门搜索
	private SearchHisAdapter adapter;
	// Shared with the adapter, so clearing it in the footer click empties the visible list without
	// building a new adapter.
	private List<SearchKeyWord> keyWords;
//控件
	private EditText input_search_edit;//输入
	private ImageView del_search_btn;//清空
	private TextView search_more_btn;//搜索分类
	private ListView auto_org_listview;//搜索记录
	private ImageView back_btn;//返回	
	private ImageView search_btn; //搜索按钮
	private PopupWindow searchWindow;//选择类型弹出窗
	private Context mContext; //上下文
	private SearchTextSwitcher.ResponseActivity response; //自动完成保存接口
// 数据
	private String searchType=""; //选择搜索类型
    // Reset to 5 and 1 before every all-category search.
    private int pageSize =5; //每页条数
    private int pageNumber =1; //页码
	// The four result lists hold the last all-category search; responseInput reads them to decide
	// whether history may be shown again.
	private ArrayList<SearchTypeBean> course_list = new ArrayList<SearchTypeBean>(); //课程返回数据
	private ArrayList<SearchTypeBean> train_list= new ArrayList<SearchTypeBean>(); // 培训返回数据
	private ArrayList<SearchTypeBean> ask_list= new ArrayList<SearchTypeBean>(); // 问答返回数据
	private ArrayList<SearchTypeBean> doc_list= new ArrayList<SearchTypeBean>(); // 文档返回数据
	private String searchContent=""; // 搜索内容
	// Holds the login name of the last stored UserBean; together with user_id it scopes history
	// reads, writes and deletes.
	private String org_name="";//用户名
	private String user_id=""; // 用户id
	private MyDialog dialog; //加载
	private View footerView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search_page);	
		mContext = this;
		// When no UserBean is stored, org_name and user_id stay "", and history rows are matched
		// on those values.
		UserBean userBean = DataSupport.findLast(UserBean.class);
        if (userBean!=null) {
        	org_name = userBean.getLogin_name();
        	user_id = userBean.getMy_id();
		}
        initView();
			
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				// The dialog is dismissed first so it closes even when parsing below throws.
				dialog.dismiss();
				// Each section is bound to its own container and title; calling addDynamicData
				// later with the same title picks that section's data out of the shared bean.
				SearchTypeDynamicView viewCourse = new SearchTypeDynamicView(mContext,
						findViewById(R.id.main_search_view_course), ResourceUtils
								.getString(R.string.main_home_course),
						searchContent);
				SearchTypeDynamicView viewTrain = new SearchTypeDynamicView(mContext,
						findViewById(R.id.main_search_view_train), ResourceUtils.getString(R.string.main_home_train),
						searchContent);
				SearchTypeDynamicView viewDoc = new SearchTypeDynamicView(mContext,
						findViewById(R.id.main_search_view_doc), ResourceUtils.getString(R.string.main_search_doc),
						searchContent);
				SearchTypeDynamicView viewAsk = new SearchTypeDynamicView(mContext,
						findViewById(R.id.main_search_view_ask), ResourceUtils.getString(R.string.main_home_ask),
						searchContent);
				// A null msg.obj, malformed JSON or a missing category throws here or below and
				// lands in the catch block.
				SearchAllListBean searchAllListBean = JsonUtils
						.parseToObjectBean(msg.obj.toString(), SearchAllListBean.class);
				//展示
				SearchResultsLayout.setVisibility(View.VISIBLE);
				viewCourse.addDynamicData(searchAllListBean, ResourceUtils
						.getString(R.string.main_home_course));
				viewTrain.addDynamicData(searchAllListBean, ResourceUtils.getString(R.string.main_home_train));
				viewDoc.addDynamicData(searchAllListBean, ResourceUtils.getString(R.string.main_search_doc));
				viewAsk.addDynamicData(searchAllListBean, ResourceUtils.getString(R.string.main_home_ask));
//				数据
				course_list = searchAllListBean.getCourse_list().getList();
				train_list= searchAllListBean.getTrain_list().getList();
				ask_list= searchAllListBean.getAsk_list().getList();
				doc_list=searchAllListBean.getDoc_list().getList();
				// No-results is shown only when all four lists are null or empty; a single hit in
				// any category counts as a result.
				if ((ask_list==null || ask_list.size()==0 )&&( train_list== null || train_list.size()==0  )&&( course_list==null || course_list.size() ==0 )&&( doc_list== null || doc_list.size()==0) ) {
					SearchNoResultsLayout.setVisibility(View.VISIBLE);//暂无数据

				}else{							
					// The keyword is saved only for searches that returned something, so history
					// never holds a search with no results.
					KeyWordDB.save(org_name,user_id,searchContent,searchType);
					SearchNoResultsLayout.setVisibility(View.GONE);
				}
			
			} catch (Exception e) {

				// Any failure is shown as no results, and no keyword is saved.
				e.printStackTrace();
				SearchNoResultsLayout.setVisibility(View.VISIBLE);//暂无数据

			}

		}
	};	
	private void initView() {
		// Called by SearchTextSwitcher with the current input. The layouts are reset only when the
		// text is empty and the last search left all four lists empty; otherwise only the clear
		// button is shown.
		response = new SearchTextSwitcher.ResponseActivity(){
			@Override
			public void responseInput(String inputStr) {
				if(TextUtils.isEmpty(inputStr)){
					if((ask_list==null || ask_list.size()==0) && (train_list== null || train_list.size()==0 )&&( course_list==null || course_list.size() ==0 ) &&( doc_list== null || doc_list.size()==0) ){	
						if(keyWords!=null&&keyWords.size()!=0){
							brief_layout.setVisibility(View.GONE);		
							// The adapter is still null when initHis found no history at start.
							// The footer is added before setAdapter, which older ListView versions
							// require, and it is added only once because later calls reuse the
							// adapter.
							if(adapter==null){
								adapter = new SearchHisAdapter(mContext,keyWords);
								footerView = ((LayoutInflater)mContext.getSystemService
									      (Context.LAYOUT_INFLATER_SERVICE)).inflate
									      (R.layout.main_search_his_list_item_footer, null,false); 
						     TextView search_footer_view = (TextView) footerView.findViewById(R.id.search_footer);
                           search_footer_view.setOnClickListener(MainSearchActivity.this);
			                  auto_org_listview.addFooterView(footerView);
						    auto_org_listview.setAdapter(adapter);
							}
							 adapter.notifyDataSetChanged();
							auto_org_listview.setVisibility(View.VISIBLE);
						}else{	
							brief_layout.setVisibility(View.VISIBLE);
							auto_org_listview.setVisibility(View.GONE);
						}
					SearchResultsLayout.setVisibility(View.GONE);
					SearchNoResultsLayout.setVisibility(View.GONE);
					del_search_btn.setVisibility(View.GONE);
					}
				}else{
					del_search_btn.setVisibility(View.VISIBLE);
				}				
			}
		};
		input_search_edit = (EditText)findViewById(R.id.input_search_edit);
		del_search_btn = (ImageView)findViewById(R.id.del_search_btn);
		search_more_btn= (TextView)findViewById(R.id.search_more_btn);
		search_btn = (ImageView)findViewById(R.id.search_cancel);
		// SearchTextSwitcher acts as the TextWatcher and forwards the input to response.
		input_search_edit.addTextChangedListener(new SearchTextSwitcher(response));
		
		search_layout= (RelativeLayout)findViewById(R.id.search_layout);
		auto_org_listview = (ListView) findViewById(R.id.auto_org_listview);
		auto_org_listview.setOnItemClickListener(this);
		brief_layout= (RelativeLayout) findViewById(R.id.brief_layout);
		SearchNoResultsLayout= (RelativeLayout) findViewById(R.id.SearchNoResultsLayout);
		back_btn= (ImageView)findViewById(R.id.back_btn);
		SearchResultsLayout= (RelativeLayout)findViewById(R.id.SearchResultsLayout);
		
		del_search_btn.setOnClickListener(this);
		search_more_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		
		// Touching the search area hides the keyboard through onTouch.
		search_layout.setOnTouchListener(this);
		
		back_btn.setOnClickListener(this);
		initHis();
		dialog= new MyDialog(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:// 检索
			InputMethodManagerUtils.hideSoftInput(mContext, v);
			if(PhoneUtils.isNetworkOk(this)){
				searchContent=StringUtils.changeYinHao(input_search_edit.getText().toString().trim());
				// An empty keyword after trimming only shows a toast, and no request is made.
				if("".equals(searchContent) && searchContent!=null){
					ToastUtils.show(this, ResourceUtils.getString(R.string.search_key_word_cannot_be_empty));
				} else if ("".equals(searchType)) {//全部搜索
					 pageSize =5;
					 pageNumber =1;
					dialog.show();
					// The result comes back to mHandler, which dismisses the dialog shown above.
					new SearchController(this,
                            mHandler, searchType, searchContent, pageSize, pageNumber);
				}else{           			
					// With a single category, paging and results are handled by MoreSearchActivity
					// instead.
					Intent intent= new Intent(this,MoreSearchActivity.class);
					intent.putExtra("type", searchType);
					intent.putExtra("content", searchContent);	
					startActivity(intent);
					
				}
			}else{
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			}
			
			break;
			
		case R.id.back_btn:
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.search_footer:
			// Removes every stored keyword for this user, then clears the in-memory list. The
			// adapter exists here because the footer is only ever added together with it.
			DataSupport.deleteAll(SearchKeyWord.class, "org_name = ? and user_id = ?", org_name,user_id);
			keyWords.clear();
			adapter.notifyDataSetChanged();
			brief_layout.setVisibility(View.VISIBLE);
			auto_org_listview.setVisibility(View.GONE);
			break;
		case R.id.search_more_btn:
			//搜索类型选择
			setChoosetWeatherDailog();
			break;
		case R.id.del_search_btn:
			input_search_edit.setText("");
			break;

		default:
			break;
		}
		
	}
	private void initHis() {
		  // Loads this user's 10 newest keywords, newest first by id.
		  keyWords = DataSupport.order(" id desc ").limit(10).where("org_name = ? and user_id = ?", org_name,user_id).find(SearchKeyWord.class);
		  System.err.println("keyWords===="+keyWords.size());
		    // With no history, the hot-search layout is shown instead of the list.
		    if (keyWords.size() == 0) {
				brief_layout.setVisibility(View.VISIBLE);
				auto_org_listview.setVisibility(View.GONE);
			}else{
			    // The footer is attached before setAdapter, as in responseInput.
			    footerView = ((LayoutInflater)getSystemService
				      (Context.LAYOUT_INFLATER_SERVICE)).inflate
				      (R.layout.main_search_his_list_item_footer, null,false); 
		     TextView search_footer_view = (TextView) footerView.findViewById(R.id.search_footer);
             search_footer_view.setOnClickListener(this);
                  auto_org_listview.addFooterView(footerView);
	               brief_layout.setVisibility(View.GONE);
				auto_org_listview.setVisibility(View.VISIBLE);
				adapter = new SearchHisAdapter(this,keyWords);
				auto_org_listview.setAdapter(adapter);
			} 
	}


	// Builds a new popup on every press. The background drawable and outside-touchable flags let a
	// touch outside the popup dismiss it.
	private void setChoosetWeatherDailog() {
		
        View view = View.inflate(this, R.layout.main_search_pup_page, null);
        searchWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT, true);
        searchWindow.setBackgroundDrawable(new BitmapDrawable());
        searchWindow.setOutsideTouchable(true);
        searchWindow.setTouchable(true);
        searchWindow.setFocusable(true);
        searchWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		searchWindow.showAsDropDown(search_more_btn, 0, 0);
			
	}
	// Maps the chosen option to the button label, the input hint and the searchType code. It
	// dismisses searchWindow, so the popup must have been opened first.
	public void searchClick(View v){
		switch (v.getId()) {
		case R.id.search_all:
			search_more_btn.setText(ResourceUtils.getString(R.string.search_all));
			switchSearchType(v);
			searchType="";
			input_search_edit.setHint(ResourceUtils.getString(R.string.search_all_hint));
			break;
		case R.id.search_course:
			search_more_btn.setText(ResourceUtils.getString(R.string.main_home_course));
			switchSearchType(v);
			searchType="1";
			input_search_edit.setHint(ResourceUtils.getString(R.string.search_course_hint));
			break;
		case R.id.search_train:
			search_more_btn.setText(ResourceUtils.getString(R.string.main_home_train));
			switchSearchType(v);
			searchType="2";
			input_search_edit.setHint(ResourceUtils.getString(R.string.search_train_hint));
			break;
		case R.id.search_doc:
			search_more_btn.setText(ResourceUtils.getString(R.string.main_search_doc));
			switchSearchType(v);
			searchType="3";
			input_search_edit.setHint(ResourceUtils.getString(R.string.search_doc_hint));
			break;
		case R.id.search_ask:
			search_more_btn.setText(ResourceUtils.getString(R.string.main_home_ask));
			switchSearchType(v);
			input_search_edit.setHint(ResourceUtils.getString(R.string.search_ask_hint));
			searchType="4";
			break;

		default:
			break;
		}
		
	}
	// Opens MoreSearchActivity for one category with the last submitted searchContent, which may
	// differ from the text now in the input box; "1" to "4" follow the searchType codes.
	public void searchMore(View v){	
		if(!PhoneUtils.isNetworkOk(this)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
			Intent intent= new Intent(this,MoreSearchActivity.class);
			switch (v.getId()) {
			case R.id.searchMoreCourse:
				intent.putExtra("type", "1");
				intent.putExtra("content", searchContent);	
				startActivity(intent);
				break;
			case R.id.searchMoreTrain:
				intent.putExtra("type", "2");
				intent.putExtra("content", searchContent);	
				startActivity(intent);
				break;
			case R.id.searchMoreDoc:
				intent.putExtra("type", "3");
				intent.putExtra("content", searchContent);
				startActivity(intent);
				break;
			case R.id.searchMoreAsk:
				intent.putExtra("type", "4");
				intent.putExtra("content", searchContent);
				startActivity(intent);
				break;
			default:
				break;

			}
		}
		
	}
	// Requires searchWindow to have been built by setChoosetWeatherDailog.
	private void switchSearchType(View v) {
		searchWindow.dismiss();
		InputMethodManagerUtils.hideSoftInput(mContext, v);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		// Without network the tap only shows a toast, and the input box is not filled.
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
		switch (parent.getId()) {
		case R.id.auto_org_listview:
			if(keyWords!=null){
				SearchKeyWord keyWord= keyWords.get(position);
				// Setting the text fires the TextWatcher, so responseInput shows the clear button.
				// The cursor is placed at the end of the text.
				input_search_edit.setText(keyWord.getKeyword());
				input_search_edit.setSelection(keyWord.getKeyword().length());
				// Takes the saved category, so the next search repeats it, though the button label
				// is not changed.
				searchType=keyWord.getType();
			}
			break;
		default:
			break;
		}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManagerUtils.hideSoftInput(mContext, v);
		// Returning false lets the touch continue to the view's other handlers.
		return false;
	}
	

}
