/*
 * Fills each comment row of a TabDisBean list and opens the commenter's info when the head photo
 * is tapped. A new row gets its view from the base adapter's getView and caches the child views in
 * a ViewHolder set as the view's tag, while a recycled row reads that holder back. Either way the
 * row then shows name, time, content and user id, starts the head photo load and rebinds the click
 * to requestUserInfo.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.util.List;

public class TabDisDetailAdapter extends TabDisBaseAdapter {

  private class ViewHolder {
    public ImageView comments_head;
    public TextView comment_auother;
    public TextView comment_time;
    public TextView comment_content;
    public TextView course_user_id;
  }

  public TabDisDetailAdapter(Context context, List<?> list) {
    super(context, list);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Every list element must be a TabDisBean, or this cast throws.
    final TabDisBean currentBean = (TabDisBean) list.get(position);
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = super.getView(position, convertView, parent);
      holder.comments_head = (ImageView) convertView.findViewById(R.id.course_comment_details_head);
      holder.comment_auother = (TextView) convertView.findViewById(R.id.course_comment_details_name);
      holder.comment_time = (TextView) convertView.findViewById(R.id.course_comment_details_time);
      holder.comment_content = (TextView) convertView.findViewById(R.id.course_comment_details_count);
      holder.course_user_id = (TextView) convertView.findViewById(R.id.course_user_id);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.comment_auother.setText(currentBean.getUser_name());
    holder.comment_time.setText(currentBean.getTime());
    holder.comment_content.setText(currentBean.getContent());
    String user_id = currentBean.getUser_id();
    holder.course_user_id.setText(user_id);
    String imageUrl = currentBean.getHead_photo_url();
    // One placeholder drawable serves all three image states, and the dimension is truncated to
    // int before it goes to configDisplay.
    ZXYApplication.imageLoader.displayImage(imageUrl, holder.comments_head, ImageLoaderHelper.configDisplay(
        R.drawable.public_centrality_pic, R.drawable.public_centrality_pic, R.drawable.public_centrality_pic,
        (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
    // Rebound on every call, so a recycled row's click uses the bean now at its position, not the
    // first one it showed.
    holder.comments_head.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestUserInfo(currentBean.getUser_id());
      }
    });
    return convertView;
  }

  /**
   * With a null parent the root's layout attributes have no parent to apply to, which is what this
   * lint warning flags.
   */
  @SuppressLint("InflateParams")
  @Override
  public View inflate() {
    return LayoutInflater.from(context).inflate(R.layout.course_comment_details_item, null);
  }
}
