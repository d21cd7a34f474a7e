/*
 * Builds the side menu from resource arrays and, on an item click, either switches the main
 * fragment or opens an activity. The arrays menu_fragment_ClassName, main_menu_fragment_tag and
 * menu_item are all read by click position, so they must share order and length with the rows
 * built in setMenuData. Tapping the head starts PersonActivity with request code 31; MainActivity
 * passes the result back to onActivityResult, which shows the returned image. MainActivity calls
 * setItemSelect and setMsgIcon to update the highlight and message icon.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.adapter.MenuListAdapter;
import com.dramelia.mlds.business.main.bean.MenuBean;
import com.dramelia.mlds.business.main.controller.FragmentController;
import com.dramelia.mlds.business.message.view.MessageActivity;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.business.person.view.PersonActivity;
import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.imageview.PersonHeadView;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.receiver.NetWorkReceiverImpl;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 滑动菜单
 *
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener,
		NetWorkReceiverImpl, AdapterView.OnItemClickListener

{

	private View baseView;

	private Context mContext;

	private ListView menuList;
	

	/**
	 * Row count, taken from the length of menu_item.
	 */
	private int modelCount;

	private String[] fragClassNames;
	
	private String[] fragmentTag;
	
	private String[] fragmentTitle;

	private String[] menuTitles;

	private List<MenuBean> menuBeans;

	private TypedArray typeArray;

	private MenuListAdapter menuAdapter;
	
	private PersonHeadView person_head;
	
	private TextView person_text_name;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		// Inflated with no parent, so the root's layout parameters from XML are not applied.
		baseView = inflater.inflate(R.layout.main_fragment_menu, null);
		initView();
		initEvent();
		return baseView;
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{

		menuList = (ListView) baseView.findViewById(R.id.left_menu);
		person_head=(PersonHeadView)baseView.findViewById(R.id.main_menu_head);
		person_text_name=(TextView)baseView.findViewById(R.id.person_text_name);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent()
	{
		// These three arrays are indexed by the clicked position in onItemClick.
		fragClassNames = ResourceUtils.getStringArray(R.array.menu_fragment_ClassName);
		fragmentTag=ResourceUtils.getStringArray(R.array.main_menu_fragment_tag);
		fragmentTitle=ResourceUtils.getStringArray(R.array.menu_item);
		setMenuData();
		menuAdapter = new MenuListAdapter(mContext, menuBeans);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);
		person_head.setPersonOnClick(this);
		// Relies on MainActivity having stored a UserBean row; findLast returns null on an empty
		// table.
		UserBean userBean=DataSupport.findLast(UserBean.class);
		person_text_name.setText(userBean.getName());
	}

	/**
	 * 
	 * 设置菜单列表数据及结构
	 * 
	 */
	@SuppressLint("Recycle")
	private void setMenuData()
	{
		
		menuTitles = ResourceUtils.getStringArray(R.array.menu_item);

		modelCount = menuTitles.length;
		menuBeans = new ArrayList<MenuBean>();
		typeArray = getResources().obtainTypedArray(R.array.menu_item_icons);
		// Titles and icons are paired by index; an index with no icon resource gets -1 from
		// getResourceId.
		for (int i = 0; i < modelCount; i++)
		{
			menuBeans
					.add(new MenuBean(menuTitles[i], typeArray.getResourceId(i,
							-1)));
		}
		// The TypedArray is released here and must not be read afterwards.
		typeArray.recycle();

	}

	/**
	 * 网络连接
	 */
	@Override
	public void netWorkConnected()
	{
		LogUtils.getLogger().i("联网");
	}

	/**
	 * 网络断开
	 */
	@Override
	public void netWorkDisConnected()
	{
		LogUtils.getLogger().i("断网");
	}

	@Override
	public String setMobclickAgentName()
	{
		return "MainScreen";
	}

	/**
	 * 
	 * 更新选中的listview的item
	 * 
	 * @param tag
	 */
	public void setItemSelect(String tag)
	{
		// Linear search by tag that stops at the first match; an unknown tag leaves the selection
		// as it was.
		for(int i=0;i<fragmentTag.length;i++){
			if(tag.equals(fragmentTag[i])){
				setItemSelect(i);
				break;
			}
		}
	}
	
	public void setItemSelect(int position){
		if (menuAdapter != null)
		{
			try
			{
				menuAdapter.setSelectItem(position);
				// Invalidating makes the list rebind every row, redrawing the new highlight.
				menuAdapter.notifyDataSetInvalidated();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The message and cache entries open activities without changing the selection. The
		// message case also clears MainActivity's hint dot, which requires the host to be
		// MainActivity.
		if (fragmentTag[position].equals(ResourceUtils
				.getString(R.string.main_menu_fragment_tag_message)))
		{
			ActivityUtils.startActivity(mContext, MessageActivity.class);
			((MainActivity) getActivity()).setHitImageGone();
		}
		else if (fragmentTag[position].equals(ResourceUtils
				.getString(R.string.main_menu_fragment_tag_cach)))
		{
			ActivityUtils.startActivity(mContext, OfflineActivity.class);
		}
		else
		{
			setItemSelect(position);
			// Position 0 takes MainActivity.title instead of its menu_item text.
			String title=(position==0)?MainActivity.title:fragmentTitle[position];
			FragmentController.getInstance(getActivity(),
					(FragmentController.SwitchFragmentImpl) getActivity()).selectModel(
					fragClassNames[position], fragmentTag[position],title);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main_menu_head:
			Intent startPersonIntent = new Intent(mContext,
					PersonActivity.class);
			// Started from the activity, so the result reaches MainActivity.onActivityResult,
			// which forwards it here; 31 must match the check below.
			ActivityUtils.startActivityForResult((Activity)mContext,startPersonIntent,
					31);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with extras updates the head, using the "imageUrl" extra.
		if (requestCode == 31
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			person_head.showHead(data.getExtras().getString("imageUrl"));
		}
	}

	public TextView getPerson_text_name() {
		return person_text_name;
	}
	
	public void setHead(){
		person_head.setHead();
	}
	
	public void setMsgIcon(int drawable){
		try{
			// Finds the message row by tag and changes the icon at the same index in menuBeans. If
			// this is called before onCreateView fills fragmentTag, the exception is caught and
			// printed.
			for (int i = 0; i < fragmentTag.length; i++){
				if (fragmentTag[i]
						.equals(ResourceUtils
								.getString(R.string.main_menu_fragment_tag_message)))
				{
					menuBeans.get(i).setIcon(drawable);
					menuAdapter.notifyDataSetChanged();
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
