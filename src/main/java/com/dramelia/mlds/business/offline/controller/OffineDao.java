/*
 * Reads and deletes the offline course and document rows stored through LitePal for the current
 * user, taken as the last saved UserBean row. Every query filters on that user's login org and id,
 * so rows saved under another org or account are not returned.
 */
package com.dramelia.mlds.business.offline.controller;

import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.common.base.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OffineDao {

	/**
	 * Any exception during the user lookup or the query is printed and replaced by an empty list,
	 * so callers get a list instead of an exception.
	 */
	public List<OfflineCourseInfoBean> getCourseInfoBean() {
		// 课程
		List<OfflineCourseInfoBean> cacheBeans = null;
		try {
			UserBean userBean = getUserBean();
			cacheBeans = DataSupport.where("orgName = ? and user_id = ?",
					userBean.getLogin_org(), userBean.getMy_id()).find(
					OfflineCourseInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			cacheBeans = new ArrayList<OfflineCourseInfoBean>();
		}
		return cacheBeans;
	}

	public List<OfflineDocInfoBean> getDocInfoBean() {
		List<OfflineDocInfoBean> docInfoBeans = null;
		try {
			UserBean userBean = getUserBean();
			docInfoBeans = DataSupport.where("orgName = ? and user_id = ?",
					userBean.getLogin_org(), userBean.getMy_id()).find(
					OfflineDocInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			docInfoBeans = new ArrayList<OfflineDocInfoBean>();
		}

		return docInfoBeans;
	}

	/**
	 * @param titleName
	 */
	public void deleteDoc(String titleName) {
		// Removes every document row of the current user whose title matches exactly; a failure is
		// printed and otherwise ignored.
		try {
			UserBean userBean = getUserBean();
			DataSupport.deleteAll(OfflineDocInfoBean.class,
					"orgName = ? and user_id = ? and titleName = ?",
					userBean.getLogin_org(), userBean.getMy_id(), titleName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserBean getUserBean() {
		return DataSupport.findLast(UserBean.class);
	}
}
