/*
 * Binds HomeShowBean items to cells of the home grid, showing each item's title, count and icon.
 * Rows come from ListAdapter's list and its getView. The inflate override supplies the cell
 * layout. The count's text colour is picked by matching the title against fixed Chinese labels.
 */
package com.dramelia.mlds.business.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.HomeShowBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/**
 * 主页九宫格
 */
public class HomeGridAdapter extends ListAdapter {
	/**
	 * Indexed by the title match in getView: the first label uses index 0 and 学友圈 uses index 5.
	 * The order must stay aligned with those branches.
	 */
	private int[] courseNumColor = {  
			R.color.home_btn_color_yellow,  
			R.color.home_btn_color_green,  
			R.color.home_btn_color_exam,  
			R.color.home_btn_color_orange,  
			R.color.home_btn_color_blue,  
			R.color.home_btn_color_pur  
	    };  
	private Resources resources;  
	class ViewHolder{
		public TextView title,courseNum;
		public ImageView image;
	}
	
	public HomeGridAdapter(Context context, List<HomeShowBean> gridItemList) {
		super(context, gridItemList);
		resources = context.getResources();  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeShowBean homeBean = (HomeShowBean) (list.get(position));
		ViewHolder viewHolder;
		if (convertView == null){
			// On first use the view comes from the base getView. Its children are looked up once
			// and cached in a ViewHolder tag, so recycled views skip findViewById.
			convertView = super.getView(position, convertView, parent);
			viewHolder = new ViewHolder();
	        viewHolder.title = (TextView) convertView.findViewById(R.id.main_item_text);
	        viewHolder.courseNum = (TextView) convertView.findViewById(R.id.main_course_num);
	        viewHolder.image = (ImageView) convertView.findViewById(R.id.main_item_image);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag(); 
        }
		
		viewHolder.title.setText(homeBean.getTitle());
        viewHolder.courseNum.setText(homeBean.getCourseNum());
        viewHolder.image.setImageResource(homeBean.getImageId());
        // Visibility is reset on every bind because a recycled view may still be hidden from an
        // earlier 学友圈 item.
        viewHolder.courseNum.setVisibility(View.VISIBLE);
        // A title that matches none of the labels keeps whatever text colour the recycled view
        // last had.
        if (homeBean.getTitle().equals("课程")) {
        	viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[0])); 
		}else if(homeBean.getTitle().equals("考试")){
			viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[1])); 
		}else if(homeBean.getTitle().equals("培训")){
			viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[2])); 
		}else if(homeBean.getTitle().equals("知识库")){
			viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[3])); 
		}else if(homeBean.getTitle().equals("爱问")){
			viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[4])); 
		}else if(homeBean.getTitle().equals("学友圈")){
			viewHolder.courseNum.setVisibility(View.GONE);
			viewHolder.courseNum.setTextColor(resources.getColor(courseNumColor[5])); 
		}
        
		return convertView;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_gridview_item_page,null);
	}

}
