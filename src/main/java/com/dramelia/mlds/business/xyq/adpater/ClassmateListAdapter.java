/*
 * Fills each classmate row with an avatar from the shared image loader, a badge chosen by the
 * identity code, and the user name. Rows are recycled through a ViewHolder stored as the view tag,
 * so each bind rewrites every field from the SchoolmateBean at that position.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.xyq.bean.SchoolmateBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

public class ClassmateListAdapter extends ListAdapter {
	
	public ClassmateListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		// A fresh row comes from the base adapter and has its child views looked up once. A
		// recycled row reuses the holder saved in its tag.
		if(convertView == null){
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.friends_head);
			holder.image_tag = (ImageView)convertView.findViewById(R.id.friends_tag);
			holder.name = (TextView)convertView.findViewById(R.id.friends_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Identity "2" and "3" each show their own badge drawable. Any other value, null included,
		// hides the badge, so a recycled row never keeps the previous user's badge.
		if("2".equals(getBean(position).getIdentity())){
			holder.image_tag.setVisibility(View.VISIBLE);
			holder.image_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.train_icon_tearcher));
		}else if("3".equals(getBean(position).getIdentity())){
			holder.image_tag.setVisibility(View.VISIBLE);
			holder.image_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.train_icon_manager));
		}else{
			holder.image_tag.setVisibility(View.GONE);
		}
		
		// public_centrality_pic fills all three drawable arguments of configDisplay, and the
		// ask_circle_radius_width dimension is truncated to int for the last one.
		ZXYApplication.imageLoader.displayImage(getBean(position).getUser_photo(),holder.image,ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,R.drawable.public_centrality_pic,
				R.drawable.public_centrality_pic,(int)ResourceUtils.getDimens(R.dimen.ask_circle_radius_width)));
		holder.name.setText(getBean(position).getUser_name());
		return convertView;
	}
	
	/**
	 * Casts the raw list entry, so the list must hold only SchoolmateBean items.
	 */
	private SchoolmateBean getBean(int position){
		return (SchoolmateBean)list.get(position);
	}
	
	@Override
	public View inflate() { 
		return InflaterUtils.inflater(context, R.layout.xyq_classmate_list_item);
	}
	
	static class ViewHolder{
		private ImageView image,image_tag;
		private TextView name;
		
	}

}
