/*
 * Builds a leave request for one course of a training class passed in through the intent, then
 * submits it to the server. The user picks a course (its index kept in the static position), a
 * leave type and a reason. The two radio groups share one change listener. For the manual type,
 * the start and end times come from a single shared picker, and the type field chooses which of
 * the two it fills. Each valid end time, and each switch to the whole-course type, asks the server
 * for the missed hours with tag 1. Submit sends everything with tag 2, and onSuccess tells the two
 * replies apart by that tag.
 */
package com.dramelia.mlds.business.train.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.train.bean.AskLeaveActivityBean;
import com.dramelia.mlds.business.train.bean.AskLeaveBean;
import com.dramelia.mlds.business.train.controller.AskLevelRequestParam;
import com.dramelia.mlds.common.base.activity.BaseActionbarActivity;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.dramelia.mlds.common.myview.pickerview.TimePickerView;
import com.dramelia.mlds.common.utils.MapParamsUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假单
 */
public class AskLeaveActivity extends BaseActionbarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,LoadRequesHandlerCallBack{
    
    /**
     * Inflated in onCreate and returned by getBaseView; every view below is looked up inside it.
     */
    private View view;
    // 活动
    private TextView train_suveys_title, train_suveys_start_time, train_suveys_end_time;
    // 请假开始时间 结束时间
    private TextView tv_start_time, tv_end_time;
    // 请假单
    private TextView tv_class_name, tv_leave_time;
    // 提交
    private TextView tv_submit;
    // 布局
    private RelativeLayout rl_activity;
    // 请假类型
    private RadioGroup rg_leave_type;
    // 请假原因
    private RadioGroup rg_leave_reason;
    private EditText et_detail;
    
    /**
     * Static, so the selected course index survives across instances of this screen. It indexes
     * bean.getClass_course(). onResume re-renders it, so choosing index 0 again takes effect too.
     */
    public static int position=0;
    /**
     * Missed hours as text. It is reset to "0" whenever the times are reset, set from the tag 1
     * reply, and sent as is on submit.
     */
    private String loss_course_time;
    /**
     * Id of the course now shown; showActivity compares the next course's id against it to decide
     * whether to clear the leave type.
     */
    private String activity_id;
    /**
     * Chosen start time for the manual leave type; null means not chosen yet, and choosing a new
     * start also clears date2.
     */
    private Date date1 = null;
    private Date date2 = null;
    private AskLeaveBean bean;
    /**
     * Sends both server requests; this activity is passed in as its callback, so the replies reach
     * onSuccess.
     */
    private BaseLoadRequestHandler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Inflated before super.onCreate, so getBaseView already has a view to return if the base
        // setup asks for it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_askleave, null);
        super.onCreate(savedInstanceState);
        setContentView(view);
        handler = new BaseLoadRequestHandler(this, this);
        bean = (AskLeaveBean) getIntent().getSerializableExtra("serializeEntity");
        position = 0;// 新的请假单从第一个活动开始，不沿用上一个班级选过的下标
        initUI();
    }
    
    
    private void initUI()
    {
        tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
        // 活动
        train_suveys_title = (TextView) view.findViewById(R.id.train_suveys_title);
        train_suveys_start_time = (TextView) view.findViewById(R.id.train_suveys_start_time);
        train_suveys_end_time = (TextView) view.findViewById(R.id.train_suveys_end_time);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_leave_time = (TextView) view.findViewById(R.id.tv_leave_time);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        rl_activity = (RelativeLayout) view.findViewById(R.id.rl_activity);    
        rg_leave_type = (RadioGroup) view.findViewById(R.id.rg_leave_type);
        rg_leave_reason = (RadioGroup) view.findViewById(R.id.rg_leave_reason);
        et_detail = (EditText) view.findViewById(R.id.et_detail);
        rl_activity.setOnClickListener(this);
        // 开始、结束
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        
        // 提交
        tv_submit.setOnClickListener(this);
        // The listeners are attached before the first children are clicked below, so those clicks
        // already set attendance_type and ask_leave_reason through onCheckedChanged.
        rg_leave_type.setOnCheckedChangeListener(this);
        rg_leave_reason.setOnCheckedChangeListener(this);
        // 默认选择一个
        rg_leave_type.getChildAt(0).performClick();
        rg_leave_reason.getChildAt(0).performClick();
        showTime();
        showActivity(position);
    }
    
    // 开始/结束时间
    private TimePickerView pvTime;
    private void showTime()
    {
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        // The wheels allow years 1930 to 2100 and wrap around; isTimeRight decides what is
        // actually accepted.
        pvTime.setRange(1930, 2100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            
            @Override
            public void onTimeSelect(Date date)
            {
                // type holds what onClick stored just before showing the picker, so one listener
                // serves both time fields.
                if ("start".equalsIgnoreCase(type))
                {
                    // 选开始时间，判断时间是否在活动上课范围内，否则重新选
                    if (isTimeRight(date))
                    {
                        tv_start_time.setText(getTime2(date));
                        // A new start makes any earlier end and its hours stale, so date2 and the
                        // hours are reset and the user must choose the end again.
                        date1 = date;
                        date2 = null;
                        tv_end_time.setText("请选择");
                        loss_course_time = "0";
                        tv_leave_time.setText(loss_course_time);
                    }
                }
                else if ("end".equalsIgnoreCase(type))
                {
                    if (date1 == null)
                    {
                        // 先要选择开始时间
                        ToastUtils.show(AskLeaveActivity.this, "请先选择请假开始时间");
                        return;
                    }
                    // Difference in milliseconds; an end equal to the start gives 0 and is
                    // rejected just like an earlier one.
                    long r = date.getTime() - date1.getTime();
                    if (r > 0)
                    {
                        if (isTimeRight(date))
                        {
                            date2 = date;
                            tv_end_time.setText(getTime2(date));
                            
                            // The server computes the missed hours from the shown start and end
                            // texts; the reply reaches onSuccess with tag 1.
                            handler.sendRequest(RequestTask.getUrl("train/class/calcAbsenceHours"), AskLevelRequestParam.calcAbsenceHoursRequest(activity_id, attendance_type, tv_start_time.getText().toString(), tv_end_time.getText().toString(),bean.getDefaultsap_qcqjqqks()), MapParamsUtils.callbackTag(1));
                        }
                    }
                    else
                    {
                        ToastUtils.show(AskLeaveActivity.this, "请假结束时间不能早于或等于请假开始时间");
                        return;
                    }
                }
            }
        });
    }
    
    /**
     * Shows course i and makes it current; i must be a valid index into the course list. When the
     * course id changes, clearCheck removes the type choice, so the click on the first type counts
     * as a change and resets the times. If the course is the same and the first type is already
     * checked, no change fires and the chosen times stay.
     */
    private void showActivity(int i)
    {
        tv_class_name.setText(bean.getClass_name());
        train_suveys_title.setText(((AskLeaveActivityBean) bean.getClass_course().get(i)).getCourse_name());
        train_suveys_start_time.setText(((AskLeaveActivityBean) bean.getClass_course().get(i)).getBegin_time());
        train_suveys_end_time.setText(((AskLeaveActivityBean) bean.getClass_course().get(i)).getEnd_time());
        String course_id = ((AskLeaveActivityBean) bean.getClass_course().get(i)).getCourse_id();
        if (!TextUtils.equals(course_id, activity_id))
        {
            rg_leave_type.clearCheck();
        }
        activity_id = course_id;
        
        // 设置默认选择为第一项
        rg_leave_type.getChildAt(0).performClick();
        rg_leave_reason.getChildAt(0).performClick();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, with the same course, so the clearCheck in
        // showActivity is skipped on first start.
        showActivity(position);
    }

    @Override
    public View getBaseView()
    {
        return view;
    }

    @Override
    public String actionBarTitle()
    {
        return "请假单";
    }

    /**
     * Which field the shared picker fills: "start", "end", or empty before any time field was
     * tapped.
     */
    private String type = "";
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_activity:
                // Opens the course list with the same class data; the course shown here is re-read
                // from position in onResume.
                Intent intent = new Intent(AskLeaveActivity.this, AskLeaveActListActivity.class);
                intent.putExtra("serializeEntity", bean);
                startActivity(intent);
                break;
            case R.id.tv_start_time:
                type = "start";
                pvTime.show();
                break;
            case R.id.tv_end_time:
                type = "end";
                pvTime.show();
                break;
            case R.id.tv_submit:
                // Only the manual type "1" needs picked times; type "0" uses the course's own
                // times, which onCheckedChanged copied into the fields.
                if ("1".equalsIgnoreCase(attendance_type))
                {
                    if (date1 == null)
                    {
                        ToastUtils.show(this, "请选择请假开始时间");
                        return;
                    }
                    if (date2 == null)
                    {
                        ToastUtils.show(this, "请选择请假结束时间");
                        return;
                    }
                }
                // Blank or whitespace-only details block submit for both types.
                if (StringUtils.isEmpty(et_detail.getText().toString().trim()))
                {
                    ToastUtils.show(this, "请输入详细说明");
                    return;
                }
                // The time fields' texts are sent, so for type "0" these are the course times; the
                // reply comes back with tag 2.
                handler.sendRequest(RequestTask.getUrl("train/class/saveAskLeave"), AskLevelRequestParam.saveAskLeaveRequest(bean.getClass_id(), activity_id, attendance_type, tv_start_time.getText().toString(), tv_end_time.getText().toString(), loss_course_time, ask_leave_reason, et_detail.getText().toString(), bean.getAudit_user_id()), MapParamsUtils.callbackTag(2));
                break;
            default:
                break;
        }
    }
    /**
     * Leave type code: "1" for the manual type with picked times, "0" for the whole course. Only
     * onCheckedChanged sets it, as it sets the reason code "1" or "2" below.
     */
    private String attendance_type = "";
    private String ask_leave_reason = "";
    /**
     * Serves both radio groups, because their button ids differ. A clearCheck reports -1, which
     * falls to default and leaves both codes unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            /* 请假类型 */
            case R.id.type_rb1:
                attendance_type = "1";
                // Switching to manual drops earlier times and re-enables both fields, so the user
                // must choose again.
                date1 = null;
                date2 = null;
                tv_start_time.setText("请选择");
                tv_end_time.setText("请选择");
                tv_start_time.setEnabled(true);
                tv_end_time.setEnabled(true);
                ((RadioButton) findViewById(R.id.type_rb1)).setTextColor(Color.parseColor("#77A1F3"));
                ((RadioButton) findViewById(R.id.type_rb2)).setTextColor(Color.parseColor("#000000"));
                // 缺课时长还不知道，需要网络请求
                loss_course_time = "0";
                tv_leave_time.setText(loss_course_time);
                break;
            case R.id.type_rb2:
                // The whole course is taken: its begin and end texts become the leave times, the
                // fields are disabled, and the hours are requested right away with tag 1.
                attendance_type = "0";
                tv_start_time.setText(train_suveys_start_time.getText());
                tv_end_time.setText(train_suveys_end_time.getText());
                tv_start_time.setEnabled(false);
                tv_end_time.setEnabled(false);
                ((RadioButton) findViewById(R.id.type_rb2)).setTextColor(Color.parseColor("#77A1F3"));
                ((RadioButton) findViewById(R.id.type_rb1)).setTextColor(Color.parseColor("#000000"));
                // 缺课时长
                handler.sendRequest(RequestTask.getUrl("train/class/calcAbsenceHours"), AskLevelRequestParam.calcAbsenceHoursRequest(activity_id, attendance_type, tv_start_time.getText().toString(), tv_end_time.getText().toString(),bean.getDefaultsap_qcqjqqks()), MapParamsUtils.callbackTag(1));
                break;
            /* 请假原因 */
            case R.id.reason_rb1:
                ask_leave_reason = "1";
                ((RadioButton) findViewById(R.id.reason_rb1)).setTextColor(Color.parseColor("#77A1F3"));
                ((RadioButton) findViewById(R.id.reason_rb2)).setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.reason_rb2:
                ask_leave_reason = "2";
                ((RadioButton) findViewById(R.id.reason_rb2)).setTextColor(Color.parseColor("#77A1F3"));
                ((RadioButton) findViewById(R.id.reason_rb1)).setTextColor(Color.parseColor("#000000"));
                break;
            default:
                
                break;
        }
    }
    
    /**
     * Cuts to the minute and appends ":00", so a picked 09:30:45 becomes ...09:30:00, in the
     * pattern getDate reads.
     */
    public static String getTime2(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date) + ":00";
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text; on a parse error it prints the stack trace and returns
     * null.
     */
    public static Date getDate(String time)
    {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        try
        {
            d1 = df.parse(time);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return d1;
    }
    
    /**判断时间是否在活动上课范围内
     * @param date
     * @return
     */
    public boolean isTimeRight(Date date)
    {
        // Both course bounds are inclusive and are compared after cutting the picked time to the
        // minute. For a course from 09:00:00 to 11:00:00, picking 11:00 passes, while 11:01 fails
        // and shows a toast.
        if (getDate(train_suveys_start_time.getText().toString()).getTime() <= getDate(getTime2(date)).getTime() && getDate(train_suveys_end_time.getText().toString()).getTime() >= getDate(getTime2(date)).getTime())
        {
            return true;
        }
        else
        {
            ToastUtils.show(AskLeaveActivity.this, "请假时间需要在活动时间范围内");
            return false;
        }
    }
    
    @Override
    public void onSuccess(Map<String, Object> res, String result)
    {
        // The tag passed through callbackTag at send time separates the missed-hours reply (1)
        // from the save reply (2).
        if ((Integer) res.get("tag") == 1)
        {
            try
            {
                JSONObject json = new JSONObject(result);
                // Kept for the submit request as well as shown.
                loss_course_time = json.getString("loss_course_time");
                tv_leave_time.setText(loss_course_time);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if ((Integer) res.get("tag") == 2)
        {
            // 保存请假信息
            try
            {
                JSONObject json = new JSONObject(result);
                String msg = json.getString("msg");
                ToastUtils.show(this, msg);
                // The screen closes only when the save reply parses and has a msg; a JSON error
                // leaves it open with no message.
                finish();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
