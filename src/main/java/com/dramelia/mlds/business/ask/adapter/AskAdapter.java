/*
 * Binds question list rows, one AskBean per row: id, asker name, formatted time, title, browse and
 * answer counts, avatar and an optional resolved icon. getView either creates a row from the base
 * adapter's getView or reuses a recycled one. It finds the child views once, caches them in a
 * ViewHolder stored as the row's tag, then fills every field from the bean at that position.
 * inflate() supplies the question list item layout.
 */
package com.dramelia.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.List;

public class AskAdapter extends ListAdapter {
	
	//是否显示“已解决”图标
	private boolean isShowResolved;
			
	/**
	 * The two-argument form leaves the resolved icon hidden for every row.
	 */
	public AskAdapter(Context context, List list) {
		super(context, list);
		isShowResolved = false;
	}

	/**
	 * isShowResolved is fixed for the adapter's lifetime; when false, no row shows the icon,
	 * whatever its bean says.
	 */
	public AskAdapter(Context context, List list, boolean isShowResolved) {
		super(context, list);
		this.isShowResolved = isShowResolved;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a newly created row does the findViewById lookups. A recycled row already carries
		// its holder in its tag, so both branches end with a complete holder.
		if (convertView == null) {
			// 页面引用
			holder = new ViewHolder();
			// 直接引用父类getView返回的控件
			convertView = super.getView(position, convertView, parent);

			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.image_url = (TextView) convertView
					.findViewById(R.id.iamgeUrl);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.ask_title = (TextView) convertView
					.findViewById(R.id.ask_title);
			holder.browse_num = (TextView) convertView
					.findViewById(R.id.browse_num);
			holder.reply_num = (TextView) convertView
					.findViewById(R.id.reply_num);
			// 头像
			holder.ask_item_head = (ImageView) convertView
					.findViewById(R.id.ask_item_head);
			
			holder.resolve_image = (ImageView) convertView.findViewById(R.id.resolve);
			// 存储
			convertView.setTag(holder);
		} else {
			// 读取
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 显示“已解决”图标
		if (isShowResolved && StringUtils.isEquals(getBean(position).getIs_resolved(), "1")) {
			// The icon shows only when the flag is true and is_resolved is exactly "1"; for
			// example, flag true with "0", or flag false with "1", both hide it. Visibility is set
			// in both branches because a recycled row would otherwise keep the previous question's
			// icon.
			holder.resolve_image.setVisibility(View.VISIBLE);
		} else {
			holder.resolve_image.setVisibility(View.GONE);
		}
		
		// Each getBean call indexes the shared list and casts the element, so every element must
		// be an AskBean.
		holder.id.setText(getBean(position).getMy_id());
		holder.name.setText(getBean(position).getUser_name());

		// 获取时间
		String ask_itme = getBean(position).getQuestion_time();
		// 字符串转换后的时间
		String string2Time = TimeUtils.getListTime(ask_itme);
		// 显示时间
		holder.time.setText(string2Time);
		// 显示标题
		holder.ask_title.setText(getBean(position).getQuestion_title());
		// 显示浏览次数
		holder.browse_num.setText(getBean(position).getBroswe_count() + "");
		// 显示回复次数
		holder.reply_num.setText(getBean(position).getAnswer_count() + "");
		//获取头像
		String iamgeUrl = getBean(position).getUser_photo_url();
		// The raw avatar URL is kept as text in its own view as well as being passed to the image
		// loader below.
		holder.image_url.setText(iamgeUrl);
		//显示头像
		ZXYApplication.imageLoader.displayImage(iamgeUrl, holder.ask_item_head,
			ImageLoaderHelper.configDisplay(R.drawable.public_centrality_pic,
					R.drawable.public_centrality_pic,
					R.drawable.public_centrality_pic, (int) ResourceUtils
					.getDimens(R.dimen.ask_circle_radius_width)));
		return convertView;
	}

	private AskBean getBean(int position) {
		return (AskBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.ask_answer_list_item);
	}

	/**
	 * One instance per created row view, holding its child views so later binds skip the lookups.
	 */
	static class ViewHolder {
		public TextView id;
		public TextView image_url;
		public TextView name;// 提问人
		public TextView time;// 提问时间
		public TextView ask_title;// 标题
		public TextView browse_num;// 浏览数量
		public TextView reply_num;// 解答数量
		public ImageView ask_item_head;// 头像
		public ImageView resolve_image;// “已解决”图标
	}

	
}
