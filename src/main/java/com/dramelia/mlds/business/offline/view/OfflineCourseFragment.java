/*
 * Lists the courses saved for offline use, loaded from OfflineController, and handles opening a
 * course and bulk deletion. The courseInfoBeans list is shared with OfflineCourseAdapter and
 * handed out by getCourseInfoBeans, so it is refreshed in place rather than replaced. A tap opens
 * the course's section list in normal mode and toggles the row's checkbox in edit mode, which it
 * reads from OfflineActivity. Deletion removes the course folder, the service's download tasks,
 * and the course, chapter, section and download rows in the LitePal database. currentInfoBean
 * keeps the last opened course so results from that screen can update or remove it.
 */
package com.dramelia.mlds.business.offline.view;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.adapter.OfflineCourseAdapter;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.controller.OfflineController;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.common.utils.aes.AESUtils;
import com.dramelia.mlds.component.download.back.MultiDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 
    * @ClassName: OfflineCourseFragment
 * @Description: 课程的缓存列表
 * 
 */
public class OfflineCourseFragment extends SimpleFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener
{
    private ListView courseListView;
    private OfflineCourseAdapter adapter;
    private OfflineController controller;
    private LinearLayout nodataLayout;
    /**
     * Set only in onItemClick when a course is opened; reshAdapter and reshProgress act on it.
     */
    private OfflineCourseInfoBean currentInfoBean;
    private OfflineActivity activity;
    /**
     * Whether every row is selected. The activity's closeDelete resets it through setAllCheck.
     */
    private boolean isAllCheck = false;
    /**缓存的课程bean**/
    private List<OfflineCourseInfoBean> courseInfoBeans;
    /**
     * Organisation of the last saved user, read once in initEvent and used to filter download rows
     * on delete.
     */
    private String orgName;

    public int getLayout()
    {
        return R.layout.offline_fragment_list;
    }

    @Override
    protected void initView()
    {
        courseListView = (ListView) baseView
                .findViewById(R.id.doc_base_listview);
        nodataLayout = (LinearLayout) baseView
                .findViewById(R.id.layout_no_data);
    }

    @Override
    protected void initEvent()
    {
        // findLast returns the most recently saved UserBean row.
        UserBean userBean = DataSupport.findLast(UserBean.class);
        this.orgName = userBean.getLogin_org();
        activity = (OfflineActivity)getActivity();
        controller = (OfflineController) activity.getController();
        // A new list filled from the controller. The adapter receives this same instance, so later
        // clear, addAll and removeAll show up after notifyDataSetChanged.
        courseInfoBeans = new ArrayList<OfflineCourseInfoBean>();
        courseInfoBeans.addAll(controller.getCourseInfoBean());
        
        // Runs before the adapter exists, so an empty first load already shows the no-data view.
        showPage();
        
        adapter = new OfflineCourseAdapter(getActivity(), courseInfoBeans);
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(this);
        nodataLayout.setOnClickListener(this);
    }
    
    /**
     * 
    * @Title: showPage 
    * @Description: 显示界面
    * @param     
    * void   
    * @throws
     */
    private void showPage(){
        // An empty list shows the no-data view, calls FileUtils.deleteCourseDownload and hides the
        // activity's edit controls. This happens on every refresh that finds no courses.
        if (ListUtils.isEmpty(courseInfoBeans))
        {
            nodataLayout.setVisibility(View.VISIBLE);
            courseListView.setVisibility(View.GONE);
            
            //删除缓存表中的数据
            FileUtils.deleteCourseDownload(getActivity());
            ((OfflineActivity)getActivity()).nodaClose();
        }
        else
        {
            nodataLayout.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Edit mode is read from the host activity, so one tap either opens the course or toggles
        // its checkbox.
        if(!activity.isIdOpenDelete())
        {
            currentInfoBean = courseInfoBeans.get(position);
            Intent intent = new Intent(getActivity(),OfflineCourseListActivity.class);
            intent.putExtra("course_id", currentInfoBean.getCourse_id());
            intent.putExtra("course_name", currentInfoBean.getName());
            // Started through the activity, so OfflineActivity.onActivityResult receives the
            // result and calls back reshAdapter or reshProgress.
            getActivity().startActivityForResult(intent,50009);
        }
        else
        {
            adapter.setCheckBox(view);
        }
    }
    
    /**
     * 
    * @Title: getCourseInfoBeans 
    * @Description: 获取课程信息
    * @return    
    * List<OfflineCourseInfoBean>   
    * @throws
     */
    public List<OfflineCourseInfoBean> getCourseInfoBeans(){
        // Returns the live list, not a copy; the activity reads its size to decide whether the
        // edit button shows.
        return courseInfoBeans;
    }

    /**
     * 
    * @Title: onRefreshCourse 
    * @Description: 刷新缓存慕课数据
    * @param     
    * void   
    * @throws
     */
    public void onRefreshCourse()
    {
        // Cleared and refilled instead of reassigned, so the adapter keeps seeing the same list.
        courseInfoBeans.clear();
        courseInfoBeans.addAll(controller.getCourseInfoBean());
        showPage();
        adapter.notifyDataSetChanged();
    }

    /**
     * 
    * @Title: openDelete 
    * @Description: 打开删除图标
    * @param isOpenDelete    
    * void   
    * @throws
     */
    public void openDelete(boolean isOpenDelete){
        // The adapter is null until initEvent, so calls made earlier are ignored.
        if(null != adapter)
        {
            adapter.openDelete(isOpenDelete);
        }
    }
    
    /**
     * 
    * @Title: setAllCheck 
    * @Description: 设置全选
    * @param isAllCheck    
    * void   
    * @throws
     */
    public void setAllCheck(boolean isAllCheck){
        this.isAllCheck = isAllCheck;
    }
    
    /**
     * 
    * @Title: allCheckDelete 
    * @Description: 全选删除
    * @param txt_course_all_check    
    * void   
    * @throws
     */
    public void allCheckDelete(TextView txt_course_all_check){
        // The label shows the next action: when not everything is selected it becomes
        // cancel-select. The stored flag is the adapter's return value, not just the negation.
        if(!isAllCheck){
            txt_course_all_check.setText(preStr(R.string.offline_fragment_cancle_check_btn));
        }else{
            txt_course_all_check.setText(preStr(R.string.offline_fragment_delete_all_btn));
        }
        isAllCheck = adapter.setAllCheckBox(!isAllCheck);
    }
    
    /**
     * 
    * @Title: delete 
    * @Description: 删除
    * @param     
    * void   
    * @throws
     */
    public void delete(){
        if(!hasCheckDelete()){      //判断是否有删除的课程
            ToastUtils.show(getActivity(), preStr(R.string.offline_fragment_delete_empty_hint));
        }else{
            // Holds the courses whose cleanup finished. They are removed after the loop, because
            // removing inside the for-each would throw ConcurrentModificationException.
            List<OfflineCourseInfoBean> deleteInfoBean = new ArrayList<OfflineCourseInfoBean>();
            try{
                for(OfflineCourseInfoBean infoBean : courseInfoBeans){
                    if(infoBean.isSelectDelete()){
                        //1:删除文件
                        String user_id = infoBean.getUser_id();
                        String course_id = infoBean.getCourse_id();
                        // The folder is named after the course, encrypted as the download names it,
                        // under the user's downloaded-course directory. Courses with the same name
                        // share it.
                        File file = new File(GlobalConstants.saveDownedCourseDir(controller.getUserBean())
                                + AESUtils.encryptStr(infoBean.getName(), "12312123").replace("/", "$") + "/");
                        // The folder is removed only if it exists, so a course with no files on
                        // disk still has its records deleted.
                        if(file.exists()){
                            FileUtils.deleteFile(file);
                        }
                        
                        //2:删除缓存表数据 
                        List<OfflineCourseSectionBean> childBeans = DataSupport.where("course_id = ? ", course_id).find(OfflineCourseSectionBean.class);
                        // getMyBinder is null until the service connects. Any exception ends the
                        // loop, and the catch block then removes the already-processed courses.
                        for(OfflineCourseSectionBean courseDirChildBean : childBeans){
                            ((OfflineActivity)getActivity()).getMyBinder().deleteDownload(user_id, courseDirChildBean.getChild_id());
                        }
                        // Download rows are filtered by the orgName cached in initEvent, while the
                        // other three tables use the controller's current user org.
                        DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ? and course_id = ?", orgName,user_id,course_id);
                        DataSupport.deleteAll(OfflineCourseInfoBean.class, "orgName = ? and user_id = ? and course_id = ?", controller.getUserBean().getLogin_org(), user_id ,course_id);
                        DataSupport.deleteAll(OfflineCourseChapterBean.class, "orgName = ? and user_id = ? and course_id = ?", controller.getUserBean().getLogin_org(), user_id,course_id);
                        DataSupport.deleteAll(OfflineCourseSectionBean.class, "orgName = ? and user_id = ? and course_id = ?", controller.getUserBean().getLogin_org(), user_id,course_id);
                        
                        // A course is added only after all its file and database steps succeeded.
                        deleteInfoBean.add(infoBean);
                    }
                }
                courseInfoBeans.removeAll(deleteInfoBean);
                
                adapter.notifyDataSetChanged();
                //没有数据 显示空白
                if (ListUtils.isEmpty(courseInfoBeans))
                {
                    // Sets visibility directly instead of calling showPage, so
                    // deleteCourseDownload is not called on this path.
                    nodataLayout.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.GONE);
                    ((OfflineActivity)getActivity()).closeDelete();
                }
            }catch(Exception e){
                e.printStackTrace();
                // Removes the courses processed before the failure, then showPage re-checks
                // emptiness, so the list matches what was actually deleted.
                courseInfoBeans.removeAll(deleteInfoBean);
                adapter.notifyDataSetChanged();
                showPage();
                ToastUtils.show(getActivity(), preStr(R.string.common_request_exception));
            }
        }
    } 
    
    /**
     * 
    * @Title: hasCheckDelete 
    * @Description: 判断是否有删除
    * @return    
    * boolean   
    * @throws
     */
    private boolean hasCheckDelete(){
        // Stops at the first selected course. A null or empty list returns false, for example with
        // no courses loaded.
        boolean hasCheck = false;
        if(courseInfoBeans != null){
            for(OfflineCourseInfoBean courseInfoBean : courseInfoBeans){
                hasCheck = courseInfoBean.isSelectDelete();
                if(hasCheck){
                    break;
                }
            }
        }
        return hasCheck;
    }
    
    /**
     * 
    * @Title: reshAdapter 
    * @Description: 删除课程后刷新adapter
    * void   
    * @throws
     */
    public void reshAdapter()
    {
        // Deletes the database row of the last opened course and drops it from the list. This
        // relies on onItemClick having set currentInfoBean before the result arrives.
        currentInfoBean.delete();
        courseInfoBeans.remove(currentInfoBean);
        adapter.notifyDataSetChanged();
        showPage();
    }
    
    /**
     * 
    * @Title: reshProgress 
    * @Description: 刷新进度
    * @param progress    
    * void   
    * @throws
     */
    public void reshProgress(int progress)
    {
        // Updates the row in memory for the adapter, then saves progress to the row matching the
        // current user's org, my_id and the course id.
        currentInfoBean.setProgress(progress);
        adapter.notifyDataSetChanged();
        
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        DataSupport.updateAll(OfflineCourseInfoBean.class, values, "orgName = ? and user_id = ? and course_id = ?",
                controller.getUserBean().getLogin_org(), controller.getUserBean().getMy_id(), 
                currentInfoBean.getCourse_id());
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_no_data:
                // Tapping the no-data view retries the load from the controller.
                onRefreshCourse();
                //刷新后还是没有数据 Toast提示没有下载的课程
                if(ListUtils.isEmpty(courseInfoBeans))
                {
                    ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_course));
                }
                break;
            default:
                break;
        }
    }
}
