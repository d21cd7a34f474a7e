/*
 * Shows downloaded offline courses as list rows with cover, title, description and progress, plus
 * a delete checkbox that appears only in delete mode. Each course bean's selectDelete flag records
 * whether it is marked for deletion, and each row's checkbox listener writes into it. Every
 * checkbox created is also kept in a list, so openDelete and setAllCheckBox can update the visible
 * rows and then the beans directly.
 */
package com.dramelia.mlds.business.offline.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.ZXYApplication;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程适配器
 */

public class OfflineCourseAdapter extends ListAdapter {

    private boolean isOpenDelete = false;// 当前listview是否启动删除
    /**
     * Grows by one only when a new row view is created; recycled rows reuse their holder, so this
     * holds one checkbox per row view, not one per course.
     */
    private List<CheckBox> allCheckBoxs = new ArrayList<CheckBox>();// 收集所有checkbox，在点击修改编辑或者全选删除的时候统一设置选中状态

    public OfflineCourseAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OfflineCourseInfoBean courseInfoBean = (OfflineCourseInfoBean) list.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            vh.course_image = (ImageView) convertView.findViewById(R.id.course_image);
            vh.course_title = (TextView) convertView.findViewById(R.id.course_title);
            vh.course_dec = (TextView) convertView.findViewById(R.id.course_dec);
            vh.check_download = (CheckBox) convertView.findViewById(R.id.delete);

            vh.myCourse_bar = (ProgressBar) convertView.findViewById(R.id.course_jindu_progress);
            vh.myCourse_jindu = (TextView) convertView.findViewById(R.id.myCourse_jindu);

            allCheckBoxs.add(vh.check_download);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.course_title.setText(courseInfoBean.getName());
        vh.course_dec.setText(courseInfoBean.getDescription());
        vh.myCourse_bar.setProgress(courseInfoBean.getProgress());
        // The same integer drives the bar and the label, so a progress of 45 fills the bar to 45
        // and shows "45%".
        vh.myCourse_jindu.setText((courseInfoBean.getProgress() + "%"));
        ZXYApplication.imageLoader.displayImage((courseInfoBean.getCover_url()),
                vh.course_image,
                ImageLoaderHelper.configDisplay(R.drawable.course_photo_new,
                        R.drawable.course_photo_new,
                        R.drawable.course_photo_new));
        // Set again on every bind so rows created after a mode change match isOpenDelete;
        // INVISIBLE keeps the checkbox's space, so the layout does not shift when toggling.
        if (isOpenDelete) {
            vh.check_download.setVisibility(View.VISIBLE);
        } else {
            vh.check_download.setVisibility(View.INVISIBLE);
        }

        // The listener must be replaced before setChecked below: a recycled checkbox still carries
        // the previous course's listener, and calling setChecked first would write this row's
        // state into that other bean.
        vh.check_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                courseInfoBean.setSelectDelete(isChecked);
            }
        });

        vh.check_download.setChecked(courseInfoBean.isSelectDelete());
        return convertView;
    }

    /**
     * 设置checkbox是否显示
     */
    public void openDelete(boolean b) {
        isOpenDelete = b;
        for (CheckBox c : allCheckBoxs) {
            // Unchecking fires each row's listener, clearing the beans currently bound to rows;
            // the loop below also clears beans not shown in any row.
            c.setChecked(false);//首先设置checkbox不被按下
            if (b) {
                c.setVisibility(View.VISIBLE);
            } else {
                c.setVisibility(View.INVISIBLE);
            }
        }
        for (Object o : this.list) {
            ((OfflineCourseInfoBean) o).setSelectDelete(false);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public boolean setAllCheckBox(boolean check) {
        for (CheckBox c : allCheckBoxs)
            c.setChecked(check);
        for (Object o : this.list) {
            OfflineCourseInfoBean bean = (OfflineCourseInfoBean) o;
            bean.setSelectDelete(check);
        }

        return check;
    }

    /**
     * 设置被点击选中的CheckBox
     */
    public void setCheckBox(View view) {
        // The view must be a row returned by getView, whose tag holds the ViewHolder; toggling
        // fires the row's listener, which updates the bound bean.
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.check_download.setChecked(!vh.check_download.isChecked());
    }


    @SuppressLint("InflateParams")
    @Override
    public View inflate() {
        // Inflated without a parent, so the item's root layout parameters are not applied.
        return LayoutInflater.from(context).inflate(R.layout.offline_course_listview_item, null);
    }

    public class ViewHolder {
        public ImageView course_image;
        public TextView course_title, course_dec, myCourse_jindu;
        public CheckBox check_download;
        public ProgressBar myCourse_bar;

    }
}
