/*
 * Renders schedule entries as two kinds of rows. An entry whose type is "1" becomes a group row
 * holding a nested NoScrollListView driven by ScheduleMoreAdapter. Any other entry becomes a
 * single row with a name, a time, a classroom and, depending on its type, a teacher line or a play
 * icon. getItemViewType picks the kind, getView builds or recycles the matching row and holder,
 * and a final switch fills it in. refresh swaps the data in place and redraws.
 */
package com.dramelia.mlds.business.train.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleMoreBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.myview.scrollview.NoScrollListView;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.util.List;

public class ScheduleAdapter extends ListAdapter {

    /**
     * The values 0 and 1 must stay within 0 to getViewTypeCount()-1, the range the list expects
     * from getItemViewType.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;

    public ScheduleAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * Clears and refills the adapter's own list object rather than replacing it;
     * notifyDataSetChanged then makes the list rebind its rows.
     */
    public void refresh(List list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_schedule_list_item_more);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type decides which layout and holder this row uses; the list recycles rows only
        // within one type, so the tag cast below matches.
        int type = getItemViewType(position);
        ViewHolder1 viewHoder1 = null;
        ViewHolder2 viewHoder2 = null;
        // Logs, for each bound row, the bean, its view type, whether its type equals "1" and
        // whether its schedules are empty.
        LogUtils.getLogger().d(getBean(position).toString() + "-----" + type +
                "----" + StringUtils.isEquals("1", getBean(position).getType()) + "--" + ListUtils.isEmpty(getBean(position).getSchedules()));
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    viewHoder1 = new ViewHolder1();
                    // Single rows inflate train_schedule_list_item_more_two directly, while group
                    // rows below go through the base getView.
                    convertView = InflaterUtils.inflater(context, R.layout.train_schedule_list_item_more_two);
                    viewHoder1.tv_sticky_list_header1 = (TextView) convertView.findViewById(R.id.tv_sticky_list_header1);
                    viewHoder1.schedule_name1 = (TextView) convertView.findViewById(R.id.schedule_name2);
                    viewHoder1.schedule_time1 = (TextView) convertView.findViewById(R.id.schedule_time2);
                    viewHoder1.schedule_address1 = (TextView) convertView.findViewById(R.id.schedule_address2);
                    viewHoder1.location1 = (TextView) convertView.findViewById(R.id.location1);
                    viewHoder1.jiashi = (TextView) convertView.findViewById(R.id.jiashi);
                    viewHoder1.item_one1 = (RelativeLayout) convertView.findViewById(R.id.item_one2);
                    viewHoder1.address_layout1 = (RelativeLayout) convertView.findViewById(R.id.address_layout2);
                    viewHoder1.icon_play1 = (ImageView) convertView.findViewById(R.id.icon_play2);
                    // Each holder is stored under its own tag key, Tag_APP for single rows and
                    // Tag_Book for group rows, so the two holder classes are never read under the
                    // wrong key.
                    convertView.setTag(R.id.Tag_APP, viewHoder1);
                    break;
                case TYPE_TWO:
                    viewHoder2 = new ViewHolder2();
                    convertView = super.getView(position, convertView, parent);
                    viewHoder2.list = (NoScrollListView) convertView.findViewById(R.id.lv_list);
                    // Copies the group title onto the first sub-entry, for new and recycled rows.
                    if (!ListUtils.isEmpty(getBean(position).getSchedules())) {
                        ((ScheduleMoreBean) getBean(position).getSchedules().get(0)).setTitile(getBean(position).getTitle());
                    }
                    viewHoder2.tv_sticky_list_header2 = (TextView) convertView.findViewById(R.id.tv_sticky_list_header2);
                    // The nested adapter receives the schedules list itself plus the parent bean,
                    // and its rows take the title, teacher and address from that bean.
                    viewHoder2.scheduleMoreAdapter = new ScheduleMoreAdapter(context, getBean(position).getSchedules(), getBean(position));
                    convertView.setTag(R.id.Tag_Book, viewHoder2);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    // A recycled single row only needs its holder back, because every field is
                    // rewritten in the bind switch below.
                    viewHoder1 = (ViewHolder1) convertView.getTag(R.id.Tag_APP);
                    break;
                case TYPE_TWO:
                    viewHoder2 = (ViewHolder2) convertView.getTag(R.id.Tag_Book);
                    if (!ListUtils.isEmpty(getBean(position).getSchedules())) {
                        ((ScheduleMoreBean) getBean(position).getSchedules().get(0)).setTitile(getBean(position).getTitle());
                    }
                    // a recycled row must show the schedules of the current position
                    viewHoder2.scheduleMoreAdapter = new ScheduleMoreAdapter(context, getBean(position).getSchedules(), getBean(position));
                    break;
                default:
                    break;
            }
        }


        switch (type) {
            case TYPE_ONE:
                // The header and the time line show the first ten characters of the begin and end
                // values around a literal separator; getTiem2 throws
                // StringIndexOutOfBoundsException on a value shorter than ten characters.
                viewHoder1.tv_sticky_list_header1.setText(getTiem2(getBean(position).getBegin_time()) + "至" + getTiem2(getBean(position).getEnd_time()));
                setTitle(viewHoder1, convertView, viewHoder1.schedule_name1, getBean(position));
                viewHoder1.schedule_time1.setText(Html.fromHtml("<B>时间:</B>" + getTiem2(getBean(position).getBegin_time()) + " 至 " + getTiem2(getBean(position).getEnd_time())));
                // isEmpty turns a null, blank or "null" location into an empty string after the
                // bold label.
                viewHoder1.schedule_address1.setText(Html.fromHtml("<B>教室:</B>" + isEmpty(getBean(position).getLocation())));
                break;
            case TYPE_TWO:
                viewHoder2.tv_sticky_list_header2.setText(getTiem2(getBean(position).getBegin_time()) + "至" + getTiem2(getBean(position).getEnd_time()));
                // The adapter is set before displayListViewHeight runs, so that helper works from
                // the current position's nested rows.
                viewHoder2.list.setAdapter(viewHoder2.scheduleMoreAdapter);
                ScrollNestingListUtils.displayListViewHeight(viewHoder2.list);
                viewHoder2.list.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Keeps the first sixteen characters, six more than getTiem2; for a nineteen-character value
     * the last three are dropped.
     */
    public String getTiem(String value) {
        return value.substring(0, 16);
    }

    public String getTiem2(String value) {
        return value.substring(0, 10);
    }


    static class ViewHolder1 {
        public TextView tv_sticky_list_header1;
        public TextView schedule_name1;
        public TextView schedule_time1;
        public TextView schedule_address1;
        public TextView location1;
        public TextView jiashi;
        public RelativeLayout item_one1;
        public RelativeLayout address_layout1;
        public ImageView icon_play1;
    }

    static class ViewHolder2 {

        public TextView tv_sticky_list_header2;
        public NoScrollListView list;
        public ScheduleMoreAdapter scheduleMoreAdapter;
        public RelativeLayout item_one2;
    }

    static class HeaderViewHolder {
        TextView header;
    }


    /**
     * First resets the address block, teacher line and play icon to their default visibilities,
     * since a recycled single row may still hold the previous entry's state, and then applies
     * per-type text and background. Type "3" adds the schedule_self prefix, hides the address and
     * teacher and shows the play icon. Types "2" and "4" add their own prefixes and fill the
     * teacher line from activity_teachers. Other types change only the three visibilities.
     */
    private void setTitle(ViewHolder1 viewHoder, View convertView, TextView name, ScheduleBean bean) {
        viewHoder.address_layout1.setVisibility(View.VISIBLE);
        viewHoder.jiashi.setVisibility(View.VISIBLE);
        viewHoder.icon_play1.setVisibility(View.GONE);
        if (StringUtils.isEquals("3", bean.getType())) {
            //自主学习
            setTextView(name, ResourceUtils.getString(R.string.schedule_self) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_zx_bg);
            viewHoder.address_layout1.setVisibility(View.GONE);
            viewHoder.jiashi.setVisibility(View.GONE);
            viewHoder.icon_play1.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEquals("2", bean.getType())) {
            //活动
            setTextView(name, ResourceUtils.getString(R.string.schedule_activity) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_other_bg);
            viewHoder.jiashi.setText(Html.fromHtml("<B>讲师:</B>" + isEmpty(bean.getActivity_teachers())));
        } else if (StringUtils.isEquals("4", bean.getType())) {
            //值班
            setTextView(name, ResourceUtils.getString(R.string.schedule_on_guard) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_other_bg);
            viewHoder.jiashi.setText(Html.fromHtml("<B>讲师:</B>" + isEmpty(bean.getActivity_teachers())));
        }
    }


    /**
     * Returns "" for null, for an empty or all-blank string, or for one that trims to "null"; any
     * other value comes back untrimmed, so " x " stays " x ".
     */
    public String isEmpty(String str){
        if(str == null) {
            return "";
        } else if("".equals(str.trim())) {
            return "";
        } else if(StringUtils.isEquals(str.trim(), "null")) {
            return "";
        }
        return str;
    }
    private void setTextView(TextView name, String text) {
        name.setText(text);
    }

    private void setItemBg(View convertView, int id) {
        // Loads the drawable through the context's resources and sets it as the whole row's
        // background.
        convertView.setBackgroundDrawable(context.getResources().getDrawable(id));
    }

    public ScheduleBean getBean(int position) {
        return (ScheduleBean) list.get(position);
    }

    /**
     * Two view types give the list separate recycle pools, so a group row is never handed back for
     * a single entry.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry whose type equals "1" becomes a group row; every other value gives a
        // single row.
        int type = StringUtils.isEquals("1", getBean(position).getType()) ? TYPE_TWO : TYPE_ONE;
        return type;
    }

}
