/*
 * Runs the offline-cache screen and an edit/delete mode shared by a course fragment and a document
 * fragment. currentPage picks which fragment gets each action: 0 is courses and 1 is documents.
 * The two fragments are looked up through the OfflineFragment found by tag when window focus
 * changes. After that, the edit, select-all and delete-selected clicks are passed to the current
 * one, and idOpenDelete is the single edit-mode flag the fragments read. OfflineDownloadService is
 * bound in initEvent and unbound in onDestroy, and the binder is exposed so download tasks can be
 * removed.
 */
package com.dramelia.mlds.business.offline.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.controller.OfflineController;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadService;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.EncryptFileUtils;

import java.util.List;

/**
 * 
    * @ClassName: OfflineActivity
 * @Description: 离线缓存的主界面
 *
 */
public class OfflineActivity extends SimpleActivity
{
    /**
     * Created in initEvent and returned by getController; the course fragment casts it back to
     * OfflineController to load its list.
     */
    private OfflineController controller;
    
    private ImageView backBtn;
    private Button deleteBtn;
    private LinearLayout layDelete;
    private TextView txtAllCheck;
    private LinearLayout layoutAllCheck;
    private LinearLayout layoutDownCheck;
    
    /**
     * Index of the visible tab. 0 routes actions to courseFragment and 1 to docFragment; any other
     * value makes the page-specific branches do nothing. It stays 0 until setCurrentPage is
     * called.
     */
    private int currentPage;
    /**
     * True while edit mode is on. It is set only in onClick's open branch and cleared by
     * closeDelete.
     */
    private boolean idOpenDelete = false;
    
    private OfflineFragment offlineFragment;
    
    /******************************课程Fragment**********************************/
    private OfflineCourseFragment courseFragment;
    
    /*************************** 绑定服务 **************************/
    private OfflineDownloadServiceIBinder myBinder;
    /**
     * Stores the binder once the service connects; until then myBinder is null, and so is
     * getMyBinder's result.
     */
    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on OfflineDownloadService returning an OfflineDownloadServiceIBinder
            // from its bind.
            myBinder = (OfflineDownloadServiceIBinder)service;
            
        }
    };
    
    public int getLayout()
    {
        return R.layout.offline_activity_mian;
    };

    @Override
    protected void initView()
    {
        layDelete = (LinearLayout)findViewById(R.id.course_detail_bottom_layout);   
        layoutAllCheck = (LinearLayout)findViewById(R.id.layout_course_all_check);
        layoutDownCheck = (LinearLayout)findViewById(R.id.layout_course_check_download);
        txtAllCheck = (TextView)findViewById(R.id.txt_course_all_check);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
    }

    @Override
    protected void initEvent()
    {
        controller = new OfflineController(this);
        backBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        layoutAllCheck.setOnClickListener(this);
        layoutDownCheck.setOnClickListener(this);
        
        /***********************绑定服务*********************/
        Intent bindSeriver = new Intent(this, OfflineDownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed; the matching unbindService is in
        // onDestroy.
        bindService(bindSeriver, connection, Context.BIND_AUTO_CREATE);
    }
    
    /**
    * @Title: onWindowFocusChanged 
    * @Description: 获取子Fragment并刷新当前页面
    * @param hasFocus    
    * void   
    * @throws
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The lookup runs only while offlineFragment is null, so it is retried on every focus
        // change until the tagged fragment is found, and then kept.
        if(null == offlineFragment)
        {
            offlineFragment = (OfflineFragment)getSupportFragmentManager().findFragmentByTag(preStr(R.string.offline_fragment_tag));
            if(null != offlineFragment)
            {
                if(null == courseFragment)
                {
                    courseFragment = offlineFragment.getCourseFragment();
                }
                
                if(null == docFragment)
                {
                    docFragment = offlineFragment.getDocFragment();
                }
            }
        }
        
        // The edit button is shown only when the course list has entries; an empty list after the
        // last course is deleted hides it.
        if(currentPage == 0 && null != courseFragment)
        {
            List<OfflineCourseInfoBean> beans = courseFragment.getCourseInfoBeans();
            if(beans.size() > 0)
            {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                deleteBtn.setVisibility(View.INVISIBLE);
            }
        }
        
        // On the document page, the document fragment reloads its data on every focus change.
        if(currentPage == 1 && null != docFragment)
        {
            docFragment.setData();
        }
        
        // The course list is reloaded whenever the window gains focus, whatever the page. Edit mode is then
        // reset, so returning from another screen always leaves delete mode.
        if(hasFocus)
        {
            if(null != courseFragment)
            {
                courseFragment.onRefreshCourse();
            }
            closeDelete();
        }
    }
    
    /******************************文档Fragment**********************************/
    private OfflineDocFragment docFragment;
    
    /**
     * 
    * @Title: closeDelete 
    * @Description: 关闭删除状态
    * @param     
    * void   
    * @throws
     */
    public void closeDelete()
    {
        // Restores the non-edit state: the edit label, a hidden bottom bar, the select-all label,
        // and the current fragment's checkboxes and select-all flag cleared. The edit button stays
        // visible only when the current page has items.
        deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
        layDelete.setVisibility(View.GONE);
        txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
        idOpenDelete = false;
        // Uses the courseFragment or docFragment reference directly, so it relies on
        // onWindowFocusChanged having filled them in.
        if(currentPage == 0)
        {
            List<OfflineCourseInfoBean> beans = courseFragment.getCourseInfoBeans();
            if(beans.size() == 0)
            {
                deleteBtn.setVisibility(View.INVISIBLE);
            }
            else
            {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            // Passes false because idOpenDelete was just cleared above.
            courseFragment.openDelete(idOpenDelete);
            courseFragment.setAllCheck(false);
        }
        else if(currentPage == 1)
        {
            if(docFragment.getDownedDocBeans().size() == 0)
            {
                deleteBtn.setVisibility(View.INVISIBLE);
            }
            else
            {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            docFragment.openDelete(idOpenDelete);
            docFragment.setAllCheck(false);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                ActivityUtils.finishActivity(mContext);
                break;
            case R.id.delete_btn:
                // In edit mode the button acts as cancel and closeDelete resets everything.
                // Otherwise it enters edit mode, relabels itself as cancel, shows the bottom bar
                // and has the current fragment show its checkboxes.
                if(idOpenDelete)        //编辑状态
                {
                    deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
                    layDelete.setVisibility(View.GONE);
                    closeDelete();
                }
                else        //完成状态
                {
                    deleteBtn.setText(preStr(R.string.offline_fragment_cancle_btn));
                    layDelete.setVisibility(View.VISIBLE);
                    // This branch runs only while idOpenDelete is false, so the toggle always sets
                    // it to true.
                    idOpenDelete = !idOpenDelete;
                    if(currentPage == 0)        //课程
                    {
                        courseFragment.openDelete(idOpenDelete);
                    }
                    else if(currentPage == 1)   //文档
                    {
                        docFragment.openDelete(idOpenDelete); 
                    }
                }
                break;
            // The fragment relabels the passed TextView itself, switching between select-all and
            // cancel-select.
            case R.id.layout_course_all_check:      //全选/删除
                if(currentPage == 0)        //课程
                {
                    courseFragment.allCheckDelete(txtAllCheck);
                }
                else if(currentPage == 1)       //文档
                {
                    docFragment.allCheckDelete(txtAllCheck);
                }
                break;
            // Falls through into default, which only breaks.
            case R.id.layout_course_check_download:     //删除选中项
                if(currentPage == 0)        //课程
                {
                    courseFragment.delete();
                }
                else if(currentPage == 1)  //文档
                {
                    docFragment.delete();
                }
            default:
                break;
        }
    }
    
    public Button getDeleteBtn()
    {
        return deleteBtn;
    }
    
    /**
     * Called when the course-detail screen reports a deletion; the fragment removes the course it
     * last opened.
     */
    public void updateCourseDelete()
    {
        if (null != courseFragment)
        {
            courseFragment.reshAdapter();
        }
    }
    
    /**
     * Forwards the progress reported by the course-detail screen to the course that was last
     * opened.
     */
    private void updateCourseProgress(int progress)
    {
        if(courseFragment != null)
        {
            courseFragment.reshProgress(progress);
        }
    }
    
    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    @Override
    public SimpleControllerImpl getController()
    {
        return controller;
    }
    
    /**
     * Hides the edit button with GONE, unlike closeDelete's INVISIBLE, and hides the bottom bar.
     * The course fragment calls it when its list is empty. idOpenDelete is left unchanged.
     */
    public void nodaClose()
    {
        deleteBtn.setVisibility(View.GONE);
        layDelete.setVisibility(View.GONE);
        txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
    }
    
    public boolean isIdOpenDelete(){
        return idOpenDelete;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 50009 is the request code the course fragment uses to open OfflineCourseListActivity
        // through this activity, so the result lands here. The two extras are checked separately,
        // so one result can both delete and update progress.
        if (requestCode == 50009
                && resultCode == RESULT_OK && null != data)
        {
            // 删除课程
            String delete = data.getStringExtra("delete");
            if (!TextUtils.isEmpty(delete) && delete.equals("delete"))
            {
                updateCourseDelete();
            }
            // 播放课程 更新进度
            String study = data.getStringExtra("study");
            if (!TextUtils.isEmpty(study) && study.equals("study"))
            {
                // A missing progress extra becomes 0.
                int progress = data.getIntExtra("progress", 0);
                updateCourseProgress(progress);
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears this static field so it no longer refers to anything set during this screen.
        EncryptFileUtils.upDateDocDetailBeanInter2 = null;
        // Pairs with the bindService call in initEvent.
        unbindService(connection);
    }
    
    public OfflineDownloadServiceIBinder getMyBinder()
    {
        return myBinder;
    }
}
