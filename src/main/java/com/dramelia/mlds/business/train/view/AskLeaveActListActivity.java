/*
 * Shows the course activities of a leave request in a list and lets the user pick one. The
 * AskLeaveBean arrives in the intent under "serializeEntity", and its class_course entries are
 * copied into a local list that the inner adapter reads. A tap stores the chosen index in the
 * static AskLeaveActivity.position and closes the screen, so the choice goes back through that
 * shared field rather than through an intent result.
 */
package com.dramelia.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.AskLeaveActivityBean;
import com.dramelia.mlds.business.train.bean.AskLeaveBean;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;

import java.util.ArrayList;
import java.util.List;

public class AskLeaveActListActivity extends BaseActionbarActivity {
    private AskLeaveBean bean;      //请假信息Bean
    private ListView lv;
    private View view;
    private ActListAdapter adapter;    //请假活动列表适配器
    private List<AskLeaveActivityBean> askLeaveActivityBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is inflated before super.onCreate, so getBaseView has a view to return from the
        // start.
        view = LayoutInflater.from(this).inflate(R.layout.activty_ask_leave_actlist, null);
        super.onCreate(savedInstanceState);
        setContentView(view);
        bean = (AskLeaveBean) getIntent().getSerializableExtra("serializeEntity");
        // The extra must be present and must hold a non-null class_course list. Positions in this
        // list are the indexes later written to AskLeaveActivity.position.
        askLeaveActivityBeans.addAll(bean.getClass_course());
        lv = (ListView) view.findViewById(R.id.lv);
        adapter = new ActListAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index points into class_course as received, because the list is never
                // reordered or filtered.
                AskLeaveActivity.position = position;
                AskLeaveActListActivity.this.finish();
            }
        });
    }

    @Override
    public View getBaseView() {
        return view;
    }

    @Override
    public String actionBarTitle() {
        return "活动列表";
    }

    class ActListAdapter extends BaseAdapter {
        /**
         * The holder is shared across getView calls and reset on each one, either to a new holder
         * or to the one tagged on a recycled row.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            return askLeaveActivityBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return askLeaveActivityBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its views looked up only the first time. Recycled rows reuse
            // their holder, and only the texts are rebound below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AskLeaveActListActivity.this).inflate(R.layout.item_askleave_actlist, null);
                holder.tv_act_name = (TextView) convertView.findViewById(R.id.tv_act_name);
                holder.tv_act_begin_time = (TextView) convertView.findViewById(R.id.tv_act_begin_time);
                holder.tv_act_end_time = (TextView) convertView.findViewById(R.id.tv_act_end_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AskLeaveActivityBean askLeaveActivityBean = askLeaveActivityBeans.get(position);
            holder.tv_act_name.setText(askLeaveActivityBean.getCourse_name());
            holder.tv_act_begin_time.setText(askLeaveActivityBean.getBegin_time());
            holder.tv_act_end_time.setText(askLeaveActivityBean.getEnd_time());
            return convertView;
        }

        class ViewHolder {
            TextView tv_act_name;
            TextView tv_act_begin_time;
            TextView tv_act_end_time;
        }
    }
}
