/*
 * Lets the user type a discussion comment for one course, post it through the course detail
 * controller, then close and report back whether a comment was posted. initEvent reads the course
 * id from the launching intent and reuses the controller already held in controllerImpl. onClick
 * checks the text and the network before calling requestSendDis with sendDisHandler, whose
 * callback drives the loading dialog and toasts. returnBack is the single exit for the back
 * button, the back key and a successful send, and it always returns RESULT_OK with the
 * hasNewCommend flag.
 */
package com.dramelia.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

public class DetailDisActivity extends SimpleActivity {

    private CourseDetailController controller;
    private EditText editDiscuss;
    private Button sendBtn;
    private String course_id;

    /**
     * Intent extra key the caller sets to the course id; initEvent reads it and requestSendDis
     * receives it unchanged, so a missing extra passes null.
     */
    public static final String COURSE_ID = "course_id";
    /**
     * Result extra key under which returnBack reports whether a comment was posted.
     */
    public static final String HASNEWCOMMEND = "hasNewCommend";

    /**
     * Set only after a successful send, so it stays false if the user leaves without posting.
     */
    private boolean hasNewCommend;

    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_dis;
    }

    @Override
    protected void initView() {
        editDiscuss = (EditText) findViewById(R.id.course_comments_input);
        sendBtn = (Button) findViewById(R.id.send_btn);
    }

    @Override
    protected void initEvent() {
        // 进程被回收后重建时，打开本页的课程详情还没有重建，没有controller
        if (controllerImpl == null) {
            // Returning here leaves controller null and no click listeners attached, so nothing
            // can reach requestSendDis.
            ActivityUtils.finishActivity(mContext);
            return;
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        Intent get_intent = getIntent();
        course_id = get_intent.getStringExtra(COURSE_ID);
        controller = (CourseDetailController) controllerImpl;
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                returnBack();
                break;
            case R.id.send_btn:
                // The text is trimmed and run through changeYinHao before the emptiness check, so
                // input of only spaces shows the empty-comment toast and sends nothing.
                String discussCommend = StringUtils.changeYinHao(editDiscuss.getText().toString().trim());
                if (StringUtils.isEmpty(discussCommend)) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_bottom_dis_empty));
                } else {
                    if (!PhoneUtils.isNetworkOk(mContext)) {
                        ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
                        return;
                    }
                    // The reply comes back asynchronously through sendDisHandler, which shows and
                    // dismisses the loading dialog.
                    controller.requestSendDis(course_id, 0, discussCommend, sendDisHandler);
                }
                break;
            default:
                break;
        }

    }

    private Handler sendDisHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only what values 1, 3, 4 and 7 are acted on; any other value is consumed and
            // ignored.
            switch (msg.what) {
                case 1:
                    loadDialog.loadDialogShow();
                    break;
                case 3:
                    // The flag must be set before returnBack, because returnBack copies it into
                    // the result intent at once.
                    hasNewCommend = true;
                    editDiscuss.setText("");
                    returnBack();
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    // In this case msg.obj must be a BaseJson, and its message text is shown as
                    // the toast.
                    ToastUtils.show(mContext, (((BaseJson) msg.obj).getMsg()));
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Only back is consumed here, and it closes the screen; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键回调函数
     */
    private void returnBack() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(HASNEWCOMMEND, hasNewCommend);
        // The result code is always RESULT_OK, so the caller has to read HASNEWCOMMEND to know
        // whether anything was posted.
        setResult(RESULT_OK, resultIntent);
        ActivityUtils.finishActivity(mContext);
    }


    @Override
    public SimpleControllerImpl getController() {
        // Returns the cast controller, which stays null when initEvent closed the screen early.
        return controller;
    }

}
