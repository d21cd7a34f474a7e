/*
 * Connects the all-documents fragment's directory panel to its data. It fetches the document
 * category tree, stores it in the local DirDao under the type "DOC_DIR", and reads back the top
 * level and child levels for display. The static rule_id holds the last chosen category: the
 * constructor resets it to an empty string, and reshListData sets it before asking the fragment to
 * refresh. onPageSelected opens or closes the panel according to the tab shown.
 */
package com.dramelia.mlds.business.doc.controller;

import android.os.Handler;

import com.dramelia.mlds.business.doc.view.AllDocFragment;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.DirBean;
import com.dramelia.mlds.common.base.dao.DirDao;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.layout.DirLayout;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

public class DocDirController implements DirLayout.DirControllerImpl {

    private    AllDocFragment fragment;
    private DirDao    dirDao;

    /**
     * Static, so it is shared by every instance and is replaced whenever a new controller is
     * constructed.
     */
    public static String rule_id;

    public DocDirController(AllDocFragment fragment){
        this.fragment = fragment;
        DocDirController.rule_id = "";
        dirDao = new DirDao();
    }

    /**
     * Tabs are matched by comparing their tag with string resources; a tab matching none of the
     * three leaves the panel as it is.
     */
    public void onPageSelected(int position) {
        SimpleFragment[] fragments = fragment.setAdapter().getFragments();
        String fragTag = fragments[position].getFragTag();
        if(fragTag.equals(getString(R.string.doc_fragment_tag_all_dir))){
            fragment.loadDirLayout();
        }
        else if(fragTag.equals(getString(R.string.doc_fragment_tag_all_new))
                || fragTag.equals(getString(R.string.doc_fragment_tag_all_hot))){
            fragment.closeDirLayout();
        }
    }

    @Override
    public void requestDirData(Handler dirHandler) {
        RequestTask.task(RequestTask.getUrl("doc/category"), RequestParams.get_Dir_DOC(), dirHandler);
    }

    @Override
    public boolean saveDirData(String jsonStr) {
        boolean isSaveSuccess = false;
        // Empty input returns false and leaves the stored categories untouched.
        if(!StringUtils.isEmpty(jsonStr)){
            try {
                List<DirBean> dirBeans = JsonUtils.parseToObjectList(jsonStr, DirBean.class);
                // Every bean is tagged "DOC_DIR" so the delete, save and sub-directory update all
                // act on the same rows. Old rows are removed first, so a refresh replaces them
                // rather than adding to them. Any exception prints its trace and the method
                // returns false.
                for (DirBean dirBean : dirBeans) { dirBean.setDirType("DOC_DIR"); }
                dirDao.deleteDirBeans("DOC_DIR");
                dirDao.saveDirBeans(dirBeans);
                dirDao.updateDirBeanSubDirs("DOC_DIR", dirBeans);
                isSaveSuccess = true;
            } catch (Exception e) { e.printStackTrace(); }
        }
        return isSaveSuccess;
    }

    @Override
    public List<DirBean> findFDirData() {
        List<DirBean> list = null;
        try {
            // The parent id is looked up by the "ParentId" key, and its children form the top
            // level.
            String ParentId = dirDao.findALL_My_id("DOC_DIR", "ParentId");
            list = dirDao.findDirBeans("DOC_DIR", ParentId);
            // Entry 0 is a placeholder carrying only a count, and the stored rows follow it; for
            // example, three top-level categories give a list of four. Any exception returns null,
            // so callers must handle null.
            DirBean dir = new DirBean();
            dir.setCount(dirDao.findDirCounts("DOC_DIR", "parent_id", "ParentId"));
            list.add(0, dir);
        } catch (Exception e) { e.printStackTrace(); list = null; }
        return list;
    }

    @Override
    public List<DirBean> findSDirData(String rule_id, String parent_id) {
        List<DirBean> list = null;
        try {
            list = dirDao.findDirBeans("DOC_DIR", parent_id);
            // The same kind of placeholder leads the list, this time carrying rule_id and the
            // count looked up for parent_id.
            DirBean dir = new DirBean();
            dir.setRule_id(rule_id);
            dir.setCount(dirDao.findDirCounts("DOC_DIR", "my_id", parent_id));
            list.add(0, dir);
        } catch (Exception e) { e.printStackTrace(); list = null; }
        return list;
    }

    @Override
    public void reshListData(String tabTitle, String rule_id) {
        // Stored before the refresh, so the new value is already in place when the fragment
        // reloads its list.
        DocDirController.rule_id = rule_id;
        fragment.reshCourseList(tabTitle);
    }

    public String getString(int id){
        return ResourceUtils.getString(id);
    }

    @Override
    public void noNetWork() {
        // With no network, the fragment returns to its last position.
        fragment.reBackLastPosition();
    }

}
