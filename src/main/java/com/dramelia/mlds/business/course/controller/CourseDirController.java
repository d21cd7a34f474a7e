/*
 * Drives the course category directory for AllCourseFragment. It fetches the category tree from
 * the server, stores it locally under the type "COURSE_DIR" through DirDao, and reads back the
 * first- and second-level lists that DirLayout shows. Switching tabs opens or closes the directory
 * depending on the tab's tag. Picking a category stores its rule_id in a static field before the
 * fragment refreshes its course list.
 */
package com.dramelia.mlds.business.course.controller;

import android.os.Handler;

import com.dramelia.mlds.business.course.view.AllCourseFragment;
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

public class CourseDirController implements DirLayout.DirControllerImpl {

	/**
	 * Static, so the selected category is shared across the app. It is reset to empty whenever a
	 * controller is constructed and set by reshListData.
	 */
	public static String rule_id;

	private AllCourseFragment fragment;
	private DirDao dirDao;

	public CourseDirController(AllCourseFragment fragment) {
		this.fragment = fragment;

		rule_id = "";
		dirDao = new DirDao();
	}

	public void onPageSelected(int position) {
		// The fragment array comes from fragment.setAdapter(), and position must be a valid index
		// into it. Tabs whose tag matches none of the three strings leave the directory as it is.
		SimpleFragment[] fragments = fragment.setAdapter().getFragments();
		String fragTag = fragments[position].getFragTag();
		if (fragTag.equals(getString(R.string.course_fragment_tag_all_dir))) {
			// 加载目录数据
			fragment.loadDirLayout();
		} else if (fragTag
				.equals(getString(R.string.course_fragment_tag_all_new))
				|| fragTag
						.equals(getString(R.string.course_fragment_tag_all_hot))) {
			// 关闭目录显示
			fragment.closeDirLayout();
		}

	}

	@Override
	public void requestDirData(Handler dirHandler) {
		RequestTask.task(RequestTask.getUrl("course/category"),
				RequestParams.get_Dir_COURSE(), dirHandler);
	}

	@Override
	public boolean saveDirData(String jsonStr) {
		// Stays false for empty input and for any failure while parsing or storing.
		boolean result = false;
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				List<DirBean> dirBeans = JsonUtils.parseToObjectList(jsonStr,
						DirBean.class);
				// Tagging every entry first lets the delete, save and subdirectory update below
				// all work only on course rows.
				for (DirBean bean : dirBeans) {
					bean.setDirType("COURSE_DIR");
				}
				// 删除库里数据
				dirDao.deleteDirBeans("COURSE_DIR");
				// 保存新数据
				dirDao.saveDirBeans(dirBeans);
				// 更新目录节点
				dirDao.updateDirBeanSubDirs("COURSE_DIR", dirBeans);

				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public List<DirBean> findFDirData() {
		List<DirBean> list = null;
		try {
			list = dirDao.findDirBeans("COURSE_DIR",
					dirDao.findALL_My_id("COURSE_DIR", "ParentId"));
			// Index 0 holds a placeholder bean that carries only the count; the real categories
			// follow from index 1.
			DirBean dir = new DirBean();
			dir.setCount(dirDao.findDirCounts("COURSE_DIR", "parent_id",
					"ParentId"));
			list.add(0, dir);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	@Override
	public List<DirBean> findSDirData(String rule_id, String parent_id) {
		List<DirBean> list = null;
		try {
			list = dirDao.findDirBeans("COURSE_DIR", parent_id);
			DirBean dir = new DirBean();
			dir.setRule_id(rule_id);
			// The count is looked up through the row whose my_id equals the chosen parent_id. The
			// placeholder also carries the rule_id passed in.
			dir.setCount(dirDao.findDirCounts("COURSE_DIR", "my_id", parent_id));
			list.add(0, dir);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public void reshListData(String tabTitle, String rule_id) {
		// Must be set before the refresh so the reloaded list sees the new category.
		CourseDirController.rule_id = rule_id;
		fragment.reshCourseList(tabTitle);
	}

	public String getString(int id) {
		return ResourceUtils.getString(id);
	}

	@Override
	public void noNetWork() {
		fragment.reBackLastPosition();
	}

}
