/*
 * Stores and queries per-thread download records through LitePal's DataSupport. Every query is
 * scoped to the orgName and user_id fixed at construction, plus a downFile_id. Records are saved
 * as a list, read back by file, have their compeleteSize updated per threadId, and are deleted by
 * file.
 */
package com.dramelia.mlds.component.download.back;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MultiDownloadDao {
	
	/**
	 * Both fields form the scope that every query filters on; the constructor overwrites the empty
	 * default of user_id.
	 */
	private String orgName,user_id="";
	
	public MultiDownloadDao (String orgName ,String user_id){
		this.orgName = orgName;
		this.user_id = user_id;
	}
	
	/**
	 * 是否存在文件下载信息
	 * @param downFile_id
	 * @return
	 */
	public boolean isHasInfors(String downFile_id){
		List<MultiDownloadInfo> toastServiceList = DataSupport.where("orgName = ? and user_id = ? and downFile_id = ?", orgName,user_id,downFile_id).find(MultiDownloadInfo.class);
		// A null result and an empty result both count as no record.
		return (toastServiceList!=null&&toastServiceList.size()>0)?true:false;
	}
	
	/**
	 * 保存文件下载信息
	 * @param infos
	 */
	public void saveInfos(List<MultiDownloadInfo> infos){
		DataSupport.saveAll(infos);
	}
	
	/**
	 * 获取文件下载信息
	 * @param downFile_id
	 * @return
	 */
	public List<MultiDownloadInfo> getInfos(String downFile_id){
		List<MultiDownloadInfo> infos =DataSupport.where("orgName = ? and user_id = ? and downFile_id = ?", orgName,user_id,downFile_id).find(MultiDownloadInfo.class);
		return infos;
	}
	
	/**
	 * 更新文件下载进度
	 * @param downFile_id
	 * @param threadId
	 * @param compeleteSize
	 */
	public void updataInfos(String downFile_id,int threadId, int compeleteSize){
		ContentValues values = new ContentValues();  
		values.put("compeleteSize", compeleteSize);  
		// threadId is matched as text, so 2 becomes "2" in the where clause; only the
		// compeleteSize column changes.
		DataSupport.updateAll(MultiDownloadInfo.class, values, "orgName = ? and user_id = ? and downFile_id = ? and threadId = ?", orgName,user_id,downFile_id,threadId+"");
	}

	/**
	 * 删除文件下载信息
	 * @param downFile_id
	 */
	public void delete(String downFile_id){
		DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ? and downFile_id = ?", orgName,user_id,downFile_id);
	}
	
	
}
