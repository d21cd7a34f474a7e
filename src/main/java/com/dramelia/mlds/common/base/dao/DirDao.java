/*
 * Saves, queries and deletes DirBean rows through LitePal. Each query is scoped by dirType, so
 * several directory trees can share one table. Children are found by matching parent_id against a
 * parent's my_id. updateDirBeanSubDirs uses that lookup to recompute and store each entry's
 * hasSubDir flag, so the flag is right only when the children are already saved.
 */
package com.dramelia.mlds.common.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dramelia.mlds.common.base.bean.DirBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DirDao {

	/**
	 * 添加一条筛选项
	 * 
	 * @param dirBean
	 */
	public boolean saveDirBean(DirBean dirBean){
		return dirBean.save();
	}
	/**
	 * 添加多条筛选项
	 * 
	 * @param dirBeans
	 */
	public void saveDirBeans(List<DirBean> dirBeans){
		DataSupport.saveAll(dirBeans);
	}
	/**
	 * 更新筛选项的子目录
	 * 
	 * @param dirType
	 * @param dirBeans
	 */
	public void updateDirBeanSubDirs(String dirType,List<DirBean> dirBeans){
        for(DirBean dir : dirBeans){
        	// The flag is set and then read back through isHasSubDir, so an entry whose parent_id
        	// is "ParentId" stores false even when children exist.
        	dir.setHasSubDir(hasSubDir(dirType,dir.getMy_id()));
            ContentValues values = new ContentValues();
            values.put("hasSubDir",dir.isHasSubDir());
            // The update goes by primary key, so each dir must already be saved with its id
            // loaded.
            DataSupport.update(DirBean.class,values,dir.getId());
        }
    }
	public int deleteDirBean(DirBean dirBean){
		return dirBean.delete();
	}
	/**
	 * 删除所有dirType标识的筛选项
	 * 
	 * @param dirType
	 */
	public int deleteDirBeans(String dirType){
		return DataSupport.deleteAll(DirBean.class,
				"dirType = ? ",
				dirType);
	}
	/**
	 * 查找多条筛选项
	 * 
	 * @param dirType
	 * @param parentId
	 * @return
	 */
	public List<DirBean> findDirBeans(String dirType,String parentId){
		// rule_id is a String, so rows sort as text: "10" comes before "2".
		return DataSupport.where("dirType = ? and parent_id = ?",dirType,parentId)
                .order("rule_id").find(DirBean.class);
	}
	/**
	 * 获取my_id
	 * 
	 * @param dirType
	 * @param parentId
	 * @return
	 */
	public String findALL_My_id(String dirType,String parentId){
		Cursor cursor = DataSupport.findBySQL("select my_id from DirBean " +
                				"where dirType = ? " +
                				"and parent_id = ?", dirType, parentId);
        String my_id = "";
        // Only the first matching row is read; with no match the result stays "".
        if (cursor.moveToFirst()) {
			my_id = cursor.getString(cursor.getColumnIndex("my_id"));
			cursor.close();
		}
        return my_id;
	}
	/**
	 * find是否有子目录
	 * 
	 * @param dirType
	 * @param parentId
	 * @return boolean
	 */
	public boolean hasSubDir(String dirType,String parentId){
		// Every matching row is loaded and only the count is checked, so no match gives false.
		boolean exists = DataSupport.where("dirType = ? and parent_id = ?",dirType,parentId)
				.find(DirBean.class).size()>0;
        return exists;
	}
	/**
	 * 查找某一目录的数量
	 * 
	 * @param dirType
	 * @param keyColumn
	 * @param column
	 * @return int
	 */
	public int findDirCounts(String dirType,String keyColumn,String column){
		// keyColumn names the column to match and goes straight into the SQL, while dirType and
		// column are bound. Only the first row's count is read, and no match gives 0.
		Cursor cursor = DataSupport.findBySQL("select count from DirBean " +
				"where dirType = ?" +
				" and " + keyColumn + " = ?", dirType, column);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
			cursor.close();
		}
		return count;
	}
}
