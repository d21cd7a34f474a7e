/*
 * Shows a course's chapter and section tree with check boxes so the user can pick sections to
 * download, then starts the download and hands off to the offline course list. The tree comes from
 * this class's static chapterBeans cache, else from CourseDetailActivity.chapterBeans, else from a
 * server request through requestScormDir; the latter two pass through LoadScromLengthRun on a
 * worker thread. Worker threads and the controller report back through dirHandler and
 * downloadHandler, which update the prompt view, the list and the dialog. scormitemBeans is the
 * one list that the adapter, the checked-item test and the download all share.
 */
package com.dramelia.mlds.business.course.view;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.course.adapter.DetailDloadAdapter;
import com.dramelia.mlds.business.course.bean.DetailChapterBean;
import com.dramelia.mlds.business.course.bean.DetailSectionBean;
import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.course.controller.CourseDownloadController;
import com.dramelia.mlds.business.course.controller.LoadScromLengthRun;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.view.OfflineCourseListActivity;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.common.utils.aes.AESUtils;
import com.dramelia.mlds.component.download.NetWork2G3G4G;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DetailDloadActivity extends SimpleActivity implements PromptOnclickCallBack {

    private CourseDetailController controller;
    /**
     * These defaults are overwritten in initEvent from intent extras, which can be null.
     */
    private String course_id = "";
    private String cover_url = "";
    private String course_name = "";
    /**
     * Derived in initEvent from the course name by AES encryption with every '/' replaced by '$'.
     */
    private String course_encriptName = "";
    private String description = "";

    /*-----------------------UI控件-----------------------*/
    private BasePromptView promptView;
    private RelativeLayout layout_course_hint;
    private ImageView back_btn;
    private ExpandableListView dir_expandableListView;
    private LinearLayout layout_course_all_check;
    private LinearLayout layout_course_check_download;
    private TextView txt_course_all_check;
    /* -----------------------数据定义-----------------------*/
    private boolean isAllCheck;
    private DetailDloadAdapter adapter;

    /**
     * Static, so it outlives this screen and keeps the last loaded tree; initEvent takes the
     * cached path whenever it is non-null.
     */
    public static List<DetailChapterBean> chapterBeans;
    /**
     * Once loaded this is the same list object as chapterBeans, so check marks set through the
     * adapter are also in the cache.
     */
    private List<DetailChapterBean> scormitemBeans;


    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_dload;
    }

    @Override
    protected void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        dir_expandableListView = (ExpandableListView) findViewById(R.id.dir_expandableListView);
        layout_course_all_check = (LinearLayout) findViewById(R.id.layout_course_all_check);
        layout_course_check_download = (LinearLayout) findViewById(R.id.layout_course_check_download);
        txt_course_all_check = (TextView) findViewById(R.id.txt_course_all_check);
        promptView = new BasePromptView(this, this);
        layout_course_hint = (RelativeLayout) findViewById(R.id.layout_course_hint);
        // -1 is MATCH_PARENT, so the prompt view fills the hint area in both directions.
        layout_course_hint.addView(promptView.getPromptView(), -1, -1);
    }

    @Override
    protected void initEvent() {
        // 进程被回收后重建时，打开本页的课程详情还没有重建，没有controller
        if (controllerImpl == null) {
            ActivityUtils.finishActivity(mContext);
            return;
        }
        Intent get_intent = getIntent();
        course_id = get_intent.getStringExtra("course_id");
        cover_url = get_intent.getStringExtra("cover_url");
        course_name = get_intent.getStringExtra("name");
        if (StringUtils.isEmpty(course_encriptName)) {
            course_encriptName = AESUtils.encryptStr(course_name, "12312123").replace("/", "$");
        }
        description = get_intent.getStringExtra("description");
        controller = (CourseDetailController) controllerImpl;
        back_btn.setOnClickListener(this);
        layout_course_all_check.setOnClickListener(this);
        layout_course_check_download.setOnClickListener(this);
        promptView.getLayoutPrompt().setOnClickListener(this);
        // Returning true consumes group clicks, so chapters cannot be collapsed after
        // setLoadedData expands them all.
        dir_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        if (chapterBeans != null) {
            refreshCarchData();
        } else {
            downloadData();
        }
    }

    /**
     * 从缓存中获取数据
     */
    private void refreshCarchData() {
        // The cached list is used directly; after refreshDownloadData returns off the main thread,
        // 69911 is posted so setLoadedData binds it.
        scormitemBeans = chapterBeans;
        promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
        promptView.displayLoad();
        new Thread(new Runnable() {
            @Override
            public void run() {
                controller.refreshDownloadData(scormitemBeans);
                Message message = new Message();
                message.what = 69911;
                dirHandler.sendMessage(message);
            }
        }).start();
    }

    private void downloadData() {
        // Falls back to the tree CourseDetailActivity already holds; a null or empty list triggers
        // a fresh request whose replies arrive on dirHandler.
        scormitemBeans = CourseDetailActivity.chapterBeans;
        if (scormitemBeans == null || scormitemBeans.size() == 0) {
            controller.requestScormDir(course_id, dirHandler);
        } else {
            promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
            promptView.displayLoad();
            // LoadScromLengthRun works on scormitemBeans off the main thread and reports back
            // through dirHandler.
            new Thread(new LoadScromLengthRun(course_id, scormitemBeans, dirHandler, controller.getUserBean())).start();
        }
    }

    /**
     * 响应点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                returnBack();
                break;
            case R.id.layout_course_all_check:
                if (adapter != null) {
                    // The label shows the cancel-check string when everything ends up checked and
                    // the other string otherwise; with no adapter yet the click does nothing.
                    isAllCheck = adapter.setAllCheckBox(!isAllCheck);
                    if (isAllCheck) {
                        txt_course_all_check.setText(getString(R.string.offline_fragment_cancle_check_btn));
                    } else {
                        txt_course_all_check.setText(getString(R.string.offline_fragment_delete_all_btn));
                    }
                }
                break;
            case R.id.layout_course_check_download:
                // With nothing checked the user gets a toast and no network check or download
                // takes place.
                if (!hasCheckDownload()) {
                    ToastUtils.show(this, preStr(R.string.course_detail_bottom_down_one));
                    return;
                }
                if (PhoneUtils.isNetworkOk(this)) {
                    String nettype = PhoneUtils.getNetworkType(this);
                    // Only a network type equal to exactly "WIFI" starts at once; any other type
                    // shows the NetWork2G3G4G prompt instead.
                    if (nettype.equals("WIFI")) {
                        startDownload();
                    } else {
                        NetWork2G3G4G net = new NetWork2G3G4G(this);
                        net.show2G3G4G();
                    }
                } else {
                    ToastUtils.show(this, preStr(R.string.common_network_wrong));
                }
                break;
            // Tapping the prompt area retries the directory request, but only while the network is
            // up.
            case R.id.layout_prompt:
                if (!PhoneUtils.isNetworkOk(this)) {
                    ToastUtils.show(this, preStr(R.string.common_network_wrong));
                    return;
                }
                controller.requestScormDir(course_id, dirHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The dialog text is set before the dialog is shown, so it appears with the start-download
        // message.
        loadDialog.getDialog().setMessageText(preStr(R.string.common_dialog_startload_txt));
        loadDialog.loadDialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Setup runs off the main thread with every course field and the shared
                // scormitemBeans list; downloadHandler is told only after downloadCourse returns.
                CourseDownloadController dao = new CourseDownloadController(mContext, course_id,
                        cover_url, course_name, course_encriptName, description, scormitemBeans);
                dao.downloadCourse();
                downloadHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.show(mContext, preStr(R.string.course_detail_bottom_down_start));
            Intent intent = new Intent(mContext, OfflineCourseListActivity.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("course_name", course_name);
            startActivityForResult(intent, 50009);
            loadDialog.loadDialogDismiss();
        }
    };

    /**
     * 目录的消息对象
     */
    private Handler dirHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Case 3 expects msg.obj to be the directory JSON string; 69911 shows the loaded list
            // and 69912 shows the error prompt.
            switch (msg.what) {
                case 1:
                    promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    promptView.displayLoad();
                    break;
                case 3:
                    requestSuccess((String) msg.obj);
                    break;
                case 69911:
                    setLoadedData();
                    break;
                case 69912:
                    showLoadError();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 请求成功
     */
    private void requestSuccess(String json) {
        // An empty response shows the service error prompt and leaves the list as it was.
        if (StringUtils.isEmpty(json)) {
            promptView.displayServiceError();
        } else {
            scormitemBeans = controller.parseScormDir(json);
            // The parsed list also becomes the static cache, so a later opening of this screen
            // skips the request.
            chapterBeans = scormitemBeans;
            // A parsed but empty tree shows the empty prompt and starts no worker.
            if (ListUtils.isEmpty(chapterBeans)) {
                promptView.displayEmpty();
            } else {
                new Thread(new LoadScromLengthRun(course_id, scormitemBeans, dirHandler, controller.getUserBean())).start();
            }
        }
    }

    /**
     * 返回键的回调方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回回调函数
     */
    private void returnBack() {
        Intent resultIntent = new Intent();
        // No extras are added, so the caller only sees RESULT_OK.
        setResult(RESULT_OK, resultIntent);
        ActivityUtils.finishActivity(mContext);
    }

    public SimpleControllerImpl getController() {
        return controller;
    }

    /**
     * 刷新按钮的回调函数
     */
    public void refresh(int promptType) {

    }

    /**
     * 显示加载失败的提示界面
     */
    protected void showLoadError() {
        // A load error reuses the empty prompt and hides the list.
        promptView.displayEmpty();
        layout_course_hint.setVisibility(View.VISIBLE);
        dir_expandableListView.setVisibility(View.GONE);
    }

    /**
     * 展示加载的数据
     */
    private void setLoadedData() {
        // The cache is pointed at the list being bound, so the next opening reuses it with its
        // current check marks.
        chapterBeans = scormitemBeans;
        adapter = new DetailDloadAdapter(this, scormitemBeans);
        dir_expandableListView.setAdapter(adapter);
        // Read right after setAdapter, before any group is expanded, so the count is the number of
        // chapter rows and the loop expands each one.
        int groupCount = dir_expandableListView.getCount();
        dir_expandableListView.setGroupIndicator(null);
        for (int i = 0; i < groupCount; i++) {
            dir_expandableListView.expandGroup(i);
        }
        layout_course_hint.setVisibility(View.GONE);
        dir_expandableListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断是否有选中项
     */
    private boolean hasCheckDownload() {
        // Returns true on the first checked section; a list that is not loaded, or that has no
        // checked section, gives false.
        boolean hasCheck = false;
        if (scormitemBeans != null) {
            for (DetailChapterBean list : scormitemBeans) {
                for (DetailSectionBean bean : list.getItemlist()) {
                    hasCheck = bean.isChecked();
                    if (hasCheck) {
                        return hasCheck;
                    }
                }
            }
        }
        return hasCheck;
    }

    @Override
    public void continuRequest() {
        // After the superclass handling, continuing always starts the download.
        super.continuRequest();
        startDownload();
    }

    /**
     * 从完整下载目录接收到的参数判断是否进行了课程的删除
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish is called before the result is read, so this screen closes whatever the list
        // screen returns; the database updates below still run.
        finish();
        // Only results from the offline list, request code 50009, with RESULT_OK and a non-null
        // intent are processed.
        if (requestCode == 50009 && resultCode == RESULT_OK) {
            if (data != null) {
                String delete = data.getStringExtra("delete");
                if(!TextUtils.isEmpty(delete)){
                    if (delete.equals("delete")) {
                        // A "delete" extra removes every OfflineCourseInfoBean row whose course_id
                        // matches this course.
                        DataSupport.deleteAll(OfflineCourseInfoBean.class, "course_id = ?", course_id);
                    }
                }
                String study = data.getStringExtra("study");
                if (!TextUtils.isEmpty(study)) {
                    if (study.equals("study")) {
                        String orgName = controller.getUserBean().getLogin_org();
                        String user_id = controller.getUserBean().getMy_id();
                        // Progress defaults to 0 when the extra is absent, and only rows matching
                        // this org, user and course get the new value.
                        int progress = data.getIntExtra("progress", 0);
                        ContentValues values = new ContentValues();
                        values.put("progress", progress);
                        DataSupport.updateAll(OfflineCourseInfoBean.class, values,
                                "orgName = ? and user_id = ? and course_id = ?", orgName, user_id, course_id);
                    }
                }
            }
        }
    }

}
