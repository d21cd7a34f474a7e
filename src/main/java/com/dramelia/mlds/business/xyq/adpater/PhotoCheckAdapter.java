/*
 * Drives a photo picker grid in which the user selects at most three images for upload. Selection
 * lives in two static lists on UploadBitmap, bmp and temp, and each ImageItem also carries its own
 * selected flag. The combined size of the two lists is the count shown on the host activity's
 * confirm button. Thumbnails load asynchronously through BitmapCache, and the callback paints a
 * bitmap only while the view's tag still names the same image path.
 */
package com.dramelia.mlds.business.xyq.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.ImageItem;
import com.dramelia.mlds.business.xyq.bean.UploadBitmapBean;
import com.dramelia.mlds.business.xyq.controller.BitmapCache;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.business.xyq.view.CheckPhotoActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoCheckAdapter extends ListAdapter { 
	
	/**
	 * Compares the first extra parameter with the ImageView's tag, which getView sets to the
	 * item's image path just before displayBmp. A mismatch means the view was rebound to another
	 * item during loading, so the late bitmap is dropped and logged.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bmp, Object... params) {
			if (imageView != null && bmp != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
				    imageView.setImageBitmap(bmp);
				} else {
					LogUtils.getLogger().e("callback, bmp not match");
				}
			} else {
				LogUtils.getLogger().e("callback, bmp null");
			}
		}
	};
	private BitmapCache cache = new BitmapCache();
	
	public PhotoCheckAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
       Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = super.getView(position, convertView, parent);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder =(Holder) convertView.getTag();
		}
		
		// An image already in UploadBitmap.bmp is marked selected when it comes into view, so
		// earlier picks show as checked. Only bmp is checked here; temp entries rely on the item's
		// own flag.
		if(UploadBitmap.isExist(UploadBitmap.bmp, getBean(position).getImagePath()) != null){
			getBean(position).setSelected(true);
		}
		
		if (getBean(position).isSelected()) {
			checked(holder);
		} else {
			unchecked(holder); 
		}   
		
		setText(); 

        holder.iv.setTag(getBean(position).getImagePath());  
        cache.displayBmp(holder.iv, getBean(position).getThumbnailPath(),getBean(position).getImagePath(), callback);
        
        // The click listener is replaced on every bind so that it captures the current position
        // and holder.
        final Holder holder1=holder;
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectStyle(position, holder1);
			} 
		});
		
		return convertView;
	}
	
	private void setSelectStyle(final int position,Holder holder){
		// A path whose file no longer exists cannot be picked: a toast is shown and nothing
		// changes.
		File file = new File(getBean(position).getImagePath());
		if(!file.exists()){
			ToastUtils.show(context, ResourceUtils.getString(R.string.not_photo));
			return;
		}
		
		// at most 3 photos can be uploaded
		if(getUploadSize() == 3 && !getBean(position).isSelected()){
			ToastUtils.show(context, ResourceUtils.getString(R.string.photo_size_limit));
			return;
		}
		
		if (!getBean(position).isSelected()) {
			// The resized bitmap goes into temp before the flag is set. If reading the image
			// throws, the toast is shown and the item stays unselected.
			try {
				UploadBitmap.temp.add(new UploadBitmapBean(UploadBitmap.revitionImageSize(getBean(position).getImagePath()), getBean(position).getImagePath()));
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.show(context, ResourceUtils.getString(R.string.not_photo));
				return;
			}
			getBean(position).setSelected(true);
			checked(holder);
			setText();
		} else{
			// Deselecting removes the path from both lists, since a pick may sit in either one.
			UploadBitmapBean bmp = UploadBitmap.isExist(UploadBitmap.bmp, getBean(position).getImagePath());
			if(bmp != null){
				UploadBitmap.bmp.remove(bmp);
			}
			UploadBitmapBean temp  = UploadBitmap.isExist(UploadBitmap.temp, getBean(position).getImagePath());
			if(temp != null){
				UploadBitmap.temp.remove(temp);
			}
			getBean(position).setSelected(false);
			unchecked(holder);
			setText();
		}
	}
	
	private void setText(){
		// The count is added in parentheses only when it is positive; for example, two picks
		// append "(2)".
		getActivity().sure_btn.setText(ResourceUtils.getString(R.string.suceess) + (getUploadSize() > 0 ? "(" + getUploadSize() + ")" : ""));
	}

	private void checked(Holder holder){
		holder.selected.setImageResource(R.drawable.icon_data_select);
 		holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
	}
	private void unchecked(Holder holder){
		holder.selected.setImageResource(-1);
		holder.text.setBackgroundColor(0x00000000);
	}
	
	/**
	 * The adapter's context must be a CheckPhotoActivity, because setText writes to its sure_btn.
	 */
	private CheckPhotoActivity getActivity(){
		return (CheckPhotoActivity)context;
	}
	
	private ImageItem getBean(int position){
		return (ImageItem)list.get(position);
	}
	
	private int getUploadSize(){
		return UploadBitmap.bmp.size() + UploadBitmap.temp.size();
	}

	@Override
	public View inflate() { 
		return InflaterUtils.inflater(context, R.layout.xyq_pic_choose_gridview_item);
	}
	
	static class Holder{
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}
}
