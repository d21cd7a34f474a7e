/*
 * Lists the device's photo folders by querying MediaStore twice: first the thumbnail table, into a
 * map from image id to thumbnail file, then the images newest first, grouped by bucket id in the
 * order first seen. Each row shows a folder's first, and so newest, photo through a BitmapCache,
 * along with the folder's name and photo count. Tapping a folder passes a copy of its photo list
 * to CheckPhotoActivity and finishes this screen.
 */
package com.dramelia.mlds.business.xyq.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.xyq.bean.ImageBucket;
import com.dramelia.mlds.business.xyq.bean.ImageItem;
import com.dramelia.mlds.business.xyq.controller.BitmapCache;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：the device's photo folders from MediaStore. A tap opens CheckPhotoActivity with that
 * folder's photos and closes this screen, so confirming there returns to SendTalkActivity.
 */
public class PhotoAlbumActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener {
	private View baseView;
	private ListView listView;
	private List<ImageBucket> buckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// baseView exists before super.onCreate runs, so getBaseView already returns it if it is
		// called during that call.
		baseView = InflaterUtils.inflater(this, R.layout.xyq_activity_album);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		buckets = getImageBuckets();
		listView = (ListView) findViewById(R.id.album_listview);
		listView.setEmptyView(findViewById(R.id.album_empty));
		listView.setAdapter(new AlbumAdapter(this, buckets));
		listView.setOnItemClickListener(this);
	}

	/**
	 * 按文件夹分组的图片，最新的在前
	 */
	private List<ImageBucket> getImageBuckets() {
		// 缩略图：图片id -> 缩略图路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is IMAGE_ID and column 1 is DATA, following the projection; a later row
				// with the same image id replaces the earlier thumbnail path.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		// LinkedHashMap keeps buckets in first-seen order, and since rows arrive newest first, the
		// folder holding the newest photo comes first.
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns follow the projection, 0 _ID, 1 DATA, 2 BUCKET_ID and 3
				// BUCKET_DISPLAY_NAME; grouping is by id, so two folders with the same display
				// name stay separate.
				ImageBucket bucket = bucketMap.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(1));
				// Null when the image has no thumbnail row, in which case BitmapCache decodes the
				// photo file itself.
				item.setThumbnailPath(thumbnails.get(cursor.getString(0)));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes a copy, so CheckPhotoActivity works on its own list and this bucket's list stays
		// as it was; finishing here means leaving that screen skips this one.
		ActivityUtils.startActivity(this, CheckPhotoActivity.class, new ArrayList<ImageItem>(buckets.get(position).imageList));
		finish();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.albums);
	}

	/**
	 * 相册行：首张图片、文件夹名、图片数
	 */
	private static class AlbumAdapter extends ListAdapter {

		private BitmapCache cache = new BitmapCache();

		/** The bitmap is applied only if the row still shows the same photo. */
		private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
				// params[0] is the source path given to displayBmp; a recycled row now tagged with
				// a different path keeps its new image instead of taking this late result.
				if (bitmap != null && params[0].equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};

		public AlbumAdapter(Context context, List<ImageBucket> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			ImageBucket bucket = (ImageBucket) list.get(position);
			// Each bucket holds at least one photo, because a bucket is created only while adding
			// an image row, so index 0 exists.
			ImageItem first = bucket.imageList.get(0);
			ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
			// The tag is set before loading so the callback can tell whether this row still shows
			// the same photo.
			cover.setTag(first.getImagePath());
			cache.displayBmp(cover, first.getThumbnailPath(), first.getImagePath(), callback);
			((TextView) convertView.findViewById(R.id.album_name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.album_count)).setText("(" + bucket.count + ")");
			return convertView;
		}

		@Override
		public View inflate() {
			return InflaterUtils.inflater(context, R.layout.xyq_album_list_item);
		}
	}

}
