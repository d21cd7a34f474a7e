/*
 * Collects the current user's locally stored course play records, uploads them in one request, and
 * clears the uploaded history rows once the server answers. batchData builds the tree: each
 * chapter record gets its history lists, each history list its items, and the chapter also gets
 * its interaction items. Only chapters with history are sent, and their rIds are remembered in
 * allRIds. The reply reaches offlineHandler, which reads the server's failList and deletes local
 * history for each remembered rId not reported as failed.
 */
package com.dramelia.mlds.business.offline.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.business.offline.bean.upload.OfflineChapterString;
import com.dramelia.mlds.business.offline.bean.upload.OfflineChapterStringList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineFail;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHItemList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineItemList;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineBatchRunnable {
	/**
	 * Holds the rIds of the chapter records sent by batchData; entries stay across calls on the
	 * same instance and are matched against registId when rows are deleted.
	 */
	private List<String> allRIds = new ArrayList<String>();

	public void batchData(Context context) {

		UserBean userBean = DataSupport.findLast(UserBean.class);
		String orgName = userBean.getLogin_org();
		String user_id = userBean.getMy_id();

		List<OfflineChapterString> carchOffLineStrings = DataSupport.where(
				"orgName = ? and uId = ?", orgName, user_id).find(
				OfflineChapterString.class);

		for (OfflineChapterString carchOffLineString : carchOffLineStrings) {

			// cmi
			String scromId = carchOffLineString.getsId();
			// Histories are matched on the chapter's sId used as scromId, and each history is then
			// filled with the items sharing its itemId.
			List<OfflineHList> carchHLists = DataSupport.where(
					"orgName = ? and user_id = ? and scromId = ? ", orgName,
					user_id, scromId).find(OfflineHList.class);
			for (OfflineHList carchHList : carchHLists) {
				String itemId = carchHList.getItemId();

				List<OfflineHItemList> carchHItemLists = DataSupport
						.where("orgName = ? and user_id = ? and scromId = ? and itemId = ?",
								orgName, user_id, scromId, itemId).find(
								OfflineHItemList.class);
				carchHList.sethItemList(carchHItemLists);
			}
			carchOffLineString.sethList(carchHLists);
			// interactions

			List<OfflineItemList> carchItemLists = DataSupport.where(
					"orgName = ? and user_id = ? and scromId = ? ", orgName,
					user_id, scromId).find(OfflineItemList.class);
			carchOffLineString.setItemList(carchItemLists);
		}

		// Chapters with a null or empty history list are not sent and their rIds are not recorded,
		// so the reply handler does not delete their rows.
		List<OfflineChapterString> newCarchOffLineStrings = new ArrayList<OfflineChapterString>();
		for (OfflineChapterString carchOffLineString : carchOffLineStrings) {
			if (carchOffLineString.gethList() != null &&
					carchOffLineString.gethList().size() > 0) {
				newCarchOffLineStrings.add(carchOffLineString);
				allRIds.add(carchOffLineString.getrId());
			}
		}

		OfflineChapterStringList coList =
				new OfflineChapterStringList(newCarchOffLineStrings);

		// The payload is the chapter list's toString output parsed back as a JSON array; if
		// parsing fails the error is printed and no request is made.
		String json = coList.toString();
		try {
			JSONArray object = JsonUtils.parseToObjectBean(json,
					JSONArray.class);
			carchBatchDataRun(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created together with the instance, so it binds to the Looper of the creating thread, which
	 * must have one; message code 3 is the only one acted on, and every message returns true.
	 */
	Handler offlineHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				List<OfflineFail> carchFails = new ArrayList<OfflineFail>();
				try {
					String resultStr = JsonUtils.getKeyResult((String) msg.obj,
							"failList");
					// Replacing single quotes lets a failList such as [{'rId':'r2'}] parse as
					// standard JSON.
					resultStr = resultStr.replaceAll("'", "\"");// 去除单引号

					JSONArray object = JsonUtils.parseToObjectBean(resultStr,
							JSONArray.class);
					for (int i = 0; i < object.size(); i++) {
						JSONObject object2 = (JSONObject) object.get(i);

						OfflineFail failBean = new OfflineFail();

						failBean.setuId(object2.getString("uId"));
						failBean.setoId(object2.getString("oId"));
						failBean.setrId(object2.getString("rId"));

						carchFails.add(failBean);
					}

				} catch (Exception e) {
					// On any parse error nothing is deleted, so all local history is kept for a
					// later upload.
					e.printStackTrace();
					break;
				}

				// An empty failList deletes the history rows whose rIds were sent in this batch.
				if (carchFails == null || carchFails.size() <= 0) {
					for (String rid : allRIds) {
						DataSupport.deleteAll(OfflineHItemList.class,
								"registId = ?", rid);
						DataSupport.deleteAll(OfflineHList.class,
								"registId = ?", rid);
					}
				}
				else {
					List<String> failRids = new ArrayList<String>();
					if (carchFails != null && carchFails.size() > 0) {
						for (OfflineFail carchFail : carchFails) {
							String rId = carchFail.getrId();
							failRids.add(rId);
						}
						// Failed rIds are dropped before deleting, so their history survives for
						// the next batch; for example, sending r1, r2 and r3 with only r2 failing
						// deletes the rows of r1 and r3.
						allRIds.removeAll(failRids);

						Iterator<String> iterator = allRIds.iterator();
						while (iterator.hasNext()) {
							String rid = iterator.next();
							DataSupport.deleteAll(OfflineHItemList.class,
									"registId = ?", rid);
							DataSupport.deleteAll(OfflineHList.class,
									"registId = ?", rid);
						}

					}
					else {
						DataSupport.deleteAll(OfflineHItemList.class);
						DataSupport.deleteAll(OfflineHList.class);
					}
				}
				break;
			}
			return true;
		}
	});

	/**
	 * Posts the array to the batch save endpoint; the reply is delivered to offlineHandler.
	 */
	public void carchBatchDataRun(Object jsonObject) {
		RequestTask.task(
				RequestTask.getUrl("course/scorm/batchSavePlayinfo"),
				RequestParams.get_Offline_Update(jsonObject),
				offlineHandler);

	}

}
