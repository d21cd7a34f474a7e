/*
 * Gives the offline screen access to stored courses, documents and the current user by forwarding
 * each call to an OffineDao created in the constructor; the activity argument is not kept.
 */
package com.dramelia.mlds.business.offline.controller;

import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.UserBean;

import java.util.List;

public class OfflineController implements SimpleActivity.SimpleControllerImpl {
	private OffineDao dao;

	public OfflineController(OfflineActivity activity) {
		dao = new OffineDao();
	}

	public List<OfflineCourseInfoBean> getCourseInfoBean() {
		return dao.getCourseInfoBean();
	}

	public List<OfflineDocInfoBean> getDocInfoBean() {
		return dao.getDocInfoBean();
	}

	public void deleteDoc(String titleName) {
		dao.deleteDoc(titleName);
	}

	public UserBean getUserBean() {
		return dao.getUserBean();
	}

}
