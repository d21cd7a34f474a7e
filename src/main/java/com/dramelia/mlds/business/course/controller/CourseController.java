/*
 * Sets up the paged course list for one tab and requests single-course details. The constructor
 * matches the tag against four string resources and fills a SimpleFragmentDao with CourseBean as
 * the parse type, a course/newest, course/hotest or course/my URL, and page-1 params; updateDao
 * rebuilds those params later. Callers hand the list, adapter and view to the dao through
 * setUIDao, then call requestData, which wraps the dao in a BaseListView. getBaseListView returns
 * null before that call.
 */
package com.dramelia.mlds.business.course.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.course.bean.CourseBean;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.controller.SimpleFragmentController;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

public class CourseController {

    private SimpleFragmentDao dao;
    private Fragment fragment;
    private BaseListView baseListView;
    private String myStatus;

    /**
     * An unmatched tag leaves the dao with no bean class, URL or params. A null tag throws
     * NullPointerException at the first equals.
     */
    public CourseController(Fragment fragment, String tag) {
        this.fragment = fragment;
        dao = new SimpleFragmentDao();

        if (tag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_new)))
            setNewCourseDao();
        else if (tag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_hot)))
            setHotCourseDao();
        else if (tag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_study)))
            setStudyCourseDao();
        else if (tag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_finish)))
            setFinishCourseDao();
    }

    public void updateDao() {
        // Resets to page 1 with the current CourseDirController.rule_id, which is read only when
        // params are built. My-course tabs keep their status; other tabs build all-course params.
        if (myStatus != null)
            dao.setParams(RequestParams.get_MY_COURSE(1, myStatus));
        else
            dao.setParams(RequestParams.get_ALL_COURSE(1, CourseDirController.rule_id));
    }

    private void setNewCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/newest"));
        dao.setParams(RequestParams.get_ALL_COURSE(1, CourseDirController.rule_id));
    }

    private void setHotCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/hotest"));
        dao.setParams(RequestParams.get_ALL_COURSE(1, CourseDirController.rule_id));
    }

    /**
     * myStatus is set only by the two my-course setups and stays null for the new and hot tabs,
     * which is how updateDao tells the tab kinds apart.
     */
    private void setStudyCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/my"));
        myStatus = "1";
        dao.setParams(RequestParams.get_MY_COURSE(1, "1"));
    }

    private void setFinishCourseDao() {
        dao.setJsonBean(CourseBean.class);
        dao.setRequestUrl(RequestTask.getUrl("course/my"));
        myStatus = "2";
        dao.setParams(RequestParams.get_MY_COURSE(1, "2"));
    }

    /**
     * Fills the same dao that getDao returns, so call this before passing that dao to requestData.
     */
    public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    public void requestCourseDetail(BaseLoadRequestHandler requestHandle, String course_id) {
        requestHandle.sendRequest(RequestTask.getUrl("course/detail"), RequestParams.get_COURSE_DETAIL(course_id, false));
    }

    /**
     * Any parse exception is swallowed and null is returned, so callers must check the result for
     * null.
     */
    public CourseDetailBean parseDetailBean(String jsonStr) {
        CourseDetailBean bean = null;
        try {
            bean = JsonUtils.parseToObjectBean(jsonStr, CourseDetailBean.class);
        } catch (Exception e) {

        }
        return bean;
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    /**
     * Uses the dao passed in, which need not be this controller's own. getActivity() returns null
     * while the fragment is detached, so call this only while it is attached.
     */
    public void requestData(SimpleFragmentDao dao) {
        baseListView = new BaseListView(fragment.getActivity(), new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
    }

    public BaseListView getBaseListView() {
        return baseListView;
    }
}
