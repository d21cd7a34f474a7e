/*
 * Methods that bound clients call on the offline download service to fetch, pause or queue, drop
 * and advance downloads, each chosen by user id and file or course id.
 */
package com.dramelia.mlds.business.offline.controller;

import com.dramelia.mlds.component.download.back.MultiDownloadServiceIBinder;
import com.dramelia.mlds.component.download.back.MultiDownloader;

public interface OfflineDownloadServiceIBinder extends
		MultiDownloadServiceIBinder {
	public MultiDownloader getDownloader(String uid, String fileid);

	public void stopDownload(String user_id, String downFile_id,
			String pauseOrWaitting);

	public void deleteDownload(String user_id, String downFile_id);

	public void nextDownload(String user_id, String course_id);
}
