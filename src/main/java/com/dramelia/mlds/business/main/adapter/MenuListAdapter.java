/*
 * Binds MenuBean items to menu rows with a title and icon, and highlights one row. setSelectItem
 * records the highlighted position. getView compares each row's position to it and picks the
 * clicked or the normal background. Changing the selection moves the highlight only once the rows
 * are bound again.
 */
package com.dramelia.mlds.business.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.MenuBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 菜单栏列表
 * @ClassName:  MenuListAdapter
 */
public class MenuListAdapter extends ListAdapter {

	/**
	 * This field shadows the inherited context, and inflate reads this copy.
	 */
	private Context context;
	
	class ViewHolder{
		public RelativeLayout menu_bg_layout;
		public TextView txtTitle;
		public ImageView imgIcon;
	}
	
	public MenuListAdapter(Context context, List<MenuBean> menuBeans) {
		super(context, menuBeans);
		this.context = context;
	}
	
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1; 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuBean menuBean = (MenuBean) (list.get(position));
		ViewHolder viewHolder;
		if (convertView == null){
			convertView = super.getView(position, convertView, parent);
			viewHolder = new ViewHolder();
			viewHolder.menu_bg_layout = (RelativeLayout) convertView.findViewById(R.id.menu_bg_layout);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag(); 
        }
		
		viewHolder.txtTitle.setText(menuBean.getTitle());
		viewHolder.imgIcon.setImageResource(menuBean.getIcon());
		// Both branches set the background, so a recycled row never keeps a stale highlight.
		if (position==selectItem) {
			viewHolder.menu_bg_layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.main_menu_btn_click));
		}else {
			viewHolder.menu_bg_layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.main_menu_item_btn_bg));
		}
        
		return convertView;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_fragment_menu_item,null);
	}

}
