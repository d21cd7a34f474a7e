/*
 * Feeds a sticky-header list of schedule beans and groups neighbouring rows that share a date
 * string into sections. The constructor and refresh rebuild two derived arrays: the start position
 * of each section and that section's date. The SectionIndexer methods answer only from those
 * arrays, so they stay stale after a list change until refresh runs. Each row is bound as one of
 * two view types: a single schedule card whose title prefix and background follow the bean type,
 * or a type "1" card that hosts a nested ListView of its sub-schedules. Headers show the date
 * followed by its weekday name.
 */
package com.dramelia.mlds.business.train.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.ScheduleBean;
import com.dramelia.mlds.business.train.bean.ScheduleMoreBean;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.common.utils.InflaterUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 日程的适配器
 */
public class ScheduleTwoAdapter extends ListAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Start position of each section, in ascending order. getSectionIndices fills it and
     * getSectionHeaders reads it, so it must be assigned first.
     */
    private List<Integer> sectionIndices;
    /**
     * Date string of each section, kept parallel to sectionIndices, so entry i belongs to the
     * section starting at sectionIndices.get(i).
     */
    private String[] sectionHeaders;

    /**
     * Both view type numbers must stay within 0 to getViewTypeCount() - 1 for the list widget's
     * view recycling.
     */
    private static final int	TYPE_ONE						= 0;
    private static final int	TYPE_TWO						= 1;

    public ScheduleTwoAdapter(Context context, List<?> list) {
        super(context, list);
        // The order matters here: getSectionHeaders reads the field assigned on the line above.
        this.sectionIndices = getSectionIndices();
        this.sectionHeaders = getSectionHeaders();
    }

    /**
     * Replaces the contents of the inherited list in place, then rebuilds both section arrays
     * before notifying, so headers and the indexer pick up the new data together.
     */
    public void refresh(List list) {
        this.list.clear() ;
        this.list.addAll(list) ;
        this.sectionIndices = getSectionIndices();
        this.sectionHeaders = getSectionHeaders();
        notifyDataSetChanged();
    }

    /**
     * Walks the list once and records each position whose date differs from the most recent
     * section date. Example: dates A, A, B, B, A give [0, 2, 4]. The second run of A opens a
     * section of its own because only consecutive rows are compared. An empty list gives an empty
     * result.
     */
    private List<Integer> getSectionIndices() {
        List<Integer> sectionIndices = new ArrayList<Integer>();
        if(!ListUtils.isEmpty(list)){
            String lastCreateDate = getBean(0).getDateStr() ;
            sectionIndices.add(0);
            for (int i = 1; i < list.size(); i++) {
                if (!StringUtils.isEquals(getBean(i).getDateStr(), lastCreateDate)) {
                    lastCreateDate = getBean(i).getDateStr();
                    sectionIndices.add(i);
                }
            }
            return sectionIndices;
        }else{
            return sectionIndices;
        }
    }

    /**
     * Reads the date at each section start. With indices [0, 2, 4] over dates A, A, B, B, A it
     * returns [A, B, A]. With no sections it returns an empty array.
     */
    private String[] getSectionHeaders() {
        String[] dateStr ;
        if(!ListUtils.isEmpty(sectionIndices)){
            dateStr = new String[sectionIndices.size()] ;
            for (int i = 0; i < sectionIndices.size(); i++) {
                dateStr[i] = getBean(sectionIndices.get(i)).getDateStr();
            }
            return dateStr;
        }else{
            dateStr = new String[0] ;
            return dateStr ;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null ;
        ViewHolder2 holder2 = null ;
        // The view type decides which layout is inflated and which tag key holds the holder.
        int type = getItemViewType(position);
        LogUtils.getLogger().d(getBean(position).toString()+"-----"+type+"----"+StringUtils.isEquals("1", getBean(position).getType())+"--"+ListUtils.isEmpty(getBean(position).getSchedules()));
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    holder1 = new ViewHolder1() ;
                    convertView = InflaterUtils.inflater(context, R.layout.train_schedule_list_item_more_two) ;
                    // This is saved once, at inflation. setTitle may swap the background for types
                    // "2", "3" and "4", and a recycled row must get the layout's own background
                    // back.
                    holder1.defaultBg = convertView.getBackground() ;
                    holder1.schedule_name2 = (TextView) convertView.findViewById(R.id.schedule_name2) ;
                    holder1.schedule_time2 = (TextView) convertView.findViewById(R.id.schedule_time2) ;
                    holder1.schedule_address2 = (TextView) convertView.findViewById(R.id.schedule_address2) ;
                    holder1.item_one2 = (RelativeLayout) convertView.findViewById(R.id.item_one2) ;
                    holder1.icon_play2 = (ImageView) convertView.findViewById(R.id.icon_play2) ;
                    // Each type keeps its holder under its own tag key, so a recycled view is read
                    // back with the key that matches its type.
                    convertView.setTag(R.id.Tag_APP,holder1);
                    break;
                case TYPE_TWO:
                    holder2 = new ViewHolder2() ;
                    // TYPE_TWO rows take their view from the base adapter instead of inflating a
                    // layout here.
                    convertView = super.getView(position, convertView, parent) ;
                    holder2.list = (ListView) convertView.findViewById(R.id.lv_list) ;
                    holder2.schedule_name = (TextView) convertView.findViewById(R.id.schedule_name) ;
                    holder2.schedule_time = (TextView) convertView.findViewById(R.id.schedule_time) ;
                    holder2.schedule_address = (TextView) convertView.findViewById(R.id.schedule_address) ;
                    convertView.setTag(R.id.Tag_Book,holder2);
                    break;
                default:
                    break;
            }

        } else {
            switch (type){
                case TYPE_ONE:
                    holder1 = (ViewHolder1) convertView.getTag(R.id.Tag_APP);
                    break;
                case TYPE_TWO:
                    holder2 = (ViewHolder2) convertView.getTag(R.id.Tag_Book);
                    break;
                default:
                    break;
            }
        }
        switch (type){
            case TYPE_ONE:
                // The background is reset to the layout's own first; types "2", "3" and "4" then
                // change it, and other types show the plain title.
                convertView.setBackgroundDrawable(holder1.defaultBg);
                setTitle(convertView, holder1.schedule_name2, getBean(position));
                holder1.schedule_time2.setText(getBean(position).getShow_time());
                holder1.schedule_address2.setText(getBean(position).getLocation());
                holder1.icon_play2.setVisibility(View.GONE);
                break;
            case TYPE_TWO:
                // The row's title is copied onto the first nested schedule before the nested
                // adapter is built. The nested adapter is rebuilt on every bind for this
                // position's bean.
                if(!ListUtils.isEmpty(getBean(position).getSchedules())){
                    ( (ScheduleMoreBean)getBean(position).getSchedules().get(0)).setTitile(getBean(position).getTitle());
                }
                holder2.scheduleMoreAdapter = new ScheduleMoreAdapter(context,getBean(position).getSchedules(),getBean(position));
                holder2.list.setAdapter(holder2.scheduleMoreAdapter);
                ScrollNestingListUtils.displayListViewHeight(holder2.list);
                holder2.list.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Picks a label prefix and a background by bean type. Types "2" and "4" share one background
     * with different prefixes, and "3" has its own. Any other type shows the bare title and leaves
     * the background as the caller set it.
     */
    private void setTitle(View convertView, TextView title, ScheduleBean bean) {
        if (StringUtils.isEquals("2", bean.getType())) {
            setTextView(title, ResourceUtils.getString(R.string.schedule_activity) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_other_bg);
        } else if (StringUtils.isEquals("3", bean.getType())) {
            setTextView(title, ResourceUtils.getString(R.string.schedule_self) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_zx_bg);
        } else if (StringUtils.isEquals("4", bean.getType())) {
            setTextView(title, ResourceUtils.getString(R.string.schedule_on_guard) + bean.getTitle());
            setItemBg(convertView, R.drawable.train_rc_other_bg);
        } else {
            setTextView(title, bean.getTitle());
        }
    }

    private void setTextView(TextView title, String txt) {
        title.setText(txt);
    }

    private void setItemBg(View convertView, int drawableId) {
        convertView.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
    }

    /**
     * Every list element is expected to be a ScheduleBean; any other type fails this cast.
     */
    public ScheduleBean getBean(int position) {
        return (ScheduleBean) list.get(position);
    }

    @Override
    public Object[] getSections() {

        return sectionHeaders;
    }

    /**
     * Clamps an out-of-range section number to the nearest end. With [0, 2, 4], section 7 becomes
     * 2 and returns position 4, and section -1 becomes 0 and returns 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= sectionIndices.size()) {
            sectionIndex = sectionIndices.size() - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndices.get(sectionIndex);
    }

    /**
     * Returns the section just before the first start greater than position. With [0, 2, 4],
     * position 3 stops at index 2 and returns 1. Position 9 passes every start and returns the
     * last section, 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.size(); i++) {
            if (position < sectionIndices.get(i)) {
                return i - 1;
            }
        }
        return sectionIndices.size() - 1;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) { // 判断缓存中是否有存在的
            holder = new HeaderViewHolder();
            view = headerInflate();
            holder.header = (TextView) view.findViewById(R.id.tv_sticky_list_header);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        holder.header.setText(getBean(i).getDateStr() +" ("+getWeek(TimeUtils.strToDate(getBean(i).getDateStr(),"yyyy-MM-dd"))+")");
        return view;
    }

    /**
     * Rows whose date strings parse to the same date get the same id, so the sticky list draws one
     * header for each run of equal ids.
     */
    @Override
    public long getHeaderId(int position) {
        return TimeUtils.strToDate(getBean(position).getDateStr(),"yyyy-MM-dd").getTime();
    }

    public View headerInflate() {
        return InflaterUtils.inflater(context, R.layout.train_schedule_sticky_list_headers);
    }

    /**
     * Supplies the multi-schedule item layout for the base adapter's inflate hook.
     */
    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_schedule_list_item_more);
    }


    static class HeaderViewHolder {
        TextView header;
    }

    static class ViewHolder1 {
        TextView schedule_name2,schedule_time2,schedule_address2;
        RelativeLayout item_one2 ;
        ImageView icon_play2 ;
        Drawable defaultBg ;
    }
    static class ViewHolder2 {
        TextView schedule_name,schedule_time,schedule_address ;
        RelativeLayout item_one ;
        ListView list ;
        ScheduleMoreAdapter scheduleMoreAdapter ;
    }

    /**
     * Type "1" with sub-schedules gives TYPE_TWO. Type "1" without sub-schedules, and every other
     * type, gives TYPE_ONE.
     */
    @Override
    public int getItemViewType(int position) {
        if(StringUtils.isEquals("1", getBean(position).getType()) && ListUtils.isEmpty(getBean(position).getSchedules())){
            return TYPE_ONE ;
        }else if(StringUtils.isEquals("1", getBean(position).getType())){
            return TYPE_TWO ;
        }

        return TYPE_ONE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Formats the full weekday name in the default locale; for example, a Monday date gives
     * "Monday" under an English locale.
     */
    @SuppressLint("SimpleDateFormat")
    private String getWeek(Date dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        String week= sdf.format(dt);

        return week;
    }
}
