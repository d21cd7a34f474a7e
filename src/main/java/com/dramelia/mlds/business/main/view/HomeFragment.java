/*
 * Builds the home screen: a BannerView above a grid of module cells, each with a title, icon and
 * count badge. Titles, icons, fragment class names, tags and fragment titles come from parallel
 * resource arrays indexed by grid position. Counts are first read from preferences;
 * requestModelNum then asks the server, and the result reaches mHandler and updateModelNum. That
 * method stores the new counts back to preferences and refreshes the badges. Tapping a cell asks
 * FragmentController to switch to the module at that position, and the banner is registered as an
 * ignored view of the SlidingMenu given through setSlidingMenu.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.slidingmenu.lib.SlidingMenu;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.adapter.HomeGridAdapter;
import com.dramelia.mlds.business.main.bean.HomeMsgBean;
import com.dramelia.mlds.business.main.bean.HomeShowBean;
import com.dramelia.mlds.business.main.controller.FragmentController;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;
import com.dramelia.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的fragment
 */
public class HomeFragment extends BaseFragment implements NetWorkReceiverImpl,AdapterView.OnItemClickListener{

	private Context mContext;
	/**
	 * Counts per cell, in the order setLocalGridNum writes them: course, class, exam, subject,
	 * doc, ask, community.
	 */
	private int [] modelNums;
	private int [] modelImages;
	private int modelCount;
	private String[] modelTitles;
	private String[] fragmentTag;
	private String[] fragmentTitle;
	private String[] fragClassNames;

	private TypedArray typeArray;

	private SlidingMenu slidingMenu;
	
	private View baseView;

	private GridView mGridView;
	
	private BannerView bannerView;

	/**
	 * 首页分页条目
	 */
	private List<HomeShowBean> homeShowBeans;
	 private HomeGridAdapter adapter;
	
	/**
	 * what 3 carries the response string for updateModelNum; 7 and 4 only show a toast.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				ToastUtils.show(mContext,ResourceUtils.getString(R.string.common_request_exception));
				break;
			case 7:
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
				
			case 3:
				updateModelNum((String) msg.obj);
				break;
			default:
				break;
			}
			return true;
		}
	});

	

	public HomeFragment(){
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		baseView = inflater.inflate(R.layout.main_fragment_home, container, false);
		initView();
		initEvent();
		return baseView;
	}

	private void initView() {
		mGridView = (GridView) baseView.findViewById(R.id.home_gridview);
		bannerView = (BannerView) baseView.findViewById(R.id.home_pager);

		

	}

	private void initEvent() {
		fragClassNames  = ResourceUtils.getStringArray(R.array.home_fragment_ClassName);
		fragmentTag = ResourceUtils.getStringArray(R.array.main_home_fragment_tag);
		fragmentTitle =  ResourceUtils.getStringArray(R.array.home_item);
		setModelData();
		// 条目内容初始化
		homeShowBeans = new ArrayList<>();
		 // Each cell gets its title, icon and count at the same index, with the count already
		 // formatted by showModelNum.
		 for (int i = 0; i < modelCount; i++) {
			 HomeShowBean homeShowBean = new HomeShowBean(modelTitles[i],modelImages[i], showModelNum(modelNums[i]));
			 homeShowBeans.add(homeShowBean);
		        
		 }
		 
		 adapter = new HomeGridAdapter(mContext, homeShowBeans);
		 
		 
		 mGridView.setAdapter(adapter);
		 mGridView.setOnItemClickListener(this);
	}
	@SuppressLint("Recycle")
	private void setModelData(){
	
		 modelTitles  = ResourceUtils.getStringArray(R.array.home_item);  
         // Cell count comes from home_item. setLocalGridNum writes indexes 0 to 6, so at least
         // seven titles are required.
         modelCount = modelTitles.length;
      
         modelNums = new int[modelCount]; 
         // Starts from counts cached in preferences, so the grid shows numbers before any request
         // returns.
         setLocalGridNum( new HomeMsgBean(PreferencesDB.getInstance()));
		 modelImages = new int[modelCount];
		 // Icons are resource ids read from a TypedArray, and a missing entry gives -1; the array
		 // is recycled once the ids are copied.
		 typeArray = getResources().obtainTypedArray(R.array.home_item_icons);
		 for (int i = 0; i < modelCount; i++) {  
             modelImages[i] = typeArray.getResourceId(i, -1); 
         }  
		 typeArray.recycle();
}

	/**
	 * 获取偏好设置数目
	 * @param homeMsgBean
	 */
	private void setLocalGridNum(HomeMsgBean homeMsgBean){
		modelNums[0] = homeMsgBean.getCourse_count();
		modelNums[1] = homeMsgBean.getClass_count();
		modelNums[2] = homeMsgBean.getExam_count();
		modelNums[3] = homeMsgBean.getSubject_count();
		modelNums[4] = homeMsgBean.getDoc_count();
		modelNums[5] = homeMsgBean.getAsk_count();
		modelNums[6] = homeMsgBean.getCommunity_count();
	}
	/**
	 * 首页图标的个数是否超过999个
	 *
	 * @return
	 */
	private String showModelNum(int modelNum) {
		// Caps the badge text: 42 stays 42, while 1000 becomes 999+.
		return modelNum > 999 ? "999+" : new StringBuilder(String.valueOf(modelNum)).toString();
	}

	public void requestModelNum() {
		RequestTask.task(RequestTask.getUrl("sys/indexinfo"), RequestParams.get_SYS_INDEXINFO(), mHandler);
		 // slidingMenu must be set through setSlidingMenu before this call; adding the banner as
		 // an ignored view keeps its swipes from opening the menu.
		 slidingMenu.addIgnoredView(bannerView);
	}
	
	private void updateModelNum(String response) {

		if (!StringUtils.isEmpty(response)) {
			// Parsed counts are saved to preferences so the next setModelData starts from them.
			HomeMsgBean homeMsgBean = JsonUtils.parseToObjectBean(response, HomeMsgBean.class);
			//存储偏好设置
			homeMsgBean.savePreferencesDB();
			setLocalGridNum(homeMsgBean);
			int i = 0;
			// homeShowBeans and modelNums both have modelCount entries, so the running index stays
			// in range.
			for (HomeShowBean homeShowBean : homeShowBeans) {
				 homeShowBean.setCourseNum(showModelNum(modelNums[i]));
			        i++;
			}
			adapter.notifyDataSetChanged();
		}

	}
	 public void setSlidingMenu(SlidingMenu slidingMenu){
		 this.slidingMenu = slidingMenu;
	 }



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host activity must implement SwitchFragmentImpl, and position indexes the class
		// name, tag and title arrays, which need an entry for every cell.
		FragmentController.getInstance(getActivity(), (FragmentController.SwitchFragmentImpl) getActivity())
		.selectModel(fragClassNames[position], fragmentTag[position], fragmentTitle[position]);
		
	}

	/**
	 * 获取banner
	 */
	public BannerView getBannerView() {
		return bannerView;
	}


	/**
	 * Network changes are only logged here.
	 */
	@Override
	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	}


	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}



	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		// Re-registers the banner each time the fragment becomes visible again.
		if(hidden==false && slidingMenu != null){
			slidingMenu.addIgnoredView(bannerView);
		}
		super.onHiddenChanged(hidden);
	}
}
